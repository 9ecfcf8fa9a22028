/*
 * Customises the toast library's black style with white text on a translucent dark rounded
 * background. Text size, padding and corner radius all grow when AppUtil reports a tablet.
 */
package com.valletix.extension

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import com.hjq.toast.style.BlackToastStyle
import com.valletix.app.AppUtil

class NBToastStyle : BlackToastStyle() {
    override fun getTextSize(context: Context): Float {
        // Using sp lets the text follow the user's font scale. For example, 12sp at density 2.0
        // and font scale 1.0 gives 24px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            if (AppUtil.isTablet()) {
                16.8f
            } else {
                12f
            }, context.resources.displayMetrics
        )
    }

    override fun getHorizontalPadding(context: Context): Int {
        // toInt truncates the converted value, dropping any fractional pixel.
        return context.tabletDp2px(8f).toInt()
    }

    override fun getVerticalPadding(context: Context): Int {
        return context.tabletDp2px(7f).toInt()
    }

    override fun getBackgroundDrawable(context: Context): Drawable {
        val drawable = GradientDrawable()
        // The alpha byte 0x8c makes the black background about 55% opaque.
        drawable.setColor(Color.parseColor("#8c000000"))
        // The radius is in dp, so 15dp at density 3.0 gives 45px.
        drawable.cornerRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            if (AppUtil.isTablet()) {
                21f
            } else {
                15f
            }, context.resources.displayMetrics
        )
        return drawable
    }

    override fun getTextColor(context: Context): Int {
        return Color.WHITE
    }
}
