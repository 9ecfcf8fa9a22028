// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.sdk.model;

public enum ActionTypeEnum {
    TEST("测试");

    private final String name;

    ActionTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
