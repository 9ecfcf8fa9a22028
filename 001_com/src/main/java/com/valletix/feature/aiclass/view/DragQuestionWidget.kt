/*
 * Implements a draggable image tile inside a DragArrayLayout. A press lifts and enlarges the tile,
 * leaves a faded copy at its home slot and moves the tile with the finger; a release slides it
 * into a free answer slot it overlaps, back home, or back to the slot it last held. While it
 * moves, onTouchEvent calls changeQuestionOverStyle and changeAnswerOverStyle, which tint the home
 * copy and the answer tile under it through the hasMask/maskColor overlay that onDraw paints.
 * Tiles are linked through shared fields: maskWidget and hostWidget join a tile and its home copy,
 * maskAnswerWidget points at the tinted answer tile, and currentPosition records the last slot.
 * The tag is set to 1 on release and cleared only in onAnimationEnd, so a slide must finish before
 * the tile accepts touch again.
 */
package com.valletix.feature.aiclass.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import com.valletix.extension.dp2px
import com.valletix.utilkit.extension.vibrator
import com.valletix.feature.aiclass.R
import com.valletix.feature.aiclass.data.ArrayInfo
import com.valletix.image.load
import com.valletix.logkit.LOG

import kotlin.math.abs

class DragQuestionWidget @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : QuestionWidget(context, attrs, defStyleAttr) {

    private val TAG = "DragQuestionWidget"


    companion object {
        /**
         * Overlay colour for the home copy while the dragged tile is away from it; it is parsed
         * with Color.parseColor, so it must stay in that hex colour form.
         */
        const val maskColorStr = "#BF363636"
    }


    /**
     * Length in milliseconds of the slide in slideToPosition; the scale animations use their own
     * 100 ms.
     */
    private val AnimDuration = 250
    /**
     * Overlay colour for any tile being hovered over, both the home copy and answer tiles;
     * changeQuestionOverStyle also compares maskColor against it to skip redundant redraws.
     */
    private val maskColorOverStr = "#BFFFEEC4"


