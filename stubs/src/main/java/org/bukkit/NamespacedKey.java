// Stand-in for Paper's NamespacedKey: equal when namespace and key are.
package org.bukkit;

public record NamespacedKey(String namespace, String key) { }
