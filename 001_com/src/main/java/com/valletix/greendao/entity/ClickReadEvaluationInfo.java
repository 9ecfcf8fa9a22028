/*
 * greenDAO entity with no data besides its id, a nullable Long that acts as the primary key.
 */
package com.valletix.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class ClickReadEvaluationInfo {

    @Id
    private Long id;

    public ClickReadEvaluationInfo(Long id) {
        this.id = id;
    }

    public ClickReadEvaluationInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
