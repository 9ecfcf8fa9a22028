/*
 * Holds one styled piece of text for SimplifySpanBuild. The text and size are fixed when the unit
 * is created, and colour and bold can be set afterwards through chained calls.
 */
package com.valletix.feature.aiclass.view.simplifyspan.unit;

/**
 * 一段特殊样式的文字：颜色、字号（sp）、是否加粗
 */
public class SpecialTextUnit {
    private final String text;
    private int textColor;
    private final float textSize;
    private boolean textBold;

    public SpecialTextUnit(String text, int textColor, float textSize) {
        this.text = text;
        this.textColor = textColor;
        this.textSize = textSize;
    }

    public SpecialTextUnit(String text) {
        // Colour 0 and size 0 mean that SimplifySpanBuild adds neither a colour span nor a size
        // span.
        this(text, 0, 0f);
    }

    public SpecialTextUnit setSpecialTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * Bold can only be switched on; nothing here switches it off.
     */
    public SpecialTextUnit useTextBold() {
        textBold = true;
        return this;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public boolean isTextBold() {
        return textBold;
    }
}
