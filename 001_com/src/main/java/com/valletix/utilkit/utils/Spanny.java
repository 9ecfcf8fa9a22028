/*
 * A SpannableStringBuilder whose append overloads attach each given span object to exactly the
 * characters just appended. They use a flag that setFlag can change for later spans. findAndSpan
 * marks every non-overlapping occurrence of a string with fresh spans from a factory. The static
 * spanText helpers wrap a whole text in a SpannableString with fixed exclusive flags.
 */
package com.valletix.utilkit.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

/**
 * 增强版SpannableStringBuilder，
 * 便于文本美化
 */
public class Spanny extends SpannableStringBuilder {
    /**
     * Used by the private setSpan for every span this builder sets; changing it affects only spans
     * set afterwards.
     */
    private int flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;

    public Spanny() {
        super("");
    }

    public Spanny(CharSequence text) {
        super(text);
    }

    public Spanny(CharSequence text, Object what) {
        super(text);
        setSpan(what, 0, text.length());
    }

    public Spanny(CharSequence text, Object... what) {
        super(text);
        for (Object item : what) {
            setSpan(item, 0, length());
        }
    }

    public Spanny append(CharSequence originText, Object... what) {
        append(originText);
        for (Object item : what) {
            // The appended text is the last originText.length() characters; for example, appending
            // "cd" to "ab" spans offsets 2 to 4.
            setSpan(item, length() - originText.length(), length());
        }
        return this;
    }

    @Override
    public Spanny append(CharSequence text) {
        super.append(text);
        return this;
    }

    /**
     * 追加图片，文本为空时以空格占位
     *
     * @param text img标识
     */
    public Spanny append(CharSequence text, ImageSpan what) {
        // An image span needs at least one character to cover, so empty or null text becomes a
        // single space.
        if (TextUtils.isEmpty(text)) {
            text = " ";
        }
        append(text);
        setSpan(what, length() - text.length(), length());
        return this;
    }

    public Spanny append(CharSequence originText, Object what) {
        append(originText);
        setSpan(what, length() - originText.length(), length());
        return this;
    }

    @Deprecated
    public Spanny appendText(CharSequence text) {
        append(text);
        return this;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    private void setSpan(Object what, int start, int end) {
        setSpan(what, start, end, flag);
    }

    public Spanny findAndSpan(CharSequence findStr, GetSpan span) {
        // An empty search string would match at the same index forever because index would never
        // advance, so the method returns at once.
        if (findStr.length() == 0) {
            return this;
        }
        int index = 0;
        while (index != -1) {
            index = toString().indexOf(findStr.toString(), index);
            if (index != -1) {
                // Each match needs a new span because setting an already-attached span object
                // again moves it instead of adding a copy. The search resumes past each match, so
                // "aa" matches "aaa" only once.
                setSpan(span.getSpan(), index, index + findStr.length());
                index += findStr.length();
            }
        }
        return this;
    }

    public static SpannableString spanText(CharSequence text, Object... what) {
        SpannableString string = new SpannableString(text);
        for (Object input : what) {
            string.setSpan(input, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return string;
    }

    public static SpannableString spanText(CharSequence text, Object what) {
        SpannableString string = new SpannableString(text);
        string.setSpan(what, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    public interface GetSpan {
        Object getSpan();
    }

}
