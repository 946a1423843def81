/*
 * Fluent builder collecting punishment fields; each setter returns the same instance so calls
 * chain, and build snapshots them into an immutable record.
 */
package it.ralveno.rocki555.masteradminpanel.api;

import it.ralveno.rocki555.masteradminpanel.models.PunishmentType;

import java.time.Duration;
import java.util.UUID;

public final class PunishmentRequest {
    private UUID target, staff;
    private PunishmentType type;
    /**
     * Used when reason is never set; passing null to reason replaces it.
     */
    private String reason = "No reason supplied";
    private Duration duration;

    public PunishmentRequest target(UUID value) { this.target = value; return this; }
    public PunishmentRequest staff(UUID value) { this.staff = value; return this; }
    public PunishmentRequest type(PunishmentType value) { this.type = value; return this; }
    public PunishmentRequest reason(String value) { this.reason = value; return this; }
    public PunishmentRequest duration(Duration value) { this.duration = value; return this; }

    public Built build() {
        // Only target and type are checked; staff and duration may stay null in the built record.
        if (target == null || type == null) throw new IllegalStateException("target and type are required");
        return new Built(target, staff, type, reason, duration);
    }

    public record Built(UUID target, UUID staff, PunishmentType type, String reason, Duration duration) { }
}
