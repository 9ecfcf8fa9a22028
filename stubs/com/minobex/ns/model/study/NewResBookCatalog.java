// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.model.study;

import java.io.Serializable;

public class NewResBookCatalog implements Serializable {
    private String title;
    private int start;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getStart() { return start; }
    public void setStart(int start) { this.start = start; }
}
