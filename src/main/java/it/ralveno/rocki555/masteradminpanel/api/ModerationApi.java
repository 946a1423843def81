/*
 * Async moderation contract: issuing a punishment and fetching a player's punishment history.
 */
package it.ralveno.rocki555.masteradminpanel.api;

import it.ralveno.rocki555.masteradminpanel.models.Punishment;
import it.ralveno.rocki555.masteradminpanel.models.PunishmentType;

import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

public interface ModerationApi {
    /**
     * The panel's /punish command passes a null staff for console and a null duration.
     */
    CompletableFuture<Punishment> punish(UUID target, UUID staff, PunishmentType type, String reason, Duration duration);

    CompletableFuture<List<Punishment>> history(UUID target);
}
