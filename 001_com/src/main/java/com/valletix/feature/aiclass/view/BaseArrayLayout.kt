/*
 * Lays out a matching exercise: one set of image items (questions) and another (answers) are
 * placed at absolute coordinates, and links between them are recorded as ArrayedUnit pairs.
 * setArray stores both lists, copies their positions into questionPositions/answerPositions, works
 * out the orientation, then adds one QuestionWidget per item that has an image URL. Subclasses
 * handle touch and drawing; they use findPosition, findLegalEndPosition and isArrayed to hit-test
 * against the stored positions. Every change to the link list goes through changedArrayState,
 * which reports to arrayCallback whether all questions are linked. onLayout places each
 * QuestionWidget at its stored left/top.
 */
package com.valletix.feature.aiclass.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valletix.extension.dp2px
import com.valletix.feature.aiclass.R
import com.valletix.feature.aiclass.callback.ArrayLayoutCallback
import com.valletix.feature.aiclass.callback.QuestionFactoryInterface
import com.valletix.feature.aiclass.data.ArrayInfo
import com.valletix.image.load
import java.util.Objects

/**
 * desc: 连连看基础布局
 */
abstract class BaseArrayLayout<T : QuestionWidget> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {


    companion object {
        const val TAG = "BaseArrayLayout"

        /**
         * Tolerance in the same units as ArrayInfo.Position coordinates. It is used both for the
         * orientation test and for widening the drop target around each end position.
         */
        const val IGNORE_SIZE = 30
    }

    /**
     * Notified by changedArrayState after every add, remove or clear of links.
     */
    var arrayCallback: ArrayLayoutCallback? = null

    /**
     * When null, inflateChild falls back to a plain QuestionWidget; otherwise the factory creates
     * each widget and is told whether it is a question or an answer.
     */
    var factory: QuestionFactoryInterface<T>? = null

    /**
     * true：左到右
     * false:上到下
     */
    private var leftToRight = false

    /**
     * 是否展示布局边框
     */
    private var showBorder = false

    /**
     * 边框大小
     */
    private val borderSize: Int

    /**
     * 左列或上行布局的位置 信息
     */
    protected var questionPositions: MutableList<ArrayInfo.Position>? = null

    /**
     * 右列或下行布局的位置 信息
     */
    protected var answerPositions: MutableList<ArrayInfo.Position>? = null

    /**
     * 相对于左边或上边布局开始位置坐标
     */
    protected var startPosition: ArrayInfo.Position? = null

    /**
     * 相对于右边或下边布局结束位置坐标
     */
    protected var endPosition: ArrayInfo.Position? = null

    /**
     * 已成功完成连线的组合
     */
    protected var arrayedPositions: MutableList<ArrayedUnit>? = ArrayList()

    /**
     * 展示结果控制
     */
    var resultShowing = false

    /**
     * Its size is the number of links needed for changedArrayState to report completion.
     */
    var questionArray: List<ArrayInfo>? = null
    var answerArray: List<ArrayInfo>? = null

    /**
     * Builds a new wrapper on every read around the current link list and question list; the list
     * object itself is passed in as is.
     */
    val arrayedResult: ArrayedResult
        get() = ArrayedResult(arrayedPositions, questionArray)

    init {
        // With splitting off, a gesture is not divided among several children, so one drag is
        // handled as one sequence.
        setMotionEventSplittingEnabled(false)
        // The 3dp border margin converted to pixels once; inflateChild uses it to grow each border
        // frame on every side.
        borderSize = dp2px(context, 3F).toInt()
    }


    fun setArray(questionArray: List<ArrayInfo>?, answerArray: List<ArrayInfo>?) {
        setArray(questionArray, answerArray, false)
    }

    fun setArray(
        questionArray: List<ArrayInfo>?, answerArray: List<ArrayInfo>?, showBorder: Boolean
    ) {
        this.questionArray = questionArray
        this.answerArray = answerArray
        this.showBorder = showBorder
        arrayInitial()
    }

    /**
     * Order matters: positions must be filled before initConfigs reads them, and questions are
     * inflated before answers, so question widgets come first in child order.
     */
    protected open fun arrayInitial() {
        initPositions()
        initConfigs()
        inflateChild(questionArray, true)
        inflateChild(answerArray, false)
    }

