/*
 * Builds a 54-slot menu holding one named head per online player and opens it for the viewer. Each
 * head stores the player's UUID as a string under PLAYER_KEY, which InventoryListener reads
 * through playerKey to find whom to teleport to.
 */
package it.ralveno.rocki555.masteradminpanel.menus;

import it.ralveno.rocki555.masteradminpanel.gui.PlayerListHolder;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public final class PlayerListMenu {

    private static final NamespacedKey PLAYER_KEY = new NamespacedKey("masteradminpanel", "player-id");

    public void open(Player viewer) {
        Inventory inventory = Bukkit.createInventory(new PlayerListHolder(), 54, Component.text("Online players", NamedTextColor.DARK_AQUA));
        // Copied into a List so players can be fetched by slot index.
        List<? extends Player> online = List.copyOf(Bukkit.getOnlinePlayers());
        // Stops at the menu size: with 60 players online, slots 0 to 53 get heads and six players
        // are not shown.
        for (int slot = 0; slot < online.size() && slot < inventory.getSize(); slot++) {
            inventory.setItem(slot, head(online.get(slot)));
        }
        viewer.openInventory(inventory);
    }

    private ItemStack head(Player player) {
        ItemStack item = new ItemStack(Material.PLAYER_HEAD);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text(player.getName(), NamedTextColor.YELLOW));
        meta.getPersistentDataContainer().set(PLAYER_KEY, PersistentDataType.STRING, player.getUniqueId().toString());
        item.setItemMeta(meta);
        return item;
    }

    public static NamespacedKey playerKey() {
        return PLAYER_KEY;
    }
}
