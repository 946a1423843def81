/*
 * Stores punishments in the map_punishments SQL table, running each statement through the database
 * manager's async helper so every method returns a future. save writes one row, findActive reads
 * rows back through map, and deactivate clears a row's active flag instead of deleting it, so the
 * row remains but drops out of findActive.
 */
package it.ralveno.rocki555.masteradminpanel.storage;

import it.ralveno.rocki555.masteradminpanel.database.DatabaseManager;
import it.ralveno.rocki555.masteradminpanel.models.Punishment;
import it.ralveno.rocki555.masteradminpanel.models.PunishmentType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Logger;

public final class SqlPunishmentRepository implements PunishmentRepository {
    private final DatabaseManager database;
    private final Logger logger;
    public SqlPunishmentRepository(DatabaseManager database, Logger logger) { this.database=database; this.logger=logger; }

    @Override
    public CompletableFuture<Void> save(Punishment p) { return database.async(c -> { try(PreparedStatement s=c.prepareStatement("INSERT INTO map_punishments VALUES(?,?,?,?,?,?,?,?)")) { s.setString(1,p.id().toString()); s.setString(2,p.targetId().toString()); s.setString(3,p.staffId()==null?null:p.staffId().toString()); s.setString(4,p.type().name()); s.setString(5,p.reason()); s.setLong(6,p.createdAt().toEpochMilli()); if(p.expiresAt()==null) s.setNull(7,Types.BIGINT); else s.setLong(7,p.expiresAt().toEpochMilli()); s.setBoolean(8,p.active()); s.executeUpdate(); } return null; }); }
    @Override
    public CompletableFuture<List<Punishment>> findActive(UUID target) { return database.async(c -> { List<Punishment> out=new ArrayList<>(); try(PreparedStatement s=c.prepareStatement("SELECT * FROM map_punishments WHERE target_uuid=? AND active=TRUE")) { s.setString(1,target.toString()); try(ResultSet r=s.executeQuery()) { while(r.next()) out.add(map(r)); } } return out; }); }
    @Override
    public CompletableFuture<Void> deactivate(UUID id) { return database.async(c -> { try(PreparedStatement s=c.prepareStatement("UPDATE map_punishments SET active=FALSE WHERE id=?")) { s.setString(1,id.toString()); s.executeUpdate(); } return null; }); }
    /**
     * wasNull must be read straight after getLong on expires_at, because getLong returns 0 for
     * NULL; without it a punishment with no expiry would map to an expiry at the epoch. An unknown
     * type name makes valueOf throw.
     */
    private Punishment map(ResultSet r) throws SQLException { long expiry=r.getLong("expires_at"); boolean noExpiry=r.wasNull(); return new Punishment(UUID.fromString(r.getString("id")), UUID.fromString(r.getString("target_uuid")), r.getString("staff_uuid")==null?null:UUID.fromString(r.getString("staff_uuid")), PunishmentType.valueOf(r.getString("type")), r.getString("reason"), Instant.ofEpochMilli(r.getLong("created_at")), noExpiry?null:Instant.ofEpochMilli(expiry), r.getBoolean("active")); }
}
