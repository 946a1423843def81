/*
 * Opens one JDBC connection from the configured url, creates the map_punishments table if needed,
 * and then runs database work on a single dedicated thread. start must run before async, because
 * async hands each Work the shared connection field as it is at run time. After start, queued Work
 * runs one item at a time, in submission order, on that thread. close shuts the executor down,
 * waits for queued work, then closes the connection.
 */
package it.ralveno.rocki555.masteradminpanel.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

public final class DatabaseManager {
    @FunctionalInterface
    public interface Work<T> { T run(Connection connection) throws SQLException; }

    private final JavaPlugin plugin;
    private final ConfigurationSection settings;
    /**
     * The factory only names the thread; having a single thread keeps statements on the shared
     * connection from overlapping.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> new Thread(task, "MasterAdminPanel database"));
    private Connection connection;

    public DatabaseManager(JavaPlugin plugin, ConfigurationSection settings) { this.plugin = plugin; this.settings = settings; }

    public void start() {
        try {
            connection = DriverManager.getConnection(settings.getString("url"));
            try (Statement statement = connection.createStatement()) {
                // IF NOT EXISTS lets start run against a database that already has the table;
                // staff_uuid and expires_at may be null, and every other column is required.
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS map_punishments (id VARCHAR(36) PRIMARY KEY, "
                        + "target_uuid VARCHAR(36) NOT NULL, staff_uuid VARCHAR(36), type VARCHAR(16) NOT NULL, reason TEXT NOT NULL, "
                        + "created_at BIGINT NOT NULL, expires_at BIGINT, active BOOLEAN NOT NULL)");
            }
        } catch (SQLException exception) {
            // SQLException is checked, so it is rethrown unchecked with its cause kept, and start
            // fails in its caller.
            throw new IllegalStateException("Cannot open the database: " + exception.getMessage(), exception);
        }
    }

    public <T> CompletableFuture<T> async(Work<T> work) {
        CompletableFuture<T> future = new CompletableFuture<>();
        executor.execute(() -> {
            // Checked SQL errors and runtime errors both complete the future exceptionally, so the
            // caller sees the failure through the future instead of on the executor thread.
            try { future.complete(work.run(connection)); } catch (SQLException | RuntimeException exception) { future.completeExceptionally(exception); }
        });
        return future;
    }

    public void close() {
        executor.shutdown();
        try {
            // Queued work gets up to 30 seconds to finish; if the wait times out, the connection
            // is still closed on the next line.
            executor.awaitTermination(30, TimeUnit.SECONDS);
            if (connection != null) connection.close();
        } catch (InterruptedException | SQLException exception) {
            plugin.getLogger().warning("Database not closed cleanly: " + exception.getMessage());
        }
    }
}
