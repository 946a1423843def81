/*
 * Single executor for /masteradmin, /punish, /report and /vanish, routing by the registered
 * command name rather than the alias typed. The punish, report and vanish commands go straight to
 * their handlers, each checking its own permission; anything else is the panel command, which
 * needs a player holding masteradmin.use and then dispatches on its first argument to staff mode,
 * vanish, report or goto, falling back to opening the dashboard. Handlers reply with Italian chat
 * messages and always return true, so Bukkit never prints the command's usage line.
 */
package it.ralveno.rocki555.masteradminpanel.commands;

import it.ralveno.rocki555.masteradminpanel.managers.StaffModeManager;
import it.ralveno.rocki555.masteradminpanel.managers.VanishManager;
import it.ralveno.rocki555.masteradminpanel.menus.DashboardMenu;
import it.ralveno.rocki555.masteradminpanel.models.PunishmentType;
import it.ralveno.rocki555.masteradminpanel.services.ModerationService;
import it.ralveno.rocki555.masteradminpanel.services.ReportService;

import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class MasterAdminCommand implements CommandExecutor {
    private final JavaPlugin plugin;
    private final ModerationService moderation;
    private final StaffModeManager staff;
    private final ReportService reports;
    private final VanishManager vanish;
    /**
     * One dashboard instance is reused for every player who opens the panel.
     */
    private final DashboardMenu dashboard = new DashboardMenu();

    public MasterAdminCommand(JavaPlugin plugin, ModerationService moderation, StaffModeManager staff,
                              ReportService reports, VanishManager vanish) {
        this.plugin = plugin;
        this.moderation = moderation;
        this.staff = staff;
        this.reports = reports;
        this.vanish = vanish;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Checked before the player test because /punish also works from the console.
        if (command.getName().equalsIgnoreCase("punish")) return punish(sender, args);
        if (command.getName().equalsIgnoreCase("report")) return report(sender, args);
        if (command.getName().equalsIgnoreCase("vanish")) return vanish(sender);
        if (sender instanceof Player player) {
            if (!player.hasPermission("masteradmin.use")) {
                noPermission(player);
                return true;
            }
            if (args.length > 0 && args[0].equalsIgnoreCase("staffmode")) {
                boolean enabled = staff.toggle(player);
                player.sendMessage(Component.text(enabled ? "Staff mode attivata." : "Staff mode disattivata.",
                        enabled ? NamedTextColor.GREEN : NamedTextColor.RED));
                return true;
            }
            // Reached only through the panel command, so it needs masteradmin.use as well as
            // masteradmin.vanish.
            if (args.length > 0 && args[0].equalsIgnoreCase("vanish")) return vanish(player);
            if (args.length > 0 && args[0].equalsIgnoreCase("report")) {
                // The leading report word is dropped so the handler sees the same arguments as
                // /report; for example masteradmin report Steve spam becomes [Steve, spam].
                return report(player, Arrays.copyOfRange(args, 1, args.length));
            }
            // Expects exactly goto followed by a player UUID.
            if (args.length > 0 && args[0].equalsIgnoreCase("goto")) return teleportToReportedPlayer(player, args);
            dashboard.open(player);
            return true;
        }
        sender.sendMessage(Component.text("Solo i giocatori possono aprire il pannello.", NamedTextColor.RED));
        return true;
    }

    /**
     * Shared by /vanish and the panel's vanish subcommand; console senders are refused.
     */
    private boolean vanish(CommandSender sender) {
        if (sender instanceof Player player) {
            if (!player.hasPermission("masteradmin.vanish")) {
                noPermission(player);
                return true;
            }
            boolean enabled = vanish.toggle(player);
            player.sendMessage(Component.text(enabled
                    ? "Vanish attivata: ora sei nascosto dalla TAB e dai giocatori."
                    : "Vanish disattivata: ora sei di nuovo visibile.",
                    enabled ? NamedTextColor.GREEN : NamedTextColor.YELLOW));
            return true;
        }
        sender.sendMessage(Component.text("Questo comando può essere usato solo in gioco.", NamedTextColor.RED));
        return true;
    }

    private boolean report(CommandSender sender, String[] args) {
        if (sender instanceof Player reporter) {
            if (!reporter.hasPermission("masteradmin.report.create")) {
                noPermission(reporter);
                return true;
            }
            // Needs a name plus at least one reason word; /report Steve hacking here gives target
            // Steve and reason hacking here.
            if (args.length < 2) {
                reporter.sendMessage(Component.text("Uso: /report <giocatore> <motivo>", NamedTextColor.YELLOW));
                return true;
            }
            // Matches an online player by exact name only, so offline or partial names are
            // rejected.
            Player target = plugin.getServer().getPlayerExact(args[0]);
            if (target == null) {
                reporter.sendMessage(Component.text("Giocatore non trovato.", NamedTextColor.RED));
                return true;
            }
            reports.create(reporter, target, String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
            reporter.sendMessage(Component.text("Report inviato allo staff.", NamedTextColor.GREEN));
            return true;
        }
        sender.sendMessage(Component.text("Solo i giocatori possono creare report.", NamedTextColor.RED));
        return true;
    }

    private boolean teleportToReportedPlayer(Player staffMember, String[] args) {
        // Requires masteradmin.report.manage on top of masteradmin.use checked by the caller.
        if (!staffMember.hasPermission("masteradmin.report.manage")) {
            noPermission(staffMember);
            return true;
        }
        if (args.length != 2) {
            staffMember.sendMessage(Component.text("Destinazione report non valida.", NamedTextColor.RED));
            return true;
        }
        // UUID.fromString throws IllegalArgumentException on a malformed id, which the catch turns
        // into the same invalid-destination reply.
        try {
            Player target = plugin.getServer().getPlayer(UUID.fromString(args[1]));
            if (target == null || !target.isOnline()) {
                staffMember.sendMessage(Component.text("Il giocatore segnalato non e piu online.", NamedTextColor.RED));
                return true;
            }
            // Vanish is switched on before the teleport so the staff member arrives hidden; an
            // existing vanish is left as is rather than toggled off.
            if (!vanish.isVanished(staffMember)) vanish.enable(staffMember);
            // The confirmation is sent without waiting for the asynchronous teleport to finish.
            staffMember.teleportAsync(target.getLocation());
            staffMember.sendMessage(Component.text("Teletrasportato da " + target.getName() + " in vanish.",
                    NamedTextColor.GREEN));
        } catch (IllegalArgumentException exception) {
            staffMember.sendMessage(Component.text("Destinazione report non valida.", NamedTextColor.RED));
        }
        return true;
    }

    private boolean punish(CommandSender sender, String[] args) {
        if (!sender.hasPermission("masteradmin.punish")) {
            noPermission(sender);
            return true;
        }
        // Minimum is name, type and one reason word; /punish Steve warn spam again records type
        // WARN with reason spam again.
        if (args.length < 3) {
            sender.sendMessage(Component.text("Uso: /punish <giocatore> <KICK|WARN|FREEZE|JAIL> <motivo>",
                    NamedTextColor.YELLOW));
            return true;
        }
        Player target = plugin.getServer().getPlayerExact(args[0]);
        if (target == null) {
            sender.sendMessage(Component.text("Giocatore non trovato.", NamedTextColor.RED));
            return true;
        }
        try {
            // Any PunishmentType constant name is accepted, case-insensitively; an unknown name
            // makes valueOf throw IllegalArgumentException, caught below.
            PunishmentType type = PunishmentType.valueOf(args[1].toUpperCase(Locale.ROOT));
            // Console punishments carry a null staff id.
            UUID staffId = sender instanceof Player player ? player.getUniqueId() : null;
            // Duration is passed as null, and the returned future is not awaited, so the success
            // reply precedes any storage result.
            moderation.punish(target.getUniqueId(), staffId, type,
                    String.join(" ", Arrays.copyOfRange(args, 2, args.length)), null);
            sender.sendMessage(Component.text("Punizione registrata.", NamedTextColor.GREEN));
        } catch (IllegalArgumentException exception) {
            sender.sendMessage(Component.text("Tipo di punizione non valido.", NamedTextColor.RED));
        }
        return true;
    }

    private void noPermission(CommandSender sender) {
        sender.sendMessage(Component.text("Non hai il permesso per farlo.", NamedTextColor.RED));
    }
}
