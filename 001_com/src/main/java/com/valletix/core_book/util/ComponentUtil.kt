/*
 * Maps a book layout size mode to the pixel height of the top area and of the bottom menu, reading
 * one dimension resource per mode through getPxWithDp.
 */
package com.valletix.core_book.util

import android.content.Context
import com.valletix.core_book.R
import com.valletix.core_book.data.BookLayoutSizeMode
import com.valletix.extension.getPxWithDp

@Suppress("DEPRECATION")
fun Context.getTopAreaHeight(sizeMode: BookLayoutSizeMode?): Int {
    // A null mode, or any mode not listed, falls back to the mini height.
    return when (sizeMode) {
        BookLayoutSizeMode.MAX -> getPxWithDp(R.dimen.component_top_area_height_max)
        // PAD and PAD_MAX share one top height, while the bottom menu gives PAD_MAX its own
        // height.
        BookLayoutSizeMode.PAD, BookLayoutSizeMode.PAD_MAX -> getPxWithDp(R.dimen.component_top_area_height_pad)
        BookLayoutSizeMode.NORMAL -> getPxWithDp(R.dimen.component_top_area_height_normal)
        else -> getPxWithDp(R.dimen.component_top_area_height_mini)
    }
}

@Suppress("DEPRECATION")
fun Context.getBottomMenuHeight(sizeMode: BookLayoutSizeMode?): Int {
    return when (sizeMode) {
        BookLayoutSizeMode.MAX -> getPxWithDp(R.dimen.component_bottom_menu_height_max)
        BookLayoutSizeMode.PAD -> getPxWithDp(R.dimen.component_bottom_menu_height_pad)
        BookLayoutSizeMode.PAD_MAX -> getPxWithDp(R.dimen.component_bottom_menu_height_pad_max)
        BookLayoutSizeMode.NORMAL -> getPxWithDp(R.dimen.component_bottom_menu_height_normal)
        else -> getPxWithDp(R.dimen.component_bottom_menu_height_mini)
    }
}
