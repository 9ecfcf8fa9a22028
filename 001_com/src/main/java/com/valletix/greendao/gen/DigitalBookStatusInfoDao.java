/*
 * Maps DigitalBookStatusInfo objects to rows of DIGITAL_BOOK_STATUS_INFO and back. createTable and
 * dropTable manage the table and a unique index on the PAGE_ID and USERID pair. The bindValues
 * overloads write an entity's fields into a prepared statement in column order, and readKey and
 * both readEntity methods read them from a cursor at a given offset. Six fields are maps or lists,
 * which the converter fields turn into TEXT on the way in and parse back on the way out. The base
 * AbstractDao calls these hooks and writes the new row id into the entity after an insert through
 * updateKeyAfterInsert.
 */
package com.valletix.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valletix.greendao.entity.DigitalBookStatusInfo;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DIGITAL_BOOK_STATUS_INFO".
*/
public class DigitalBookStatusInfoDao extends AbstractDao<DigitalBookStatusInfo, Long> {

    /**
     * Must match the name spelled out directly in createTable, dropTable and the index statement.
     */
    public static final String TABLENAME = "DIGITAL_BOOK_STATUS_INFO";

    /**
     * Properties of entity DigitalBookStatusInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position. It is the cursor index read at offset plus
         * that number and one less than the bind position, so Page_id is cursor offset+2 and bind
         * 3. The last argument is the SQL column name used in queries, and Id maps to _id as the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bookid = new Property(1, String.class, "bookid", false, "BOOKID");
        public final static Property Page_id = new Property(2, String.class, "page_id", false, "PAGE_ID");
        public final static Property Update_time = new Property(3, String.class, "update_time", false, "UPDATE_TIME");
        /**
         * Declared as int, which matches the NOT NULL column and the unconditional bind and read
         * of this value.
         */
        public final static Property Finished = new Property(4, int.class, "finished", false, "FINISHED");
        public final static Property Userid = new Property(5, String.class, "userid", false, "USERID");
        public final static Property Exercise = new Property(6, String.class, "exercise", false, "EXERCISE");
        public final static Property Read = new Property(7, String.class, "read", false, "READ");
        public final static Property Recite = new Property(8, String.class, "recite", false, "RECITE");
        public final static Property Like = new Property(9, String.class, "like", false, "LIKE");
        public final static Property Click = new Property(10, String.class, "click", false, "CLICK");
        public final static Property Video = new Property(11, String.class, "video", false, "VIDEO");
    }

    /**
     * Each converter turns its field's map or list into one TEXT value for binding and parses that
     * text back when reading. One instance serves both directions for its column, so giving a
     * field a different converter class changes how rows already stored are read.
     */
    private final DigitalBookStatusInfo.ReciteConverent exerciseConverter = new DigitalBookStatusInfo.ReciteConverent();
    private final DigitalBookStatusInfo.ReadConverent readConverter = new DigitalBookStatusInfo.ReadConverent();
    private final DigitalBookStatusInfo.ReadConverent reciteConverter = new DigitalBookStatusInfo.ReadConverent();
    private final DigitalBookStatusInfo.ReadConverent likeConverter = new DigitalBookStatusInfo.ReadConverent();
    private final DigitalBookStatusInfo.ClickConverent clickConverter = new DigitalBookStatusInfo.ClickConverent();
    private final DigitalBookStatusInfo.ClickConverent videoConverter = new DigitalBookStatusInfo.ClickConverent();

    public DigitalBookStatusInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DigitalBookStatusInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on both the table and its index, so with ifNotExists true a rerun
        // skips both instead of failing on either.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps ids of deleted rows from being handed out again. The unique index
        // rejects a second row with the same PAGE_ID and USERID, for example page p1 for user u1
        // twice, so a plain insert of that duplicate fails. SQLite treats NULLs as distinct in a
        // unique index, so rows with a null in either column never collide.
        db.execSQL("CREATE TABLE " + constraint + "\"DIGITAL_BOOK_STATUS_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BOOKID\" TEXT," + // 1: bookid
                "\"PAGE_ID\" TEXT," + // 2: page_id
                "\"UPDATE_TIME\" TEXT," + // 3: update_time
                "\"FINISHED\" INTEGER NOT NULL ," + // 4: finished
                "\"USERID\" TEXT," + // 5: userid
                "\"EXERCISE\" TEXT," + // 6: exercise
                "\"READ\" TEXT," + // 7: read
                "\"RECITE\" TEXT," + // 8: recite
                "\"LIKE\" TEXT," + // 9: like
                "\"CLICK\" TEXT," + // 10: click
                "\"VIDEO\" TEXT);"); // 11: video
        // 创建索引
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_DIGITAL_BOOK_STATUS_INFO_PAGE_ID_USERID" +
                " ON \"DIGITAL_BOOK_STATUS_INFO\"" +
                " (\"PAGE_ID\" ASC," +
                "\"USERID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also removes its unique index, so no separate statement is needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIGITAL_BOOK_STATUS_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DigitalBookStatusInfo entity) {
        // A reused statement would otherwise keep the previous entity's value in any position left
        // unbound below. After clearing, each skipped null field is written as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves position 1 unbound, so an insert lets SQLite pick the next row id.
            stmt.bindLong(1, id);
        }
 
        String bookid = entity.getBookid();
        if (bookid != null) {
            stmt.bindString(2, bookid);
        }
 
        String page_id = entity.getPage_id();
        if (page_id != null) {
            stmt.bindString(3, page_id);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(4, update_time);
        }
        // Bound unconditionally because the field is a primitive int and the column is NOT NULL.
        stmt.bindLong(5, entity.getFinished());
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(6, userid);
        }
 
        // A null map is left unbound and stored as NULL, and readEntity turns NULL back into null
        // without calling the converter. In this DAO the converters therefore only receive
        // non-null values, in both directions.
        Map<String,Integer> exercise = entity.getExercise();
        if (exercise != null) {
            stmt.bindString(7, exerciseConverter.convertToDatabaseValue(exercise));
        }
 
        Map<String,Object> read = entity.getRead();
        if (read != null) {
            stmt.bindString(8, readConverter.convertToDatabaseValue(read));
        }
 
        Map<String,Object> recite = entity.getRecite();
        if (recite != null) {
            stmt.bindString(9, reciteConverter.convertToDatabaseValue(recite));
        }
 
        Map<String,Object> like = entity.getLike();
        if (like != null) {
            stmt.bindString(10, likeConverter.convertToDatabaseValue(like));
        }
 
        List<String> click = entity.getClick();
        if (click != null) {
            stmt.bindString(11, clickConverter.convertToDatabaseValue(click));
        }
 
        List<String> video = entity.getVideo();
        if (video != null) {
            stmt.bindString(12, videoConverter.convertToDatabaseValue(video));
        }
    }

    /**
     * Twin of the method above for the plain Android statement type. Both must bind the same
     * values at the same positions, or stored rows would differ depending on which statement path
     * the base class takes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DigitalBookStatusInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bookid = entity.getBookid();
        if (bookid != null) {
            stmt.bindString(2, bookid);
        }
 
        String page_id = entity.getPage_id();
        if (page_id != null) {
            stmt.bindString(3, page_id);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(4, update_time);
        }
        stmt.bindLong(5, entity.getFinished());
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(6, userid);
        }
 
        Map<String,Integer> exercise = entity.getExercise();
        if (exercise != null) {
            stmt.bindString(7, exerciseConverter.convertToDatabaseValue(exercise));
        }
 
        Map<String,Object> read = entity.getRead();
        if (read != null) {
            stmt.bindString(8, readConverter.convertToDatabaseValue(read));
        }
 
        Map<String,Object> recite = entity.getRecite();
        if (recite != null) {
            stmt.bindString(9, reciteConverter.convertToDatabaseValue(recite));
        }
 
        Map<String,Object> like = entity.getLike();
        if (like != null) {
            stmt.bindString(10, likeConverter.convertToDatabaseValue(like));
        }
 
        List<String> click = entity.getClick();
        if (click != null) {
            stmt.bindString(11, clickConverter.convertToDatabaseValue(click));
        }
 
        List<String> video = entity.getVideo();
        if (video != null) {
            stmt.bindString(12, videoConverter.convertToDatabaseValue(video));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is _id, and a NULL there gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DigitalBookStatusInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the entity constructor's parameter order, which must line up with the
        // column order here. Column offset+4 is read with getInt and no null check because
        // FINISHED is NOT NULL. The offset lets the same code read an entity whose columns start
        // partway through a wider row.
        DigitalBookStatusInfo entity = new DigitalBookStatusInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bookid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // page_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // update_time
            cursor.getInt(offset + 4), // finished
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userid
            cursor.isNull(offset + 6) ? null : exerciseConverter.convertToEntityProperty(cursor.getString(offset + 6)), // exercise
            cursor.isNull(offset + 7) ? null : readConverter.convertToEntityProperty(cursor.getString(offset + 7)), // read
            cursor.isNull(offset + 8) ? null : reciteConverter.convertToEntityProperty(cursor.getString(offset + 8)), // recite
            cursor.isNull(offset + 9) ? null : likeConverter.convertToEntityProperty(cursor.getString(offset + 9)), // like
            cursor.isNull(offset + 10) ? null : clickConverter.convertToEntityProperty(cursor.getString(offset + 10)), // click
            cursor.isNull(offset + 11) ? null : videoConverter.convertToEntityProperty(cursor.getString(offset + 11)) // video
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DigitalBookStatusInfo entity, int offset) {
        // Refreshes an existing instance in place instead of building a new one, using the same
        // column indexes and null handling as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPage_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdate_time(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFinished(cursor.getInt(offset + 4));
        entity.setUserid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExercise(cursor.isNull(offset + 6) ? null : exerciseConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setRead(cursor.isNull(offset + 7) ? null : readConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setRecite(cursor.isNull(offset + 8) ? null : reciteConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setLike(cursor.isNull(offset + 9) ? null : likeConverter.convertToEntityProperty(cursor.getString(offset + 9)));
        entity.setClick(cursor.isNull(offset + 10) ? null : clickConverter.convertToEntityProperty(cursor.getString(offset + 10)));
        entity.setVideo(cursor.isNull(offset + 11) ? null : videoConverter.convertToEntityProperty(cursor.getString(offset + 11)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DigitalBookStatusInfo entity, long rowId) {
        // rowId is the value SQLite assigned on insert. Storing it in the entity lets later update
        // or delete calls find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DigitalBookStatusInfo entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DigitalBookStatusInfo entity) {
        // Expects a non-null entity. A null id means the entity has not been inserted yet or was
        // built without one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write the generated id and refreshed column values
        // back into existing entity objects.
        return true;
    }
    
}
