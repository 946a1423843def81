// Stand-in for Paper's Player: an online player of the stand-in server, whose view of the game the console prints.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.kyori.adventure.text.Component;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public class Player implements HumanEntity, OfflinePlayer {
    private final Server server;
    private final String name;
    private final UUID id;
    private final Set<String> permissions;
    private final Set<UUID> hidden = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private Inventory openInventory;

    public Player(Server server, String name, Set<String> permissions, Location location) {
        this.server = server;
        this.name = name;
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.permissions = permissions;
        this.location = location;
    }

    @Override public String getName() { return name; }

    public UUID getUniqueId() { return id; }

    public boolean isOnline() { return server.getPlayer(id) == this; }

    @Override
    public boolean hasPermission(String permission) {
        // In this stub "*" grants every permission and only defaults set to true count; Bukkit
        // gives "*" no special meaning and also applies op defaults.
        return permissions.contains("*") || permissions.contains(permission) || server.isDefaultPermission(permission);
    }

    @Override public void sendMessage(Component message) { show(Server.plain(message)); }

    public void kick(Component message) {
        show("kicked: " + Server.plain(message));
        server.quit(this);
    }

    public Location getLocation() { return location; }

    public CompletableFuture<Boolean> teleportAsync(Location destination) {
        location = destination;
        show("teleported to " + destination);
        // Completes at once with true; in Paper the future may complete later.
        return CompletableFuture.completedFuture(true);
    }

    /**
     * The plugin argument is ignored, so one showPlayer undoes any hidePlayer, whereas Paper keeps
     * a player hidden until every plugin that hid them shows them again.
     */
    public void hidePlayer(Plugin plugin, Player other) { if (hidden.add(other.id)) show("no longer sees " + other.name); }

    public void showPlayer(Plugin plugin, Player other) { if (hidden.remove(other.id)) show("sees " + other.name + " again"); }

    public PlayerInventory getInventory() { return inventory; }

    public GameMode getGameMode() { return gameMode; }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
        show("game mode " + mode);
    }

    public void openInventory(Inventory menu) {
        openInventory = menu;
        show("opens menu: " + Server.plain(menu.title()));
        for (int slot = 0; slot < menu.getSize(); slot++) {
            if (menu.getItem(slot) != null) show("  " + slot + ": " + menu.getItem(slot));
        }
    }

    /** The stand-in's own: a click on a slot of the open menu; an item whose click is not cancelled is taken. */
    public void click(int slot) {
        if (openInventory == null) {
            show("has no menu open");
            return;
        }
        InventoryClickEvent event = new InventoryClickEvent(this, openInventory, slot);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled() && event.getCurrentItem() != null) {
            show("takes " + event.getCurrentItem());
            event.getInventory().setItem(slot, null);
        }
    }

    private void show(String text) {
        for (String line : text.split("\n", -1)) server.print("[" + name + "] " + line);
    }
}
