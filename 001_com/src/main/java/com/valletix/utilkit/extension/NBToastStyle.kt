/*
 * Styles toasts on top of BlackToastStyle, enlarging text, padding and corner radius when
 * AppUtil.isTablet is set, and draws white text on a rounded background filled with a fixed hex
 * color.
 */
package com.valletix.utilkit.extension

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue

import androidx.annotation.ColorInt

import com.hjq.toast.style.BlackToastStyle
import com.valletix.utilkit.app.AppUtil

/**
 * 自定义 Toast
 */
class NBToastStyle : BlackToastStyle() {

    /**
     * The tablet size is 1.4 times the phone size, so 12sp becomes 16.8sp.
     */
    override fun getTextSize(context: Context): Float {
        // sp 转换成 px
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            if (AppUtil.isTablet) 16.8F else 12.0F,
            context.resources.displayMetrics
        )
    }

    /**
     * tabletDp2px scales 8dp by the screen density and by 1.2 on tablets, and toInt then truncates
     * the result.
     */
    override fun getHorizontalPadding(context: Context): Int {
        return (context.tabletDp2px(8F)).toInt()
    }

    override fun getVerticalPadding(context: Context): Int {
        return (context.tabletDp2px(7F)).toInt()
    }

    override fun getBackgroundDrawable(context: Context): Drawable {

        val drawable = GradientDrawable()

        drawable.setColor(Color.parseColor("#8c000000"))

        // The radius uses the same 1.4 tablet ratio, so 15dp becomes 21dp.
        val radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            if (AppUtil.isTablet) 21.0F else 15.0F,
            context.resources.displayMetrics
        )
        drawable.cornerRadius = radius

        return drawable
    }

    @ColorInt
    override fun getTextColor(context: Context?): Int = Color.WHITE
}
