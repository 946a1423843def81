// Stand-in for Paper's JavaPlugin: the plugin's main class gets its server, logger, data folder plugins/NAME/ and config.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;

    /** The stand-in server's own: what Paper's plugin loader gives the plugin. */
    public final void init(Server running, String name) {
        server = running;
        dataFolder = new File("plugins", name);
        logger = new Logger(name, null) {
            @Override public void log(LogRecord record) { running.print(record.getLevel() + " [" + name + "] " + record.getMessage()); }
        };
    }

    public void onEnable() { }

    public void onDisable() { }

    public Server getServer() { return server; }

    public Logger getLogger() { return logger; }

    public PluginCommand getCommand(String name) { return server.getPluginCommand(name); }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        dataFolder.mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /**
     * Only the file on disk is read; Paper also adds the jar's config.yml as defaults, so keys
     * missing from the file still resolve from there.
     */
    public FileConfiguration getConfig() {
        File file = new File(dataFolder, "config.yml");
        if (config == null) try (Reader in = file.exists() ? new FileReader(file) : Reader.nullReader()) {
            config = new FileConfiguration(new Yaml().<Map<?, ?>>load(in));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return config;
    }
}
