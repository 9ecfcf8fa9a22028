/*
 * URL, description and file size of one resource.
 */
package com.valletix.core_book.download.data;

public class Resource {
    public String url;
    public String description;
    public long filesize;
}
