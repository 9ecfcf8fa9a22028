package com.minobex.ns.model.study;

/** Part of the WY point-reading engine that the tree lacks: written from its callers. */
public enum BookModuleStateEnum {
    NONE("none"), DOWNLOADING("downloading"), PAUSE("pause"), DOWNLOADED("downloaded"), UNZIPPED("unzipped");

    private final String code;

    BookModuleStateEnum(String code) { this.code = code; }

    public String getCode() { return code; }
}
