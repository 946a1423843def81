/*
 * One report linking reporter, target, reason and creation time.
 */
package it.ralveno.rocki555.masteradminpanel.models;

import java.time.Instant;
import java.util.UUID;

public record Report(UUID id, UUID reporterId, UUID targetId, String reason, Instant createdAt) {
}
