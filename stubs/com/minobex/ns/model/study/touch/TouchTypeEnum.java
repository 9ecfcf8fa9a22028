// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.model.study.touch;

public enum TouchTypeEnum {
    CLICK_READ, WORD, TRANSLATE, GRAMMAR
}
