package com.valletix.utils;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

/**
 * Extends @{@link SpannableStringBuilder} to provide some convenience methods fo
 * managing spannable styles in text views.
 */
public class Spanny extends SpannableStringBuilder {

    /**
     * Used only by the instance setSpan below; setFlag affects spans added afterwards, not
     * existing ones.
     */
    private int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;


    /**
     * Initialize an empty spannable string
     */
    public Spanny() {
        super("");
    }

    /**
     * Initialize a spannable string with the given characters (if any)
     */
    public Spanny(CharSequence text) {
        super(text);
    }

    public Spanny(CharSequence text, Object what) {
        super(text);
        setSpan(what, 0, text.length());
    }


    /**
     * Each span covers the whole initial text; a single argument binds to the one-Object
     * constructor instead.
     */
    public Spanny(CharSequence text, Object... whats) {
        super(text);
        for (Object what : whats) {
            setSpan(what, 0, length());
        }
    }

    /**
     * Append the given char sequence and applies the given spans
     */
    public Spanny append(CharSequence text, Object... whats) {
        append(text);
        for (Object what : whats) {
            // Covers only the text just appended, e.g. length 5 plus "abc" spans 5..8.
            setSpan(what, this.length() - text.length(), this.length());
        }
        return this;
    }

    /**
     * Append the given char sequence and applies the given spans
     */
    public Spanny append(CharSequence text, Object what) {
        append(text);
        setSpan(what, this.length() - text.length(), this.length());
        return this;
    }

    /**
     * Append the given char sequence and applies the given span
     */
    public Spanny append(CharSequence text, ImageSpan span) {
        // An image span needs at least one character to replace, so empty text becomes a single
        // space.
        if (TextUtils.isEmpty(text)) {
            text = " ";
        }
        append(text);
        setSpan(span, this.length() - text.length(), this.length());
        return this;
    }

    /**
     * @deprecated use the chained {@link #append(CharSequence)} instead
     */
    @Deprecated
    public Spanny appendText(CharSequence text) {
        append(text);
        return this;
    }


    /**
     * Returns Spanny so calls can be chained.
     */
    @Override
    public Spanny append(CharSequence csq) {
        super.append(csq);
        return this;
    }


    public void setFlag(int flag) {
        this.flag = flag;
    }

    private void setSpan(Object what, int start, int end) {
        setSpan(what, start, end, flag);
    }

    public Spanny findAndSpan(CharSequence toSearch, GetSpan getSpan) {
        if (toSearch.length() == 0) {
            return this;
        }
        int indexLastFound = 0;
        while (indexLastFound != -1) {
           // Searching resumes after the previous match, so matches never overlap: "aa" in "aaa"
           // spans only 0..2.
           indexLastFound =  toString().indexOf(toSearch.toString(), indexLastFound);
           if(indexLastFound != -1){
               // A new span object is requested per match, since setting the same object again
               // moves it rather than copying it.
               setSpan(getSpan.getSpan(), indexLastFound, indexLastFound + toSearch.length());
               indexLastFound += toSearch.length();
           }
        }

        return this;
    }

    /**
     * Return a spannable string with the given styles
     */
    public static SpannableString spanText(CharSequence text, Object... whats) {
        SpannableString spannableString = new SpannableString(text);
        for (Object what : whats) {
            // Always exclusive-exclusive, regardless of any flag set on a Spanny.
            spannableString.setSpan(what, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return spannableString;
    }

    public static SpannableString spanText(CharSequence text, Object what) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(what, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public interface GetSpan {
        Object getSpan();
    }

}
