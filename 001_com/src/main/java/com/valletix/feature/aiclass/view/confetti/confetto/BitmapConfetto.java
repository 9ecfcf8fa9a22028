/*
 * Draws a Confetto as a bitmap that is rotated about its own centre and faded by alpha; its width
 * and height come straight from the bitmap.
 */
package com.valletix.feature.aiclass.view.confetti.confetto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class BitmapConfetto extends Confetto {
    private final Bitmap bitmap;
    /**
     * Matrix and Paint are reused by every draw call, and the matrix is reset each time, so
     * drawing a frame allocates nothing new.
     */
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BitmapConfetto(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void draw(Canvas canvas, float x, float y, float rotation, float alpha) {
        matrix.reset();
        // Shifts the bitmap's centre to the origin, so the rotation turns it about that centre;
        // the last translate then puts the centre at (x, y).
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postRotate(rotation);
        matrix.postTranslate(x, y);
        // Alpha 1 gives 255 and 0.5 gives 127, because the cast truncates.
        paint.setAlpha((int) (255 * alpha));
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
