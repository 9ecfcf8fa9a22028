/*
 * Adds no behaviour to BaseVideoView; it passes the three constructor forms through, so it can be
 * built from code or inflated from XML.
 */
package com.jalrorix.exoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The video view the layouts and the container use.
 */
public class VideoView extends BaseVideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
