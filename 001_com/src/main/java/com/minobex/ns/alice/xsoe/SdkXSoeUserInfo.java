package com.minobex.ns.alice.xsoe;

/** Part of the WY point-reading engine that the tree lacks: written from its callers. */
public class SdkXSoeUserInfo {
    private final String userId;

    private SdkXSoeUserInfo(String userId) { this.userId = userId; }

    public static SdkXSoeUserInfo with(String userId) { return new SdkXSoeUserInfo(userId); }

    public String getUserId() { return userId; }
}
