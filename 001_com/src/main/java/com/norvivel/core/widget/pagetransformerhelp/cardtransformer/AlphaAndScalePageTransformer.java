/*
 * Interpolates linearly from full size and opacity at the centre to scale 0.8 and alpha 0.5 one
 * page away. For example, position -0.5 gives scale 0.9 and alpha 0.75. Positions beyond ±1 are
 * clamped.
 */
package com.norvivel.core.widget.pagetransformerhelp.cardtransformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks and fades the pages beside the current one.
 */
public class AlphaAndScalePageTransformer implements ViewPager.PageTransformer {
    private static final float SCALE_MAX = 0.8f;
    private static final float ALPHA_MAX = 0.5f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - SCALE_MAX) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - ALPHA_MAX) * offset);
    }
}
