/*
 * Makes each ViewPager2 page stay in place while it curls or is revealed, by undoing the pager's
 * sliding offset and passing the page position on as a PageCurl percent.
 */
package com.valletix.playlist.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public class PageCurlTransformer implements ViewPager2.PageTransformer {


    @Override
    public void transformPage(@NonNull View page, float position) {
        int widthPx = page.getWidth();

        // Position -0.3 gives translation 0.3 of the width, cancelling the slide, and percent 0.7
        // in foreground mode.
        if (position <= 0 && position > -1) { //左滑动改变后进状态

            page.setVisibility(View.VISIBLE);
            page.setTranslationX(-widthPx * position);
            ((PageCurl)page).setState(true,position + 1);
        } else if (position > 0 && position < 1) { //右滑动改变后退
            page.setVisibility(View.VISIBLE);
            page.setTranslationX(-widthPx * position);

            ((PageCurl)page).setState(false,1- position );
        } else {
            // Pages at or beyond one page away are hidden and reset to a plain, untranslated full
            // draw.
            page.setVisibility(View.INVISIBLE);
            ((PageCurl)page).setState(true,1);
            page.setTranslationX(0);
        }
    }
}
