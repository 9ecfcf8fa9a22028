/*
 * Groups icon and padding sizes and two paints for canvas drawing. `create` converts fixed dp and
 * sp values through the tablet helpers for the given Context. It also sets up an anti-aliased
 * light-blue fill paint and a white text paint.
 */
package com.renvatec.sdk.bookreader.data

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.nb_tools.tabletSp2px

data class EmptyTrackCanvasData(
    val iconSize: Float,
    val iconPadding: Float,
    val bgPaddingVer: Float,
    val bgPaddingHor: Float,
    val borderPaint: Paint,
    val textPaint:Paint
){

    companion object{
        fun create(context: Context):EmptyTrackCanvasData {
            val borderPaint =  Paint().apply {
                color = Color.parseColor("#00B9FF")
                style = Paint.Style.FILL
                strokeWidth = tabletDp2px(context,1f)
                isAntiAlias = true
            }
            // The lazy delegate is read right away when it is passed to the constructor below, so
            // the text paint is still built inside `create`.
            val textPaint by lazy{
                Paint().apply {
                    color = Color.WHITE
                    textSize = tabletSp2px(context, 10f)
                    isAntiAlias = true
                }
            }
            return EmptyTrackCanvasData(
                iconSize = tabletDp2px(context, 13f),
                iconPadding = tabletDp2px(context, 2f),
                bgPaddingVer = tabletDp2px(context, 2f),
                bgPaddingHor = tabletDp2px(context, 5f),
                borderPaint, textPaint
            )
        }
    }

}
