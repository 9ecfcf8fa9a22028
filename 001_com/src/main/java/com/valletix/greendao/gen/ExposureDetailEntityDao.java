/*
 * Maps ExposureDetailEntity objects to the five-column EXPOSURE_DETAIL_ENTITY table. The columns
 * are a Long key in "_id", three nullable text fields (type, contentId, exposureDate) and a
 * required integer exposureCount. Each Property ordinal n is used as cursor column offset + n when
 * reading and as bind slot n + 1 when writing. So createTable's column order, the bindValues slots
 * and the readEntity argument order must all change together. updateKeyAfterInsert copies the
 * SQLite-assigned rowid back into an entity that was inserted without an id.
 */
package com.valletix.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valletix.greendao.entity.ExposureDetailEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "EXPOSURE_DETAIL_ENTITY".
*/
public class ExposureDetailEntityDao extends AbstractDao<ExposureDetailEntity, Long> {

    public static final String TABLENAME = "EXPOSURE_DETAIL_ENTITY";

    /**
     * Properties of entity ExposureDetailEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id has the primary-key flag set to true; the other four properties are ordinary
         * columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property ContentId = new Property(2, String.class, "contentId", false, "CONTENT_ID");
        public final static Property ExposureDate = new Property(3, String.class, "exposureDate", false, "EXPOSURE_DATE");
        /**
         * Declared as the primitive int, unlike the other fields, which matches the NOT NULL
         * column below.
         */
        public final static Property ExposureCount = new Property(4, int.class, "exposureCount", false, "EXPOSURE_COUNT");
    }

    public ExposureDetailEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ExposureDetailEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only EXPOSURE_COUNT is NOT NULL. The three TEXT columns accept NULL, and "_id" as
        // INTEGER PRIMARY KEY aliases the rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"EXPOSURE_DETAIL_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"CONTENT_ID\" TEXT," + // 2: contentId
                "\"EXPOSURE_DATE\" TEXT," + // 3: exposureDate
                "\"EXPOSURE_COUNT\" INTEGER NOT NULL );"); // 4: exposureCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXPOSURE_DETAIL_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExposureDetailEntity entity) {
        // The null fields below are skipped rather than bound. Clearing first makes sure that
        // skipped slots hold NULL and not the value a reused statement kept from the previous
        // entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            // Example: contentId has ordinal 2, so it goes into slot 3. If contentId is null, slot
            // 3 stays NULL and reads back as null.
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
 
        // The count is bound without a null check because getExposureCount yields an int. Every
        // insert therefore supplies a value for the NOT NULL column.
        stmt.bindLong(5, entity.getExposureCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExposureDetailEntity entity) {
        // Same bindings as the DatabaseStatement overload, but for Android's own SQLiteStatement;
        // any column change must be made in both.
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
 
        stmt.bindLong(5, entity.getExposureCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Without the isNull test a NULL key would read as 0 from getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ExposureDetailEntity readEntity(Cursor cursor, int offset) {
        // The arguments must follow the constructor's parameter order: id, type, contentId,
        // exposureDate, exposureCount. They are read at offsets 0 to 4 from the given offset.
        ExposureDetailEntity entity = new ExposureDetailEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contentId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // exposureDate
            cursor.getInt(offset + 4) // exposureCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ExposureDetailEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContentId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExposureDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // No isNull check is needed here, since the schema forbids NULL in this column.
        entity.setExposureCount(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ExposureDetailEntity entity, long rowId) {
        // After insert, SQLite's rowid becomes the entity id; for rowid 42 the entity's id becomes
        // 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ExposureDetailEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExposureDetailEntity entity) {
        // Unlike getKey, this method calls getId directly, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