    /**
     * Used by onDraw for the overlay rectangle; resetPaint restores these same flags after
     * Paint.reset.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)


    /**
     * MULTIPLY blends the overlay colour with the image already drawn instead of covering it.
     */
    private var porterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)


    /**
     * ARGB colour of the overlay, drawn only while hasMask is true.
     */
    var maskColor = 0


    private var hasMask = false


    /**
     * Faded copy left at the home slot during a drag; set by createPlaceholder, cleared by reset
     * and by removePlaceholder through hostWidget.
     */
    var maskWidget: DragQuestionWidget? = null


    /**
     * Set only on a home copy, pointing back to the tile that made it, so removing the copy can
     * also clear that tile's maskWidget.
     */
    var hostWidget: DragQuestionWidget? = null


    /**
     * Answer tile currently tinted because this tile overlaps it; changeAnswerOverStyle swaps it
     * while moving and slideToPosition untints it on release.
     */
    @Volatile
    var maskAnswerWidget: DragQuestionWidget? = null


    /**
     * Raw screen coordinates of the previous touch event, used to turn each move into a delta.
     */
    private var lastX = 0


    private var lastY = 0


    /**
     * Slot this tile was last slid to; it stays null until the first slide, and getCurrentPosition
     * then falls back to the home position.
     */
    private var currentPosition: ArrayInfo.Position? = null

    private fun getCurrentPosition(): ArrayInfo.Position? {
        return currentPosition ?: position
    }


    /**
     * Tolerance added around each slot in isInRange; at 0 a tile must overlap or touch the slot
     * edge.
     */
    private var BOUNDARY = 0


    private var isReview = false


    private fun getQuestionArrayInfo(): List<ArrayInfo>? {
        return parentDragLayout?.questionArray
    }


    /**
     * Null whenever the tile sits in another kind of parent, which skips every layout callback and
     * slot lookup.
     */
    private val parentDragLayout: DragArrayLayout?
        get() = if (parent is DragArrayLayout) {
            parent as DragArrayLayout
        } else null


    /**
     * Snaps the tile back to its laid-out position, detaches its home copy, clears all drag links,
     * the overlay and any result background, then reloads imageUrl.
     */
    public override fun reset() {
        resetPaint()
        position?.let {
            x = it.left.toFloat()
            y = it.top.toFloat()
        }

        if (parent is ViewGroup && maskWidget != null) {
            (parent as ViewGroup).removeView(maskWidget)
        }
        maskWidget = null
        hostWidget = null
        maskAnswerWidget = null
        hasMask = false
        currentPosition = null
        background = null
        load(imageUrl)
    }


    override fun onDraw(canvas: Canvas) {
        // Draws into an offscreen layer so the MULTIPLY overlay blends only with this tile's own
        // pixels, not with what lies behind it.
        val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.onDraw(canvas)
        if (hasMask) {
            paint.color = maskColor
            paint.xfermode = porterDuffXfermode
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
            paint.xfermode = null
        }
        canvas.restoreToCount(saveCount)
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Home copies are built with isQuestion true, so they never drag and pass touches on.
        if (isQuestion) {
            return false
        }
        // The tag is 1 from release until the slide ends, which blocks a new drag during the
        // animation.
        if (tag != null && (tag as Int) == 1) {
            return false
        }
        if (isReview) {
            return false
        }
        // Raw screen coordinates are used because the view itself moves; coordinates relative to
        // the view would shift with every step.
        val rawX = event.rawX.toInt()
        val rawY = event.rawY.toInt()
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Stops the parent from taking over the gesture once the drag begins.
                parent.requestDisallowInterceptTouchEvent(true)
                maskWidget?.let { animationScale(it, 1.2f) }
                context.vibrator(30)
                animationScale(this, 1.2f)
                // Must run before the tile moves, because createPlaceholder only leaves a home
                // copy while x and y are within 10 px of the laid-out left and top.
                createPlaceholder()
                // Raises the tile above its siblings while dragged; onAnimationEnd puts it back to
                // 0.
                z = 10F
                if (parentDragLayout != null) {
                    parentDragLayout!!.run {
                        // Frees the home slot in the layout's record as soon as the tile is picked
                        // up.
                        removeArrayedUnit(position)
                        if (arrayCallback != null) {
                            arrayCallback!!.onTouchWidget()
                        }
                    }
                }
                lastX = rawX
                lastY = rawY
            }

            MotionEvent.ACTION_MOVE -> {
                // Moves by the finger's delta; for example, lastX 500 and rawX 512 shift x by 12.
                x += rawX - lastX
                y += rawY - lastY
                lastX = rawX
                lastY = rawY
                // The home copy is restyled only once the tile has been placed in another slot;
                // while currentPosition is null or home, both sides are equal.
                if (position != getCurrentPosition()) {
                    changeQuestionOverStyle()
                }
                changeAnswerOverStyle()
            }

            MotionEvent.ACTION_UP -> {
                // Locks further touches until the slide animation ends.
                tag = 1
                val dragLayoutWidgetLeft = x
                val dragLayoutWidgetTop = y
                //判断拖动区域内拥有空余位置
                val arrayInfos = getQuestionArrayInfo()
                // Takes the first free slot, in questionArray order, that the tile overlaps; a
                // slot counts as free when exactly one tile sits exactly at its left and top.
                if (arrayInfos != null) {
                    for (info in arrayInfos) {
                        // This local shadows the tile's own position property inside the loop.
                        val position = info.position
                        //如果该位置上的控件数量为1，则为空余位置
                        if (getDestViewCount(parent as ViewGroup, position) == 1) {
                            if (isInRange(dragLayoutWidgetLeft, dragLayoutWidgetTop, position)) {
                                slideToPosition(position)
                                return false
                            }
                        }
                    }
                }
                //如果没有合适的空余位置迁移，判断是否回到各自位置，若否回到原始位置
                if (position == getCurrentPosition()) {
                    // When currentPosition is null or home, the tile always slides home.
                    slideToPosition(position!!)
                } else if (isInRange(
                        dragLayoutWidgetLeft,
                        dragLayoutWidgetTop,
                        position!!
                    )
                ) {
                    // A tile sitting in another slot goes home if it overlaps home.
                    slideToPosition(position!!)
                } else {
                    // Otherwise it returns to the slot it came from.
                    slideToPosition(getCurrentPosition()!!)
                }
            }
        }
        return true
    }


    private fun resetPaint() {
        if (paint != null) {
            paint.reset()
            paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
        }
    }


    /**
     * Inclusive overlap test between this tile's rectangle at currentX/currentY and the slot grown
     * by BOUNDARY on each side; with width 100 and a slot at left 200 of width 100, any currentX
     * from 100 to 300 passes horizontally.
     */
    private fun isInRange(
        currentX: Float,
        currentY: Float,
        destPostion: ArrayInfo.Position
    ): Boolean {
        return ((currentX + width >= destPostion.left - BOUNDARY)
                && (currentX <= destPostion.left + destPostion.width + BOUNDARY)
                && (currentY + height >= destPostion.top - BOUNDARY
                && currentY <= destPostion.top + destPostion.height + BOUNDARY))
    }


    /**
     * Matches by exact float equality of x and y with the slot's left and top, so a tile
     * mid-animation or off by a fraction is not counted; sizes are ignored.
     */
    private fun getDestViewCount(parent: ViewGroup, position: ArrayInfo.Position): Int {
        var count = 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child is DragQuestionWidget) {
                if (child.y == position.top.toFloat() && child.x == position.left.toFloat()) {
                    count++
                }
            }
        }
        Log.d(TAG, "答案位置处控件有${count}个")
        return count
    }


    /**
     * Returns the first tile in child order whose x and y equal the slot's top-left, by the same
     * rule as getDestViewCount.
     */
    private fun getDestView(position: ArrayInfo.Position): DragQuestionWidget? {
        if (parent is ViewGroup) {
            val parent = parent as ViewGroup
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                if (child is DragQuestionWidget) {
                    if (child.y == position.top.toFloat() && child.x == position.left.toFloat()) {
                        return child
                    }
                }
            }
        }
        return null
    }


    /**
     * Shrinks and untints the enlarged tiles, records pos as currentPosition at once so later
     * checks see the new slot, then animates x and y to pos with deceleration.
     */
    fun slideToPosition(pos: ArrayInfo.Position) {
        animationScale(this, 1f)
        //如果该位置不为原始位置，恢复mask放大状态
        if (maskWidget != null && position != getCurrentPosition()) {
            animationScale(maskWidget, 1f)
        }
        //如果存在被遮罩的答案控件，将其还原
        if (maskAnswerWidget != null) {
            maskAnswerWidget!!.hasMask = false
            maskAnswerWidget!!.resetPaint()
            maskAnswerWidget!!.invalidate()
            animationScale(maskAnswerWidget, 1f)
        }
        currentPosition = pos
        val xAnim = ObjectAnimator.ofFloat(this, "x", pos.left.toFloat())
        val yAnim = ObjectAnimator.ofFloat(this, "y", pos.top.toFloat())
        val animSet = AnimatorSet()
        animSet.setDuration(AnimDuration.toLong())
        animSet.setTarget(this)
        animSet.interpolator = DecelerateInterpolator()
        animSet.playTogether(xAnim, yAnim)
        animSet.start()
        animSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Unlocks touch and restores normal drawing order.
                tag = null
                z = 0F
                // Away from home, the layout records the move from home to pos and the callback is
                // told a tile entered a slot, both only when arrayCallback exists; landing home
                // clears pos in the layout's record instead.
                if (pos != position) {
                    if (parentDragLayout != null) {
                        if (parentDragLayout!!.arrayCallback != null) {
                            parentDragLayout!!.run {
                                addArrayedUnit(position!!, pos)
                                arrayCallback!!.onEnterEndUnit()
                            }
                        }
                    }
                } else if (parentDragLayout != null) {
                    parentDragLayout!!.removeArrayedUnit(pos)
                }
                // The home copy is removed only on landing home; while the tile sits elsewhere
                // only a view tagged with the id plus dest is looked for.
                removePlaceholder(pos == position)
            }
        })
    }


    /**
     * Builds a copy marked isQuestion but attaches it only near the laid-out position; index 0
     * draws it beneath every other child, and its id tag lets removePlaceholder find it.
     */
    private fun createPlaceholder() {
        Log.d(TAG, "前：父控件共有" + (parent as ViewGroup).childCount + "个子控件")
        val dragLayoutWidgetLeft = x
        val dragLayoutWidgetTop = y
        val placeholder = DragQuestionWidget(context)
        placeholder.isQuestion = true
        placeholder.scaleType = ImageView.ScaleType.CENTER_CROP
        //仅在原始位置开始拖动时添加占位View
        if (abs(dragLayoutWidgetLeft - left) <= 10 && abs(dragLayoutWidgetTop - top) <= 10) {
            //设置占位View的tag为被拖动View的ID
            placeholder.tag = id
            Log.d(TAG, "生成题目位置占位控件")
            placeholder.alpha = 0.3f
            placeholder.load(imageUrl)
            placeholder.porterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
            // The copy keeps this tile's laid-out rectangle, which changeQuestionOverStyle uses to
            // detect the tile coming home.
            placeholder.position = ArrayInfo.Position(left, top, width, height)
            if (parent is ViewGroup) {
                val parent = parent as ViewGroup
                parent.addView(
                    placeholder, 0
                )
            }
            maskWidget = placeholder
            placeholder.hostWidget = this
        }
        // The layout params are null for a copy that was never attached, so only an added copy
        // gets resized.
        val params = placeholder.layoutParams
        if (params != null) {
            params.width = width
            params.height = height
            placeholder.layoutParams = params
        }
        Log.d(TAG, "后：父控件共有" + (parent as ViewGroup).childCount + "个子控件")
    }


    /**
     * Loops childCount times because findViewWithTag returns one match per call, so several views
     * with the same tag are removed one by one; the parameter shadows the isQuestion property.
     */
    fun removePlaceholder(isQuestion: Boolean) {
        hasMask = false
        if (parent is ViewGroup) {
            val parent = parent as ViewGroup
            for (j in 0 until parent.childCount) {
                var child: View? = null
                if (isQuestion) {
                    child = parent.findViewWithTag(id)
                }
                if (child == null) {
                    child = parent.findViewWithTag("${id}dest")
                }
                if (child != null) {
                    if (child is DragQuestionWidget) {
                        val hostWidget = child.hostWidget
                        hostWidget?.maskWidget = null
                    }
                    parent.removeView(child)
                }
            }
        }
    }


    /**
     * Away from home, leaving the tinted tile resets it and at once searches the other free slots;
     * from home, leaving only clears the tint, and a search runs only while no tile is held. Each
     * search stops at the first overlapping free slot and enlarges that tile.
     */
    private fun changeAnswerOverStyle() {
        if (position != getCurrentPosition()) {
            val maskAnswerWidget = maskAnswerWidget
            val arrayInfos = getQuestionArrayInfo()
            //先判断自己有没有合适mask该控件的答案区域
            if (maskAnswerWidget != null) {
                //判断自己是否离开
                if (!isInRange(x, y, maskAnswerWidget.position!!)) {   //如果mask自己的控件已经不满足，则将其还原
                    maskAnswerWidget.hasMask = false
                    // reset also snaps that tile back to its laid-out position and reloads its
                    // image.
                    maskAnswerWidget.reset()
                    maskAnswerWidget.invalidate()
                    animationScale(maskAnswerWidget, 1f)
                    this.maskAnswerWidget = null
                    if (arrayInfos != null) {
                        //重新判断mask控件，是否这次移动有合适的mask
                        for (info in arrayInfos) {
                            //如果该位置上的控件数量为1&&答案控件不等于自己，
                            if (getDestViewCount(parent as ViewGroup, info.position) == 1) {
                                if (info.position != maskAnswerWidget.position) {
                                    if (isInRange(x, y, info.position)) {
                                        // The whole search ends if no tile is found at a slot that
                                        // was counted.
                                        val destView = getDestView(info.position) ?: return
                                        this.maskAnswerWidget = destView
                                        destView.hasMask = true
                                        destView.maskColor = Color.parseColor(maskColorOverStr)
                                        destView.invalidate()
                                        animationScale(destView, 1.2f)
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            } else { //重新判断mask控件
                if (arrayInfos != null) {
                    //重新判断mask控件，是否这次移动有合适的mask
                    for (info in arrayInfos) {
                        //如果该位置上的控件数量为1
                        if (getDestViewCount(parent as ViewGroup, info.position) == 1) {
                            if (isInRange(x, y, info.position)) {
                                val destView = getDestView(info.position) ?: return
                                this.maskAnswerWidget = destView
                                destView.hasMask = true
                                destView.maskColor = Color.parseColor(maskColorOverStr)
                                destView.invalidate()
                                animationScale(destView, 1.2f)
                                break
                            }
                        }
                    }
                }
            }
        } else {
            if (maskAnswerWidget != null) {
                val maskAnswerWidget = maskAnswerWidget
                //判断自己是否离开
                if (!isInRange(x, y, maskAnswerWidget!!.position!!)) {   //离开
                    maskAnswerWidget.hasMask = false
                    maskAnswerWidget.reset()
                    maskAnswerWidget.invalidate()
                    animationScale(maskAnswerWidget, 1f)
                    Log.d(TAG, "离开答案区域：$maskAnswerWidget")
                    this.maskAnswerWidget = null
                } else {
                    Log.d(TAG, "不符合：$maskAnswerWidget")
                }
            } else {
                val arrayInfos = getQuestionArrayInfo()
                if (arrayInfos != null) {
                    //重新判断mask控件，是否这次移动有合适的mask
                    for (info in arrayInfos) {
                        //如果该位置上的控件数量为1
                        if (getDestViewCount(parent as ViewGroup, info.position) == 1) {
                            if (isInRange(x, y, info.position)) {
                                val destView = getDestView(info.position) ?: return
                                this.maskAnswerWidget = destView
                                destView.hasMask = true
                                destView.maskColor = Color.parseColor(maskColorOverStr)
                                destView.invalidate()
                                animationScale(destView, 1.2f)
                                Log.d(TAG, "进入答案区域：$destView")
                                break
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Gives the home copy the hover colour while the tile overlaps home again and the default
     * colour otherwise; comparing maskColor first avoids redrawing on every move.
     */
    private fun changeQuestionOverStyle() {
        val maskWidget = maskWidget ?: return
        //判断自己是否回到原始位置
        if (isInRange(x, y, maskWidget.position!!)) {
            if (maskWidget.maskColor != Color.parseColor(maskColorOverStr)) {
                maskWidget.hasMask = true
                maskWidget.maskColor = Color.parseColor(maskColorOverStr)
                maskWidget.invalidate()
            }
        } else {
            if (maskWidget.maskColor != Color.parseColor(maskColorStr)) {
                // resetPaint leaves hasMask unchanged, so only the overlay colour switches here.
                maskWidget.resetPaint()
                maskWidget.maskColor = Color.parseColor(maskColorStr)
                maskWidget.invalidate()
            }
        }
    }


    /**
     * Animates scaleX and scaleY from their current values to destValues over 100 ms about the
     * view's pivot; a null view is only logged.
     */
    @Synchronized
    private fun animationScale(v: DragQuestionWidget?, destValues: Float) {
        if (v == null) {
            Log.d(TAG, "animationScale,view is null")
            return
        }
        val xAnim = ObjectAnimator.ofFloat(
            v,
            "ScaleX",
            v.scaleX,
            destValues
        )
        val yAnim = ObjectAnimator.ofFloat(
            v,
            "ScaleY",
            v.scaleY,
            destValues
        )
        val animSet = AnimatorSet()
        animSet.playTogether(xAnim, yAnim)
        animSet.duration = 100
        animSet.start()
    }


    /**
     * Posted so it runs after layout: it leaves a home copy, then places the tile at endPosition
     * without animation to show a finished answer.
     */
    fun changeQuestionViewResultUi(endPosition: ArrayInfo.Position) {
        post {
            createPlaceholder()
            x = endPosition.left.toFloat()
            y = endPosition.top.toFloat()
        }
    }


    /**
     * Frames this tile with the correct or error background and pads both tiles by 2.5 dp so that
     * background shows around each image.
     */
    fun changeAnswerViewResultUI(right: Boolean, questionView: View) {
        setBackgroundResource(if (right) {
            R.drawable.bg_drag_result_correct
        } else {
            R.drawable.bg_drag_result_error
        })
        val size = context.dp2px(2.5f).toInt()
        setPadding(size, size, size, size)
        questionView.setPadding(size, size, size, size)
    }


    /**
     * Places a 15 dp icon at the tile's top-left, shifted outward by half the scale growth; width
     * 100 at scaleX 1.2 moves it 10 left, matching the scaled edge for a centred pivot.
     */
    private fun addResultIcon(right: Boolean) {
        val resId = if (right) {
            R.drawable.drag_result_correct
        } else {
            R.drawable.drag_result_error
        }
        if (context != null && position != null) {
            val iconView = QuestionWidget(context)
            val iconViewSize = context.dp2px(15f).toInt()
            iconView.setImageResource(resId)
            var scaleXOffsetDp = 0
            if (scaleX > 1) {
                scaleXOffsetDp = ((position!!.width * (scaleX - 1)) / 2).toInt()
            }
            var scaleYOffsetDp = 0
            if (scaleY > 1) {
                scaleYOffsetDp = ((position!!.height * (scaleY - 1)) / 2).toInt()
            }
            iconView.position = ArrayInfo.Position(
                position!!.left - scaleXOffsetDp,
                position!!.top - scaleYOffsetDp,
                iconViewSize,
                iconViewSize
            )
            val layoutParams =
                ViewGroup.LayoutParams(iconViewSize, iconViewSize)
            iconView.layoutParams = layoutParams
            parent?.let {
                (it as ViewGroup).addView(
                    iconView
                )
            }
        } else {
            LOG.d(TAG, "getContext 为空，无法创建对错icon")
        }
    }


    /**
     * True makes onTouchEvent refuse every drag.
     */
    fun setReview(review: Boolean) {
        isReview = review
    }
}
