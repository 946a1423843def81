/*
 * Shows open reports from ReportService in a 54-slot inventory, newest first, one writable book
 * per report. The book names the target and shows the reporter and reason in its lore, and stores
 * the report id as a string under REPORT_KEY. A click handler can read that id through reportKey()
 * and look the report up with ReportService.find, while ReportListHolder marks the inventory as
 * this list.
 */
package it.ralveno.rocki555.masteradminpanel.menus;

import it.ralveno.rocki555.masteradminpanel.gui.ReportListHolder;
import it.ralveno.rocki555.masteradminpanel.models.Report;
import it.ralveno.rocki555.masteradminpanel.services.ReportService;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public final class ReportListMenu {

    private static final NamespacedKey REPORT_KEY = new NamespacedKey("masteradminpanel", "report-id");
    private final ReportService reports;

    public ReportListMenu(ReportService reports) {
        this.reports = reports;
    }

    public void open(Player viewer) {
        Inventory inventory = Bukkit.createInventory(new ReportListHolder(), 54, Component.text("Open reports", NamedTextColor.RED));
        List<Report> open = reports.openReports();
        // The slot index equals the list index and stops at the inventory size. With 60 open
        // reports only the newest 54 appear, and the six oldest stay hidden until others close.
        for (int slot = 0; slot < open.size() && slot < inventory.getSize(); slot++) {
            inventory.setItem(slot, item(open.get(slot)));
        }
        if (open.isEmpty()) {
            // Slot 22 is the centre column of the third row. It is filled only when the list is
            // empty, so it never covers a report.
            inventory.setItem(22, named(Material.LIME_DYE, "No open reports", NamedTextColor.GREEN));
        }
        viewer.openInventory(inventory);
    }

    private ItemStack item(Report report) {
        OfflinePlayer target = Bukkit.getOfflinePlayer(report.targetId());
        OfflinePlayer reporter = Bukkit.getOfflinePlayer(report.reporterId());
        // getName can be null for a player the server has never seen, so the UUID string is shown
        // instead.
        String targetName = target.getName() == null ? report.targetId().toString() : target.getName();
        String reporterName = reporter.getName() == null ? report.reporterId().toString() : reporter.getName();
        ItemStack item = named(Material.WRITABLE_BOOK, "Report: " + targetName, NamedTextColor.RED);
        ItemMeta meta = item.getItemMeta();
        meta.lore(List.of(
            Component.text("From: " + reporterName, NamedTextColor.GOLD),
            Component.text("Reason: " + report.reason(), NamedTextColor.GRAY),
            Component.text("Click to manage", NamedTextColor.YELLOW)
        ));
        // The UUID is stored as text, so a reader has to parse it back with UUID.fromString.
        meta.getPersistentDataContainer().set(REPORT_KEY, PersistentDataType.STRING, report.id().toString());
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Sets no REPORT_KEY tag, so the "No open reports" item carries no report id.
     */
    private ItemStack named(Material material, String name, NamedTextColor color) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text(name, color));
        item.setItemMeta(meta);
        return item;
    }

    public static NamespacedKey reportKey() {
        return REPORT_KEY;
    }
}
