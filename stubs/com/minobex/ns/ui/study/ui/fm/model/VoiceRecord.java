// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.ui.study.ui.fm.model;

import java.io.Serializable;

public class VoiceRecord implements Serializable {
    private Long id;
    private String bookId;
    private String unitName;
    private String studyType;
    private String uuid;
    private int score;
    private String path;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getBookId() { return bookId; }
    public void setBookId(String bookId) { this.bookId = bookId; }
    public String getUnitName() { return unitName; }
    public void setUnitName(String unitName) { this.unitName = unitName; }
    public String getStudyType() { return studyType; }
    public void setStudyType(String studyType) { this.studyType = studyType; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public int getScore() { return score; }
    public void setScore(int score) { this.score = score; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
}
