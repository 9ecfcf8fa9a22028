// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.alice.xsoe;

public class SdkXSoeUserInfo {
    private final String userId;

    private SdkXSoeUserInfo(String userId) { this.userId = userId; }

    public static SdkXSoeUserInfo with(String userId) { return new SdkXSoeUserInfo(userId); }

    public String getUserId() { return userId; }
}
