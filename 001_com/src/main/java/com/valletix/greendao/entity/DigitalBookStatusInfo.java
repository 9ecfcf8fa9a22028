/*
 * greenDAO entity for a status record keyed by page_id and userid, with a unique index that allows
 * at most one row per pair. Plain fields map to columns directly. The map and list fields are
 * stored as JSON text through the three nested Gson converters, which greenDAO calls whenever it
 * writes or reads a row. The full constructor takes the fields in declared order, and the empty
 * one builds a record by hand.
 */
package com.valletix.greendao.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * The index is unique over the pair, so a plain insert of a page_id and userid pair that already
 * exists is rejected; the same page_id with different userids is allowed. Under SQLite rules, rows
 * where either value is NULL are not checked against each other.
 */
@Entity(indexes = {@Index(value = "page_id ASC, userid ASC", unique = true)})
public class DigitalBookStatusInfo {

    // With autoincrement, SQLite does not reuse the ids of deleted rows.
    @Id(autoincrement = true)
    private Long id;
    private String bookid;
    private String page_id;
    private String update_time;
    private int finished;
    private String userid;
    // Stored as one JSON text column; for example, {"a":2} reads back as a map holding Integer 2.
    @Convert(converter = ReciteConverent.class, columnType = String.class)
    private Map<String,Integer> exercise;
    // The values have no concrete type, so Gson reads numbers back as Double; for example, 3 comes
    // back as 3.0.
    @Convert(converter = ReadConverent.class, columnType = String.class)
    private Map<String,Object> read;
    @Convert(converter = ReadConverent.class, columnType = String.class)
    private Map<String,Object> recite;
    @Convert(converter = ReadConverent.class, columnType = String.class)
    private Map<String,Object> like;
    // Stored as JSON array text, for example ["p1","p2"].
    @Convert(converter = ClickConverent.class, columnType = String.class)
    private List<String> click;
    @Convert(converter = ClickConverent.class, columnType = String.class)
    private List<String> video;

    public DigitalBookStatusInfo(Long id, String bookid, String page_id, String update_time, int finished, String userid, Map<String,Integer> exercise, Map<String,Object> read, Map<String,Object> recite, Map<String,Object> like, List<String> click, List<String> video) {
        this.id = id;
        this.bookid = bookid;
        this.page_id = page_id;
        this.update_time = update_time;
        this.finished = finished;
        this.userid = userid;
        this.exercise = exercise;
        this.read = read;
        this.recite = recite;
        this.like = like;
        this.click = click;
        this.video = video;
    }

    public DigitalBookStatusInfo() {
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

    public String getPage_id() {
        return this.page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public String getUpdate_time() {
        return this.update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getFinished() {
        return this.finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public Map<String,Integer> getExercise() {
        return this.exercise;
    }

    public void setExercise(Map<String,Integer> exercise) {
        this.exercise = exercise;
    }

    public Map<String,Object> getRead() {
        return this.read;
    }

    public void setRead(Map<String,Object> read) {
        this.read = read;
    }

    public Map<String,Object> getRecite() {
        return this.recite;
    }

    public void setRecite(Map<String,Object> recite) {
        this.recite = recite;
    }

    public Map<String,Object> getLike() {
        return this.like;
    }

    public void setLike(Map<String,Object> like) {
        this.like = like;
    }

    public List<String> getClick() {
        return this.click;
    }

    public void setClick(List<String> click) {
        this.click = click;
    }

    public List<String> getVideo() {
        return this.video;
    }

    public void setVideo(List<String> video) {
        this.video = video;
    }

    // Converter for Map<String,Integer>; each call creates a new Gson.
    public static class ReciteConverent implements PropertyConverter<Map<String,Integer>, String> {
        @Override
        public Map<String,Integer> convertToEntityProperty(String databaseValue) {
            // Gson returns null for a null column value, so an unset column reads back as a null
            // map.
            return new Gson().fromJson(databaseValue, new TypeToken<Map<String,Integer>>() {}.getType());
        }

        @Override
        public String convertToDatabaseValue(Map<String,Integer> entityProperty) {
            // Gson writes a null map as the text null.
            return new Gson().toJson(entityProperty);
        }
    }

    public static class ReadConverent implements PropertyConverter<Map<String,Object>, String> {
        @Override
        public Map<String,Object> convertToEntityProperty(String databaseValue) {
            // Nested JSON objects come back as Gson's own map type and JSON arrays as lists.
            return new Gson().fromJson(databaseValue, new TypeToken<Map<String,Object>>() {}.getType());
        }

        @Override
        public String convertToDatabaseValue(Map<String,Object> entityProperty) {
            return new Gson().toJson(entityProperty);
        }
    }

    public static class ClickConverent implements PropertyConverter<List<String>, String> {
        @Override
        public List<String> convertToEntityProperty(String databaseValue) {
            // Expects JSON array text; other JSON here makes Gson throw.
            return new Gson().fromJson(databaseValue, new TypeToken<List<String>>() {}.getType());
        }

        @Override
        public String convertToDatabaseValue(List<String> entityProperty) {
            return new Gson().toJson(entityProperty);
        }
    }
}
