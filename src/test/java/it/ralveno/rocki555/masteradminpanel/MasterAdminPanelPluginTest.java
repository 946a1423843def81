/*
 * Runs the plugin end to end. Each test gets a newly started Server whose printed lines go into
 * out, feeds it console lines through Main.handle, and checks what was printed. type returns only
 * the lines that one batch of input produced, and shows asserts that the expected lines occur
 * among them in any order. Players come from join lines that grant the permissions listed after
 * the name, so each test sets up who may do what. Two tests also call the registered ModerationApi
 * service directly, and one of them also calls the database classes directly.
 */
package it.ralveno.rocki555.masteradminpanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.ralveno.rocki555.masteradminpanel.api.ModerationApi;
import it.ralveno.rocki555.masteradminpanel.api.PunishmentRequest;
import it.ralveno.rocki555.masteradminpanel.database.DatabaseManager;
import it.ralveno.rocki555.masteradminpanel.events.PunishmentAppliedEvent;
import it.ralveno.rocki555.masteradminpanel.models.Punishment;
import it.ralveno.rocki555.masteradminpanel.models.PunishmentType;
import it.ralveno.rocki555.masteradminpanel.storage.SqlPunishmentRepository;

import java.io.File;
import java.sql.SQLException;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.craftbukkit.Main;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each job of the plugin, typed as console lines into the stand-in server that loads it from plugin.yml. */
class MasterAdminPanelPluginTest {
    /**
     * Space-separated so that a join line splits it into two separate permission words; Mod needs
     * both to get report notifications and to use the report menu.
     */
    private static final String STAFF = "masteradmin.use masteradmin.report.manage";
    /**
     * Every printed line, in order since server start; a copy-on-write list, so the test thread
     * can read and copy it while the server's main thread appends.
     */
    private final List<String> out = new CopyOnWriteArrayList<>();
    private Server server;
    /**
     * Set by a test that stops the server itself, so that stop() does not stop the server a second
     * time.
     */
    private boolean stopped;

    @BeforeEach
    void start() throws Exception {
        // A new server for each test, so players, permissions and printed lines never carry over
        // between tests.
        server = new Server(out::add);
        server.start();
    }

    @AfterEach
    void stop() throws Exception {
        if (!stopped) server.stop();
    }

    private List<String> type(String... lines) {
        // The output size before the input; for example, with 5 lines already printed and 2 new
        // ones, the result is out[5..7).
        int from = out.size();
        // handle returns only after the work the line started has settled, so lines printed by
        // async work are already in out when the slice is taken.
        for (String line : lines) Main.handle(server, line);
        // Copied so that later prints don't change the returned list.
        return List.copyOf(out.subList(from, out.size()));
    }

    /**
     * Passes when every expected line appears somewhere in seen, with order and extra lines
     * ignored; on failure the message lists everything seen.
     */
    private static void shows(List<String> seen, String... lines) { assertTrue(seen.containsAll(List.of(lines)), String.join("\n", seen)); }

    /**
     * Null when no online player has exactly this name.
     */
    private Player player(String name) { return server.getPlayerExact(name); }

    @Test
    void enablesAndOnStopGivesBackStaffModeAndVanish() throws Exception {
        // out still holds the startup lines printed during start().
        shows(out, "INFO [MasterAdminPanel] MasterAdminPanel enabled.");
        // Relative to the working directory; the plugin writes its config there on enable.
        assertTrue(new File("plugins/MasterAdminPanel/config.yml").isFile());
        // The * grants Ann every permission; she is in staff mode and vanished when the server
        // stops.
        type("join Ann *", "join Bob", "Ann /masteradmin staffmode", "Ann /vanish");
        server.stop();
        stopped = true;
        // Stopping must give Ann back her game mode and make her visible to Bob again.
        shows(out, "[Ann] game mode SURVIVAL", "[Bob] sees Ann again");
    }

    @Test
    void dashboardOpensForStaffOnly() {
        // The dashboard puts Players at slot 11, Staff Mode at slot 13 and Reports at slot 15.
        shows(type("join Ann masteradmin.use", "Ann /masteradmin"), "[Ann] opens menu: MasterAdminPanel Dashboard",
                "[Ann]   11: Players", "[Ann]   13: Staff Mode", "[Ann]   15: Reports");
        // With only masteradmin.use, opening Reports is refused.
        shows(type("Ann click 15"), "[Ann] Non hai il permesso per farlo.");
        shows(type("console /masteradmin"), "[console] Solo i giocatori possono aprire il pannello.");
        shows(type("join Bob", "Bob /masteradmin"), "[Bob] Non hai il permesso per farlo.");
    }

