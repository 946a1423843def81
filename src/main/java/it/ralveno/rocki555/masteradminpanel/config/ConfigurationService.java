/*
 * Wraps the plugin's config.yml: loadDefaults copies the bundled file into the data folder when
 * none exists there, and database() returns its database section, or null if that section is
 * absent.
 */
package it.ralveno.rocki555.masteradminpanel.config;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

public final class ConfigurationService {
    private final JavaPlugin plugin;

    public ConfigurationService(JavaPlugin plugin) { this.plugin = plugin; }

    public void loadDefaults() { plugin.saveDefaultConfig(); }

    public ConfigurationSection database() { return plugin.getConfig().getConfigurationSection("database"); }
}
