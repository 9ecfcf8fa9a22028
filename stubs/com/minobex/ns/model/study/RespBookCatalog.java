// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.model.study;

import java.io.Serializable;

public class RespBookCatalog implements Serializable {
    private String title;
    private String cname;
    private String ct2;
    private int pNumber;
    private String video;
    private int viewMode;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCname() { return cname; }
    public void setCname(String cname) { this.cname = cname; }
    public String getCt2() { return ct2; }
    public void setCt2(String ct2) { this.ct2 = ct2; }
    public int getPNumber() { return pNumber; }
    public void setPNumber(int pNumber) { this.pNumber = pNumber; }
    public String getVideo() { return video; }
    public void setVideo(String video) { this.video = video; }
    public int getViewMode() { return viewMode; }
    public void setViewMode(int viewMode) { this.viewMode = viewMode; }
}
