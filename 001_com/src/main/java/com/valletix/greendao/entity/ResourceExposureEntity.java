/*
 * greenDAO entity for one exposure of a content item, recorded as type, contentId and a date
 * string, with no count field. The id is a nullable Long primary key, and the full constructor
 * takes the fields in declared order.
 */
package com.valletix.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class ResourceExposureEntity {

    @Id
    private Long id;
    private String type;
    private String contentId;
    /**
     * Text rather than a timestamp, so comparisons between dates are string comparisons.
     */
    private String exposureDate;

    public ResourceExposureEntity(Long id, String type, String contentId, String exposureDate) {
        this.id = id;
        this.type = type;
        this.contentId = contentId;
        this.exposureDate = exposureDate;
    }

    public ResourceExposureEntity() {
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
}
