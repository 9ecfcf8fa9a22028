/*
 * Base for answer views that render an exercise into a shared container layout, reading the
 * exercise, PK-join state and timing from an AnswerCallback. Subclasses implement inflate, reset
 * and showCorrectAnswer. The constructor empties the container before any subclass inflates into
 * it, and resetContentLayout or the hide runnable hide and clear it later.
 */
package com.valletix.feature.aiclass.answer

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.valletix.common.data.Exercise
import com.valletix.utilkit.extension.gone
import com.valletix.feature.aiclass.callback.AnswerCallback
import com.valletix.feature.aiclass.callback.AnswerConfigCallback
import com.valletix.feature.aiclass.data.Schedule

abstract class BaseAnswer(context: Context, contentLayout: ViewGroup, callback: AnswerCallback?, configCallback: AnswerConfigCallback) {

    var context:Context

    protected var contentLayout: ViewGroup? = null
    protected var answerCallback: AnswerCallback? = null
    protected var configCallback: AnswerConfigCallback? = null

    val exercise: Exercise?
        get() = answerCallback?.getExercise()

    val isJoin_pk: Boolean
        get() = answerCallback?.isJoin_pk()?:false

    protected val maxDuration: Long
        get() {
            if (answerCallback == null) {
                return 0
            }
            // Yields 0 without a callback, otherwise the current stage's max_duration, or
            // answerDuration when no stage is set; a stage with max_duration 30 gives 30.
            return if (answerCallback!!.getCurrentStage() == null)  answerDuration else answerCallback!!.getCurrentStage()!!.max_duration.toLong()
        }

    val answerDuration: Long
        get() = answerCallback?.getAnswerDuration() ?: 0

    /**
     * Refers to the non-null constructor parameter, which shadows the nullable field here.
     */
    protected var contentLayoutHideRunnable = Runnable {
        contentLayout.visibility = View.GONE
        contentLayout.removeAllViews()
    }

    init {
        this.context = context
        this.contentLayout = contentLayout
        answerCallback = callback

        this.configCallback = configCallback

        contentLayout.removeCallbacks(contentLayoutHideRunnable)
        // Drops views left over from an earlier answer so inflate starts with an empty container.
        contentLayout.removeAllViews()
    }

    protected var holdeUpClick: View.OnClickListener = View.OnClickListener { }

    abstract fun inflate(exercise: Exercise, join_pk: Boolean)

    abstract fun reset()

    abstract fun showCorrectAnswer()

    open fun resetContentLayout() {
        contentLayout?.let { it.gone() }
        contentLayout?.removeAllViews()
    }

    /**
     * Empty by default, so subclasses override it only if they react to countdown ticks.
     */
    open fun onCountDown(sec:Int, join_pk:Boolean, minShowVoiceJudgeDuration: Long){

    }
}
