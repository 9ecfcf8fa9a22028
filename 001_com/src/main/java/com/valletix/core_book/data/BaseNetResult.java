/*
 * Mutable holder for a network reply, with public fields for three separate status schemes:
 * errcode with errmsg, status with error_code and error_desc, and retcode with description, plus
 * result_url and wx_share.
 */
package com.valletix.core_book.data;

public class BaseNetResult {

    public int    errcode;
    public String errmsg;

    public String status;
    public int    error_code;
    public String error_desc;

    public String retcode;
    public String description;
    public String result_url;
    public String wx_share;

    /**
     * Prints every field; unset strings show as null and unset ints as 0.
     */
    @Override
    public String toString() {
        return "BaseNetResult{" +
                "errcode=" + errcode +
                ", errmsg='" + errmsg + '\'' +
                ", status='" + status + '\'' +
                ", error_code=" + error_code +
                ", error_desc='" + error_desc + '\'' +
                ", retcode='" + retcode + '\'' +
                ", description='" + description + '\'' +
                ", result_url='" + result_url + '\'' +
                ", wx_share='" + wx_share + '\'' +
                '}';
    }
}
