/*
 * Maps ResourceExposureEntity objects to the four-column RESOURCE_EXPOSURE_ENTITY table: a Long
 * key in "_id" plus nullable type, contentId and exposureDate text columns. Every field is
 * nullable, so bindValues binds each one only when it is non-null, and readEntity turns each NULL
 * column back into null. A property's ordinal n is both the cursor column offset + n and bind slot
 * n + 1. The schema, the bindings and the reads must therefore keep the same column order. An
 * insert without an id gets its key from SQLite through updateKeyAfterInsert.
 */
package com.valletix.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valletix.greendao.entity.ResourceExposureEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "RESOURCE_EXPOSURE_ENTITY".
*/
public class ResourceExposureEntityDao extends AbstractDao<ResourceExposureEntity, Long> {

    public static final String TABLENAME = "RESOURCE_EXPOSURE_ENTITY";

    /**
     * Properties of entity ResourceExposureEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property carries the primary-key flag; the other three are plain TEXT columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property ContentId = new Property(2, String.class, "contentId", false, "CONTENT_ID");
        /**
         * Ordinal 3 means exposureDate is read at offset + 3 and bound at slot 4.
         */
        public final static Property ExposureDate = new Property(3, String.class, "exposureDate", false, "EXPOSURE_DATE");
    }

    public ResourceExposureEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ResourceExposureEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column has a NOT NULL constraint, so a row may hold NULL in every column except the
        // rowid-backed "_id".
        db.execSQL("CREATE TABLE " + constraint + "\"RESOURCE_EXPOSURE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"CONTENT_ID\" TEXT," + // 2: contentId
                "\"EXPOSURE_DATE\" TEXT);"); // 3: exposureDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESOURCE_EXPOSURE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ResourceExposureEntity entity) {
        // Every field below may be skipped when null. Clearing ensures that each skipped slot is
        // NULL rather than a value kept from the statement's previous use.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            // Example: with type set and contentId and exposureDate null, only slots 1 and 2 (if
            // id is set) get values, and slots 3 and 4 are written as NULL.
            stmt.bindString(2, type);
        }
 
        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(3, contentId);
        }
 
        String exposureDate = entity.getExposureDate();
        if (exposureDate != null) {
            stmt.bindString(4, exposureDate);
        }
    }

    /**
     * Mirrors the DatabaseStatement version for Android's SQLiteStatement; both must bind the same
     * four slots.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ResourceExposureEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(3, contentId);
        }
 
        String exposureDate = entity.getExposureDate();
        if (exposureDate != null) {
            stmt.bindString(4, exposureDate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check returns null for a NULL key instead of the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ResourceExposureEntity readEntity(Cursor cursor, int offset) {
        // Arguments are read at offsets 0 to 3 and must stay in the constructor's order: id, type,
        // contentId, exposureDate.
        ResourceExposureEntity entity = new ResourceExposureEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contentId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // exposureDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ResourceExposureEntity entity, int offset) {
        // Overwrites all four fields of an existing instance, including setting a field to null
        // when its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContentId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExposureDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ResourceExposureEntity entity, long rowId) {
        // The rowid that SQLite generated becomes both the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ResourceExposureEntity entity) {
        // Returns null for a null entity, whereas hasKey below calls getId directly and so needs a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ResourceExposureEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
