/*
 * Holds one piece of confetti: the launch values are set from outside, and update turns them into
 * the current x, y and rotation, which subclasses use when they draw.
 */
package com.valletix.feature.aiclass.view.confetti.confetto;

import android.graphics.Canvas;

/**
 * 一片彩纸：运动状态由 ConfettiManager 更新，子类负责绘制
 */
public abstract class Confetto {
    public float startX, startY, velocityX, velocityY, accelerationY;
    public float startRotation, rotationalVelocity, rotationalAcceleration, targetRotationalVelocity;
    public long startTime;
    public float x, y, rotation, alpha = 1f;

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas, float x, float y, float rotation, float alpha);

    /** 按经过的毫秒数更新位置与角度 */
    public void update(long now) {
        // Seconds elapsed since startTime; for example, 1500 ms gives t = 1.5.
        float t = (now - startTime) / 1000f;
        x = startX + velocityX * t;
        // Motion on y under constant acceleration: with velocityY 0 and accelerationY 200, t = 1
        // gives y = startY + 100.
        y = startY + velocityY * t + accelerationY * t * t / 2;
        float vr = rotationalVelocity + rotationalAcceleration * t;
        // The limit applies only when a positive target is set, and it keeps the direction of the
        // spin.
        if (targetRotationalVelocity > 0 && Math.abs(vr) > targetRotationalVelocity) {
            vr = Math.signum(vr) * targetRotationalVelocity;
        }
        // The angle grows at the average of the starting spin and the current, possibly limited,
        // spin.
        rotation = startRotation + (rotationalVelocity + vr) / 2 * t;
    }
}