    @Test
    void staffModeKeepsInventoryAndGameModeAside() {
        type("join Ann masteradmin.use");
        Player ann = player("Ann");
        ItemStack book = new ItemStack(Material.BOOK);
        ann.getInventory().setItem(0, book);
        shows(type("Ann /masteradmin staffmode"), "[Ann] Staff mode attivata.");
        assertEquals(GameMode.CREATIVE, ann.getGameMode());
        // Turning staff mode on empties the inventory.
        assertNull(ann.getInventory().getItem(0));
        // Slot 13 of the dashboard toggles staff mode off.
        shows(type("Ann /masteradmin", "Ann click 13"), "[Ann] Staff mode disattivata.");
        assertEquals(GameMode.SURVIVAL, ann.getGameMode());
        // The very same ItemStack object comes back, not an equal copy.
        assertSame(book, ann.getInventory().getItem(0));
        // Quitting while in staff mode also restores the inventory and game mode.
        type("Ann /masteradmin staffmode", "quit Ann");
        assertEquals(GameMode.SURVIVAL, ann.getGameMode());
        assertSame(book, ann.getInventory().getItem(0));
    }

    @Test
    void vanishHidesFromEveryoneAndFromLaterJoins() {
        // Every player already online is told that Ann is hidden.
        shows(type("join Ann masteradmin.use masteradmin.vanish", "join Bob", "Ann /vanish"), "[Bob] no longer sees Ann");
        // A player who joins later is hidden from her too.
        shows(type("join Cid"), "[Cid] no longer sees Ann");
        // The /masteradmin vanish form toggles her back, and all players see her again.
        shows(type("Ann /masteradmin vanish"), "[Bob] sees Ann again", "[Cid] sees Ann again");
        shows(type("Bob /vanish"), "[Bob] Non hai il permesso per farlo.");
        shows(type("console /vanish"), "[console] Questo comando può essere usato solo in gioco.");
    }

    @Test
    void reportNotifiesStaffWithGotoButton() {
        type("join Mod " + STAFF, "join Ann", "join Bob");
        List<String> seen = type("Ann /report Bob griefing grave");
        // Staff get the reason and a clickable line whose command carries the reported player's
        // UUID.
        shows(seen, "[Ann] Report inviato allo staff.", "[Mod] Motivo: griefing grave",
                "[Mod] [ TELETRASPORTATI IN VANISH ] -> /masteradmin goto " + player("Bob").getUniqueId());
        // The reported player is told nothing.
        assertFalse(seen.stream().anyMatch(line -> line.startsWith("[Bob]")));
        // The subcommand form files a report just as /report does.
        shows(type("Mod /masteradmin report Ann spam"), "[Mod] Report inviato allo staff.");
        // With no reason, the command prints its usage.
        shows(type("Ann /report Bob"), "[Ann] Uso: /report <giocatore> <motivo>");
        // An offline or unknown name is rejected.
        shows(type("Ann /report Zed spam"), "[Ann] Giocatore non trovato.");
        shows(type("console /report Bob spam"), "[console] Solo i giocatori possono creare report.");
    }

    @Test
    void gotoVanishesStaffAndTeleportsToReportedPlayer() {
        type("join Mod " + STAFF, "join Bob");
        UUID bob = player("Bob").getUniqueId();
        // goto takes a UUID, vanishes the staff member and then teleports him.
        shows(type("Mod /masteradmin goto " + bob), "[Bob] no longer sees Mod");
        // Mod ends up at exactly Bob's location.
        assertEquals(player("Bob").getLocation(), player("Mod").getLocation());
        // An argument that is not a UUID is rejected.
        shows(type("Mod /masteradmin goto nope"), "[Mod] Destinazione report non valida.");
        // A valid UUID of a player who has gone offline gets its own message.
        shows(type("quit Bob", "Mod /masteradmin goto " + bob), "[Mod] Il giocatore segnalato non e piu online.");
    }

    @Test
    void reportMenuListsNewestFirstAndClosesReports() {
        type("join Mod " + STAFF, "join Ann", "join Bob");
        // With no reports, slot 22 shows a placeholder.
        shows(type("Mod /masteradmin", "Mod click 15"), "[Mod]   22: No open reports");
        String newest = "[Mod]   0: Report: Mod | From: Ann | Reason: abuse | Click to manage";
        // The report against Mod is filed second, so as the newest it must take slot 0.
        List<String> list = type("Ann /report Bob spam", "Ann /report Mod abuse", "Mod /masteradmin", "Mod click 15");
        shows(list, newest, "[Mod]   1: Report: Bob | From: Ann | Reason: spam | Click to manage");
        // Clicking slot 0 and then slot 15 leaves the newest report still listed.
        shows(type("Mod click 0", "Mod click 15"), newest);
        // Clicking slot 0 and then slot 11 closes the report.
        List<String> deleted = type("Mod click 0", "Mod click 11");
        shows(deleted, "[Ann] Il tuo report e stato chiuso dallo staff.",
                "[Mod]   0: Report: Bob | From: Ann | Reason: spam | Click to manage");
        assertFalse(out.stream().anyMatch(line -> line.contains(" takes ")));
    }

