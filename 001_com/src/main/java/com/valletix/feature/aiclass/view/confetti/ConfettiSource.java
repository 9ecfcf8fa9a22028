/*
 * Holds one emission point for confetti as a fixed pair of integer x and y values.
 */
package com.valletix.feature.aiclass.view.confetti;

/**
 * 彩纸的发射点（相对容器的坐标）
 */
public class ConfettiSource {
    final int x;
    final int y;

    public ConfettiSource(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
