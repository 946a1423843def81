/*
 * A Bukkit event that carries one Punishment; getHandlers and getHandlerList share a single static
 * HandlerList, as Bukkit requires of event classes so that listeners can register for them.
 */
package it.ralveno.rocki555.masteradminpanel.events;

import it.ralveno.rocki555.masteradminpanel.models.Punishment;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public final class PunishmentAppliedEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Punishment punishment;

    public PunishmentAppliedEvent(Punishment punishment) { this.punishment = punishment; }

    public Punishment getPunishment() { return punishment; }

    @Override public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
