/*
 * Base type for clickable page regions such as tracks, videos and extra controls. It holds their
 * runtime geometry, bitmaps and state flags, plus hit tests and a distance to the region's center.
 */
package com.valletix.core_book.download.data;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.squareup.moshi.Json;

public abstract class AbsTrack {

    /**
     * Every field here is marked ignored for Moshi, so none of them is read from or written to
     * JSON; code must set them after parsing.
     */
    @Json(ignore = true)
    public Rect globalRect;
    @Json(ignore = true)
    public RectF trackRect;
    @Json(ignore = true)
    public RectF originalRect;
    @Json(ignore = true)
    public RectF clickRect;
    @Json(ignore = true)
    public RectF trackRectRecite;
    @Json(ignore = true)
    public RectF scaleRect;
    @Json(ignore = true)
    public float maxScale;
    @Json(ignore = true)
    public Bitmap scaleBitmap;
    @Json(ignore = true)
    public Bitmap shadowScaleBitmap;
    @Json(ignore = true)
    public boolean isClick;
    @Json(ignore = true)
    public boolean isFinish;
    @Json(ignore = true)
    public boolean isPlayError;

    /**
     * 所属页面的page_id
     */
    @Json(ignore = true)
    public int page_id;

    /**
     * Hit test against clickRect rather than the drawn trackRect; it returns false until clickRect
     * is set.
     */
    public boolean contains(float x, float y) {
        if (clickRect == null) {
            return false;
        }

        return clickRect.contains(x, y);
    }

    /**
     * Same test against trackRect, also false while it is null.
     */
    public boolean realContains(float x, float y) {
        if (trackRect == null) {
            return false;
        }

        return trackRect.contains(x, y);
    }

    /**
     * 点到trackRect中心的距离
     */
    public double distance(float x, float y) {
        // trackRect must be set or this throws NullPointerException; e.g. point (3,4) with center
        // (0,0) gives 5.0.
        float absX = x - trackRect.centerX();
        float absY = y - trackRect.centerY();

        return Math.sqrt(absX * absX + absY * absY);
    }

    public String getStringPageId() {
        return String.valueOf(page_id);
    }
}
