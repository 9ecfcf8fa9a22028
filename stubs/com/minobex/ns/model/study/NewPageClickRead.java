// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.model.study;

import java.io.Serializable;

public class NewPageClickRead implements Serializable {
    private String localpath;
    private String mediaName;
    private String srt;

    public String getLocalpath() { return localpath; }
    public void setLocalpath(String localpath) { this.localpath = localpath; }
    public String getMediaName() { return mediaName; }
    public void setMediaName(String mediaName) { this.mediaName = mediaName; }
    public String getSrt() { return srt; }
    public void setSrt(String srt) { this.srt = srt; }
    public boolean isChoose;
}
