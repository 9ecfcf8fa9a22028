package com.minobex.ns.model.study;

/** Part of the WY point-reading engine that the tree lacks: written from its callers. */
public enum StudyTypeEnum {
    TOUCH("touch"), SCENE("scene");

    private final String code;

    StudyTypeEnum(String code) { this.code = code; }

    public String getCode() { return code; }
}
