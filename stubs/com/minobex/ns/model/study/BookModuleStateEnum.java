// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.model.study;

public enum BookModuleStateEnum {
    NONE("none"), DOWNLOADING("downloading"), PAUSE("pause"), DOWNLOADED("downloaded"), UNZIPPED("unzipped");

    private final String code;

    BookModuleStateEnum(String code) { this.code = code; }

    public String getCode() { return code; }
}
