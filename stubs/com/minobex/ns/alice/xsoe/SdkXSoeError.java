// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.alice.xsoe;

public class SdkXSoeError {
    public int code;
    public String desc;

    public SdkXSoeError(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
