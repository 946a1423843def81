/*
 * Links player joins and quits to the managers once register has been called. A joining player is
 * passed to vanish.hideVanishedPlayersFrom, and a quitting player leaves staff mode, so any saved
 * inventory and game mode are restored before they go.
 */
package it.ralveno.rocki555.masteradminpanel.events;

import it.ralveno.rocki555.masteradminpanel.managers.StaffModeManager;
import it.ralveno.rocki555.masteradminpanel.managers.VanishManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class EventRegistrar implements Listener {
    private final JavaPlugin plugin;
    private final StaffModeManager staffMode;
    private final VanishManager vanish;

    public EventRegistrar(JavaPlugin plugin, StaffModeManager staffMode, VanishManager vanish) {
        this.plugin = plugin;
        this.staffMode = staffMode;
        this.vanish = vanish;
    }

    /**
     * Nothing reaches onJoin or onQuit until this call.
     */
    public void register() { plugin.getServer().getPluginManager().registerEvents(this, plugin); }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) { vanish.hideVanishedPlayersFrom(event.getPlayer()); }

    /**
     * disable does nothing for a player who never entered staff mode, so it is safe to call it on
     * every quit.
     */
    @EventHandler
    public void onQuit(PlayerQuitEvent event) { staffMode.disable(event.getPlayer()); }
}
