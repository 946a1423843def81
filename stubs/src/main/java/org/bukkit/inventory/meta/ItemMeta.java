// Stand-in for Paper's ItemMeta: display name, lore and persistent data.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {
    private final PersistentDataContainer data = new PersistentDataContainer();
    private Component displayName;
    private List<Component> lore;

    public Component displayName() { return displayName; }

    public void displayName(Component name) { displayName = name; }

    public List<Component> lore() { return lore; }

    /**
     * Null throws here, while in Paper lore(null) removes the lore.
     */
    public void lore(List<? extends Component> lines) { lore = List.copyOf(lines); }

    public PersistentDataContainer getPersistentDataContainer() { return data; }
}
