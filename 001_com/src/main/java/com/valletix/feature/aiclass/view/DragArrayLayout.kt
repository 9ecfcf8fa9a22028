/*
 * Shows the graded state of a drag-to-match exercise built from DragQuestionWidget children. A
 * result stores start/end pairs in arrayedPositions, styles question widgets before answer
 * widgets, and finds each widget by its Position. While resultShowing is set, every touch is
 * swallowed so the arrangement cannot change.
 */
package com.valletix.feature.aiclass.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.valletix.feature.aiclass.data.ArrayInfo
import com.valletix.logkit.LOG

class DragArrayLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseArrayLayout<DragQuestionWidget>(context, attrs, defStyle) {
    private val TAG = "DragArrayLayout"

    /*
     * 重置所有题目点
     * */
    override fun resetChild() {
        // Walks the children from last to first, resetting each DragQuestionWidget and skipping
        // any other view.
        var count = this.childCount
        do {
            val child = getChildAt(count - 1)
            if (child is DragQuestionWidget) {
                child.reset()
            }
        } while (--count >= 0)
    }

    override fun clear() {
        // Forgets the endpoints of an unfinished pair, empties the stored pairs, and only then
        // reports the changed state.
        this.startPosition = null
        this.endPosition = null
        this.clearArrayedUnit()
        this.changedArrayState()
    }

    override fun showResult(arrayeds: List<ArrayedUnit>?) {
        // Posted to the view's message queue, so the UI is built later rather than inside this
        // call. A null or empty list shows the no-answer label and resets the widgets; otherwise
        // the list replaces arrayedPositions and both sides are restyled.
        post {
            if (arrayeds.isNullOrEmpty()) {
                this.addNoAnswerLabel()
                this.resetChild()
            } else {
                this.arrayedPositions?.clear()
                this.arrayedPositions!!.addAll(arrayeds)
                this.resultShowing = true
                this.createQuestionResultUI()
                this.createAnswerResultUI()
            }
        }
    }

    /**
     * Restyles only the answer widgets from the pairs already stored and returns the base class's
     * arrayedResult.
     */
    fun showResult(): ArrayedResult? {
        if (!resultShowing) {
            resultShowing = true
        }
        this.createAnswerResultUI()
        return arrayedResult
    }

    /**
     * For each answer, only the first pair starting at its position counts. A pair is correct when
     * start and end share an index, so start index 2 to end index 2 is correct and to index 3 is
     * wrong. The end widget gets the verdict with the start widget; an unpaired answer is reset.
     */
    private fun createAnswerResultUI() {
        //答案区域点生成
        this.answerArray!!.forEach { answer ->
            var doTime = false
            //画的区域点生成，只处理第一个匹配项
            this.arrayedPositions!!.forEach { arrayed ->
                if (!doTime && arrayed.startPosition == answer.position) {
                    doTime = true
                    val dContainer = getDragViewWithPosition(arrayed.endPosition)//当前view
                    val qContainer = getDragViewWithPosition(arrayed.startPosition)//对应问题组件
                    val corrent = arrayed.endPosition.index == arrayed.startPosition.index
                    if (dContainer != null) {
                        dContainer.changeAnswerViewResultUI(corrent,qContainer!!)
                    }else{
                        LOG.d(TAG,"createAnswerResultUI，获取到的答案view为空")
                    }
                }
            }
            if (doTime.not()) {
                val dContainer = getDragViewWithPosition(answer.position)
                if (dContainer != null) {
                    dContainer.reset()
                }else{
                    LOG.d(TAG,"createQuestionResultUI2，获取到的答案view为空")
                }
            }
        }
    }

    /*
    * 题目点生成UI
    * */
    private fun createQuestionResultUI() {
        //题目区域点生成
        questionArray!!.forEach { question ->
            //标记是否画的区域中存在
            var doTime = false
            //画的区域点生成，只处理第一个匹配项
            this.arrayedPositions!!.forEach { arrayedUnit ->
                if (!doTime && question.position == arrayedUnit.endPosition) {
                    // The first pair ending at this question's position styles the widget at the
                    // pair's start with that end position; a question no pair reaches is reset.
                    doTime = true
                    val container = getDragViewWithPosition(arrayedUnit.startPosition)
                    if (container != null) {
                        container.changeQuestionViewResultUi(arrayedUnit.endPosition)
                    }else{
                        LOG.d(TAG,"createQuestionResultUI，获取到的题目view为空")
                    }
                }
            }
            if (doTime.not()) {
                val dContainer = getDragViewWithPosition(question.position)
                if (dContainer != null) {
                    dContainer.reset()
                }else{
                    LOG.d(TAG,"createQuestionResultUI2，获取到的题目view为空")
                }
            }
        }
    }

    /*
    * 获取对应位置的拖拽组件
    * */
    private fun getDragViewWithPosition(pos: ArrayInfo.Position): DragQuestionWidget? {
        // Returns the first DragQuestionWidget whose position equals pos, or null when none does.
        var drag: DragQuestionWidget? = null
        for (i in 0..(childCount - 1)) {
            val child = getChildAt(i)
            if (child is DragQuestionWidget && child.position == pos) {
                drag = child
                break
            }
        }
        return drag
    }

    override fun dispatchTouchEvent(ev: MotionEvent) = when (resultShowing) {
        true-> true
        else -> super.dispatchTouchEvent(ev)
    }
}
