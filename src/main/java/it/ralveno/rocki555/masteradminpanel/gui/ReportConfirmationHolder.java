/*
 * Marks a report confirmation menu and carries the id of the report that InventoryListener closes
 * on a delete click.
 */
package it.ralveno.rocki555.masteradminpanel.gui;

import java.util.UUID;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public record ReportConfirmationHolder(UUID reportId) implements InventoryHolder {
    @Override public Inventory getInventory() { return null; }
}
