/*
 * Maps PushTag objects to the PUSH_TAG table, which stores nothing but an "_id" INTEGER PRIMARY
 * KEY. Entities go into statements through bindValues and come out of cursors through readKey and
 * readEntity, always at column offset + 0. When a PushTag is inserted with a null id, SQLite
 * generates the rowid and updateKeyAfterInsert assigns it back to the entity.
 */
package com.valletix.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valletix.greendao.entity.PushTag;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PUSH_TAG".
*/
public class PushTagDao extends AbstractDao<PushTag, Long> {

    public static final String TABLENAME = "PUSH_TAG";

    /**
     * Properties of entity PushTag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal 0 fixes where the id sits: cursor column offset + 0 and bind slot 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public PushTagDao(DaoConfig config) {
        super(config);
    }
    
    public PushTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring "_id" as INTEGER PRIMARY KEY makes it the rowid, so SQLite fills it in when no
        // id is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_TAG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The IF EXISTS clause lets this run safely against a database where the table is absent;
        // otherwise execSQL throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_TAG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PushTag entity) {
        // Clearing before binding keeps a skipped null id from inheriting the value of the
        // statement's previous use.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    /**
     * Android SQLiteStatement variant of the binding above; both must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PushTag entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PushTag readEntity(Cursor cursor, int offset) {
        PushTag entity = new PushTag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PushTag entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PushTag entity, long rowId) {
        // For rowid 8, the PushTag's id becomes 8 and 8 is also returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PushTag entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PushTag entity) {
        // Requires a non-null entity, since getId is called without a check.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
