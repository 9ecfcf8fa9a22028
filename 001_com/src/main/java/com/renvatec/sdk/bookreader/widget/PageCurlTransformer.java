/*
 * Maps each ViewPager2 page position onto a PageCurl state, pinning pages so that only the curl
 * drawing moves.
 */
package com.renvatec.sdk.bookreader.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public class PageCurlTransformer implements ViewPager2.PageTransformer {
    public PageCurlTransformer() {
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        final int width = page.getWidth();
        // Translation -position * width cancels the pager's scroll. The left page curls with
        // percent 1 + position, e.g. -0.3 gives 0.7; the right page is revealed with 1 - position.
        // Every page must be a PageCurl.
        if (position <= 0 && position > -1) {
            page.setVisibility(View.VISIBLE);
            page.setTranslationX(-position * width);
            ((PageCurl) page).setState(true, 1f + position);
        } else if (position > 0 && position < 1) {
            page.setVisibility(View.VISIBLE);
            page.setTranslationX(-position * width);
            ((PageCurl) page).setState(false, 1f - position);
        } else {
            page.setVisibility(View.INVISIBLE);
            ((PageCurl) page).setState(true, 1f);
            page.setTranslationX(0);
        }
    }
}
