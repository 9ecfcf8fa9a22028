/*
 * Draws a bitmap cut off at a moving vertical edge, so it acts as a bar whose split point slides
 * toward a target share of the width. setTargetPercent sets the target and onSizeChanged rescales
 * the bitmap and re-centres the edge. onDraw moves the edge 10 pixels per frame and keeps
 * invalidating until the edge arrives.
 */
package com.valletix.feature.aiclass.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.valletix.feature.aiclass.R;

public class PkView extends View {

    private int width;
    private int height;

    private int currentPosition;
    private int targetPosition;
    private Bitmap srcBitmap;

    /**
     * Pixels the edge moves per frame.
     */
    private int step = 10;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

    public PkView(Context context) {
        this(context, null);
    }

    public PkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private double lastTagetPercent;
    public void setTargetPercent(double tagetPercent){
        // A repeated non-zero percent is ignored, while 0 always passes; the target is width times
        // percent, e.g. 0.3 of 600 px gives 180, and is 0 while width is still 0.
        if(lastTagetPercent == tagetPercent && tagetPercent != 0)
            return;
        lastTagetPercent = tagetPercent;
        targetPosition = (int) (width * tagetPercent);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        // Both positions start at the middle, so the bar begins at half and any earlier target is
        // replaced.
        currentPosition = targetPosition = w / 2;
        srcBitmap = scaleBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The offscreen layer lets SRC_OUT work against the rectangle alone.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        if(currentPosition < targetPosition){
            currentPosition += step;
        }else if(currentPosition > targetPosition){
            currentPosition -= step;
        }
        // Snaps when less than one step remains, so the edge does not swing back and forth past
        // the target.
        if(Math.abs(currentPosition - targetPosition) < step)
            currentPosition = targetPosition;
        // SRC_OUT then keeps the bitmap only where this rectangle was not drawn, showing it to the
        // left of currentPosition.
        canvas.drawRect(currentPosition, 0, width, height, paint);
        paint.setXfermode(xfermode);
        if(srcBitmap != null && !srcBitmap.isRecycled())
            canvas.drawBitmap(srcBitmap, 0, 0, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(count);
        if(currentPosition != targetPosition)
            invalidate();
    }

    private Bitmap scaleBitmap() {
        Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wx_pk_bg_yellow);
        // Scales evenly to match the view width, e.g. a 540 px image in a 1080 px view by 2.
        float scale = (float) (width * 1.0 / srcBitmap.getWidth());
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(),
                m, true);
        return srcBitmap;
    }
}
