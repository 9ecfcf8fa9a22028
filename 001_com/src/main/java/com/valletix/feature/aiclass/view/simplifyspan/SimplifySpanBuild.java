/*
 * Builds one SpannableStringBuilder by appending plain text and styled pieces in the order they
 * are given. Each styled piece gets colour, size and bold spans that cover only its own
 * characters. build returns the same live builder, so anything appended later still changes the
 * text already handed out.
 */
package com.valletix.feature.aiclass.view.simplifyspan;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.valletix.feature.aiclass.view.simplifyspan.unit.SpecialTextUnit;

/**
 * 拼接普通文字与特殊样式文字
 */
public class SimplifySpanBuild {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public SimplifySpanBuild(Context context, TextView textView) {
    }

    public SimplifySpanBuild appendNormalText(String text) {
        if (text != null) builder.append(text);
        return this;
    }

    public SimplifySpanBuild appendSpecialUnit(SpecialTextUnit unit) {
        // A null unit, or a unit with no text, adds nothing.
        if (unit == null || unit.getText() == null) return this;
        int start = builder.length();
        builder.append(unit.getText());
        int end = builder.length();
        // A colour of 0 is treated as unset, and no colour span is added.
        if (unit.getTextColor() != 0) {
            builder.setSpan(new ForegroundColorSpan(unit.getTextColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (unit.getTextSize() > 0) {
            // The true flag means dip units; the cast truncates fractions, so 15.7 becomes 15.
            builder.setSpan(new AbsoluteSizeSpan((int) unit.getTextSize(), true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (unit.isTextBold()) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }
}
