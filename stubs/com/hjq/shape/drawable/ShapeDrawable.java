// Stand-in for com.hjq.shape.drawable.ShapeDrawable (ShapeView library): a GradientDrawable with a solid colour.
package com.hjq.shape.drawable;

import android.graphics.drawable.GradientDrawable;

public class ShapeDrawable extends GradientDrawable {
    public ShapeDrawable setSolidColor(int color) {
        setColor(color);
        return this;
    }
}
