/*
 * greenDAO entity for one book entry, stored by BookListItemDao as a row with one column per
 * field. The full constructor takes the fields in column order, and the DAO calls it when reading
 * rows. The empty constructor builds an item by hand. updateDownDoneTime stamps the current time,
 * and getBaseProperties puts three of the fields into a map under their own key names.
 */
package com.valletix.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.util.HashMap;
import java.util.Map;

@Entity
public class BookListItem {

    /**
     * Stays null on an item that has not been saved, and the DAO writes the new row id here after
     * an insert.
     */
    @Id
    private Long id;
    private String bookid;
    private String publish_bookid;
    private String item_title;
    private String book_version;
    private String order_state;
    /**
     * Primitive fields map to NOT NULL columns, and on a new item they start as false or 0.
     */
    private boolean charge;
    private boolean isOrdered;
    private int status;
    private long book_down_done_time;

    /**
     * The arguments follow column order 0 to 9, as read by BookListItemDao.readEntity.
     */
    public BookListItem(Long id, String bookid, String publish_bookid, String item_title, String book_version, String order_state, boolean charge, boolean isOrdered, int status, long book_down_done_time) {
        this.id = id;
        this.bookid = bookid;
        this.publish_bookid = publish_bookid;
        this.item_title = item_title;
        this.book_version = book_version;
        this.order_state = order_state;
        this.charge = charge;
        this.isOrdered = isOrdered;
        this.status = status;
        this.book_down_done_time = book_down_done_time;
    }

    public BookListItem() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookid() {
        return this.bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public String getPublish_bookid() {
        return this.publish_bookid;
    }

    public void setPublish_bookid(String publish_bookid) {
        this.publish_bookid = publish_bookid;
    }

    public String getItem_title() {
        return this.item_title;
    }

    public void setItem_title(String item_title) {
        this.item_title = item_title;
    }

    public String getBook_version() {
        return this.book_version;
    }

    public void setBook_version(String book_version) {
        this.book_version = book_version;
    }

    public String getOrder_state() {
        return this.order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public boolean getCharge() {
        return this.charge;
    }

    public void setCharge(boolean charge) {
        this.charge = charge;
    }

    public boolean getIsOrdered() {
        return this.isOrdered;
    }

    public void setIsOrdered(boolean isOrdered) {
        this.isOrdered = isOrdered;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getBook_down_done_time() {
        return this.book_down_done_time;
    }

    public void setBook_down_done_time(long book_down_done_time) {
        this.book_down_done_time = book_down_done_time;
    }

    public void updateDownDoneTime() {
        // Sets wall-clock milliseconds on this object only; the row keeps its old value until the
        // DAO writes the item again.
        this.book_down_done_time = System.currentTimeMillis();
    }

    public Map<String, Object> getBaseProperties() {
        // Map keys differ from the field names, for example book_name carries item_title; null
        // fields go in as null values, which HashMap accepts.
        Map<String, Object> properties = new HashMap<>();
        properties.put("book_id", bookid);
        properties.put("book_name", item_title);
        properties.put("book_version", book_version);
        return properties;
    }
}
