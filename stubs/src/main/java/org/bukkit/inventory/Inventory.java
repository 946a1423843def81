// Stand-in for Paper's Inventory: numbered slots, a holder and a title.
package org.bukkit.inventory;

import java.util.Arrays;

import net.kyori.adventure.text.Component;

public class Inventory {
    private final InventoryHolder holder;
    private final Component title;
    private final ItemStack[] items;

    public Inventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public InventoryHolder getHolder() { return holder; }

    /** The stand-in's own: Paper keeps the title on the open view. */
    public Component title() { return title; }

    public int getSize() { return items.length; }

    public ItemStack getItem(int slot) { return items[slot]; }

    public void setItem(int slot, ItemStack item) { items[slot] = item; }

    public ItemStack[] getContents() { return items.clone(); }

    public void setContents(ItemStack[] contents) { System.arraycopy(contents, 0, items, 0, Math.min(contents.length, items.length)); }

    public void clear() { Arrays.fill(items, null); }
}
