package com.minobex.ns.model.study;

import java.io.Serializable;

/** Part of the WY point-reading engine that the tree lacks: written from its callers. */
public class NewResBookCatalog implements Serializable {
    private String title;
    private int start;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getStart() { return start; }
    public void setStart(int start) { this.start = start; }
}
