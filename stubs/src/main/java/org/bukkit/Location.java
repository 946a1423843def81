// Stand-in for Paper's Location: a place in the stand-in server's one world.
package org.bukkit;

public record Location(double x, double y, double z) { }
