/*
 * Treats a Moshi-parsed grid of string rows as a label/value style sheet and applies it to Android
 * views. Each lazy property finds the first row holding a given label, takes that row's last cell
 * and strips any "px" or "%" suffix. setViewProperty is the main entry point: it applies text
 * styling or background and gravity, then margins, size and alpha. setTextViewPaddingProperty and
 * setConstraintProperty are separate optional steps. Every pixel value is multiplied by the
 * caller's coardY factor. Cells must be filled before any derived property is read.
 */
package com.valletix.common.data

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import com.valletix.common.manager.MapAnimatorEnum
import com.valletix.extension.tabletDp2px
import com.valletix.widget.textview.MaxWidthTextView
import com.valletix.widget.textview.StrokePaintTextView
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Table {
    /**
     * Rows of cells from JSON. Every derived property below is a lazy value, so it is computed on
     * first read and cached; changing Cells afterwards has no effect on values already read.
     */
    var Cells: List<List<String>>? = null

    @Json(ignore = true)
    val marginRight by lazy {
        // List.contains compares whole cells, so the row must hold a cell equal to one of the
        // labels. The value is the row's last cell, so ["左右间距", "12px"] gives 12. A value that is
        // not an integer after the suffix is stripped makes toInt throw NumberFormatException on
        // first read.
        Cells?.firstOrNull {
            it.contains("左右间距") || it.contains("右间距")
        }?.lastOrNull()
            ?.removeSuffix("px")?.toInt()
    }

    @Json(ignore = true)
    val marginLeft by lazy {
        Cells?.firstOrNull {
            it.contains("左右间距") || it.contains("左间距")
        }?.lastOrNull()
            ?.removeSuffix("px")?.toInt()
    }

    @Json(ignore = true)
    val marginTop by lazy {
        Cells?.firstOrNull {
            it.contains("上下间距") || it.contains("上间距")
        }?.lastOrNull()
            ?.removeSuffix("px")?.toInt()
    }

    @Json(ignore = true)
    val marginBottom by lazy {
        Cells?.firstOrNull {
            it.contains("上下间距") || it.contains("下间距")
        }?.lastOrNull()
            ?.removeSuffix("px")?.toInt()
    }

    @Json(ignore = true)
    val bold by lazy {
        Cells?.firstOrNull {
            it.contains("粗细")
        }?.let {
            it.lastOrNull() == "加粗"
        }
    }

    @Json(ignore = true)
    val textSize by lazy {
        Cells?.firstOrNull {
            it.contains("字号")
        }?.lastOrNull()?.removeSuffix("px")?.toInt()
    }

    @Json(ignore = true)
    val color by lazy {
        Cells?.firstOrNull {
            it.contains("颜色")
        }?.lastOrNull()
    }

    @Json(ignore = true)
    val alpha by lazy {
        Cells?.firstOrNull {
            it.contains("透明度")
        }?.lastOrNull()
            ?.removeSuffix("%")?.toInt()
    }

    @Json(ignore = true)
    val minLines by lazy {
        Cells?.firstOrNull {
            it.contains("最小行数")
        }?.lastOrNull()?.toInt()
    }

    @Json(ignore = true)
    val maxLines by lazy {
        Cells?.firstOrNull {
            it.contains("最大行数")
        }?.lastOrNull()?.toInt()
    }

    @Json(ignore = true)
    val height by lazy {
        Cells?.firstOrNull {
            it.contains("高度")
        }?.lastOrNull()?.removeSuffix("px")?.toInt()
    }

    @Json(ignore = true)
    val width by lazy {
        Cells?.firstOrNull {
            it.contains("宽度")
        }?.lastOrNull()?.removeSuffix("px")?.toInt()
    }

    @Json(ignore = true)
    @Deprecated(message = "疑似去除了此功能")
    val maxWidth by lazy {
        Cells?.firstOrNull {
            it.contains("最大宽度")
        }?.lastOrNull()?.removeSuffix("px")?.toInt()
    }

    @Json(ignore = true)
    @Deprecated(message = "疑似去除了此功能")
    val maxHeight by lazy {
        Cells?.firstOrNull {
            it.contains("最大高度")
        }?.lastOrNull()?.removeSuffix("px")?.toInt()
    }

    @Json(ignore = true)
    val startColor by lazy {
        Cells?.firstOrNull {
            it.contains("颜色上")
        }?.lastOrNull()
    }

    @Json(ignore = true)
    val endColor by lazy {
        Cells?.firstOrNull {
            it.contains("颜色下")
        }?.lastOrNull()
    }

    @Json(ignore = true)
    val outlineColor by lazy {
        Cells?.firstOrNull {
            it.contains("描边颜色")
        }?.lastOrNull()
    }

    @Json(ignore = true)
    val outlineWidth by lazy {
        Cells?.firstOrNull {
            it.contains("描边大小")
        }?.lastOrNull()?.removeSuffix("px")?.toInt()
    }

    @Json(ignore = true)
    val gravity by lazy {
        // The row is found by its label, but the direction flags below test every cell of that row
        // for a substring. A single cell such as "右上" can therefore set two flags.
        val param = Cells?.firstOrNull {
            it.contains("对齐方式")
        }

        val left = param?.any { it.contains("左") } == true
        val top = param?.any { it.contains("上") } == true
        val right = param?.any { it.contains("右") } == true
        val bottom = param?.any { it.contains("下") } == true
        val center = param?.any { it.contains("中") } == true

        // The first matching branch wins, so paired directions are checked before single ones. For
        // a row of ["对齐方式", "右上"], right and top are both true and the result is RIGHT|TOP. Top
        // alone falls through to TOP|LEFT, and a row with none of the characters gives null.
        when {
            right&&top -> Gravity.RIGHT or Gravity.TOP
            right&&bottom -> Gravity.RIGHT or Gravity.BOTTOM
            right&&center -> Gravity.RIGHT or Gravity.CENTER

            left&&top -> Gravity.LEFT or Gravity.TOP
            left&&bottom -> Gravity.LEFT or Gravity.BOTTOM
            left&&center -> Gravity.LEFT or Gravity.CENTER

            left || top -> Gravity.TOP or Gravity.LEFT
            right -> Gravity.RIGHT
            bottom -> Gravity.BOTTOM
            center -> Gravity.CENTER
            else -> null
        }
    }

    @Json(ignore = true)
    val stretchDirection by lazy {
        val param = Cells?.firstOrNull {
            it.contains("拉伸方式")
        }

        // Unlike gravity, this needs the last cell to equal one direction character exactly;
        // anything else gives null.
        param?.lastOrNull()?.let {
            when (it) {
                "上" -> Gravity.TOP
                "下" -> Gravity.BOTTOM
                "左" -> Gravity.LEFT
                "右" -> Gravity.RIGHT
                "中" -> Gravity.CENTER
                else -> null
            }
        }
    }

    @Json(ignore = true)
    val animatorType by lazy {
        Cells?.firstOrNull {
            it.contains("动画类型")
        }?.lastOrNull()
    }

    @Json(ignore = true)
    val column by lazy {
        Cells?.firstOrNull {
            it.contains("列数")
        }?.lastOrNull()?.toInt()
    }

    @Json(ignore = true)
    val columnInterval by lazy {
        Cells?.firstOrNull {
            it.contains("列间距")
        }?.lastOrNull()?.removeSuffix("px")?.toInt()
    }

    @Json(ignore = true)
    val row by lazy {
        // Whole-cell matching keeps this from picking up the "最小行数" or "最大行数" rows.
        Cells?.firstOrNull {
            it.contains("行数")
        }?.lastOrNull()?.toInt()
    }

    @Json(ignore = true)
    val rowInterval by lazy {
        Cells?.firstOrNull {
            it.contains("行间距")
        }?.lastOrNull()?.removeSuffix("px")?.toInt()
    }

    override fun toString(): String {
        // Building this string forces every lazy value it names to be computed, so a bad number or
        // color parse can surface here.
        return "Table(grivity = $gravity, marginRight=$marginRight, marginLeft=$marginLeft, marginTop=$marginTop, marginBottom=$marginBottom, bold=$bold, textSize=$textSize, color=$color, alpha=$alpha, minLines=$minLines, maxLines=$maxLines, height=$height, width=$width, maxWidth=$maxWidth, maxHeight=$maxHeight, startColor=$startColor, endColor=$endColor, outlineColor=$outlineColor, outlineWidth=$outlineWidth)"
    }

    fun setTextViewProperty(view: TextView, coardY: Float) {
        // Pixel values are scaled by coardY. A size of 30 with coardY 1.5 becomes 45px.
        textSize?.let { view.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.times(coardY)) }
        maxWidth?.let { view.maxWidth = it.times(coardY).toInt() }
        maxHeight?.let { view.maxHeight = it.times(coardY).toInt() }

        // These values are set again through the subclass's own setters, in addition to the
        // generic TextView setters above.
        if (view is MaxWidthTextView) {
            maxWidth?.let { view.setMaxWidth(it.times(coardY).toInt()) }
            maxLines?.let { view.setMaxLines(it) }
        }

        if (bold == true) view.setTypeface(null, Typeface.BOLD)
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        color?.let { view.setTextColor(Color.parseColor(it)) }
        minLines?.let { view.minLines = it }
        // Any row count also turns on end ellipsizing, so text past the limit is cut with an
        // ellipsis.
        maxLines?.let {
            view.maxLines = it
            view.ellipsize = TextUtils.TruncateAt.END
        }

        gravity?.let { view.gravity = it }

        if (view is StrokePaintTextView) {
            outlineColor?.let { view.setStrokeColor(Color.parseColor(it)) }
            // The stroke width comes from the fixed 2F passed to tabletDp2px. The parsed
            // outlineWidth only decides whether the setter is called.
            outlineWidth?.let { view.setStrokeWidth(view.context.tabletDp2px(2F)) }

            // These two settings are applied to every StrokePaintTextView, whatever the table
            // holds.
            view.ellipsize = TextUtils.TruncateAt.END
            view.letterSpacing = 0.07F
        }
    }

    fun setCommonProperty(
        view: View,
        coardY: Float,
        layoutParams: ViewGroup.MarginLayoutParams,
    ) {
        alpha?.let { view.alpha = it.div(100F) }

        // 特殊处理，动画
        if (animatorType == "旋转动画_optional") {
            MapAnimatorEnum.animatorPrompt(view)
        }

        // If only one side of an axis is given, the opposite margin is reset to 0. With marginTop
        // 10, no bottom and coardY 2, topMargin becomes 20 and bottomMargin 0. A "上下间距" row fills
        // both sides with the same value.
        marginTop?.let { topMargin ->
            layoutParams.topMargin = topMargin.times(coardY).toInt()
            if (marginBottom == null) layoutParams.bottomMargin = 0
        }
        marginLeft?.let { leftMargin ->
            layoutParams.leftMargin = leftMargin.times(coardY).toInt()
            if (marginRight == null) layoutParams.rightMargin = 0
        }

        marginRight?.let { marginRight ->
            layoutParams.rightMargin = marginRight.times(coardY).toInt()
            if (marginLeft == null) {
                layoutParams.leftMargin = 0
            }
        }
        marginBottom?.let { marginBottom ->
            layoutParams.bottomMargin = marginBottom.times(coardY).toInt()
            if (marginTop == null) {
                layoutParams.topMargin = 0
            }
        }

        // When present, these replace whatever height and width the layout params already had.
        height?.let { layoutParams.height = it.times(coardY).toInt() }
        width?.let { layoutParams.width = it.times(coardY).toInt() }

    }

    fun setTextViewPaddingProperty(
        view: TextView,
        coardY: Float,
        layoutParams: ViewGroup.MarginLayoutParams
    ) {
        // Moves the spacing values from margins to inner padding. Missing sides get 0 padding, and
        // all four layout margins are then cleared.
        view.setPadding(
            marginLeft?.times(coardY)?.toInt() ?: 0, marginTop?.times(coardY)?.toInt() ?: 0,
            marginRight?.times(coardY)?.toInt() ?: 0, marginBottom?.times(coardY)?.toInt() ?: 0
        )
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        layoutParams.topMargin = 0
        layoutParams.bottomMargin = 0
    }

    fun setViewProperty(
        view: View,
        coardY: Float,
        layoutParams: ViewGroup.MarginLayoutParams,

        ) {
        // For a TextView, color becomes the text color. For other views, color becomes the
        // background, except that an ImageView is left unchanged.
        if (view is TextView) {
            setTextViewProperty(view, coardY)
        } else {
            gravity?.let {
                // Gravity is applied only when the params belong to a FrameLayout; other layouts
                // ignore it here.
                if (layoutParams is FrameLayout.LayoutParams) layoutParams.gravity = it
            }
            color?.let {
                if (view !is ImageView) view.setBackgroundColor(Color.parseColor(it))
            }
        }
        // Runs last, so its margins and size take effect after the type-specific styling.
        setCommonProperty(view, coardY, layoutParams)
    }

    fun setConstraintProperty(
        layoutParams: ConstraintLayout.LayoutParams
    ) {
        // Anchors the view to parent sides for each direction present. With RIGHT|CENTER (0x15),
        // the vertical bits equal CENTER_VERTICAL, so the center branch anchors all four sides and
        // right is anchored too. With TOP|LEFT (0x33), only top and left are anchored.
        gravity?.let {
            if (isTop(it)) layoutParams.topToTop = PARENT_ID
            if (isBottom(it)) layoutParams.bottomToBottom = PARENT_ID
            if (isLeft(it)) layoutParams.leftToLeft = PARENT_ID
            if (isRight(it)) layoutParams.rightToRight = PARENT_ID
            if (isCenter(it)) {
                layoutParams.leftToLeft = PARENT_ID
                layoutParams.rightToRight = PARENT_ID
                layoutParams.topToTop = PARENT_ID
                layoutParams.bottomToBottom = PARENT_ID
            }
        }
    }

    /**
     * The infix call `and` binds tighter than `==`, so this masks first. BOTTOM is 0x50, and TOP
     * (0x30) masked with 0x50 gives 0x10, so a top gravity does not count as bottom.
     */
    fun isBottom(gravity: Int) =
        gravity and Gravity.BOTTOM == Gravity.BOTTOM

    /**
     * True if either axis is centered. CENTER (0x11) passes on both axes, while LEFT (0x03) fails
     * because its horizontal bits are not 0x01.
     */
    fun isCenter(
        gravity: Int
    ) = (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL ||
        (gravity and Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL


    /**
     * Only a value whose low bits are 0x03 passes: RIGHT (0x05) masks to 0x01 and fails.
     */
    fun isLeft(
        gravity: Int
    ) = gravity and Gravity.LEFT == Gravity.LEFT

    /**
     * RIGHT is 0x05. CENTER_HORIZONTAL (0x01) masks to 0x01 and fails.
     */
    fun isRight(
        gravity: Int
    ) = gravity and Gravity.RIGHT == Gravity.RIGHT

    /**
     * TOP is 0x30. BOTTOM (0x50) and CENTER_VERTICAL (0x10) both mask to 0x10 and fail.
     */
    fun isTop(
        gravity: Int
    ) = gravity and Gravity.TOP == Gravity.TOP

}
