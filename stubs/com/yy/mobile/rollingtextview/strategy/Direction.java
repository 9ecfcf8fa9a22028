// Stand-in for com.yy.mobile.rollingtextview.strategy.Direction (RollingText library): the way characters roll.
package com.yy.mobile.rollingtextview.strategy;

public enum Direction {
    SCROLL_UP
}
