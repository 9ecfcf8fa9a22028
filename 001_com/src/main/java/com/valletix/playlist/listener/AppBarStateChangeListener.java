/*
 * Maps each offset to EXPANDED at 0, COLLAPSED at or beyond the total scroll range, and IDLE in
 * between, and calls onStateChanged only when that state differs from the last one.
 */
package com.valletix.playlist.listener;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Turns app bar offsets into expanded, collapsed and in-between states, reporting each change once.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    /**
     * Starts as IDLE, so a first offset of 0 reports EXPANDED while a first offset in mid-scroll
     * reports nothing.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
