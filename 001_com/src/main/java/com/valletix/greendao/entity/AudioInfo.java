/*
 * greenDAO entity holding only a nullable Long id; a null id lets SQLite assign the row id on
 * insert.
 */
package com.valletix.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class AudioInfo {

    @Id
    private Long id;

    public AudioInfo(Long id) {
        this.id = id;
    }

    public AudioInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
