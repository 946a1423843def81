/*
 * Opens a 27-slot menu for one report. The holder carries the report id, and the two buttons carry
 * "delete" or "cancel" under ACTION_KEY, which a click handler can read through actionKey().
 */
package it.ralveno.rocki555.masteradminpanel.menus;

import it.ralveno.rocki555.masteradminpanel.gui.ReportConfirmationHolder;
import it.ralveno.rocki555.masteradminpanel.models.Report;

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

public final class ReportConfirmationMenu {

    /**
     * This key differs from the dashboard's "action" key, so tags from the two menus are kept
     * apart.
     */
    private static final NamespacedKey ACTION_KEY = new NamespacedKey("masteradminpanel", "report-confirm-action");

    public void open(Player viewer, Report report) {
        // The report id lives in the holder, not on the buttons, so both buttons act on the same
        // report.
        Inventory inventory = Bukkit.createInventory(new ReportConfirmationHolder(report.id()), 27, Component.text("Manage report", NamedTextColor.GOLD));
        inventory.setItem(11, button(Material.LIME_WOOL, "delete", "Delete report", NamedTextColor.GREEN));
        inventory.setItem(15, button(Material.BARRIER, "cancel", "Cancel and go back", NamedTextColor.RED));
        viewer.openInventory(inventory);
    }

    private ItemStack button(Material material, String action, String name, NamedTextColor color) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text(name, color));
        meta.getPersistentDataContainer().set(ACTION_KEY, PersistentDataType.STRING, action);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Shared so that reading a click uses the same key the buttons were written with.
     */
    public static NamespacedKey actionKey() {
        return ACTION_KEY;
    }
}
