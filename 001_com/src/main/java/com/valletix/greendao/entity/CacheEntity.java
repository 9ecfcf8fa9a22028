/*
 * greenDAO entity whose only stored field is a nullable Long primary key, with a getter and
 * setter.
 */
package com.valletix.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class CacheEntity {

    @Id
    private Long id;

    public CacheEntity(Long id) {
        this.id = id;
    }

    public CacheEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
