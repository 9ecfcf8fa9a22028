/*
 * Book metadata mapped by Moshi; the JSON key "default" is bound to defaultInfo because default is
 * a Java keyword.
 */
package com.valletix.core_book.download.data;

import com.squareup.moshi.Json;

public class BookInfo {
    public String bookid;
    public String cover;
    public String itemname;
    public String title;
    public String subtitle;
    public String memo;
    public String bookname;
    @Json(name = "default")
    public Default defaultInfo;
    public int experience_page_id;
    public Support support;
}
