/*
 * Handles clicks in the plugin's four menu types, telling them apart by the holder class of the
 * clicked inventory and reading what each item stands for from its persistent data. Dashboard
 * items carry an action string, player-list heads a player UUID, report-list items a report UUID,
 * and confirmation buttons an action. A click leads to opening another menu, toggling staff mode,
 * teleporting in vanish, or closing a report. Every click in these menus is cancelled.
 */
package it.ralveno.rocki555.masteradminpanel.listeners;

import it.ralveno.rocki555.masteradminpanel.gui.DashboardHolder;
import it.ralveno.rocki555.masteradminpanel.gui.PlayerListHolder;
import it.ralveno.rocki555.masteradminpanel.gui.ReportConfirmationHolder;
import it.ralveno.rocki555.masteradminpanel.gui.ReportListHolder;
import it.ralveno.rocki555.masteradminpanel.managers.StaffModeManager;
import it.ralveno.rocki555.masteradminpanel.managers.VanishManager;
import it.ralveno.rocki555.masteradminpanel.menus.PlayerListMenu;
import it.ralveno.rocki555.masteradminpanel.menus.ReportConfirmationMenu;
import it.ralveno.rocki555.masteradminpanel.menus.ReportListMenu;
import it.ralveno.rocki555.masteradminpanel.services.ReportService;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public final class InventoryListener implements Listener {
    /**
     * Must match the key written on dashboard items, or data.get returns null and the click does
     * nothing.
     */
    private static final NamespacedKey ACTION_KEY = new NamespacedKey("masteradminpanel", "action");
    private final StaffModeManager staffMode;
    private final ReportService reports;
    private final VanishManager vanish;
    private final PlayerListMenu playerList;
    private final ReportListMenu reportList;
    private final ReportConfirmationMenu confirmation;

    public InventoryListener(StaffModeManager staffMode, ReportService reports, VanishManager vanish, PlayerListMenu playerList,
                             ReportListMenu reportList, ReportConfirmationMenu confirmation) {
        this.staffMode = staffMode;
        this.reports = reports;
        this.vanish = vanish;
        this.playerList = playerList;
        this.reportList = reportList;
        this.confirmation = confirmation;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        InventoryHolder holder = event.getInventory().getHolder();
        // Clicks whose inventory has any other holder, or no holder, are left alone.
        if (!(holder instanceof DashboardHolder || holder instanceof PlayerListHolder
                || holder instanceof ReportListHolder || holder instanceof ReportConfirmationHolder)) return;
        // The click is cancelled before any other check, so clicks on empty slots or by
        // non-players cannot move items either.
        event.setCancelled(true);
        ItemStack item = event.getCurrentItem();
        ItemMeta meta = item == null ? null : item.getItemMeta();
        // Empty slots and items without meta stop here; the pattern also binds viewer for the
        // branches below.
        if (!(event.getWhoClicked() instanceof Player viewer) || meta == null) return;
        PersistentDataContainer data = meta.getPersistentDataContainer();
        if (holder instanceof DashboardHolder) {
            dashboard(viewer, data.get(ACTION_KEY, PersistentDataType.STRING));
        } else if (holder instanceof PlayerListHolder) {
            String id = data.get(PlayerListMenu.playerKey(), PersistentDataType.STRING);
            // Bukkit.getPlayer gives null for a player who went offline after the menu was built,
            // and teleport then returns at once.
            if (id != null) teleport(viewer, Bukkit.getPlayer(UUID.fromString(id)));
        } else if (holder instanceof ReportListHolder) {
            String id = data.get(ReportListMenu.reportKey(), PersistentDataType.STRING);
            // If find returns an empty Optional, the click does nothing.
            if (id != null) reports.find(UUID.fromString(id)).ifPresent(report -> confirmation.open(viewer, report));
        } else if (holder instanceof ReportConfirmationHolder confirm) {
            String action = data.get(ReportConfirmationMenu.actionKey(), PersistentDataType.STRING);
            // Any non-null action reopens the report list, so the buttons differ only in whether
            // close is called first.
            if ("delete".equals(action)) reports.close(confirm.reportId());
            if (action != null) reportList.open(viewer);
        }
    }

    /**
     * These are separate ifs, not else-ifs, but an action can equal at most one of the strings, so
     * at most one branch runs; null matches none.
     */
    private void dashboard(Player viewer, String action) {
        if ("players".equals(action)) playerList.open(viewer);
        if ("staffmode".equals(action)) {
            // toggle returns the new state: true after entering staff mode, false after leaving
            // it. That value picks both the message and its colour.
            boolean enabled = staffMode.toggle(viewer);
            viewer.sendMessage(Component.text(enabled ? "Staff mode attivata." : "Staff mode disattivata.",
                    enabled ? NamedTextColor.GREEN : NamedTextColor.RED));
        }
        if ("reports".equals(action)) {
            // Only the report list is guarded here; the player list and staff mode need no
            // permission in this method.
            if (viewer.hasPermission("masteradmin.report.manage")) reportList.open(viewer);
            else viewer.sendMessage(Component.text("Non hai il permesso per farlo.", NamedTextColor.RED));
        }
    }

    private void teleport(Player viewer, Player target) {
        if (target == null) return;
        // The viewer is vanished before the teleport so they arrive unseen; a viewer who is
        // already vanished is left as is.
        if (!vanish.isVanished(viewer)) vanish.enable(viewer);
        // The returned future is not awaited, so the message below may be sent before the teleport
        // has completed.
        viewer.teleportAsync(target.getLocation());
        viewer.sendMessage(Component.text("Teletrasportato da " + target.getName() + " in vanish.", NamedTextColor.GREEN));
    }
}
