/*
 * Draws a camera guide overlay on top of up to two centred text labels: either a three-by-three
 * grid of lines across the whole view or a single rounded rectangle outline. onMeasure stores the
 * view size, which the grid lines and the box size and position then read. setMaskType picks the
 * shape and reconfigures the one shared paint, and dispatchDraw paints that shape over the
 * children inside a saved layer. The labels are created and added to the vertical layout only on
 * first use, through setTips. boxRect lets callers read the same rectangle that is drawn.
 */
package com.valletix.aicamera.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.valletix.reskit.R
import com.valletix.utilkit.extension.getPxWithDp
import com.valletix.utilkit.extension.tabletDp2px

class CameraMultiTypeMaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    companion object {
        const val MASK_TYPE_TABLE = 1            //九宫格
        const val MASK_TYPE_RECTANGLE = 2        //限制范围的矩形框，中间镂空
        const val MASK_TYPE_RECTANGLE_BIG = 3    //无镂空空较大矩形框

        const val TAG = "CameraMultiTypeMaskView"
    }

    private var mViewWidth = 0
    private var mViewHeight = 0
    private val mLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Created on first access, which also adds it to this layout. setTips reads it before
     * subTipsView, so the main tip always sits above the sub tip. Its width is 70% of the screen
     * width, not of this view.
     */
    private val tipsView: TextView by lazy {
        TextView(context).apply {
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX, getPxWithDp(context, R.dimen.sp_16).toFloat()
            )
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setShadowLayer(3f, 0f, context.tabletDp2px(1.5f).toFloat(), Color.parseColor("#ff000000"))
            setLineSpacing(context.tabletDp2px(2f).toFloat(), 1f)
            addView(
                this, LayoutParams((getScreenWidth() * 0.7f).toInt(), LayoutParams.WRAP_CONTENT)
            )
        }
    }

    /**
     * Uses the same lazy, self-adding pattern as tipsView, but is limited to one line and placed a
     * dp_10 margin below it.
     */
    private val subTipsView: TextView by lazy {
        TextView(context).apply {
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX, getPxWithDp(context, R.dimen.sp_12).toFloat()
            )
            maxLines = 1
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setShadowLayer(3f, 0f, context.tabletDp2px(1.5f).toFloat(), Color.parseColor("#ff000000"))
            val lp = LayoutParams((getScreenWidth() * 0.7f).toInt(), LayoutParams.WRAP_CONTENT).apply {
                topMargin = getPxWithDp(context, R.dimen.dp_10)
            }
            addView(this, lp)
        }
    }

    private var maskType = MASK_TYPE_TABLE  //矩形框样式

    private val corner: Int by lazy { getPxWithDp(context, R.dimen.dp_10) }  //圆角半径

    private val boxRatio = 1.9071038f        //矩形框的长宽比

    /**
     * Computed once, on first access, from the width known at that moment, so it should first be
     * read after onMeasure has run. For a 1080px wide view it is 1004.4px.
     */
    private val boxWidth: Float by lazy {        //框宽
        mViewWidth * 0.93f
    }

    /**
     * With the fixed ratio, a 1004.4px width gives a height of about 526.7px.
     */
    private val boxHeight: Float by lazy {        //框高
        boxWidth / boxRatio
    }

    private val dp56 = getPxWithDp(context, R.dimen.dp_56)
    private val dp150 = getPxWithDp(context, R.dimen.dp_150)
    private val dp20 = getPxWithDp(context, R.dimen.dp_20)

    fun setTips(tips: String, subTips: String? = null) {
        tipsView.text = tips
        subTipsView.text = subTips
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        mLinePaint.isDither = true
        mLinePaint.color = Color.WHITE
        mLinePaint.style = Paint.Style.FILL
    }

    internal fun getScreenWidth(): Int {
        return com.valletix.utilkit.utils.getScreenWidth(context)
    }

    private fun getScreenHeight(): Int {
        return com.valletix.utilkit.utils.getScreenHeight(context)
    }

    /**
     * Builds a new rectangle on each read. In rectangle mode it is centred: in a 1080 by 1920 view
     * the box spans 37.8 to 1042.2 horizontally and about 696.7 to 1223.3 vertically. In other
     * modes it keeps the same width, but its top sits at dp56 plus twice dp20 and its bottom at
     * screen height minus dp150 and dp20, so boxHeight is ignored.
     */
    private val rectangleRect: RectF
        private get() {
            return if (maskType == MASK_TYPE_RECTANGLE) {
                RectF(
                    (mViewWidth - boxWidth) / 2,
                    (mViewHeight - boxHeight) / 2,
                    (mViewWidth - boxWidth) / 2 + boxWidth,
                    (mViewHeight - boxHeight) / 2 + boxHeight
                )
            } else {
                RectF(
                    (mViewWidth - boxWidth) / 2,
                    (dp56 + dp20 + dp20).toFloat(),
                    (mViewWidth - boxWidth) / 2 + boxWidth,
                    (getScreenHeight() - (dp150 + dp20)).toFloat()
                )
            }
        }

    val boxRect: RectF
        get() = rectangleRect

    /**
     * set mask view type
     * @param maskType : 1: table, 2 : rectangle with hole , 3 : rectangle without hole
     */
    fun setMaskType(maskType: Int) {
        this.maskType = maskType
        when (maskType) {
            // Both rectangle types draw only an outline with the same stroke width; they differ
            // only in where rectangleRect places the box.
            MASK_TYPE_RECTANGLE -> {
                mLinePaint.strokeWidth = context.tabletDp2px(2f).toFloat()
                mLinePaint.style = Paint.Style.STROKE
            }

            MASK_TYPE_RECTANGLE_BIG -> {
                mLinePaint.strokeWidth = context.tabletDp2px(2f).toFloat()
                mLinePaint.style = Paint.Style.STROKE
            }

            else -> {
                // Grid lines get a thinner stroke and 80% opacity (alpha 204); the rectangle
                // branches leave alpha as it is.
                mLinePaint.strokeWidth = context.tabletDp2px(0.5f).toFloat()
                mLinePaint.alpha = (0.8f * 255).toInt()
                mLinePaint.style = Paint.Style.FILL
            }
        }
        // Redraws so the new shape shows without waiting for another layout pass.
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super still measures the tip labels before this view's own size is replaced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var width: Int
        var height: Int
        // When the parent gives no exact size, as with wrap_content, the full screen size is used
        // instead of the parent's limit.
        width = if (widthMode != MeasureSpec.EXACTLY) {
            getScreenWidth()
        } else {
            MeasureSpec.getSize(widthMeasureSpec)
        }
        height = if (heightMode != MeasureSpec.EXACTLY) {
            getScreenHeight()
        } else {
            MeasureSpec.getSize(heightMeasureSpec)
        }
        // These fields feed the grid lines, the box position and the lazy box width.
        mViewWidth = width
        mViewHeight = height
        Log.i(TAG, "onMeasure: mViewWidth=$mViewWidth mViewHeight=$mViewHeight")
        setMeasuredDimension(mViewWidth, mViewHeight)
    }


    override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn into the same off-screen layer first, so the mask ends up on top of
        // the tip text.
        val layer = canvas.saveLayer(null, null)
        super.dispatchDraw(canvas)
        // Draws two vertical and two horizontal lines at one and two thirds of each side; in a
        // 1080 by 1920 view they fall at x 360 and 720 and y 640 and 1280.
        if (maskType == MASK_TYPE_TABLE) {
            canvas.drawLine(
                mViewWidth / 3f, 0f, mViewWidth / 3f, mViewHeight.toFloat(), mLinePaint
            )
            canvas.drawLine(
                2 * mViewWidth / 3f, 0f, 2 * mViewWidth / 3f, mViewHeight.toFloat(), mLinePaint
            )
            canvas.drawLine(
                0f, mViewHeight / 3f, mViewWidth.toFloat(), mViewHeight / 3f, mLinePaint
            )
            canvas.drawLine(
                0f, 2 * mViewHeight / 3f, mViewWidth.toFloat(), 2 * mViewHeight / 3f, mLinePaint
            )
        } else {
            // Uses the same corner radius on both axes. Only rectangle modes reach this branch,
            // and setMaskType has already switched the paint to STROKE for them.
            canvas.drawRoundRect(
                rectangleRect, corner.toFloat(), corner.toFloat(), mLinePaint
            )
        }
        // Restores the canvas to its state before saveLayer, which composites the layer onto the
        // parent.
        canvas.restoreToCount(layer)
    }
}
