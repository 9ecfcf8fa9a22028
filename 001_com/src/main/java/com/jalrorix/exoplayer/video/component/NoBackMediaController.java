/*
 * Standard controller that hides the back button of any PlayerTitleView added to it, after the
 * superclass has registered the components; other components pass through unchanged.
 */
package com.jalrorix.exoplayer.video.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The controller of the course and micro-lesson players, whose title bar carries no back button.
 */
public class NoBackMediaController extends StandardMediaController {

    public NoBackMediaController(Context context) {
        super(context);
    }

    public NoBackMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addControlComponent(com.jalrorix.exoplayer.video.controller.IControlComponent... components) {
        super.addControlComponent(components);
        // Runs on every add call, so a title view added later is handled as well.
        for (com.jalrorix.exoplayer.video.controller.IControlComponent component : components) {
            if (component instanceof PlayerTitleView) ((PlayerTitleView) component).setBackVisible(false);
        }
    }
}
