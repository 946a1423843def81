/*
 * Wires the plugin together on enable and unwinds it on disable. Configuration is loaded first,
 * then the database starts, and a SQL-backed punishment repository feeds the moderation service,
 * which is also published to the server's services manager as ModerationApi. The staff mode,
 * report and vanish services are then shared by the command executor, the inventory listener and
 * the event registrar, so all of them act on the same state. On disable, staff mode and vanish are
 * restored before the database is closed.
 */
package it.ralveno.rocki555.masteradminpanel;

import it.ralveno.rocki555.masteradminpanel.api.ModerationApi;
import it.ralveno.rocki555.masteradminpanel.commands.ClearChatCommand;
import it.ralveno.rocki555.masteradminpanel.commands.MasterAdminCommand;
import it.ralveno.rocki555.masteradminpanel.config.ConfigurationService;
import it.ralveno.rocki555.masteradminpanel.database.DatabaseManager;
import it.ralveno.rocki555.masteradminpanel.events.EventRegistrar;
import it.ralveno.rocki555.masteradminpanel.listeners.InventoryListener;
import it.ralveno.rocki555.masteradminpanel.managers.StaffModeManager;
import it.ralveno.rocki555.masteradminpanel.managers.VanishManager;
import it.ralveno.rocki555.masteradminpanel.menus.PlayerListMenu;
import it.ralveno.rocki555.masteradminpanel.menus.ReportConfirmationMenu;
import it.ralveno.rocki555.masteradminpanel.menus.ReportListMenu;
import it.ralveno.rocki555.masteradminpanel.services.ModerationService;
import it.ralveno.rocki555.masteradminpanel.services.ReportService;
import it.ralveno.rocki555.masteradminpanel.storage.PunishmentRepository;
import it.ralveno.rocki555.masteradminpanel.storage.SqlPunishmentRepository;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public final class MasterAdminPanelPlugin extends JavaPlugin {
    /**
     * Kept as fields so onDisable can reach them; each stays null if onEnable stops before
     * assigning it.
     */
    private DatabaseManager database;
    private ModerationService moderationService;
    private StaffModeManager staffModeManager;
    private ReportService reportService;
    private VanishManager vanishManager;

    @Override
    public void onEnable() {
        ConfigurationService configs = new ConfigurationService(this);
        configs.loadDefaults();
        // Defaults must be loaded before this line, since the database settings are read from the
        // loaded configuration.
        database = new DatabaseManager(this, configs.database());
        database.start();

        PunishmentRepository punishments = new SqlPunishmentRepository(database, getLogger());
        moderationService = new ModerationService(this, punishments);
        // Registration lets other plugins look up ModerationApi through Bukkit's services manager
        // and reach the same instance the commands use.
        getServer().getServicesManager().register(ModerationApi.class, moderationService, this, ServicePriority.Normal);
        staffModeManager = new StaffModeManager(this);
        reportService = new ReportService(this);
        vanishManager = new VanishManager(this);

        registerCommands();
        getServer().getPluginManager().registerEvents(new InventoryListener(
                staffModeManager, reportService, vanishManager, new PlayerListMenu(),
                new ReportListMenu(reportService), new ReportConfirmationMenu()), this);
        new EventRegistrar(this, staffModeManager, vanishManager).register();
        getLogger().info("MasterAdminPanel enabled.");
    }

    private void registerCommands() {
        // One executor serves four commands and tells them apart by command name; getCommand
        // returns null for a command missing from plugin.yml, so each assignment is guarded.
        MasterAdminCommand executor = new MasterAdminCommand(this, moderationService, staffModeManager,
                reportService, vanishManager);
        PluginCommand command = getCommand("masteradmin");
        if (command != null) command.setExecutor(executor);
        PluginCommand punish = getCommand("punish");
        if (punish != null) punish.setExecutor(executor);
        PluginCommand report = getCommand("report");
        if (report != null) report.setExecutor(executor);
        PluginCommand vanish = getCommand("vanish");
        if (vanish != null) vanish.setExecutor(executor);
        PluginCommand clearChat = getCommand("clearchat");
        if (clearChat != null) clearChat.setExecutor(new ClearChatCommand(this));
    }

    @Override
    public void onDisable() {
        // Null checks cover a disable that follows a failed or partial enable.
        if (staffModeManager != null) staffModeManager.restoreAll();
        if (vanishManager != null) vanishManager.restoreAll();
        if (database != null) database.close();
    }
}
