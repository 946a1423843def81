// Stand-in for Paper's OfflinePlayer: a player the server may have seen; the name is null when it has not.
package org.bukkit;

public interface OfflinePlayer {
    String getName();
}
