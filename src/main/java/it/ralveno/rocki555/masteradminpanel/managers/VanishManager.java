/*
 * Tracks vanished players by UUID and hides or shows them from the other online players through
 * the plugin's per-viewer visibility calls. toggle, enable and disable keep the set and what
 * viewers see in step. hideVanishedPlayersFrom covers a viewer who comes online after someone
 * vanished, and restoreAll makes vanished online players visible again.
 */
package it.ralveno.rocki555.masteradminpanel.managers;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class VanishManager {

    private final JavaPlugin plugin;
    private final Set<UUID> vanishedPlayers = new HashSet<>();

    public VanishManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public boolean toggle(Player player) {
        if (isVanished(player)) {
            disable(player);
            return false;
        }
        enable(player);
        return true;
    }

    public void enable(Player player) {
        // Set.add returns false when the UUID is already there, so a repeated enable returns early
        // and skips the hide loop.
        if (!vanishedPlayers.add(player.getUniqueId())) {
            return;
        }
        plugin.getServer().getOnlinePlayers().stream()
            .filter(viewer -> !viewer.equals(player))
            .forEach(viewer -> viewer.hidePlayer(plugin, player));
    }

    public void disable(Player player) {
        // Likewise, disabling a player who is not vanished does nothing.
        if (!vanishedPlayers.remove(player.getUniqueId())) {
            return;
        }
        plugin.getServer().getOnlinePlayers().stream()
            .filter(viewer -> !viewer.equals(player))
            .forEach(viewer -> viewer.showPlayer(plugin, player));
    }

    public boolean isVanished(Player player) {
        return vanishedPlayers.contains(player.getUniqueId());
    }

    public void hideVanishedPlayersFrom(Player viewer) {
        plugin.getServer().getOnlinePlayers().stream()
            .filter(this::isVanished)
            .filter(vanished -> !vanished.equals(viewer))
            .forEach(vanished -> viewer.hidePlayer(plugin, vanished));
    }

    public void restoreAll() {
        // Loops over a copy because disable removes entries from vanishedPlayers during the loop.
        // UUIDs of players who are offline stay in the set.
        for (UUID id : Set.copyOf(vanishedPlayers)) {
            Player player = plugin.getServer().getPlayer(id);
            if (player != null) {
                disable(player);
            }
        }
    }
}
