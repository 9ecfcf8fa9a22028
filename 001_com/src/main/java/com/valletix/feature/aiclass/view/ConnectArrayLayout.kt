/*
 * Lets the user drag lines between boxes of two groups and keeps each finished link as an
 * ArrayedUnit. It draws those links along with the line that is being dragged. ACTION_DOWN picks a
 * start box, or grabs one end of a stored link. ACTION_MOVE updates the drag direction and the
 * touch point, and ACTION_UP or ACTION_CANCEL looks for a legal end box and stores the link with
 * the last direction. dispatchDraw reads the shared startPosition, endPosition, moveDirection and
 * touch fields, so each state change is followed by invalidate. Once a result is shown, touches go
 * to the superclass and links are coloured by whether both ends share an index.
 */
package com.valletix.feature.aiclass.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import com.valletix.extension.dp2px
import com.valletix.feature.aiclass.data.ArrayInfo.Position
import com.valletix.feature.aiclass.helper.ArrayHelper
import kotlin.math.abs

/**
 * 将N个左边连到N个右边
 * 也可进行左边视为现在右边视为答案
 *
 */
class ConnectArrayLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseArrayLayout<QuestionWidget>(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "ConnectArrayLayout"
        const val MOVE_DIRECTION_LEFT_RIGHT = "move_direction_left_right"
        const val MOVE_DIRECTION_RIGHT_LEFT = "move_direction_right_left"
        const val MOVE_DIRECTION_TOP_BOTTOM = "move_direction_top_bottom"
        const val MOVE_DIRECTION_BOTTOM_TOP = "move_direction_bottom_top"
    }

    /**
     * One Paint serves both the stored lines and the live line. Its color, alpha, pathEffect and
     * style are changed in place during touch handling and drawing, so each drawing path sets what
     * it needs before it draws.
     */
    private lateinit var paint: Paint

    /**
     * Set by arrayInitial. "array_direction_vertical" limits calculateDirection to up or down, and
     * "array_direction_horizontal" limits it to left or right. Any other value, including null,
     * lets the larger displacement decide.
     */
    private var arrayDirection: String? = null

    /**
     * Holds the latest result of calculateDirection. It shapes the live line, and on release it is
     * stored with the new link. It is not reset on ACTION_DOWN.
     */
    private var moveDirection: String? = null

    private var colorLining: Int = 0

    /**
     * True from a successful ACTION_DOWN until release. While true, stored lines are dimmed and
     * the dashed live line is drawn.
     */
    private var drawConnectingLine: Boolean = false

    /**
     * Last touch point in view pixels. It is the loose end of the live line and the input to
     * resetMovingChildIfNeed.
     */
    private var touchX: Int = 0
    private var touchY: Int = 0

    private var moveArrayingChild: QuestionWidget? = null

    /**
     * Offset between a box edge and a line endpoint, also used by the edge hit test. This class
     * reads it but never assigns it.
     */
    private var startPointGap: Int = 0

    /**
     * The link whose line end was grabbed on ACTION_DOWN, with its ends already reordered by
     * findEdgeLinePosition.
     */
    private var edgeLineArrayedUnit: ArrayedUnit? = null

    private var edgeLineSize: Int = 0//线头判定触控范围 像素

    /**
     * Widget at startPosition during a drag. Its arraying flag is true from ACTION_DOWN until
     * ACTION_UP or ACTION_CANCEL.
     */
    private var startChild: QuestionWidget? = null

    private var colorCorrect: Int = 0
    private var colorFatal: Int = 0
    private var colorLined: Int = 0
    private var colorLinedPress: Int = 0


    init {
        initPaint()
        edgeLineSize = context.dp2px(30f).toInt()
    }


    private fun initPaint() {
        paint = Paint().apply {
            isAntiAlias = true
            pathEffect = DashPathEffect(floatArrayOf(20f, 10f, 5f), 0f)
            strokeWidth = 4f
        }
        colorLinedPress = Color.parseColor("#6BB1FF")
        colorLined = Color.parseColor("#F9E548")
        colorLining = Color.parseColor("#F9E548")
        colorCorrect = Color.parseColor("#99FF59")
        colorFatal = Color.parseColor("#FF7F65")
        paint.color = colorLining
    }

    /**
     * Runs after the superclass setup. If either array is null, arrayDirection keeps its earlier
     * value, which starts as null and allows both axes.
     */
    override fun arrayInitial() {
        super.arrayInitial()
        val helper = ArrayHelper()
        questionArray?.let { questionArray ->
            answerArray?.let { answerArray ->
                arrayDirection = helper.initArrayDirection(questionArray, answerArray)
            }
        }
    }


    /**
     * 计算移动的方向
     */
    fun calculateDirection(moveX: Int, moveY: Int, startPosition: Position) {
        // Direction is measured from the centre of the start box, not from where the finger first
        // went down.
        val startX = (startPosition.left + startPosition.width / 2f).toInt()
        val startY = (startPosition.top + startPosition.height / 2f).toInt()

        // Example: the start centre is (100,200) and the touch is at (300,250). Since |dx| 200 >=
        // |dy| 50, this gives LEFT_RIGHT. With a vertical arrangement the same touch gives
        // TOP_BOTTOM, because 250 > 200. With a horizontal arrangement and |dy| > |dx|, neither
        // branch applies and the previous direction is kept.
        val moveDirection: String? =
            if (arrayDirection != "array_direction_vertical" && abs(moveX - startX) >= abs(moveY - startY)) {
                if (moveX > startX) {
                    MOVE_DIRECTION_LEFT_RIGHT
                } else {
                    MOVE_DIRECTION_RIGHT_LEFT
                }
            } else if (arrayDirection != "array_direction_horizontal") {
                if (moveY > startY) {
                    MOVE_DIRECTION_TOP_BOTTOM
                } else {
                    MOVE_DIRECTION_BOTTOM_TOP
                }
            } else {
                this.moveDirection
            }

        if (this.moveDirection != moveDirection) {
            this.moveDirection = moveDirection
        }
    }

    //展示答案 返回用户是否连对结果
    fun showResult(): ArrayedResult {
        // Only the first call flips the flag and redraws. Every call returns the current
        // arrayedResult.
        if (!resultShowing) {
            resultShowing = true
            invalidate()
        }
        return arrayedResult
    }

    override fun showResult(arrayedPositions: List<ArrayedUnit>?) {
        // Replaces the stored links with the given ones. A null list instead shows the no-answer
        // label and draws no lines.
        this.arrayedPositions?.clear()
        if (arrayedPositions != null) {
            this.arrayedPositions?.addAll(arrayedPositions)
        } else {
            addNoAnswerLabel()
        }
        resultShowing = true
        invalidate()
    }

    //控制线的走向
    private fun calculateStartAndEndPosition(
        startPosition: Position, endPosition: Position?, moveDirection: String?
    ): FloatArray {
        // Returns {startX, startY, endX, endY}. The start sits on the side of the start box that
        // faces the direction of travel, and the end sits on the side of the end box that faces
        // back. Both are centred on the other axis. A null endPosition makes the end coordinates
        // fall back to 0-based values. Example: LEFT_RIGHT, a start box at left 10, top 50, width
        // 100, height 40, an end box at left 300, top 80, height 40, and a gap of 0 give (110, 70,
        // 300, 100).
        var startX = 0f
        var startY = 0f
        var endX = 0f
        var endY = 0f

        if (MOVE_DIRECTION_LEFT_RIGHT == moveDirection) {
            startX = (startPosition.left + startPosition.width + startPointGap).toFloat()
            startY = startPosition.top + startPosition.height / 2f
            endX = (endPosition?.left?.minus(startPointGap))?.toFloat() ?: 0f
            endY = (endPosition?.top?.toFloat() ?: 0f) + (endPosition?.height ?: 0) / 2f

        } else if (MOVE_DIRECTION_RIGHT_LEFT == moveDirection) {
            startX = (startPosition.left - startPointGap).toFloat()
            startY = startPosition.top + startPosition.height / 2f
            endX = (endPosition?.left?.plus(endPosition.width + startPointGap))?.toFloat() ?: 0f
            endY = (endPosition?.top?.toFloat() ?: 0f) + (endPosition?.height ?: 0) / 2f

        } else if (MOVE_DIRECTION_TOP_BOTTOM == moveDirection) {
            startX = startPosition.left + startPosition.width / 2f
            startY = (startPosition.top + startPosition.height + startPointGap).toFloat()
            endX = (endPosition?.left?.toFloat() ?: 0f) + (endPosition?.width ?: 0) / 2f
            endY = (endPosition?.top?.minus(startPointGap))?.toFloat() ?: 0f

        } else {
            startX = startPosition.left + startPosition.width / 2f
            startY = (startPosition.top - 24).toFloat()
            endX = (endPosition?.left?.toFloat() ?: 0f) + (endPosition?.width ?: 0) / 2f
            endY = (endPosition?.top?.plus(endPosition.height + startPointGap))?.toFloat() ?: 0f
        }
        return floatArrayOf(startX, startY, endX, endY)
    }

    /**
     * Hit test for a band edgeLineSize deep just outside either end of each stored line, spanning
     * the box along the other axis. On a hit at the start end, the unit's ends are swapped in
     * place. Either way, the returned unit's startPosition is the end the finger did not touch.
     */
    private fun findEdgeLinePosition(x: Int, y: Int): ArrayedUnit? {
        if (null != arrayedPositions && arrayedPositions!!.size > 0) {
            for (arrayedUnit in arrayedPositions!!) {
                val startPosition = arrayedUnit.startPosition
                val endPosition = arrayedUnit.endPosition
                val moveDirection = arrayedUnit.moveDirection

                if ("move_direction_left_right" == moveDirection) {

                    val rightX =
                        startPosition.left + startPointGap + startPosition.width.toFloat() //获得起点右端点X
                    val rightY = startPosition.top + startPosition.height.toFloat() //获得起点底部Y
                    // Example with E = edgeLineSize: the start box is at left 0, width 100, top 0,
                    // height 50, with a gap of 0. A touch at x between 100 and 100+E and y between
                    // 0 and 50 hits this end.
                    if (x > rightX && x < rightX + edgeLineSize && y > startPosition.top && y < rightY) {
                        // After the swap, ACTION_DOWN restarts the drag from the anchored far box,
                        // so the grabbed end follows the finger. moveDirection is left as stored.
                        arrayedUnit.startPosition = arrayedUnit.endPosition
                        arrayedUnit.endPosition = startPosition
                        return arrayedUnit
                    }

                    val leftX = endPosition.left - startPointGap//获取终点左端x
                    val leftY = endPosition.top + endPosition.height.toFloat()//获取终点底部Y
                    // The far end was touched, so startPosition is already the anchored box and no
                    // swap is needed.
                    if (x < leftX && x > leftX - edgeLineSize && y > endPosition.top && y < leftY) return arrayedUnit

                } else if ("move_direction_right_left" == moveDirection) {
                    val rightX =
                        endPosition.width + endPosition.left.toFloat() + startPointGap //获得终点右端点X
                    val rightY = endPosition.top + endPosition.height.toFloat() //获得终点底部Y
                    if (x > rightX && x < rightX + edgeLineSize && y > endPosition.top && y < rightY) return arrayedUnit

                    val leftX = startPosition.left - startPointGap//获取起点左端x
                    val leftY = startPosition.top + startPosition.height.toFloat()//获取起点底部Y
                    if (x < leftX && x > leftX - edgeLineSize && y > startPosition.top && y < leftY) {
                        arrayedUnit.startPosition = arrayedUnit.endPosition
                        arrayedUnit.endPosition = startPosition
                        return arrayedUnit
                    }

                } else if ("move_direction_top_bottom" == moveDirection) {
                    // Vertical links use bands below the start box and above the end box, limited
                    // to each box's horizontal span.
                    val topY = startPosition.top + startPosition.height + startPointGap
                    if (y > topY && y < topY + edgeLineSize && x > startPosition.left && x < startPosition.left + startPosition.width) {
                        arrayedUnit.startPosition = arrayedUnit.endPosition
                        arrayedUnit.endPosition = startPosition
                        return arrayedUnit
                    }
                    if (y > endPosition.top - startPointGap - edgeLineSize && y < endPosition.top && x > endPosition.left && x < endPosition.left + endPosition.width) return arrayedUnit

                } else if ("move_direction_bottom_top" == moveDirection) {
                    val bottomY = endPosition.top + endPosition.height + startPointGap
                    val bottomTopY = startPosition.top - startPointGap - edgeLineSize
                    if (y > bottomY && y < bottomY + edgeLineSize && x > endPosition.left && x < endPosition.left + endPosition.width) return arrayedUnit
                    if (y > bottomTopY && y < startPosition.top && x > startPosition.left && x < startPosition.left + startPosition.width) {
                        arrayedUnit.startPosition = arrayedUnit.endPosition
                        arrayedUnit.endPosition = startPosition
                        return arrayedUnit
                    }
                }
            }
            // No line end is near the touch. ACTION_DOWN then falls back to findPosition for a box
            // hit.
            return null
        }
        return null
    }

    /**
     * 重置移动的点
     */
    private fun resetMovingChildIfNeed() {
        // Drops the hover target once the finger is more than 30 px outside its box on any side.
        // Example: for a box at left 100, width 50, touchX 185 is past 180 and resets it, while
        // touchX 175 keeps it.
        if (null != moveArrayingChild && moveArrayingChild?.position != null) {
            moveArrayingChild?.apply {
                val position = position
                if (touchX < position!!.left - 30 || touchX > position.left + position.width + 30 || touchY < position.top - 30 || touchY > position.top + position.height + 30) {
                    arraying = false
                    endPosition = null
                    moveArrayingChild = null
                }
            }
        }
    }

    /**
     * Ends any drag, removes every stored link and restores the live-line colour for the next
     * drag.
     */
    override fun clear() {
        startPosition = null
        endPosition = null
        drawConnectingLine = false
        clearArrayedUnit()
        changedArrayState()
        paint.color = colorLining
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While results are shown, none of the connect logic runs.
        if (resultShowing) {
            return super.onTouchEvent(event)
        }

        touchX = event.x.toInt()
        touchY = event.y.toInt()


        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // Moves are ignored until a start exists and positionLegal accepts the point. The
                // ACTION_MOVE event is still consumed.
                if (null != startPosition && positionLegal(touchX, touchY)) {
                    calculateDirection(touchX, touchY, startPosition!!)

                    val endTemp = findLegalEndPosition(touchX, touchY)
                    // Resets only when the finger is not over a different legal end than the
                    // current one.
                    if (null == endTemp || endTemp == endPosition) {
                        resetMovingChildIfNeed()
                    }
                    invalidate()
                }
                return true
            }



            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // The end is chosen only on release. If no legal box is under the finger, no unit
                // is added.
                endPosition = findLegalEndPosition(touchX, touchY)
                Log.e("ConnectArrayLayout", "endLocation : $endPosition")
                drawConnectingLine = false

                endPosition?.let { endPos ->
                    addArrayedUnit(startPosition!!, endPos, moveDirection)
                    arrayCallback?.onEnterEndUnit()
                }
                // Stored lines are drawn solid. ACTION_DOWN restores the dash for the next live
                // line.
                paint.pathEffect = null
                paint.style = Paint.Style.FILL
                startChild!!.arraying = false
                moveArrayingChild?.arraying = false
                resetChild()
                invalidate()
            }



            MotionEvent.ACTION_DOWN -> {
                arrayCallback?.onTouchWidget()
                val x = event.x.toInt()
                val y = event.y.toInt()
                // Clears the previous drag before hit testing. A grabbed line end takes priority
                // over a box hit.
                startPosition = null
                endPosition = null
                paint.color = colorLining
                paint.pathEffect = DashPathEffect(floatArrayOf(20f, 10f, 5f), 0f)
                edgeLineArrayedUnit = findEdgeLinePosition(x, y)

                if (edgeLineArrayedUnit != null) {
                    drawConnectingLine = true
                    // Thanks to the swap in findEdgeLinePosition, this is the end of the link that
                    // stays put.
                    startPosition = edgeLineArrayedUnit!!.startPosition
                } else {
                    val position = findPosition(x, y)
                    Log.d(TAG, "findPosition : $position")
                    position?.let {
                        startPosition = it
                    }
                }


                // A touch on neither a line end nor a box goes to the superclass, and no drag
                // starts.
                startPosition ?: return super.onTouchEvent(event)
                drawConnectingLine = true
                // Runs before any end is chosen. The replacement unit is added only on release.
                removeArrayedUnit(startPosition)
                arrayCallback?.onFindEndUnit()
                startChild = findArrayedChild(startPosition!!)
                startChild!!.arraying = true

                //选中正在链接的点时 禁用所有不同类型的组件以及原组件
                val sameWidgets = findSameWidgets(startPosition!!, startChild!!.isQuestion)
                if (sameWidgets.isNotEmpty()) {
                    for (widget in sameWidgets) {
                        widget.arrayEnabled = false
                    }
                }

                // Also disables the widgets returned by the reverse lookup for the start widget's
                // side.
                val widgets = findArrayedReverseWidgets(startPosition, startChild!!.isQuestion)
                if (widgets.isNotEmpty()) {
                    for (widget in widgets) {
                        widget.arrayEnabled = false
                    }
                }
                invalidate()
            }
        }
        return true
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Stored links are drawn first. They are dimmed to alpha 50 while a drag is in progress.
        if (arrayedPositions != null && arrayedPositions!!.size > 0) {
            paint.alpha = if (drawConnectingLine) 50 else 255
            paint.pathEffect = null
            for (unit in arrayedPositions!!) {
                val startPosition = unit.startPosition
                val endPosition = unit.endPosition

                if (resultShowing) {
                    // A link counts as correct when both of its ends carry the same index.
                    paint.color = if (startPosition.index == endPosition.index) {
                        colorCorrect
                    } else {
                        colorFatal
                    }
                } else {
                    if (drawConnectingLine) {
                        paint.color = colorLinedPress
                    } else {
                        paint.color = colorLined
                    }
                }
                // The colour int carries its own alpha, so setting the colour above overwrites the
                // dimming; it is applied again here.
                paint.alpha = if (drawConnectingLine) 50 else 255

                val moveDirection = unit.moveDirection
                // Units without a direction are skipped and not drawn.
                val position2: FloatArray? = if (moveDirection != null) {
                    calculateStartAndEndPosition(startPosition, endPosition, moveDirection)
                } else {
                    null
                }
                if (null != position2) {
                    canvas.drawLine(
                        position2[0], position2[1], position2[2], position2[3], paint
                    )
                }
            }
        }

        // The live dashed line runs from the computed start point to the finger. endPosition only
        // affects end coordinates that are not used here.
        if (drawConnectingLine && !resultShowing) {
            paint.color = colorLining
            paint.pathEffect = DashPathEffect(floatArrayOf(20f, 10f, 5f), 0f)
            if (null != startPosition && null != moveDirection) {
                val position =
                    calculateStartAndEndPosition(startPosition!!, endPosition, moveDirection!!)
                canvas.drawLine(
                    position[0], position[1], touchX.toFloat(), touchY.toFloat(), paint
                )
            }
        }
    }
}
