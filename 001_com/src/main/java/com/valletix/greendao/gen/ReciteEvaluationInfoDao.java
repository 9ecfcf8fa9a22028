/*
 * Maps ReciteEvaluationInfo objects to the RECITE_EVALUATION_INFO table, whose only column is an
 * "_id" INTEGER PRIMARY KEY. The static methods create or drop that table. bindValues fills slot 1
 * from the entity's nullable id, and readKey and the readEntity pair read column offset + 0 back
 * as a Long or null. Once SQLite assigns a rowid on insert, updateKeyAfterInsert puts it into the
 * entity so that getKey and hasKey reflect it.
 */
package com.valletix.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valletix.greendao.entity.ReciteEvaluationInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "RECITE_EVALUATION_INFO".
*/
public class ReciteEvaluationInfoDao extends AbstractDao<ReciteEvaluationInfo, Long> {

    public static final String TABLENAME = "RECITE_EVALUATION_INFO";

    /**
     * Properties of entity ReciteEvaluationInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag tie this property to column "_id", read at offset + 0
         * and bound at slot 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public ReciteEvaluationInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ReciteEvaluationInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix gives a plain CREATE TABLE, which fails if the table is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECITE_EVALUATION_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is not an error. The drop deletes all rows.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECITE_EVALUATION_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReciteEvaluationInfo entity) {
        // A null id is left unbound below. Clearing makes that slot NULL, so SQLite assigns a
        // fresh rowid instead of reusing an id from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    /**
     * Same logic as the DatabaseStatement overload, for Android's SQLiteStatement; keep them
     * matching.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReciteEvaluationInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checking isNull distinguishes a NULL key from 0, which getLong would return for both.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ReciteEvaluationInfo readEntity(Cursor cursor, int offset) {
        ReciteEvaluationInfo entity = new ReciteEvaluationInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ReciteEvaluationInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ReciteEvaluationInfo entity, long rowId) {
        // If SQLite assigned rowid 3, the entity's id is set to 3 and 3 is returned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ReciteEvaluationInfo entity) {
        // A null entity has no key, so null is returned instead of calling getId.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReciteEvaluationInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
