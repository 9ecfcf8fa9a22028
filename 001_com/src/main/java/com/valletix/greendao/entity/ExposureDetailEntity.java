/*
 * greenDAO entity for one exposure record: a type, a contentId, a date kept as text, and an int
 * count. Nothing here makes the combination of type, contentId and date unique. The count starts
 * at 0 on an object built with the empty constructor and changes only through its setter.
 */
package com.valletix.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class ExposureDetailEntity {

    @Id
    private Long id;
    private String type;
    private String contentId;
    /**
     * Kept as a String, so matching and ordering by date depend on the text format that callers
     * use.
     */
    private String exposureDate;
    private int exposureCount;

    public ExposureDetailEntity(Long id, String type, String contentId, String exposureDate, int exposureCount) {
        this.id = id;
        this.type = type;
        this.contentId = contentId;
        this.exposureDate = exposureDate;
        this.exposureCount = exposureCount;
    }

    public ExposureDetailEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContentId() {
        return this.contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getExposureDate() {
        return this.exposureDate;
    }

    public void setExposureDate(String exposureDate) {
        this.exposureDate = exposureDate;
    }

    public int getExposureCount() {
        return this.exposureCount;
    }

    public void setExposureCount(int exposureCount) {
        this.exposureCount = exposureCount;
    }
}
