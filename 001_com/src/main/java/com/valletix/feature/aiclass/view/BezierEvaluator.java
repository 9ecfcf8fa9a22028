/*
 * Returns the point at a given fraction along a quadratic Bezier curve that runs from the start to
 * the end point and bends toward a fixed anchor.
 */
package com.valletix.feature.aiclass.view;

import android.animation.TypeEvaluator;

/**
 * 贝塞尔曲线计算
 */

public class BezierEvaluator implements TypeEvaluator<PkAvatartListView.Point> {

    PkAvatartListView.Point anchor;

    public BezierEvaluator(PkAvatartListView.Point anchor) {
        this.anchor = anchor;
    }

    @Override
    public PkAvatartListView.Point evaluate(float fraction, PkAvatartListView.Point startValue, PkAvatartListView.Point endValue) {
        // At fraction 0.5 the weights are 0.25, 0.5 and 0.25. With start (0,0), anchor (100,0) and
        // end (100,100) this gives (75,25).
        final float x = (float) (Math.pow(1 - fraction, 2) * startValue.getX() +
                2 * fraction * (1 - fraction) * anchor.getX() +
                Math.pow(fraction, 2) * endValue.getX());

        final float y = (float) (Math.pow(1 - fraction, 2) * startValue.getY() +
                2 * fraction * (1 - fraction) * anchor.getY() +
                Math.pow(fraction, 2) * endValue.getY());

        return new PkAvatartListView.Point(x, y);
    }

}
