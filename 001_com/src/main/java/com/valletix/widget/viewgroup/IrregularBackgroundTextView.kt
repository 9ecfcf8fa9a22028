/*
 * Draws a filled shape behind up to two centered text lines, picking one of four outlines (round
 * or slanted ends) from c_background_style. Attributes read in init set the style, color and slant
 * width, and only then does setTopAndBottomRichText build the text children, because the slant
 * width becomes their horizontal padding when they are created. Each child gets its content from a
 * JSON string passed to htmlText and is placed with ConstraintLayout constraints.
 * adjustMarginBottom can later add an invisible anchor child and re-hang both text children on it.
 * onDraw rebuilds the shared path from the current size on every draw and fills it with paint.
 */
package com.valletix.widget.viewgroup

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.valletix.extension.getPxWithDp
import com.valletix.extension.htmlText
import com.valletix.utilkit.extension.invisible
import com.valletix.extension.parseAttrs
import com.valletix.logkit.LOG
import com.valletix.widget.R
import com.valletix.widget.textview.ExcludeFontPaddingTextView
import org.json.JSONObject

class IrregularBackgroundTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    companion object {
        const val TAG = "IrregularBackgroundTextView"
        /**
         * Values of c_background_style; onDraw builds an outline only for these four values.
         */
        const val LEFT_CORNER_RIGHT_OBLIQUE_LINE = 0
        const val LEFT_OBLIQUE_LINE_RIGHT_CORNER = 1
        const val LEFT_RIGHT_OBLIQUE_LINE = 2
        const val LEFT_RIGHT_CORNER = 3
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Reused across draws; each style branch in onDraw resets it before rebuilding.
     */
    private val path = Path()
    var c_background_style = LEFT_CORNER_RIGHT_OBLIQUE_LINE //背景图形类型 0:左圆角右斜线，1:左斜线右圆角，2:左右都是斜线,3:左右都是圆角

    /**
     * The setter keeps paint in step with the field, but the initializer value does not go through
     * the setter, which is why init copies the color to paint afterwards.
     */
    var c_background_color = Color.parseColor("#B3CD1010") //背景颜色
        set(value) {
            field = value
            paint.color = field
        }

    /**
     * Horizontal run of each slanted edge in pixels, and also the left and right padding each text
     * child gets at creation, so changing it later does not re-pad existing children.
     */
    var c_oblique_line_width = getPxWithDp(context, R.dimen.dp_11).toFloat() //背景图形斜线宽度

    /**
     * Gap in pixels set as top's bottomMargin when both texts are stacked.
     */
    var textViewSpaceMargin = getPxWithDp(context, R.dimen.dp_2) // top与bottom布局之间margin
    var topRichTextView: ExcludeFontPaddingTextView? = null
    var bottomRichTextView: ExcludeFontPaddingTextView? = null
    /**
     * Set only by adjustMarginBottom and kept invisible, so it takes layout space without being
     * drawn.
     */
    var anchorRichTextView: ExcludeFontPaddingTextView? = null

    init {
        attrs?.run {
            parseAttrs(
                context,
                R.styleable.IrregularBackgroundTextView
            ) {
                c_background_style = getInt(
                    R.styleable.IrregularBackgroundTextView_c_background_style,
                    LEFT_CORNER_RIGHT_OBLIQUE_LINE
                )
                c_background_color = getColor(
                    R.styleable.IrregularBackgroundTextView_c_background_color,
                    Color.parseColor("#B3000A1E")
                )
                // Read before the texts are created below, since getRichTextView copies this width
                // into padding.
                c_oblique_line_width = getDimension(
                    R.styleable.IrregularBackgroundTextView_c_oblique_line_width,
                    getPxWithDp(context, R.dimen.dp_11).toFloat()
                )

                val topRichText =
                    getString(R.styleable.IrregularBackgroundTextView_c_top_rich_text)
                val bottomRichText =
                    getString(R.styleable.IrregularBackgroundTextView_c_bottom_rich_text)
                setTopAndBottomRichText(topRichText, bottomRichText)

                LOG.debugD(
                    TAG,
                    "c_background_style:${c_background_style},r_oblique_line_width:${c_oblique_line_width}," +
                            "r_top_rich_text:$topRichText,r_bottom_rich_text:$bottomRichText"
                )
            }
        }
        // Needed even without attrs, because the property initializer bypasses the setter and
        // paint would otherwise keep its default color.
        paint.color = c_background_color
        // Giving the layout a background, even a transparent one, makes the ViewGroup draw itself,
        // so onDraw runs.
        setBackgroundColor(Color.parseColor("#00000000"))
    }

