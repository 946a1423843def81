// Stand-in for Paper's Material: the item types the plugin's menus use.
package org.bukkit;

public enum Material { BARRIER, BOOK, ENDER_EYE, LIME_DYE, LIME_WOOL, PLAYER_HEAD, WRITABLE_BOOK }
