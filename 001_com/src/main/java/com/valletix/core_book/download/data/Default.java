/*
 * Default page id plus guide track and video ids, read from BookInfo's "default" entry.
 */
package com.valletix.core_book.download.data;

public class Default {
    public int default_page_id;
    public int guide_track_id;
    public int guide_video_id;
}