    /**
     * 设置顶部和底部文案
     */
    fun setTopAndBottomRichText(top: String?, bottom: String?) {
        // Old children are removed first so repeated calls replace the text views instead of
        // piling them up.
        topRichTextView?.let { removeView(it) }
        bottomRichTextView?.let { removeView(it) }
        // getRichTextView returns null for null or empty text, so a missing side adds no child;
        // left and right parent constraints center each child horizontally.
        topRichTextView = getRichTextView(top).apply {
            this?.run {
                addView(this, LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    leftToLeft = LayoutParams.PARENT_ID
                    rightToRight = LayoutParams.PARENT_ID
                })
            }
        }
        bottomRichTextView = bottom?.let { getRichTextView(it) }.apply {
            this?.run {
                addView(this, LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    leftToLeft = LayoutParams.PARENT_ID
                    rightToRight = LayoutParams.PARENT_ID
                })
            }
        }

        when {
            // With both texts: a packed vertical chain from top to bottom, centered as a pair in
            // the parent, with textViewSpaceMargin between them.
            topRichTextView != null && bottomRichTextView != null -> {
                topRichTextView?.run {
                    layoutParams = (layoutParams as LayoutParams).apply {
                        topToTop = LayoutParams.PARENT_ID
                        bottomToTop = bottomRichTextView?.id ?: ConstraintLayout.LayoutParams.UNSET
                        bottomMargin = textViewSpaceMargin
                        verticalChainStyle = ConstraintSet.CHAIN_PACKED
                    }
                }
                //bottom换行符展示两行，非换行符展示一行
                bottomRichTextView?.run {
                    layoutParams = (layoutParams as LayoutParams).apply {
                        topToBottom = topRichTextView?.id ?: ConstraintLayout.LayoutParams.UNSET
                        bottomToBottom = LayoutParams.PARENT_ID
                        // Matches the two characters backslash and n in the raw string, not a
                        // newline; the same test gives the view two lines, so a two-line bottom
                        // gets 3dp above it and a one-line bottom 1dp below.
                        if (bottom?.contains("\\n") == true) {
                            topMargin = getPxWithDp(context, R.dimen.dp_3)
                        } else {
                            bottomMargin = getPxWithDp(context, R.dimen.dp_1)
                        }
                    }
                }
            }
            // A single child is centered vertically.
            topRichTextView != null -> {//只有top
                topRichTextView?.run {
                    layoutParams = (layoutParams as LayoutParams).apply {
                        topToTop = LayoutParams.PARENT_ID
                        bottomToBottom = LayoutParams.PARENT_ID
                    }
                }
            }
            bottomRichTextView != null -> {//只有bottom
                bottomRichTextView?.run {
                    layoutParams = (layoutParams as LayoutParams).apply {
                        topToTop = LayoutParams.PARENT_ID
                        bottomToBottom = LayoutParams.PARENT_ID
                    }
                }
            }
        }
    }

    /**
     * 添加不可见的锚点文案，并将顶部和底部文案的约束改为依附该锚点
     */
    fun adjustMarginBottom(richText: String?) {
        // Null or empty text adds nothing.
        if (!richText.isNullOrEmpty()) {
            anchorRichTextView = getRichTextView(richText).also { anchorTv ->
                anchorTv?.run {
                    invisible()
                    addView(this, LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                        leftToLeft = LayoutParams.PARENT_ID
                    })
                    // The constraint changes run later on the UI thread through post, not inside
                    // this call.
                    post {
                        (this.layoutParams as LayoutParams).apply {
                            topToTop = LayoutParams.PARENT_ID
                            bottomToTop =
                                bottomRichTextView?.id ?: ConstraintLayout.LayoutParams.UNSET
                            bottomMargin = textViewSpaceMargin
                            verticalChainStyle = ConstraintSet.CHAIN_PACKED
                        }.also {
                            layoutParams = it
                        }
                        //bottom topToBottom anchorTv
                        bottomRichTextView?.run {
                            (layoutParams as LayoutParams?)?.apply {
                                // bottom now hangs below the anchor instead of below top.
                                topToBottom = anchorTv.id
                                bottomToBottom = LayoutParams.PARENT_ID
                            }
                        }
                        //top bottomToBottom anchorTv
                        topRichTextView?.run {
                            (layoutParams as LayoutParams?)?.apply {
                                // top drops its chain links and is aligned by its bottom edge to
                                // the anchor's bottom, 4dp up, so it sits over the invisible
                                // anchor's area.
                                topToTop = LayoutParams.UNSET
                                bottomToTop = LayoutParams.UNSET
                                bottomToBottom = anchorTv.id
                                bottomMargin = getPxWithDp(anchorTv.context, R.dimen.dp_4)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a centered, end-ellipsized child with a fresh view id, which the constraints need to
     * reference it, or returns null for null or empty input.
     */
    private fun getRichTextView(richText: String?): ExcludeFontPaddingTextView? {
        return if (!richText.isNullOrEmpty()) {
            ExcludeFontPaddingTextView(context).apply {
                id = generateViewId()
                // A literal backslash-n in the raw string allows two lines; otherwise one.
                maxLines = if (richText.contains("\\n")) 2 else 1
                gravity = Gravity.CENTER
                ellipsize = TextUtils.TruncateAt.END
                setLineSpacing(getPxWithDp(context, R.dimen.dp_3).toFloat(), 1.0f)
                includeFontPadding = false
                // This setter takes scaled-pixel units.
                textSize = 8f
                setPadding(
                    c_oblique_line_width.toInt(), 0,
                    c_oblique_line_width.toInt(), 0
                )
                // The text must be a JSON object; if parsing throws, richTextData stays null and
                // no text is set here.
                richText?.run {
                    var richTextData: JSONObject? = null
                    try {
                        richTextData = JSONObject(richText)
                    } catch (e: Exception) {
                    }
                    richTextData?.apply {
                        htmlText(this@apply)
                    }
                }
            }
        } else null
    }

    override fun onDraw(canvas: Canvas) {
        // Children are drawn after onDraw, so the filled shape stays behind the text.
        super.onDraw(canvas)
        val width = width.toFloat()
        val height = height.toFloat()
        LOG.d(TAG, "width:${width},height:${height}")
        when (c_background_style) {
            // Example with width 100, height 20 and slant 11: (10,0) to (100,0) to (89,20) to
            // (10,20), then a half circle over the 0..20 square from bottom through left back to
            // (10,0).
            LEFT_CORNER_RIGHT_OBLIQUE_LINE -> {
                path.reset()
                path.moveTo(height / 2, 0f)
                path.lineTo(width, 0f)
                path.lineTo(width - c_oblique_line_width, height)
                path.lineTo(height / 2, height)
                //弧形从90度到270度，顺时针
                path.arcTo(0f, 0f, height, height, 90f, 180f, false)
            }

            // Same example: start at (90,0), half circle on the right through (100,10) to (90,20),
            // then (0,20), then up the slant to (11,0); close joins it back to (90,0).
            LEFT_OBLIQUE_LINE_RIGHT_CORNER -> {
                path.reset()
                path.moveTo(width - height / 2, 0f)
                path.arcTo(
                    width - height, 0f, width, height, 270f, 180f,
                    false
                )
                path.lineTo(0f, height)
                path.lineTo(c_oblique_line_width, 0f)
            }

            // Same example gives a parallelogram: (11,0), (100,0), (89,20), (0,20).
            LEFT_RIGHT_OBLIQUE_LINE -> {
                path.reset()
                path.moveTo(c_oblique_line_width, 0f)
                path.lineTo(width, 0f)
                path.lineTo(width - c_oblique_line_width, height)
                path.lineTo(0f, height)
            }

            // A capsule: straight top and bottom edges between half circles of diameter height at
            // each end.
            LEFT_RIGHT_CORNER -> {
                path.reset()
                path.moveTo(height / 2, 0f)
                path.lineTo(width - height / 2, 0f)
                path.arcTo(
                    width - height, 0f, width, height, 270f, 180f,
                    false
                )
                path.lineTo(width - height / 2, height)
                path.arcTo(0f, 0f, height, height, 90f, 180f, false)
            }

            else -> {
            }
        }
        // Closing draws the last edge back to the start point of whichever outline was built.
        path.close()
        canvas.drawPath(path, paint)
    }
}
