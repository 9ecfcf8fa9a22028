/*
 * Cancels ViewPager2's slide: a page less than one width off centre is shifted back by its offset,
 * and other pages reset to zero.
 */
package com.renvatec.sdk.bookreader.widget

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class NoAnimationPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        if (position > -1 && position < 1) {
            page.translationX = -position * page.width
        } else {
            page.translationX = 0f
        }
    }
}
