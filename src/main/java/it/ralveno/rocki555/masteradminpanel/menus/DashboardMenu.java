/*
 * Builds and opens a 27-slot dashboard with three buttons. Each button carries an action string in
 * its persistent data so a click handler can tell them apart, and DashboardHolder marks the
 * inventory as this menu.
 */
package it.ralveno.rocki555.masteradminpanel.menus;

import it.ralveno.rocki555.masteradminpanel.gui.DashboardHolder;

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

public final class DashboardMenu {

    public void open(Player player) {
        Inventory inventory = Bukkit.createInventory(new DashboardHolder(), 27, Component.text("MasterAdminPanel Dashboard", NamedTextColor.DARK_AQUA));
        // Slots 11, 13 and 15 are in the middle row of the three-row inventory, with one empty
        // slot between each pair.
        inventory.setItem(11, item(Material.PLAYER_HEAD, "players", "Players"));
        inventory.setItem(13, item(Material.ENDER_EYE, "staffmode", "Staff Mode"));
        inventory.setItem(15, item(Material.BOOK, "reports", "Reports"));
        player.openInventory(inventory);
    }

    private ItemStack item(Material material, String action, String name) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text(name));
        // The tag key is masteradminpanel:action, built inline here, so whatever reads clicks must
        // build the same namespace and key.
        meta.getPersistentDataContainer().set(new NamespacedKey("masteradminpanel", "action"), PersistentDataType.STRING, action);
        item.setItemMeta(meta);
        return item;
    }
}
