/*
 * Implements ModerationApi by saving a new punishment through the repository and then applying it
 * on the server's main thread. applyOnline kicks an online target for KICK and fires
 * PunishmentAppliedEvent for any type, but only when the target is online. Offline targets get
 * only the stored record. history returns whatever the repository's findActive yields.
 */
package it.ralveno.rocki555.masteradminpanel.services;

import it.ralveno.rocki555.masteradminpanel.api.ModerationApi;
import it.ralveno.rocki555.masteradminpanel.events.PunishmentAppliedEvent;
import it.ralveno.rocki555.masteradminpanel.models.Punishment;
import it.ralveno.rocki555.masteradminpanel.models.PunishmentType;
import it.ralveno.rocki555.masteradminpanel.storage.PunishmentRepository;

import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class ModerationService implements ModerationApi {
    private final JavaPlugin plugin;
    private final PunishmentRepository repository;
    public ModerationService(JavaPlugin plugin, PunishmentRepository repository) { this.plugin = plugin; this.repository = repository; }
    @Override public CompletableFuture<Punishment> punish(UUID target, UUID staff, PunishmentType type, String reason, Duration duration) {
        // A null duration gives no expiry. Instant.now() is called twice, so expiresAt counts from
        // a moment slightly after createdAt.
        Punishment p = new Punishment(UUID.randomUUID(), target, staff, type, reason, Instant.now(), duration == null ? null : Instant.now().plus(duration), true);
        // runTask moves applyOnline onto the main thread whatever thread the save completes on.
        // The returned future completes with the punishment as soon as it is saved, before that
        // task has run.
        return repository.save(p).thenApply(v -> { Bukkit.getScheduler().runTask(plugin, () -> applyOnline(p)); return p; });
    }
    private void applyOnline(Punishment p) {
        Player target = Bukkit.getPlayer(p.targetId());
        if (target == null) return;
        if (p.type() == PunishmentType.KICK) target.kick(Component.text("Punished: " + p.reason()));
        Bukkit.getPluginManager().callEvent(new PunishmentAppliedEvent(p));
    }
    @Override public CompletableFuture<List<Punishment>> history(UUID target) { return repository.findActive(target); }
}
