package com.minobex.ns.model.study.touch;

/** Part of the WY point-reading engine that the tree lacks: written from its callers. */
public enum TouchTypeEnum {
    CLICK_READ, WORD, TRANSLATE, GRAMMAR
}
