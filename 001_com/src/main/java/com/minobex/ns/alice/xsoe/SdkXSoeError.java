package com.minobex.ns.alice.xsoe;

/** Part of the WY point-reading engine that the tree lacks: written from its callers. */
public class SdkXSoeError {
    public int code;
    public String desc;

    public SdkXSoeError(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
