/*
 * Adds only a string getter for the hint; drawing and checked state come unchanged from
 * CheckedTextView.
 */
package com.valletix.feature.aiclass.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 排序题填空位：填入的内容为 displayText，空时显示提示文字
 */
public class CheckedTextViewNew extends CheckedTextView {
    public CheckedTextViewNew(Context context) {
        super(context);
    }

    public CheckedTextViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckedTextViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getHintText() {
        CharSequence hint = getHint();
        // Returns null when no hint is set. Otherwise it returns the hint as plain text, with any
        // spans dropped.
        return hint == null ? null : hint.toString();
    }
}
