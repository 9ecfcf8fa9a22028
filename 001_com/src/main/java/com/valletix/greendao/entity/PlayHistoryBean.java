/*
 * greenDAO entity that stores nothing but a nullable Long primary key id.
 */
package com.valletix.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class PlayHistoryBean {

    @Id
    private Long id;

    public PlayHistoryBean(Long id) {
        this.id = id;
    }

    public PlayHistoryBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
