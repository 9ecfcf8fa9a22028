// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.model.study;

public enum StudyTypeEnum {
    TOUCH("touch"), SCENE("scene");

    private final String code;

    StudyTypeEnum(String code) { this.code = code; }

    public String getCode() { return code; }
}
