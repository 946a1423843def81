/*
 * Declares asynchronous storage for punishments: saving one, listing a target's active ones by
 * UUID, and deactivating one by its own id.
 */
package it.ralveno.rocki555.masteradminpanel.storage;

import it.ralveno.rocki555.masteradminpanel.models.Punishment;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

public interface PunishmentRepository {
    CompletableFuture<Void> save(Punishment punishment);
    CompletableFuture<List<Punishment>> findActive(UUID targetId);
    CompletableFuture<Void> deactivate(UUID punishmentId);
}
