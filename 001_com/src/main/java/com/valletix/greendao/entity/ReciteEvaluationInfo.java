/*
 * greenDAO entity with a single field, a nullable Long id that serves as its primary key.
 */
package com.valletix.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class ReciteEvaluationInfo {

    @Id
    private Long id;

    public ReciteEvaluationInfo(Long id) {
        this.id = id;
    }

    public ReciteEvaluationInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
