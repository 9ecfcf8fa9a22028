/*
 * Moves a Point along a quadratic Bézier curve that bends toward a fixed anchor, for use with a
 * Point-valued animator.
 */
package com.valletix.feature.aiclass.view;

import android.animation.TypeEvaluator;
import android.graphics.Point;

/**
 * 选项飞向统计结果的二次贝塞尔曲线（整型坐标）
 */
public class BezierEvaluatorForChoice implements TypeEvaluator<Point> {

    private final Point anchor;

    public BezierEvaluatorForChoice(Point anchor) {
        this.anchor = anchor;
    }

    @Override
    public Point evaluate(float fraction, Point startValue, Point endValue) {
        // The weights are (1-t)², 2t(1-t) and t², and they sum to 1. At t 0.5 they are 0.25, 0.5
        // and 0.25, so start (0,0), anchor (100,0) and end (100,100) give (75,25).
        float a = (1 - fraction) * (1 - fraction);
        float b = 2 * fraction * (1 - fraction);
        float c = fraction * fraction;
        // The int cast cuts toward zero.
        int x = (int) (a * startValue.x + b * anchor.x + c * endValue.x);
        int y = (int) (a * startValue.y + b * anchor.y + c * endValue.y);
        return new Point(x, y);
    }
}
