// Stand-in for Paper's ItemStack: a type and its meta (the stand-in hands out the meta itself, not a copy).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) { this.type = type; }

    public ItemMeta getItemMeta() { return meta; }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta;
        return true;
    }

    /** What the stand-in's console shows: the name, else the type, then the lore. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(meta.displayName() == null ? type.name() : Server.plain(meta.displayName()));
        if (meta.lore() != null) meta.lore().forEach(line -> text.append(" | ").append(Server.plain(line)));
        return text.toString();
    }
}
