// Stand-in for Paper's HandlerList: events keep one; the stand-in's PluginManager finds handlers by parameter type.
package org.bukkit.event;

public class HandlerList { }