    /**
     * Appends each item's position in list order and does not clear existing entries. An empty or
     * null array leaves that side's list as it was, which may be null.
     */
    private fun initPositions() {
        if (questionArray != null && questionArray!!.isNotEmpty()) {
            if (questionPositions == null) {
                questionPositions = ArrayList()
            }
            for (info in questionArray!!) {
                questionPositions!!.add(info.position)
            }
        }
        if (answerArray != null && answerArray!!.isNotEmpty()) {
            if (answerPositions == null) {
                answerPositions = ArrayList()
            }
            for (info in answerArray!!) {
                answerPositions!!.add(info.position)
            }
        }
    }

    /**
     * Two items whose left edges differ by at most IGNORE_SIZE are stacked in a column, so the
     * sides face each other left and right. For example, lefts 100 and 110 differ by 10, which is
     * at most 30, so leftToRight is true; lefts 100 and 400 give false. The question side decides
     * when it has at least two items; the answer side is only checked otherwise.
     */
    private fun initConfigs() {
        if (questionPositions != null && questionPositions!!.size > 1) {
            //一次目标是 布局左边
            val firstPosition = questionPositions!![0]
            leftToRight =
                (Math.abs(firstPosition.left - questionPositions!![1].left) <= IGNORE_SIZE)
            return
        }
        if (answerPositions != null && answerPositions!!.size > 1) {
            //一次目标是 布局左边
            val firstPosition = answerPositions!![0]
            leftToRight =
                Math.abs(firstPosition.left - answerPositions!![1].left) <= IGNORE_SIZE
        }
    }

    /**
     * Items with an empty or null imgUrl get no widget and so cannot be touched or laid out,
     * although their positions are still used for hit tests.
     */
    private fun inflateChild(arrayInfoList: List<ArrayInfo>?, isQuestion: Boolean) {
        if (arrayInfoList == null || arrayInfoList.isEmpty()) {
            return
        }
        for (i in arrayInfoList) {
            if (!TextUtils.isEmpty(i.imgUrl)) {
                //题干或者描述有值
                var questionWidget: QuestionWidget? = null
                // Inside apply, this is the factory, so the null check picks between the default
                // widget and a factory-made one.
                factory.apply {
                    if (this == null) {
                        questionWidget = QuestionWidget(context)
                    } else {
                        questionWidget = factory!!.create(context, isQuestion)
                    }
                    questionWidget!!.setPosition(i.position)
                    questionWidget!!.scaleType = ImageView.ScaleType.FIT_XY
                    questionWidget!!.adjustViewBounds = true
                    questionWidget!!.id = View.generateViewId()
                    questionWidget!!.setImageUrl(i.imgUrl)
                    // The widget is added before its layout params are changed, because addView
                    // supplies the params that are edited just below.
                    addView(questionWidget)
                    questionWidget!!.load(i.imgUrl)
                    questionWidget!!.layoutParams?.apply {
                        // The width comes from the position and the height follows the image;
                        // onLayout later uses the measured size at the stored left/top.
                        width = i.position.width
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                        questionWidget!!.layoutParams = this
                    }

                    if (showBorder) {
                        //展示边框
                        val borderWidget = QuestionWidget(context)
                        borderWidget.tag = "border"
                        borderWidget.background = ContextCompat.getDrawable(
                            context, R.drawable.array_widget_border
                        )
                        // The frame extends by borderSize on every side. With borderSize 9 and a
                        // position at left 100, top 50, width 200, height 80, the frame is at left
                        // 91, top 41, width 218, height 98.
                        val borderPosition = ArrayInfo.Position().apply {
                            this.left = i.position.left - borderSize
                            this.top = i.position.top - borderSize
                            this.width = i.position.width + borderSize * 2
                            this.height = i.position.height + borderSize * 2
                        }
                        // Giving the frame a position makes onLayout place it like any other
                        // QuestionWidget.
                        borderWidget.position = borderPosition
                        addView(borderWidget)
                        borderWidget.layoutParams?.apply {
                            width = borderPosition.width
                            height = borderPosition.height
                            borderWidget.layoutParams = this
                        }
                        // Posting defers the flash until the widget has been attached and queued
                        // for layout, so the animation starts on a placed frame.
                        questionWidget!!.post {
                            showBorderAnimation(borderWidget)
                        }
                    }
                }

            }
        }
    }

