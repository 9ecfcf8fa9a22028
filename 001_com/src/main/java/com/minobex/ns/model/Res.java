package com.minobex.ns.model;

import java.io.Serializable;

/** Part of the WY point-reading engine that the tree lacks: written from its callers. */
public class Res implements Serializable {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
