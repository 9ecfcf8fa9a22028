/*
 * Runs a drag-to-arrange exercise: inflate builds an ArrayHelper and inflates the drag layout,
 * passing this object as the layout callback, and show wires up the drag layout, the clear and
 * submit buttons and the optional progress bar. The drag layout reports progress through the
 * ArrayCallback methods, and these switch the two buttons. An answer is submitted either by the
 * submit button or by the countdown reaching 1. The result is read from the layout, converted by
 * arrayHelper and passed to answerCallback along with a score from CommonAnswerUnit. inflate must
 * run before show, showCorrectAnswer or submit.
 */
package com.valletix.feature.aiclass.answer

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import com.valletix.common.data.Exercise
import com.valletix.extension.dp2px
import com.valletix.utilkit.extension.gone
import com.valletix.extension.scaleByDesignSize
import com.valletix.feature.aiclass.R
import com.valletix.feature.aiclass.callback.AnswerCallback
import com.valletix.feature.aiclass.callback.AnswerConfigCallback
import com.valletix.feature.aiclass.callback.ArrayCallback
import com.valletix.feature.aiclass.callback.ArrayLayoutCallback
import com.valletix.feature.aiclass.data.ArrayInfo
import com.valletix.feature.aiclass.helper.ArrayHelper
import com.valletix.feature.aiclass.view.DragArrayLayout
import com.valletix.feature.aiclass.view.HorizontalProgressView
import com.valletix.logkit.LOG

