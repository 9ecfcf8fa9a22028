/*
 * Maps ClickReadEvaluationInfo objects to the CLICK_READ_EVALUATION_INFO table, which holds only
 * an "_id" INTEGER PRIMARY KEY column. Writes flow through bindValues, which puts the id into
 * statement slot 1 or leaves it NULL. Reads flow through readKey and the two readEntity methods,
 * which take column offset + 0 from a cursor. The key that SQLite assigns on insert is written
 * back into the entity by updateKeyAfterInsert.
 */
package com.valletix.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valletix.greendao.entity.ClickReadEvaluationInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CLICK_READ_EVALUATION_INFO".
*/
public class ClickReadEvaluationInfoDao extends AbstractDao<ClickReadEvaluationInfo, Long> {

    public static final String TABLENAME = "CLICK_READ_EVALUATION_INFO";

    /**
     * Properties of entity ClickReadEvaluationInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor column offset + 0 and, plus one, bind slot 1. The true flag
         * marks this property as the primary key, stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public ClickReadEvaluationInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ClickReadEvaluationInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because "_id" is declared INTEGER PRIMARY KEY, it aliases SQLite's rowid; that is why an
        // insert with no id still gets a key.
        db.execSQL("CREATE TABLE " + constraint + "\"CLICK_READ_EVALUATION_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps the call from failing when the table was never created; either way every
        // stored row is removed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLICK_READ_EVALUATION_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClickReadEvaluationInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's own SQLiteStatement; the two must bind
     * the same slots in the same way.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ClickReadEvaluationInfo entity) {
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
    public ClickReadEvaluationInfo readEntity(Cursor cursor, int offset) {
        ClickReadEvaluationInfo entity = new ClickReadEvaluationInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ClickReadEvaluationInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ClickReadEvaluationInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ClickReadEvaluationInfo entity) {
        // getKey accepts a null entity and returns null for it. hasKey below calls getId directly,
        // so it needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ClickReadEvaluationInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
