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
