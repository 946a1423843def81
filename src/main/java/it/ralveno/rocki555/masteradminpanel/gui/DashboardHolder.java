/*
 * An empty marker holder: InventoryListener recognises dashboard menus by this type alone.
 */
package it.ralveno.rocki555.masteradminpanel.gui;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public record DashboardHolder() implements InventoryHolder {
    @Override public Inventory getInventory() { return null; }
}
