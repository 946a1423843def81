/*
 * Keeps open reports in memory, keyed by report id. create stores a report and sends a chat notice
 * with a click-to-teleport button to each online player who has masteradmin.report.manage.
 * openReports, find and openCount only read the map, and close removes an entry and tells the
 * reporter if they are online. Nothing is persisted here, so reports exist only as long as this
 * instance.
 */
package it.ralveno.rocki555.masteradminpanel.services;

import it.ralveno.rocki555.masteradminpanel.models.Report;

import java.time.Instant;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class ReportService {

    private final JavaPlugin plugin;
    /**
     * ConcurrentHashMap lets openReports stream values() while another thread adds or removes
     * entries, without a ConcurrentModificationException.
     */
    private final Map<UUID, Report> open = new ConcurrentHashMap<>();

    public ReportService(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public Report create(Player reporter, Player target, String reason) {
        Report report = new Report(UUID.randomUUID(), reporter.getUniqueId(), target.getUniqueId(), reason, Instant.now());
        open.put(report.id(), report);
        // Built once and sent unchanged to each staff member. A reporter who holds the permission
        // also receives it.
        Component notification = notification(reporter, target, reason);

        plugin.getServer().getOnlinePlayers().stream()
            .filter(player -> player.hasPermission("masteradmin.report.manage"))
            .forEach(player -> player.sendMessage(notification));
        return report;
    }

    private Component notification(Player reporter, Player target, String reason) {
        Component border = Component.text("----------------------------------------", NamedTextColor.DARK_GRAY);
        // The leading spaces push the title towards the middle of the border line in chat.
        Component title = Component.text("                 NUOVO REPORT", NamedTextColor.RED, TextDecoration.BOLD);
        Component details = Component.text("Reporter: ", NamedTextColor.GRAY)
            .append(Component.text(reporter.getName(), NamedTextColor.GOLD, TextDecoration.BOLD))
            .append(Component.text("\nSegnalato: ", NamedTextColor.GRAY))
            .append(Component.text(target.getName(), NamedTextColor.AQUA, TextDecoration.BOLD))
            .append(Component.text("\nMotivo: ", NamedTextColor.GRAY))
            .append(Component.text(reason, NamedTextColor.WHITE));
        // Clicking makes the viewer run /masteradmin goto with the target's UUID, not the name.
        // Hovering shows a hint.
        Component button = Component.text("[ TELETRASPORTATI IN VANISH ]", NamedTextColor.GREEN, TextDecoration.BOLD)
            .clickEvent(ClickEvent.runCommand("/masteradmin goto " + target.getUniqueId()))
            .hoverEvent(HoverEvent.showText(Component.text("Clicca per andare dal giocatore in vanish", NamedTextColor.YELLOW)));

        return border.append(Component.newline())
            .append(title).append(Component.newline())
            .append(details).append(Component.newline()).append(Component.newline())
            .append(button).append(Component.newline())
            .append(border);
    }

    public int openCount() {
        return open.size();
    }

    public List<Report> openReports() {
        // Sorted by createdAt in descending order, so the newest report comes first. toList
        // returns an unmodifiable snapshot that later map changes do not alter.
        return open.values().stream()
            .sorted(Comparator.comparing(Report::createdAt).reversed())
            .toList();
    }

    public Optional<Report> find(UUID reportId) {
        return Optional.ofNullable(open.get(reportId));
    }

    public boolean close(UUID reportId) {
        // remove is atomic on the map. If two staff close the same report at once, only one call
        // gets it back, returns true and messages the reporter.
        Report report = open.remove(reportId);
        if (report == null) {
            return false;
        }
        // An offline reporter is not told, and no message is queued for later.
        Player reporter = plugin.getServer().getPlayer(report.reporterId());
        if (reporter != null) {
            reporter.sendMessage(Component.text("Il tuo report e stato chiuso dallo staff.", NamedTextColor.GREEN));
        }
        return true;
    }
}
