/*
 * Plain holder of five public string fields, with no logic or validation.
 */
package com.valletix.share.model;

public class WXShare {

    public String imgurl;
    public String friendtitile;
    public String grouptitile;
    public String groupcontent;
    public String doclink;
}
