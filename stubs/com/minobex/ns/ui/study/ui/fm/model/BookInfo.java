// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.ui.study.ui.fm.model;

import java.io.Serializable;

public class BookInfo implements Serializable {
    private Long id;
    private String bookId;
    private String moduleName;
    private int pageStartNo;
    private int pos;
    private Integer progress;
    private String state;
    private int status;
    private String url;
    private int viewMode;
    private String zipTag;
    private long fileSize;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getBookId() { return bookId; }
    public void setBookId(String bookId) { this.bookId = bookId; }
    public String getModuleName() { return moduleName; }
    public void setModuleName(String moduleName) { this.moduleName = moduleName; }
    public int getPageStartNo() { return pageStartNo; }
    public void setPageStartNo(int pageStartNo) { this.pageStartNo = pageStartNo; }
    public int getPos() { return pos; }
    public void setPos(int pos) { this.pos = pos; }
    public Integer getProgress() { return progress; }
    public void setProgress(Integer progress) { this.progress = progress; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getViewMode() { return viewMode; }
    public void setViewMode(int viewMode) { this.viewMode = viewMode; }
    public String getZipTag() { return zipTag; }
    public void setZipTag(String zipTag) { this.zipTag = zipTag; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
}
