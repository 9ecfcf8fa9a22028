/*
 * A seek bar that paints a translucent band segment for each true entry of a boolean array before
 * the normal seek bar drawing. The array divides the padded track width into equal slots.
 * setProgressData swaps the array and requests a redraw.
 */
package com.jalrorix.exoplayer.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Seek bar that also marks the parts of the video already watched.
 */
public class CSeekBar extends AppCompatSeekBar {

    /**
     * Held by reference, so changes the caller makes to the array appear on the next redraw. A
     * null or empty array draws no marks.
     */
    private boolean[] mProgressData;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CSeekBar(Context context) {
        this(context, null);
    }

    public CSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.argb(0x99, 0xFF, 0xC1, 0x07));
    }

    public void setProgressData(boolean[] progressData) {
        mProgressData = progressData;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Read once into a local so the loop keeps using one array even if setProgressData
        // replaces the field meanwhile.
        boolean[] data = mProgressData;
        if (data != null && data.length > 0) {
            float left = getPaddingLeft();
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            // The band is an eighth of the view height, but at least 2 px, and is centred
            // vertically. For example, a 48 px view gives a 6 px band from y 21 to 27.
            float h = Math.max(2f, getHeight() / 8f);
            float top = (getHeight() - h) / 2f;
            float step = width / data.length;
            for (int i = 0; i < data.length; i++) {
                if (data[i]) {
                    canvas.drawRect(left + i * step, top, left + (i + 1) * step, top + h, mPaint);
                }
            }
        }
        // Called after the marks are drawn, so the seek bar's own track and thumb paint over them.
        super.onDraw(canvas);
    }
}
