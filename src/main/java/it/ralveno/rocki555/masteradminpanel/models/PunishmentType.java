/*
 * Punishment kinds; ModerationService gives only KICK an immediate effect.
 */
package it.ralveno.rocki555.masteradminpanel.models;

public enum PunishmentType {
    KICK,
    WARN,
    FREEZE,
    JAIL
}
