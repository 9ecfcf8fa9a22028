// Stand-in for com.hjq.shape.view.ShapeTextView (ShapeView library): a TextView whose background its ShapeDrawableBuilder draws.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.hjq.shape.builder.ShapeDrawableBuilder;

public class ShapeTextView extends TextView {
    private final ShapeDrawableBuilder shapeDrawableBuilder = new ShapeDrawableBuilder(this);

    public ShapeTextView(Context context) {
        this(context, null);
    }

    /**
     * This constructor ignores the shape XML attributes, which the ShapeView library applies to
     * the background on construction.
     */
    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return shapeDrawableBuilder;
    }
}
