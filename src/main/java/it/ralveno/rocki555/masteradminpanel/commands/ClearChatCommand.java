/*
 * Handles /clearchat: a permitted sender pushes every online player's chat out of view with blank
 * lines, then broadcasts who cleared it.
 */
package it.ralveno.rocki555.masteradminpanel.commands;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class ClearChatCommand implements CommandExecutor {
    /**
     * One hundred newlines, built once and reused for every player.
     */
    private static final Component SPACE = Component.text("\n".repeat(100));
    private final JavaPlugin plugin;

    public ClearChatCommand(JavaPlugin plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("masteradmin.clearchat")) {
            sender.sendMessage(Component.text("Non hai il permesso per farlo.", NamedTextColor.RED));
            return true;
        }
        plugin.getServer().getOnlinePlayers().forEach(player -> player.sendMessage(SPACE));
        // Non-player senders such as the console are announced as Console.
        String staffName = sender instanceof Player player ? player.getName() : "Console";
        // The broadcast goes after the blank lines so it stays visible.
        plugin.getServer().broadcast(Component.text("Chat pulita da " + staffName + ".", NamedTextColor.AQUA));
        return true;
    }
}
