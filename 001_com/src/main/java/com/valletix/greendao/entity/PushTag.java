/*
 * greenDAO entity consisting only of a nullable Long primary key id.
 */
package com.valletix.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class PushTag {

    @Id
    private Long id;

    public PushTag(Long id) {
        this.id = id;
    }

    public PushTag() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
