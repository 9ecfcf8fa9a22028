/*
 * Draws nine copies of a placeholder image in a grid: five across the top half and four under them
 * in the bottom half. Each copy is a square sized from the view's width.
 */
package com.valletix.feature.aiclass.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valletix.feature.aiclass.R;

/**
 * 班级头像
 */

public class GroupHeadView extends View {

    private static final boolean DEBUG = false;

    private Bitmap bitmap;
    private Paint paint;
    private RectF rectF;

    public GroupHeadView(Context context) {
        super(context);
        init();
    }

    public GroupHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GroupHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.wx_fz_group_head_placeholder);
        rectF = new RectF();
        paint = new Paint();
        paint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Before the first layout the size is zero, and nothing is drawn.
        if (width == 0 || height == 0) return;
        // Each square is 82% of a fifth of the width. It is centered in its fifth with pid on each
        // side and sits width/87 below its row's top; width 500 gives wid 82, pid 9 and pid2 5.
        int wid = (int) (width * 0.82f / 5);
        int pid = (width / 5 - wid) / 2;
        int pid2 = width / 87;
        for (int i = 0; i < 9; i++) {
            // Columns repeat every five images and the row is i/5. So with width 500, image 6
            // lands at x = 100, y = height/2.
            int x = i % 5 * width / 5;
            int y = i / 5 * height / 2;
            rectF.set(x + pid, y + pid2, x + pid + wid, y + pid2 + wid);
            canvas.drawBitmap(bitmap, null, rectF, null);
        }
    }
}
