/*
 * Maps PlayHistoryBean objects to PLAY_HISTORY_BEAN, a table whose only column is the "_id"
 * INTEGER PRIMARY KEY. bindValues writes the entity's nullable id into slot 1. readKey and both
 * readEntity variants read it back from column offset + 0 of a cursor. After an insert,
 * updateKeyAfterInsert stores the rowid that SQLite chose in the entity, which getKey and hasKey
 * then report.
 */
package com.valletix.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valletix.greendao.entity.PlayHistoryBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PLAY_HISTORY_BEAN".
*/
public class PlayHistoryBeanDao extends AbstractDao<PlayHistoryBean, Long> {

    /**
     * Kept equal to the quoted name in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "PLAY_HISTORY_BEAN";

    /**
     * Properties of entity PlayHistoryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public PlayHistoryBeanDao(DaoConfig config) {
        super(config);
    }
    
    public PlayHistoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists false, calling this on a database that already has the table throws
        // from execSQL. With true, the call is skipped by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_HISTORY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_HISTORY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayHistoryBean entity) {
        // Needed because a null id is not bound; clearing makes slot 1 NULL instead of a leftover
        // value from an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayHistoryBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL "_id" becomes a null Long; getLong alone would report 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PlayHistoryBean readEntity(Cursor cursor, int offset) {
        PlayHistoryBean entity = new PlayHistoryBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PlayHistoryBean entity, int offset) {
        // Refreshes an existing instance in place instead of building a new one as the
        // two-argument readEntity does.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PlayHistoryBean entity, long rowId) {
        // Returning rowId makes it the key for the inserted entity; for rowid 5 both the entity id
        // and the result are 5.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PlayHistoryBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlayHistoryBean entity) {
        // Needs a non-null entity, since getId is called with no guard, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