class DragAnswer(
    context: Context,
    contentLayout: ViewGroup,
    callback: AnswerCallback?,
    configCallback: AnswerConfigCallback
) :
    BaseAnswer(context, contentLayout, callback, configCallback), ArrayLayoutCallback,
    ArrayCallback {
    companion object {
        private const val TAG = "DragAnswer"
    }

    /**
     * Set only in inflate. showCorrectAnswer and submitAnswer throw
     * UninitializedPropertyAccessException if they run before it.
     */
    private lateinit var arrayHelper: ArrayHelper
    /**
     * These views stay null until show finds them in the inflated exercise view.
     */
    private var horizontalProgressView: HorizontalProgressView? = null
    private var dragArrayLayout: DragArrayLayout? = null
    private var btnClear: Button? = null
    private var btnSubmit: Button? = null
    /**
     * Provides the score and speed that submitAnswer sends with the answer.
     */
    private val commonAnswerUnit = CommonAnswerUnit(this)


    /**
     * Each call replaces arrayHelper. contentLayout must be non-null, or the !! throws.
     */
    override fun inflate(exercise: Exercise, join_pk: Boolean) {
        arrayHelper = ArrayHelper()
        arrayHelper.inflate(
            context,
            exercise,
            R.layout.layout_exercise_drag,
            contentLayout!!,
            this
        )
    }

    /**
     * Only stops the progress timer. Neither the arrangement nor the buttons are reset.
     */
    override fun reset() {
        LOG.d(TAG, "v2练习题 reset")
        horizontalProgressView?.stopTimer()
    }

    override fun onFindEndUnit() {
        Log.d(TAG, "onFindEndUnit")
    }

    /**
     * Plays the sound and vibrates only when an answerCallback is present.
     */
    override fun onEnterEndUnit() {
        answerCallback?.let {
            answerCallback!!.playSound("wx_sounds/网校-拖拽题-合上.mp3")
            answerCallback!!.vibrator()
        }
    }

    /**
     * Both buttons follow the flag: false disables and dims both, true enables both.
     */
    override fun onArrayedChanged(arrayEnding: Boolean) {
        setClearEnabled(arrayEnding)
        setSubmitEnabled(arrayEnding)
    }

    /**
     * Once arranging begins, clearing is allowed, but submit stays disabled until
     * onArrayedChanged(true).
     */
    override fun onArrayedStart() {
        setClearEnabled(true)
        setSubmitEnabled(false)
    }

    /**
     * Dims a button only if it is fully opaque and visible. isEnabled and the background are left
     * as they are.
     */
    override fun onTouchWidget() {
        btnSubmit?.let {
            if (btnSubmit!!.alpha == 1.0f && btnSubmit!!.visibility == View.VISIBLE) {
                btnSubmit!!.alpha = 0.3f
            }
        }
        btnClear?.let {
            if (btnClear!!.alpha == 1.0f && btnClear!!.visibility == View.VISIBLE) {
                btnClear!!.alpha = 0.3f
            }
        }
    }

    /**
     * Builds the correct arrangement from questionArray and maps it into units against both arrays
     * for display. Either array being null makes the !! throw.
     */
    override fun showCorrectAnswer() {
        LOG.i(TAG, "showCorrectAnswer")
        dragArrayLayout?.let {
            val questionArrays = it.questionArray!!
            val answerArrays = it.answerArray!!
            val corrects = arrayHelper.inflateCorrectAnswer(it.questionArray)
            val correctUnits = arrayHelper.generateArrayedUnits(corrects, questionArrays, answerArrays)
            it.showResult(correctUnits)
        }
    }

    override fun show(
        sourceArray: List<ArrayInfo>,
        destinationArray: List<ArrayInfo>,
        exerciseView: View
    ) {
        dragArrayLayout = exerciseView.findViewById(R.id.drag_array)
        // Without the drag layout, buttons and timer are never set up.
        if (dragArrayLayout == null) {
            LOG.e(TAG, "show,dragArrayLayout 为空")
            return
        }
        horizontalProgressView = exerciseView.findViewById(R.id.horizontalProgress)
        // Non-null type, so a layout without this id throws here.
        val connect_bottom_group: View = exerciseView.findViewById(R.id.connect_bottom_group)
        dragArrayLayout!!.arrayCallback = this
        dragArrayLayout!!.factory = DragQuestionFactory()
        dragArrayLayout!!.setArray(sourceArray, destinationArray, true)
        btnClear = exerciseView.findViewById(R.id.array_img_clear)
        btnSubmit = exerciseView.findViewById(R.id.array_img_submit)
        btnClear?.alpha = 0.3f
        btnSubmit?.alpha = 0.3f



        // The scale from the clear button is reused for the submit button, the progress bar and
        // the bottom margin. If btnClear is null the scale falls back to 0f, which shrinks the
        // margin to 0.
        val scale = btnClear?.scaleByDesignSize(
            context,
            667,
            375,
            66,
            36
        ) ?: 0f

        btnSubmit?.scaleByDesignSize(
            context,
            103,
            36,
            scale
        )


        horizontalProgressView?.scaleByDesignSize(context,0,16,scale)


        val layoutParams = connect_bottom_group.layoutParams as ViewGroup.MarginLayoutParams
        // If dp2px(10F) returns 30 and scale is 0.8, bottomMargin is 24.
        layoutParams.bottomMargin = (context.dp2px(10F) * scale).toInt()
        connect_bottom_group.layoutParams = layoutParams


        btnClear?.setOnClickListener { clear() }
        btnSubmit?.setOnClickListener { submitAnswer() }
        // The click listeners are already attached, so the buttons still work without a progress
        // bar.
        if (horizontalProgressView == null) {
            return
        }
        // PK mode shows a bar capped at maxDuration and timed from answerDuration. Otherwise the
        // bar is hidden.
        if (configCallback?.showPkProgress() == true) {
            horizontalProgressView!!.setMax(this@DragAnswer.maxDuration)
            horizontalProgressView!!.startTimer(answerDuration)
        } else {
            horizontalProgressView!!.gone()
        }
    }

    override fun onCountDown(sec: Int, join_pk: Boolean, minShowVoiceJudgeDuration: Long) {
        super.onCountDown(sec, join_pk, minShowVoiceJudgeDuration)

        // On the tick where sec is 1, the answer is submitted automatically unless the layout
        // already shows a result.
        if(sec == 1){
            LOG.i(TAG,"onCountDown,try to submitAnswer")
            dragArrayLayout ?.let {
                if(!it.resultShowing){
                    submitAnswer()
                }
            }
        }
    }

    /**
     * Requires show to have found the drag layout and both buttons, or the !! throws. Both buttons
     * are disabled and hidden before the result is revealed. If generateResult returns null,
     * nothing reaches answerCallback.
     */
    private fun submitAnswer() {
        setClearEnabled(false)
        setSubmitEnabled(false)
        btnClear!!.visibility = View.INVISIBLE
        btnSubmit!!.visibility = View.INVISIBLE
        val result = dragArrayLayout!!.showResult()
        val answerResult = arrayHelper.generateResult(result)
        if (answerCallback != null && answerResult != null) {
            LOG.d(TAG, "submitAnswer：" + answerResult!!)
            answerCallback!!.answerSubmit(
                answerResult!!.userAnswer,
                answerResult!!.isCorrect,
                true, commonAnswerUnit.getScore(answerResult!!.isCorrect), commonAnswerUnit.speed
            )
        } else {
            LOG.e(TAG, "submitAnswer：result is null,未作答")
        }
    }

    /**
     * Does nothing if show never found the drag layout.
     */
    private fun clear() {
        dragArrayLayout?.run {
            resetChild()
            clear()
        }
    }

    /**
     * Sets enabled state, drawable and opacity together: 1.0 when enabled, 0.3 when disabled.
     */
    private fun setClearEnabled(enable: Boolean) {
        btnClear?.run {
            isEnabled = enable
            background = ContextCompat.getDrawable(
                this@DragAnswer.context,
                if (enable) R.drawable.icon_wx_exercise_clear_enable else R.drawable.icon_wx_exercise_clear_disable
            )
            if (enable) {
                btnClear!!.alpha = 1.0f
            } else {
                btnClear!!.alpha = 0.3f
            }
        }
    }

    /**
     * Same pattern as setClearEnabled, applied to the submit button.
     */
    private fun setSubmitEnabled(enable: Boolean) {
        btnSubmit?.run {
            isEnabled = enable
            background = ContextCompat.getDrawable(
                this@DragAnswer.context,
                if (enable) R.drawable.icon_wx_exercise_submit_enable else R.drawable.icon_wx_exercise_submit_disable
            )
            if (enable) {
                alpha = 1.0f
            } else {
                alpha = 0.3f
            }
        }
    }

}
