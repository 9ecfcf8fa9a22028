/*
 * Maps CacheEntity objects to the one-column CACHE_ENTITY table, whose only data is a nullable
 * Long key kept in "_id". The static createTable and dropTable manage the schema. The bindValues
 * overloads copy an entity into a prepared statement for writing, and readKey and the readEntity
 * methods turn a cursor row back into a key or an entity. When an entity is inserted with no id,
 * SQLite picks the rowid and updateKeyAfterInsert stores it in the entity, so later getKey and
 * hasKey calls see it.
 */
package com.valletix.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valletix.greendao.entity.CacheEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CACHE_ENTITY".
*/
public class CacheEntityDao extends AbstractDao<CacheEntity, Long> {

    /**
     * Must match the quoted table name used in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "CACHE_ENTITY";

    /**
     * Properties of entity CacheEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public CacheEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CacheEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "CACHE_ENTITY" (...),
        // which does nothing when the table already exists instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CACHE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CacheEntity entity) {
        // Clearing first matters because a null id is skipped below; otherwise a reused statement
        // would keep the previous entity's id in slot 1.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CacheEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check returns null for a NULL key rather than the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CacheEntity readEntity(Cursor cursor, int offset) {
        CacheEntity entity = new CacheEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CacheEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CacheEntity entity, long rowId) {
        // An entity inserted with a null id leaves slot 1 unbound, so SQLite assigns the rowid; if
        // that is 17, the entity's id becomes 17 and 17 is returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CacheEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CacheEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
