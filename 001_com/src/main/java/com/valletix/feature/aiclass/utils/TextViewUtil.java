/*
 * Static text helpers: null-safe HTML parsing and a mapping from score bands to color strings.
 */
package com.valletix.feature.aiclass.utils;

import android.text.Spanned;

import androidx.core.text.HtmlCompat;

public class TextViewUtil {

    public static Spanned handleHtml(String html) {
        // Null is turned into an empty string before it reaches fromHtml.
        return HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /** 85 分及以上为优，60 分及以上为良，其余为差 */
    public static String getTextColorByScore(float score) {
        // Bounds are inclusive: 85 is in the top band and 84.9 in the middle one.
        if (score >= 85) {
            return "#00D1A4";
        } else if (score >= 60) {
            return "#FEAF5F";
        }
        return "#FE555C";
    }
}
