/*
 * Holds one punishment; a null expiresAt means it never expires.
 */
package it.ralveno.rocki555.masteradminpanel.models;

import java.time.Instant;
import java.util.Optional;
import java.util.UUID;

public record Punishment(
    UUID id,
    UUID targetId,
    UUID staffId,
    PunishmentType type,
    String reason,
    Instant createdAt,
    Instant expiresAt,
    boolean active
) {
    /**
     * The bound is inclusive, so the result is true when expiresAt equals the given instant. It is
     * never true without an expiry.
     */
    public boolean expiredAt(Instant instant) {
        return expiresAt != null && !expiresAt.isAfter(instant);
    }

    public Optional<Instant> expiry() {
        return Optional.ofNullable(expiresAt);
    }
}
