// Stand-in for com.hjq.shape.builder.ShapeDrawableBuilder (ShapeView library): builds a view's GradientDrawable background.
package com.hjq.shape.builder;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShapeDrawableBuilder {
    private final View view;
    private int solidColor;
    private int[] gradientColors;
    private int strokeColor;
    private int strokeWidth;
    private final float[] radii = new float[4];

    /**
     * The builder starts only from a plain ColorDrawable background colour. The ShapeView
     * library's builder also reads the view's shape XML attributes.
     */
    public ShapeDrawableBuilder(View view) {
        this.view = view;
        Drawable bg = view.getBackground();
        if (bg instanceof ColorDrawable) solidColor = ((ColorDrawable) bg).getColor();
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        solidColor = color;
        gradientColors = null;
        return this;
    }

    public ShapeDrawableBuilder setSolidGradientColors(int startColor, int endColor) {
        gradientColors = new int[]{startColor, endColor};
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public ShapeDrawableBuilder setRadius(float radius) {
        java.util.Arrays.fill(radii, radius);
        return this;
    }

    public ShapeDrawableBuilder setTopLeftRadius(float radius) {
        radii[0] = radius;
        return this;
    }

    public ShapeDrawableBuilder setTopRightRadius(float radius) {
        radii[1] = radius;
        return this;
    }

    public ShapeDrawableBuilder setBottomRightRadius(float radius) {
        radii[2] = radius;
        return this;
    }

    public ShapeDrawableBuilder setBottomLeftRadius(float radius) {
        radii[3] = radius;
        return this;
    }

    public void intoBackground() {
        GradientDrawable drawable = new GradientDrawable();
        if (gradientColors != null) drawable.setColors(gradientColors);
        else drawable.setColor(solidColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadii(new float[]{radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3]});
        view.setBackground(drawable);
    }
}
