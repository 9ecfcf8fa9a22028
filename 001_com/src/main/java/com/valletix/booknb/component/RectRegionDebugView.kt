/*
 * Shows rectangular regions by adding one labelled, translucent TextView per RectF in rectList.
 * Each child is sized to the rect's width and height and placed with margins at its left and top.
 * The list starts with a fixed set of rects, which are rendered during construction. setRect
 * replaces the whole list with a single rect and renders again.
 */
package com.valletix.booknb.component

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

class RectRegionDebugView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
): FrameLayout(context, attrs) {

    /**
     * Values are pixel positions inside this layout, and list order sets each label's index.
     * Editing this list directly does not redraw anything; only setRect calls renderRegions.
     */
    val rectList = mutableListOf<RectF>(
        RectF(50.28266f, 90.2772f, 741.7178f, 321.138f),
        RectF(51.423157f, 471.9924f, 742.8427f, 542.8512f),
        RectF(51.423157f, 550.7244f, 742.8273f, 621.5832f),
        RectF(51.423157f, 627.426f, 484.57095f, 698.2848f),
        RectF(51.423157f, 708.4368f, 484.57095f, 779.2956f),
        RectF(498.2491f, 631.9944f, 741.67896f, 780.57f),
        RectF(51.423157f, 830.6064f, 742.8273f, 901.4544f),
        RectF(51.423157f, 911.6172f, 742.8273f, 982.4544f),
        RectF(934.7099f, 90.2772f, 1589.5715f, 158.8464f),
        RectF(934.7099f, 170.2836f, 1589.5715f, 308.5668f),
        RectF(934.7099f, 367.9992f, 1589.5715f, 399.9996f),
        RectF(934.7099f, 406.8468f, 1589.5715f, 438.8472f),
        RectF(934.7099f, 445.58643f, 1589.5715f, 477.5868f),
        RectF(934.7099f, 487.7496f, 1589.5715f, 519.7392f),
        RectF(934.7099f, 564.57f, 1589.5715f, 698.2848f),
        RectF(934.7099f, 706.2768f, 1589.5715f, 869.7132f),
        RectF(934.7099f, 878.7312f, 1589.5715f, 1046.7252f),
    )

    init {
        renderRegions()
    }

    fun setRect(rectF: RectF) {
        // The initial rects are discarded too, so afterwards only the given rect is shown.
        rectList.clear()
        rectList.add(rectF)
        renderRegions()
    }

    private fun renderRegions() {
        // Clearing the children first keeps repeated renders from stacking old regions on top of
        // new ones.
        removeAllViews()
        rectList.forEachIndexed { i, rect ->
            val child =
                    TextView(context).apply {
                        text = "区域 $i"
                        setBackgroundColor(Color.parseColor("#8833B5E5"))
                        setTextColor(Color.WHITE)
                        textSize = 12f
                        gravity = Gravity.CENTER
                    }
            val lp =
                    LayoutParams(rect.width().toInt(), rect.height().toInt()).apply {
                        leftMargin = rect.left.toInt()
                        topMargin = rect.top.toInt()
                    }
            addView(child, lp)
        }
    }
}
