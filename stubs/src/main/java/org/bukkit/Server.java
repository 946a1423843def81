// Stand-in for Paper's Server: a plain in-memory server that loads the plugin that plugin.yml names and runs its
// commands, events, menu clicks and tasks on one main thread, printing what each player would see.
package org.bukkit;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Consumer<String> out;
    private final ThreadPoolExecutor main = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
            task -> new Thread(task, "Server thread"));
    private final Set<Thread> ownThreads;
    private final Map<UUID, Player> online = new LinkedHashMap<>();
    private final Map<UUID, Player> known = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    /**
     * runTask queues the task on the main thread with no delay, unlike Paper, which runs it on the
     * next server tick.
     */
    private final BukkitScheduler scheduler = (plugin, task) -> main.execute(task);
    private final CommandSender console = new CommandSender() {
        @Override public boolean hasPermission(String permission) { return true; }
        @Override public void sendMessage(Component message) { print("[console] " + plain(message)); }
    };
    private JavaPlugin plugin;

    public Server(Consumer<String> out) {
        this.out = out;
        main.prestartAllCoreThreads();
        ownThreads = Set.copyOf(Thread.getAllStackTraces().keySet());
        Bukkit.setServer(this);
    }

    /** Loads plugin.yml from the classpath, creates its main class and enables it, as Paper does. */
    @SuppressWarnings("unchecked")
    public void start() throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) { description = new Yaml().load(in); }
        String name = (String) description.get("name");
        ((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet()
                .forEach(command -> commands.put(command, new PluginCommand(command)));
        ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of())).forEach((permission, settings) -> {
            if (Boolean.TRUE.equals(settings.get("default"))) defaultPermissions.add(permission);
        });
        plugin = Class.forName((String) description.get("main")).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        plugin.init(this, name);
        sync(() -> {
            plugin.getLogger().info("Enabling " + name + " v" + description.get("version"));
            plugin.onEnable();
        });
    }

    /** Lets the work already started finish, disables the plugin and stops the main thread. */
    public void stop() throws InterruptedException {
        settle();
        sync(() -> {
            plugin.getLogger().info("Disabling the plugin");
            plugin.onDisable();
        });
        main.shutdown();
        main.awaitTermination(10, TimeUnit.SECONDS);
    }

    /** Runs the work on the main thread and waits for it; what it throws is printed, as Paper logs it. */
    public void sync(Runnable work) {
        try {
            main.submit(work).get();
        } catch (ExecutionException exception) {
            print("ERROR " + exception.getCause());
            exception.getCause().printStackTrace();
        } catch (InterruptedException exception) {
            Thread.currentThread().interrupt();
        }
    }

    /** Waits until the main thread and the threads the plugin started (its database) have nothing left to do. */
    public void settle() {
        for (int quiet = 0; quiet < 2; LockSupport.parkNanos(5_000_000)) {
            sync(() -> { });
            boolean busy = !main.getQueue().isEmpty() || Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(thread -> !ownThreads.contains(thread) && thread.getState() == Thread.State.RUNNABLE);
            quiet = busy ? 0 : quiet + 1;
        }
    }

    public Player join(String name, Collection<String> permissions) {
        Player player = new Player(this, name, Set.copyOf(permissions), new Location(16 * known.size(), 64, 0));
        online.put(player.getUniqueId(), player);
        known.put(player.getUniqueId(), player);
        print(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        print(player.getName() + " left the game");
        pluginManager.callEvent(new PlayerQuitEvent(player));
        online.remove(player.getUniqueId());
    }

    /**
     * Only command names declared in plugin.yml are looked up, and their aliases are ignored,
     * unlike Paper's command map, which also registers aliases.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command != null) return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        sender.sendMessage(Component.text("Unknown command: /" + words[0]));
        return false;
    }

    public CommandSender getConsoleSender() { return console; }

    /**
     * Returns a new copy on each call; Paper returns an unmodifiable live view of the online
     * players.
     */
    public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(online.values()); }

    public Player getPlayer(UUID id) { return online.get(id); }

    public Player getPlayerExact(String name) {
        return online.values().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public OfflinePlayer getOfflinePlayer(UUID id) { return known.containsKey(id) ? known.get(id) : () -> null; }

    public int broadcast(Component message) {
        online.values().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
        return online.size();
    }

    public boolean isDefaultPermission(String permission) { return defaultPermissions.contains(permission); }

    public PluginCommand getPluginCommand(String name) { return commands.get(name); }

    public PluginManager getPluginManager() { return pluginManager; }

    public ServicesManager getServicesManager() { return servicesManager; }

    public BukkitScheduler getScheduler() { return scheduler; }

    public void print(String line) { out.accept(line); }

    /** A component as plain text; a part that runs a command when clicked is followed by that command. */
    public static String plain(Component component) {
        StringBuilder text = new StringBuilder(PlainTextComponentSerializer.plainText().serialize(component.children(List.of())));
        ClickEvent click = component.clickEvent();
        if (click != null && click.action() == ClickEvent.Action.RUN_COMMAND) text.append(" -> ").append(click.value());
        component.children().forEach(child -> text.append(plain(child)));
        return text.toString();
    }
}
