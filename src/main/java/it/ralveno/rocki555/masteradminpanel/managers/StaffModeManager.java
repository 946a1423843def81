/*
 * Puts players into staff mode by saving their inventory contents and game mode under their UUID,
 * then clearing the inventory and switching them to creative. Leaving staff mode puts both back.
 * The saved map is the only record of who is in staff mode, and toggle, disable and restoreAll all
 * work from it.
 */
package it.ralveno.rocki555.masteradminpanel.managers;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class StaffModeManager {
    private record SavedState(ItemStack[] contents, GameMode gameMode) { }

    private final JavaPlugin plugin;
    private final Map<UUID, SavedState> saved = new HashMap<>();

    public StaffModeManager(JavaPlugin plugin) { this.plugin = plugin; }

    public boolean toggle(Player player) {
        if (saved.containsKey(player.getUniqueId())) {
            disable(player);
            return false;
        }
        saved.put(player.getUniqueId(), new SavedState(player.getInventory().getContents(), player.getGameMode()));
        player.getInventory().clear();
        player.setGameMode(GameMode.CREATIVE);
        return true;
    }

    public void disable(Player player) {
        SavedState state = saved.remove(player.getUniqueId());
        if (state == null) return;
        player.getInventory().setContents(state.contents());
        player.setGameMode(state.gameMode());
    }

    public void restoreAll() {
        // Loops over a copy because disable removes entries from saved; players who are not online
        // keep their entry.
        for (UUID id : Set.copyOf(saved.keySet())) {
            Player player = plugin.getServer().getPlayer(id);
            if (player != null) disable(player);
        }
    }
}