    @Test
    void playerListTeleportsInVanish() {
        type("join Mod masteradmin.use", "join Bob");
        // Online players fill the slots in join order here: Mod at 0, Bob at 1.
        shows(type("Mod /masteradmin", "Mod click 11"), "[Mod]   0: Mod", "[Mod]   1: Bob");
        // Clicking a head vanishes the staff member before teleporting him.
        shows(type("Mod click 1"), "[Bob] no longer sees Mod", "[Mod] Teletrasportato da Bob in vanish.");
        assertEquals(player("Bob").getLocation(), player("Mod").getLocation());
    }

    @Test
    void punishStoresKicksAndFiresEvent() throws Exception {
        List<Punishment> applied = new CopyOnWriteArrayList<>();
        // Registered straight on the plugin manager with no plugin; it collects the Punishment of
        // each PunishmentAppliedEvent.
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onPunishment(PunishmentAppliedEvent event) { applied.add(event.getPunishment()); }
        }, null);
        type("join Mod masteradmin.punish", "join Bob");
        UUID bob = player("Bob").getUniqueId();
        // The words after the type form a single reason, and the kick message contains it.
        shows(type("Mod /punish Bob kick spam forte"), "[Bob] kicked: Punished: spam forte");
        Punishment kick = applied.get(0);
        // Type, reason and staff id are checked in one assertion by comparing them as lists.
        assertEquals(List.of(PunishmentType.KICK, "spam forte", player("Mod").getUniqueId()), List.of(kick.type(), kick.reason(), kick.staffId()));
        // The service's history must contain the same punishment id, so the kick was also stored.
        List<Punishment> stored = server.getServicesManager().load(ModerationApi.class).history(bob).get();
        assertTrue(stored.stream().anyMatch(punishment -> punishment.id().equals(kick.id())));
        // With no reason, the command prints its usage.
        shows(type("Mod /punish Mod KICK"), "[Mod] Uso: /punish <giocatore> <KICK|WARN|FREEZE|JAIL> <motivo>");
        // BAN is not among KICK, WARN, FREEZE and JAIL.
        shows(type("Mod /punish Mod BAN spam"), "[Mod] Tipo di punizione non valido.");
        // Bob is offline after his kick, so he can no longer be found.
        shows(type("Mod /punish Bob WARN spam"), "[Mod] Giocatore non trovato.");
        // Ann has no masteradmin.punish permission.
        shows(type("join Ann", "Ann /punish Mod WARN spam"), "[Ann] Non hai il permesso per farlo.");
    }

    @Test
    void moderationApiStoresListsAndDeactivatesPunishments() throws Exception {
        type("join Bob");
        UUID bob = player("Bob").getUniqueId();
        ModerationApi api = server.getServicesManager().load(ModerationApi.class);
        // No staff member and a one-hour duration; the future gives back the created Punishment.
        Punishment warn = api.punish(bob, null, PunishmentType.WARN, "spam", Duration.ofHours(1)).get();
        Punishment stored = api.history(bob).get().stream().filter(p -> p.id().equals(warn.id())).findFirst().orElseThrow();
        // Compared in milliseconds, so differences below a millisecond between the created and the
        // stored expiry are ignored.
        assertEquals(warn.expiresAt().toEpochMilli(), stored.expiresAt().toEpochMilli());
        // A punishment with no staff member is stored with a null staff id.
        assertNull(stored.staffId());

        // A second plugin instance on the same server, used only for its config's database
        // section.
        MasterAdminPanelPlugin owner = new MasterAdminPanelPlugin();
        owner.init(server, "MasterAdminPanel");
        DatabaseManager database = new DatabaseManager(owner, owner.getConfig().getConfigurationSection("database"));
        database.start();
        // Deactivating through this separate repository changes what the service's history
        // returns, so both use the same database.
        new SqlPunishmentRepository(database, owner.getLogger()).deactivate(warn.id()).get();
        // Once deactivated, the punishment no longer appears in the history.
        assertFalse(api.history(bob).get().stream().anyMatch(p -> p.id().equals(warn.id())));
        ExecutionException failed = assertThrows(ExecutionException.class,
                () -> database.async(connection -> connection.prepareStatement("SELECT * FROM missing")).get());
        // get wraps the failure, and its cause is the SQLException.
        assertInstanceOf(SQLException.class, failed.getCause());
        // Closes only this second manager.
        database.close();

        // A request needs both a target and a type; without either, build throws.
        assertThrows(IllegalStateException.class, () -> new PunishmentRequest().type(PunishmentType.WARN).build());
        assertThrows(IllegalStateException.class, () -> new PunishmentRequest().target(bob).build());
    }

    @Test
    void clearChatBlanksEveryChatAndBroadcasts() {
        List<String> seen = type("join Ann masteradmin.clearchat", "join Bob", "Ann /clearchat");
        assertEquals(101, seen.stream().filter("[Bob] "::equals).count(), "100 line breaks: 101 empty lines");
        // The broadcast reaches the players and the console.
        shows(seen, "[Bob] Chat pulita da Ann.", "[console] Chat pulita da Ann.");
        shows(type("Bob /clearchat"), "[Bob] Non hai il permesso per farlo.");
    }
}
