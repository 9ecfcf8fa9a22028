/*
 * Runs a connect-the-pairs exercise. inflate hands layout building to ArrayHelper with this object
 * as callback, and show then wires the inflated view's ConnectArrayLayout, clear and submit
 * buttons, shared scaling and optional progress bar. As the user draws connections, the array
 * callbacks toggle the two buttons. A submit comes from the button or from the countdown reaching
 * 1 second. submitAnswer turns the layout's shown result into a user answer and correctness, and
 * sends them to answerCallback with a score and elapsed time from CommonAnswerUnit.
 */
package com.valletix.feature.aiclass.answer

import android.content.Context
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
import com.valletix.feature.aiclass.view.ConnectArrayLayout
import com.valletix.feature.aiclass.view.HorizontalProgressView
import com.valletix.logkit.LOG

class ConnectAnswer(context: Context?, contentLayout: ViewGroup?, callback: AnswerCallback?, configCallback: AnswerConfigCallback?) :
    BaseAnswer(context!!, contentLayout!!, callback, configCallback!!), ArrayLayoutCallback, ArrayCallback {
    private var connectArrayLayout: ConnectArrayLayout? = null
    private var btnClear: Button? = null // 清除按钮
    private var btnSubmit: Button? = null // 提交按钮
    private lateinit var arrayHelper: ArrayHelper
    /**
     * Built during construction, so speed counts from when this object was created, not from when
     * show runs.
     */
    private val commonAnswerUnit = CommonAnswerUnit(this)
    private var horizontalProgressView: HorizontalProgressView? = null // 进度条

    /**
     * arrayHelper is lateinit, so inflate must run before showCorrectAnswer or submitAnswer touch
     * it.
     */
    override fun inflate(exercise: Exercise, join_pk: Boolean) {
        arrayHelper = ArrayHelper()
        arrayHelper.inflate(context, exercise, R.layout.layout_exercise_connect, contentLayout!!, this)
    }

    /**
     * At 1 second left it submits automatically, unless the layout already reports its result
     * showing, so an answer already shown is not submitted twice.
     */
    override fun onCountDown(sec: Int, join_pk: Boolean, minShowVoiceJudgeDuration: Long) {
        super.onCountDown(sec, join_pk, minShowVoiceJudgeDuration)
        if (sec == 1) {
            LOG.i(TAG, "onCountDown,try to submitAnswer")
            if (connectArrayLayout != null && !connectArrayLayout!!.resultShowing) {
                submitAnswer()
            }
        }
    }

    /**
     * Only the progress timer is stopped; the layout and buttons keep their state.
     */
    override fun reset() {
        LOG.d(TAG, "v2练习题 reset")
        if (horizontalProgressView != null) {
            horizontalProgressView!!.stopTimer()
        }
    }

    override fun onFindEndUnit() {
        answerCallback?.vibrator()
    }

    override fun onEnterEndUnit() {
        answerCallback?.playSound("wx_sounds/网校-连线题-连上.mp3")
    }

    /**
     * Both buttons follow the same flag and are enabled only once arrayEnding is true.
     */
    override fun onArrayedChanged(arrayEnding: Boolean) {
        setClearEnabled(arrayEnding)
        setSubmitEnabled(arrayEnding)
    }

    /**
     * While a connection is in progress, clearing is allowed but submit waits for
     * onArrayedChanged.
     */
    override fun onArrayedStart() {
        setClearEnabled(true)
        setSubmitEnabled(false)
    }

    /**
     * On touch, each visible button at full alpha is dimmed to 0.3; isEnabled and background are
     * left as the setters last set them.
     */
    override fun onTouchWidget() {
        if (btnSubmit != null) {
            if (btnSubmit!!.alpha == 1f) {
                if (btnSubmit!!.visibility == View.VISIBLE) {
                    btnSubmit!!.alpha = 0.3f
                }
            }
        }

        if (btnClear != null) {
            if (btnClear!!.alpha == 1f) {
                if (btnClear!!.visibility == View.VISIBLE) {
                    btnClear!!.alpha = 0.3f
                }
            }
        }
    }

    /**
     * ArrayHelper derives the correct pairs from the question array; nothing is displayed if
     * either array is null.
     */
    override fun showCorrectAnswer() {
        LOG.i(TAG, "showCorrectAnswer")
        if (connectArrayLayout != null) {
            val sourceArray = connectArrayLayout!!.questionArray
            val destinationArray = connectArrayLayout!!.answerArray
            val result = arrayHelper.inflateCorrectAnswer(connectArrayLayout!!.questionArray)
            if (sourceArray != null && destinationArray != null) {
                val r = arrayHelper.generateArrayedUnits(result,sourceArray, destinationArray)
                connectArrayLayout!!.showResult(r)
            }
        }
    }

    override fun show(sourceArray: MutableList<ArrayInfo>?, destinationArray: MutableList<ArrayInfo>?, exerciseView: View) {
        connectArrayLayout = exerciseView.findViewById(R.id.connect_array)
        if (connectArrayLayout == null) {
            LOG.e(TAG, "show，connectArrayLayout 为空")
            return
        }

        horizontalProgressView = exerciseView.findViewById(R.id.horizontalProgress)
        val bottomGroup = exerciseView.findViewById<View>(R.id.connect_bottom_group)

        connectArrayLayout?.factory = QuestionFactory()
        connectArrayLayout?.setArray(sourceArray, destinationArray, true)
        connectArrayLayout?.arrayCallback = this

        btnClear = exerciseView.findViewById(R.id.array_img_clear)
        btnSubmit = exerciseView.findViewById(R.id.array_img_submit)

        btnClear?.alpha = 0.3f
        btnSubmit?.alpha = 0.3f
        // Scaling the clear button yields a rate that submit, the progress bar and the bottom
        // margin reuse. Without a clear button the rate is 0f, so the margin becomes 0; with rate
        // 1.5 it is dp2px(10) times 1.5.
        val rate = btnClear?.scaleByDesignSize(context, 667, 375, 66, 36) ?: 0f
        btnSubmit?.scaleByDesignSize(context, 103, 36, rate)
        horizontalProgressView?.scaleByDesignSize(context, 0, 16, rate)

        val lp = bottomGroup.layoutParams as ViewGroup.MarginLayoutParams
        lp.bottomMargin = (context.dp2px(10f) * rate).toInt()
        bottomGroup.layoutParams = lp

        btnClear?.setOnClickListener { clear() }
        // Both buttons are disabled before submitting, so a second tap cannot trigger another
        // submit.
        btnSubmit?.setOnClickListener {
            setClearEnabled(false)
            setSubmitEnabled(false)
            submitAnswer()
        }

        // The bar gets maxDuration as its maximum and starts from answerDuration only when the
        // config asks for PK progress; otherwise it is hidden.
        if (horizontalProgressView != null) {
            if (configCallback?.showPkProgress() == true) {
                horizontalProgressView?.setMax(maxDuration)
                horizontalProgressView?.startTimer(answerDuration)
            } else {
                horizontalProgressView?.gone()
            }
        }
    }

    /**
     * Both buttons and the layout are dereferenced with !!, so show must have found them before
     * this runs.
     */
    private fun submitAnswer() {
        btnClear!!.visibility = View.INVISIBLE
        btnSubmit!!.visibility = View.INVISIBLE

        val result = connectArrayLayout!!.showResult()
        // A null result, or no answerCallback, means nothing is reported and the exercise counts
        // as unanswered.
        val r = arrayHelper.generateResult(result)
        if (answerCallback != null && r != null) {
            LOG.d(TAG, "submitAnswer：$r")
            answerCallback!!.answerSubmit(r.userAnswer, r.isCorrect, true, commonAnswerUnit.getScore(r.isCorrect), commonAnswerUnit.speed)
        } else {
            // 出错时不做任何处理，直接计未做题处理
            LOG.e(TAG, "submitAnswer：result is null,未作答")
        }
    }

    /**
     * The children are reset first and the layout is cleared after; both steps are skipped if show
     * found no layout.
     */
    private fun clear() {
        if (connectArrayLayout != null) {
            connectArrayLayout!!.resetChild()
        }
        if (connectArrayLayout != null) {
            connectArrayLayout!!.clear()
        }
    }

    /**
     * Enabled state, drawable and alpha (1.0 or 0.3) change together, which undoes any dimming
     * from onTouchWidget.
     */
    private fun setClearEnabled(enable: Boolean) {
        if (btnClear != null) {
            btnClear!!.isEnabled = enable
            btnClear!!.background = ContextCompat.getDrawable(context,if (enable) R.drawable.icon_wx_exercise_clear_enable else R.drawable.icon_wx_exercise_clear_disable)
            if (enable) {
                btnClear!!.alpha = 1.0f
            } else {
                btnClear!!.alpha = 0.3f
            }
        }
    }

    private fun setSubmitEnabled(enable: Boolean) {
        if (btnSubmit != null) {
            btnSubmit!!.isEnabled = enable
            btnSubmit!!.background = ContextCompat.getDrawable(context,if (enable) R.drawable.icon_wx_exercise_submit_enable else R.drawable.icon_wx_exercise_submit_disable)
            if (enable) {
                btnSubmit!!.alpha = 1.0f
            } else {
                btnSubmit!!.alpha = 0.3f
            }
        }
    }

    companion object {
        private const val TAG = "ConnectAnswer"
    }
}