    /**
     * 边框显示闪烁2次
     */
    private fun showBorderAnimation(border: QuestionWidget) {
        // Each pass fades alpha 0→1→0 over 500 ms. The second pass starts when the first ends, and
        // the frame view is removed after the second, so borders last about one second.
        val animator = ObjectAnimator.ofFloat(border, "alpha", 0F, 1F, 0F)
        animator.interpolator = LinearInterpolator()
        animator.duration = 500
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                val secondAnimator = ObjectAnimator.ofFloat(border, "alpha", 0F, 1F, 0F)
                secondAnimator.interpolator = LinearInterpolator()
                secondAnimator.duration = 500
                secondAnimator.start()
                secondAnimator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        removeView(border)
                    }
                })
            }
        })
        animator.start()
    }

    /**
     * 重置题目布局的子View
     */
    open fun resetChild() {
        // Casts every child, so the method expects only QuestionWidget children when it is called.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            (child as QuestionWidget).reset()
        }
    }

    abstract fun clear()

    /**
     * 校验 触摸点是否落在题目布局内
     * 该代码不做位置判断合法性校验
     * @return true：落在题目布局内；false 不落在题目布局内
     */
    protected fun positionLegal(x: Int, y: Int): Boolean {
        return true
    }

    /**
     * Returns the opposite side's list for a start on either side. If the position is on neither
     * side, the result is null.
     */
    protected fun findEndPositions(position: ArrayInfo.Position?): MutableList<ArrayInfo.Position>? {
        var positions: MutableList<ArrayInfo.Position>? = null
        if (questionPositions!!.contains(position)) {
            //选择左列数据 移动到右列
            positions = answerPositions
        }
        if (answerPositions!!.contains(position)) {
            //选择右列数据 移动到左列
            positions = questionPositions
        }
        return positions
    }

    /**
     * 根据落点坐标查找终点Position
     */
    protected fun findLegalEndPosition(x: Int, y: Int): ArrayInfo.Position? {

        var position: ArrayInfo.Position? = null

        // A release within IGNORE_SIZE of the start's top-left corner on both axes counts as no
        // movement, and no end is returned.
        if (Math.abs(startPosition!!.left - x) < IGNORE_SIZE && Math.abs(
                startPosition!!.top - y
            ) < IGNORE_SIZE
        ) {
            //触摸点与start坐标点在一定误差下认为是同一个坐标点
            return position
        }

        if (positionLegal(x, y)) {
            //触摸点没有落在同一个区域
            var endPositions = findEndPositions(startPosition)!!
            // Accepts y from top−30 to top+height+30 and x from just past left−30 up to
            // left+width+30. For an end at left 400, top 100, width 200, height 80, that is y
            // 70..210 and x 371..630. Only the first matching entry is considered.
            for (endPosition in endPositions) {
                //终点需要查找的坐标落差点
                if (y < endPosition.top - IGNORE_SIZE || y > (endPosition.top + endPosition.height + IGNORE_SIZE)) {
                    //如果超过/达到 选项区间的高度 不是正确区域
                    continue
                }
                if (x - endPosition.left > endPosition.width + IGNORE_SIZE || //超过了右边界
                    x - endPosition.left <= -IGNORE_SIZE //超过左边界
                ) {
                    continue
                }

                // An already linked target stops the whole search with null, so a drop on it is
                // rejected instead of falling through to another entry.
                if (isArrayed(endPosition) != null) {
                    //该区域的结果已经完成，不需要继续校验
                    break
                }
                //如果都没有超过所以起点坐标差异，则认定为合法的终点
                position = endPosition
                break
            }
        }
        return position
    }

    /**
     * Exact, inclusive bounds with no tolerance. Questions are checked first, so where the two
     * sides overlap, the question wins.
     */
    protected fun findPosition(x: Int, y: Int): ArrayInfo.Position? {
        if (positionLegal(x, y)) {
            //要落在问题布局之间(连连看问题两侧位置区间).防止一侧数据都已完成关联 导致误触某个点时 会有另外一侧中完成链接的点冲出来
            for (questionPosition in questionPositions!!) {
                //在合法触摸情况下，去寻找当前位置对应的有效点
                if (x >= questionPosition.left && x <= questionPosition.left + questionPosition.width && y >= questionPosition.top && y <= questionPosition.top + questionPosition.height) {
                    return questionPosition
                }
            }
            for (answerPosition in answerPositions!!) {
                if (x >= answerPosition.left && x <= answerPosition.left + answerPosition.width && y >= answerPosition.top && y <= answerPosition.top + answerPosition.height) {
                    return answerPosition
                }
            }
        }
        return null
    }

    /**
     * Removes the first link whose start or end corner matches the touched position. The callback
     * is notified even when nothing matched.
     */
    fun removeArrayedUnit(touchLocation: ArrayInfo.Position?) {
        val unit = isArrayed(touchLocation)
        unit?.let {
            //完成队列中删除该链接信息
            arrayedPositions!!.remove(unit)
        }
        changedArrayState()
    }

    /**
     * Links added here carry a null direction. A link that is already present by
     * ArrayedUnit.equals is not added twice.
     */
    fun addArrayedUnit(startPosition: ArrayInfo.Position, endPosition: ArrayInfo.Position) {
        if (arrayedPositions == null) {
            arrayedPositions = ArrayList()
        }
        val unit = ArrayedUnit(startPosition, endPosition, null)
        if (!arrayedPositions!!.contains(unit)) {
            arrayedPositions!!.add(unit)
        }
        changedArrayState()
    }


    /**
     * Unlike the public overload, this one records the direction and appends without a duplicate
     * check.
     */
    protected fun addArrayedUnit(
        startPosition: ArrayInfo.Position,
        endPosition: ArrayInfo.Position,
        moveDirection: String?
    ) {
        if (arrayedPositions == null) {
            arrayedPositions = ArrayList()
        }
        arrayedPositions!!.add(ArrayedUnit(startPosition, endPosition, moveDirection))
        changedArrayState()
    }

    protected fun clearArrayedUnit() {
        if (arrayedPositions != null) {
            arrayedPositions!!.clear()
        }
        changedArrayState()
    }

    /**
     * 结束是否完成
     */
    protected fun changedArrayState() {
        // Completion means the link count equals the question count. While incomplete,
        // onArrayedStart also fires whenever at least one link exists, so it can be called many
        // times during one exercise.
        arrayCallback?.let {
            //回调是否完成
            val finish = arrayedPositions != null && arrayedPositions!!.size == questionArray!!.size
            arrayCallback!!.onArrayedChanged(finish)
            if (!finish) {
                arrayedPositions?.apply {
                    if (size > 0) {
                        arrayCallback!!.onArrayedStart()
                    }
                }
            }
        }
    }

    /**
     * 当前触摸点是否已经完成连线关联
     *
     * @param position 触摸的Position
     *
     * @return null 没有连线关联 否则是条件对应的已连线对象
     */
    protected fun isArrayed(position: ArrayInfo.Position?): ArrayedUnit? {
        // A link matches when either of its ends has the same left and top as the given position;
        // width and height are ignored.
        if (arrayedPositions == null || arrayedPositions!!.size == 0) return null
        for (arrayUnit in arrayedPositions!!) {
            val startPosition = arrayUnit.startPosition
            val endPosition = arrayUnit.endPosition
            if ((startPosition.left == position!!.left && startPosition.top == position.top) || (endPosition.left == position.left && endPosition.top == position.top)) {
                return arrayUnit
            }
        }
        return null
    }

    /**
     * Matches children by top-left corner only and returns the first one in child order. A border
     * frame at the same corner is not matched, because its corner is offset by borderSize.
     */
    protected fun findArrayedChild(arrayedPosition: ArrayInfo.Position): QuestionWidget? {
        for (i in 0 until childCount) {
            val child = getChildAt(i) as QuestionWidget
            val position = child.position
            if (position != null && position.left == arrayedPosition.left && position.top == arrayedPosition.top) {
                return child
            }
        }
        return null
    }

    /**
     * Collects widgets on the given side, excluding the one whose corner equals arrayedPosition.
     * Children without a position are skipped.
     */
    protected fun findSameWidgets(arrayedPosition: ArrayInfo.Position, isQuestion: Boolean): List<QuestionWidget> {
        val questionWidgets: MutableList<QuestionWidget> = ArrayList()
        for (i in 0 until childCount) {
            val child = getChildAt(i) as QuestionWidget
            val position = child.position
            if (position != null && (position.left != arrayedPosition.left || position.top != arrayedPosition.top) &&
                child.isQuestion() == isQuestion
            ) {
                questionWidgets.add(child)
            }
        }
        return questionWidgets
    }

    /**
     * Collects widgets on the other side that take part in any link.
     */
    protected fun findArrayedReverseWidgets(arrayedPosition: ArrayInfo.Position?, isQuestion: Boolean): List<QuestionWidget> {
        val questionWidgets: MutableList<QuestionWidget> = ArrayList()
        for (i in 0 until childCount) {
            val child = getChildAt(i) as QuestionWidget
            val position = child.position
            if (position != null && child.isQuestion() != isQuestion) {
                val unit = isArrayed(position)
                if (unit != null) {
                    questionWidgets.add(child)
                }
            }
        }
        return questionWidgets
    }

    /**
     * 展示学生答案结果
     *
     * @param arrayedPositions 答案结果
     */
    abstract fun showResult(arrayedPositions: List<ArrayedUnit>?)



    /**
     * Pinned to the bottom-right by RelativeLayout rules. As a TextView it is not moved by the
     * custom placement in onLayout.
     */
    protected fun addNoAnswerLabel() {
        val noAnswer = TextView(context)
        noAnswer.setBackgroundResource(R.drawable.wx_bg_my_answer)
        noAnswer.text = "未作答"
        // The text size is read from a dimension resource in pixels and applied with
        // COMPLEX_UNIT_PX, so no second scaling is applied.
        val padding = resources.getDimension(R.dimen.wx_analysis_my_answer_text_size_16)
        noAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, padding)
        noAnswer.setTextColor(-174757)
        // Horizontal padding is 15dp and vertical padding is 8dp, converted to pixels.
        val lp = dp2px(context, 15F).toInt()
        val tp = dp2px(context, 8F).toInt()
        val rp = dp2px(context, 15F).toInt()
        val bp = dp2px(context, 8F).toInt()
        noAnswer.setPadding(lp, tp, rp, bp)
        noAnswer.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        noAnswer.gravity = Gravity.CENTER
        val lpNoAnswer = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        lpNoAnswer.addRule(ALIGN_PARENT_BOTTOM)
        lpNoAnswer.addRule(ALIGN_PARENT_RIGHT)
        noAnswer.layoutParams = lpNoAnswer
        addView(noAnswer)
    }

    /**
     * Pairs the recorded links with the question list, so a reader can compare the link count
     * against the question count.
     */
    class ArrayedResult(var arrayedUnits: List<ArrayedUnit>?, var questionArrays: List<ArrayInfo>?)

    /**
     * Equality and hashing use the same three fields, so contains and remove in the link list work
     * by value. Position equality comes from ArrayInfo.Position itself.
     */
    class ArrayedUnit(var startPosition: ArrayInfo.Position, var endPosition: ArrayInfo.Position, var moveDirection: String?) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false
            val that = other as ArrayedUnit
            return startPosition == that.startPosition && endPosition == that.endPosition && moveDirection == that.moveDirection
        }

        override fun hashCode(): Int {
            return Objects.hash(startPosition, endPosition, moveDirection)
        }
    }

    /**
     * RelativeLayout lays everything out first. Each QuestionWidget with a position is then moved
     * to that left/top at its measured size, which overrides any layout rules. Widgets without a
     * position keep the placement RelativeLayout gave them.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is QuestionWidget) {
                val childWidth = child.measuredWidth
                val childHeight = child.measuredHeight
                val position = child.position
                position?.apply {
                    val left = this.left
                    val top = this.top
                    child.layout(
                        left, top, left + childWidth, top + childHeight
                    )
                }
            }
        }
    }
}
