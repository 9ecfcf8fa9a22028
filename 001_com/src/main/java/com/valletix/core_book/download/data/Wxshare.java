/*
 * Title and content for group sharing, a title for friends, plus a document link and an image URL.
 */
package com.valletix.core_book.download.data;

public class Wxshare {
    public String grouptitile;
    public String groupcontent;
    public String friendtitile;
    public String doclink;
    public String imgurl;
}
