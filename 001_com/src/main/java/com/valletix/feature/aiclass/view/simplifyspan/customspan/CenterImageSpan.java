/*
 * An image span whose drawable sits centred on the middle of the surrounding text's
 * ascent-to-descent band instead of on the baseline. getSize widens the line's font metrics so the
 * drawable fits around that middle, and draw places the drawable at the same middle.
 */
package com.valletix.feature.aiclass.view.simplifyspan.customspan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中的图片
 */
public class CenterImageSpan extends ImageSpan {

    public CenterImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // Midpoint between ascent and descent, measured from the baseline; for example, ascent
            // -30 and descent 10 give -10.
            int center = (pfm.descent + pfm.ascent) / 2;
            // A 40 px tall drawable centred at -10 gets an ascent of -30 and a descent of 10.
            fm.ascent = center - d.getBounds().height() / 2;
            fm.descent = center + d.getBounds().height() / 2;
            // top and bottom keep the font's extremes unless the image reaches further.
            fm.top = Math.min(fm.ascent, pfm.top);
            fm.bottom = Math.max(fm.descent, pfm.bottom);
        }
        // The width taken in the line is the drawable's right bound.
        return d.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline; adding the text midpoint and subtracting half the image height gives
        // the image's top edge.
        int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
