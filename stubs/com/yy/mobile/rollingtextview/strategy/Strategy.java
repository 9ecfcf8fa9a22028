// Stand-in for com.yy.mobile.rollingtextview.strategy.Strategy (RollingText library): how a changed character rolls.
package com.yy.mobile.rollingtextview.strategy;

public class Strategy {
    public final Direction direction;

    private Strategy(Direction direction) {
        this.direction = direction;
    }

    public static Strategy SameDirectionAnimation(Direction direction) {
        return new Strategy(direction);
    }
}
