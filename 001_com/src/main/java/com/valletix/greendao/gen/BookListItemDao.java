/*
 * greenDAO data access object that maps BookListItem to BOOK_LIST_ITEM, one column per field.
 * Properties fixes each field's ordinal and column name, and createTable builds the table with
 * those names. The two bindValues overloads write the fields to statement parameters 1 to 10, and
 * the two readEntity overloads read cursor columns 0 to 9 from an offset. All four must follow the
 * same order, so a new field has to be added at the same position in each. After an insert,
 * updateKeyAfterInsert writes the row id into the entity.
 */
package com.valletix.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valletix.greendao.entity.BookListItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BOOK_LIST_ITEM".
*/
public class BookListItemDao extends AbstractDao<BookListItem, Long> {

    public static final String TABLENAME = "BOOK_LIST_ITEM";

    /**
     * Properties of entity BookListItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals match cursor positions; for example, Status is ordinal 8, read from offset + 8
         * and bound as parameter 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bookid = new Property(1, String.class, "bookid", false, "BOOKID");
        public final static Property Publish_bookid = new Property(2, String.class, "publish_bookid", false, "PUBLISH_BOOKID");
        public final static Property Item_title = new Property(3, String.class, "item_title", false, "ITEM_TITLE");
        public final static Property Book_version = new Property(4, String.class, "book_version", false, "BOOK_VERSION");
        public final static Property Order_state = new Property(5, String.class, "order_state", false, "ORDER_STATE");
        /**
         * Boolean fields are stored as INTEGER 0 or 1.
         */
        public final static Property Charge = new Property(6, boolean.class, "charge", false, "CHARGE");
        public final static Property IsOrdered = new Property(7, boolean.class, "isOrdered", false, "IS_ORDERED");
        public final static Property Status = new Property(8, int.class, "status", false, "STATUS");
        public final static Property Book_down_done_time = new Property(9, long.class, "book_down_done_time", false, "BOOK_DOWN_DONE_TIME");
    }

    public BookListItemDao(DaoConfig config) {
        super(config);
    }
    
    public BookListItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // String columns allow NULL, while the boolean, int and long columns are NOT NULL because
        // their fields always hold a value.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_LIST_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BOOKID\" TEXT," + // 1: bookid
                "\"PUBLISH_BOOKID\" TEXT," + // 2: publish_bookid
                "\"ITEM_TITLE\" TEXT," + // 3: item_title
                "\"BOOK_VERSION\" TEXT," + // 4: book_version
                "\"ORDER_STATE\" TEXT," + // 5: order_state
                "\"CHARGE\" INTEGER NOT NULL ," + // 6: charge
                "\"IS_ORDERED\" INTEGER NOT NULL ," + // 7: isOrdered
                "\"STATUS\" INTEGER NOT NULL ," + // 8: status
                "\"BOOK_DOWN_DONE_TIME\" INTEGER NOT NULL );"); // 9: book_down_done_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table deletes every stored book item; IF EXISTS avoids an error when the
        // table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_LIST_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookListItem entity) {
        // Null strings below are skipped rather than bound, so without this clear a reused
        // statement would keep the previous item's text in those parameters.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bookid = entity.getBookid();
        // An unbound parameter is stored as NULL, which matches what readEntity turns back into
        // null.
        if (bookid != null) {
            stmt.bindString(2, bookid);
        }
 
        String publish_bookid = entity.getPublish_bookid();
        if (publish_bookid != null) {
            stmt.bindString(3, publish_bookid);
        }
 
        String item_title = entity.getItem_title();
        if (item_title != null) {
            stmt.bindString(4, item_title);
        }
 
        String book_version = entity.getBook_version();
        if (book_version != null) {
            stmt.bindString(5, book_version);
        }
 
        String order_state = entity.getOrder_state();
        if (order_state != null) {
            stmt.bindString(6, order_state);
        }
 
        // true is stored as 1 and false as 0.
        stmt.bindLong(7, entity.getCharge() ? 1L: 0L);
 
        stmt.bindLong(8, entity.getIsOrdered() ? 1L: 0L);
 
        // Primitive fields cannot be null, so they are always bound.
        stmt.bindLong(9, entity.getStatus());
 
        stmt.bindLong(10, entity.getBook_down_done_time());
    }

    /**
     * Binds the same values in the same order as the DatabaseStatement overload, for a plain
     * Android SQLiteStatement; the two overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookListItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bookid = entity.getBookid();
        if (bookid != null) {
            stmt.bindString(2, bookid);
        }
 
        String publish_bookid = entity.getPublish_bookid();
        if (publish_bookid != null) {
            stmt.bindString(3, publish_bookid);
        }
 
        String item_title = entity.getItem_title();
        if (item_title != null) {
            stmt.bindString(4, item_title);
        }
 
        String book_version = entity.getBook_version();
        if (book_version != null) {
            stmt.bindString(5, book_version);
        }
 
        String order_state = entity.getOrder_state();
        if (order_state != null) {
            stmt.bindString(6, order_state);
        }
 
        stmt.bindLong(7, entity.getCharge() ? 1L: 0L);
 
        stmt.bindLong(8, entity.getIsOrdered() ? 1L: 0L);
 
        stmt.bindLong(9, entity.getStatus());
 
        stmt.bindLong(10, entity.getBook_down_done_time());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id reads back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BookListItem readEntity(Cursor cursor, int offset) {
        // Builds a new item with the full constructor, passing columns 0 to 9 in order.
        BookListItem entity = new BookListItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bookid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // publish_bookid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // item_title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // book_version
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // order_state
            cursor.getShort(offset + 6) != 0, // charge
            cursor.getShort(offset + 7) != 0, // isOrdered
            cursor.getInt(offset + 8), // status
            cursor.getLong(offset + 9) // book_down_done_time
        );
        return entity;
    }
     
    /**
     * Refills an existing object in place instead of creating a new one, and overwrites every
     * field, including the id.
     */
    @Override
    public void readEntity(Cursor cursor, BookListItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPublish_bookid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setItem_title(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBook_version(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrder_state(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any non-zero value reads as true, so 1 and 2 both give true.
        entity.setCharge(cursor.getShort(offset + 6) != 0);
        entity.setIsOrdered(cursor.getShort(offset + 7) != 0);
        entity.setStatus(cursor.getInt(offset + 8));
        // The column is NOT NULL, so no null check is needed.
        entity.setBook_down_done_time(cursor.getLong(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BookListItem entity, long rowId) {
        // Setting the id on the object lets later updates and deletes find its row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BookListItem entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookListItem entity) {
        // An item with a null id is treated as not yet saved; a null entity throws here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls to write to rows that already exist.
        return true;
    }
    
}
