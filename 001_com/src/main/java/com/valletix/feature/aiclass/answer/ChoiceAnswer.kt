/*
 * Builds a multiple-choice panel inside contentLayout in one of two modes chosen by join_pk: a pk
 * layout with text options, or a normal layout with image and label options. inflate adds the
 * layout and hands it to showOptions, which fills two to four options, starts a looping float and
 * a slide-in, and wires the click listeners. A pk tap goes through handClick, which slides the
 * panel out and hides it. A normal tap goes through handleNormalClick, which flies the tapped
 * option along a curve toward its row in resultRecycler. Both paths submit through answerCallback
 * and pass the option content to choiceCallback. The fly animation only runs once showResultDetail
 * has created the adapter.
 */
package com.valletix.feature.aiclass.answer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.Consumer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valletix.app.AppUtil
import com.valletix.common.data.Exercise
import com.valletix.common.data.OptionsBean
import com.valletix.extension.dp2px
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.visible
import com.valletix.feature.aiclass.R
import com.valletix.feature.aiclass.adapter.StatisticalResultAdapter
import com.valletix.feature.aiclass.callback.AnswerCallback
import com.valletix.feature.aiclass.callback.AnswerConfigCallback
import com.valletix.feature.aiclass.view.BezierEvaluatorForChoice
import com.valletix.feature.aiclass.view.HorizontalProgressView
import com.valletix.feature.aiclass.view.LabelView
import com.valletix.utils.AnimaUtil
import com.valletix.logkit.LOG
import com.valletix.utils.uiThreadDelay

/**
 * The score and speed sent with every submission come from commonAnswerUnit, which the init block
 * builds with this instance.
 */
class ChoiceAnswer constructor(
    context: Context,
    contentLayout: ViewGroup,
    callback: AnswerCallback?,
    configCallback: AnswerConfigCallback
) : BaseAnswer(context, contentLayout, callback, configCallback) {
    /**
     * Root of the pk mode and the slide target when join_pk is true. onCountDown acts only when
     * both this and normalLayout were found.
     */
    private var pkLayout: View? = null
    private var pkoptionsLayout: View? = null
    /**
     * Timer bar started by showFloatAnimation when configCallback.showPkProgress() is true.
     * hideProgressView hides it.
     */
    private var horizontalProgressView: HorizontalProgressView? = null
    private var normalLayout: ConstraintLayout? = null
    /**
     * Float and slide target in normal mode. It is set to gone when the fly animation ends.
     */
    private var normalOptionsLayout: ConstraintLayout? = null
    /**
     * Lists per-option counts. Its laid-out children give the end point of the fly animation.
     */
    private var resultRecycler: RecyclerView? = null
    /**
     * Null until showResultDetail runs. While it is null, handleNormalClick submits but skips the
     * fly animation.
     */
    private var statisticalResultAdapter: StatisticalResultAdapter? = null
    private val commonAnswerUnit: CommonAnswerUnit
    /**
     * Receives the chosen option's content in both modes, only when that content is non-null.
     */
    private var choiceCallback: Consumer<String>? = null
    fun setChoiceCallback(choiceCallback: Consumer<String>?) {
        this.choiceCallback = choiceCallback
    }

    private var clicked = false
    /**
     * Set by the first pk tap so later pk taps are ignored. onCountDown also checks it so it does
     * not slide the panel out a second time. showOptions clears it.
     */
    private var clickEnd = false
    /**
     * With null or empty options nothing is inflated, so no listeners or animations exist for this
     * exercise.
     */
    public override fun inflate(exercise: Exercise, join_pk: Boolean) {
        val options = exercise.options
        if (options == null || options.isEmpty()) return
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_exercise_v2_choice, contentLayout, false)
        if (contentLayout != null) {
            contentLayout!!.addView(
                view,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
        }
        if (contentLayout != null) contentLayout!!.visible()
        showOptions(view, exercise, join_pk)
    }

    fun hideProgressView() {
        horizontalProgressView?.let { it.gone() }
    }

    /**
     * Only logs. Click guards are cleared in showOptions, not here.
     */
    override fun reset() {
        LOG.d(TAG, "v2练习题 reset")
    }

    override fun showCorrectAnswer() {
    }

    /**
     * At the last second the options slide out after 600 ms unless a pk choice was made. A normal
     * tap does not set clickEnd. If the fly animation has already set normalOptionsLayout to gone,
     * showFloatAnimation returns at its visibility check.
     */
    override fun onCountDown(sec: Int, join_pk: Boolean, minShowVoiceJudgeDuration: Long) {
        super.onCountDown(sec, join_pk, minShowVoiceJudgeDuration)
        Log.d(TAG, "onCountDown:$sec")
        if (sec == 1 && pkLayout != null && normalLayout != null) {
            //倒计时，播放选项结束动画
            uiThreadDelay(600) {
                //需要延迟一点时间
                if (!clickEnd) {
                    showFloatAnimation(if (join_pk) pkLayout else normalOptionsLayout, false)
                }
            }
        }
    }

    private fun showOptions(view: View, exercise: Exercise, join_pk: Boolean) {
        view.visibility = View.VISIBLE
        // The root takes holdeUpClick from BaseAnswer, so taps outside the options reach that
        // listener.
        view.setOnClickListener(holdeUpClick)
        pkLayout = view.findViewById(R.id.pk_layout)
        val pkChoiceLayout = view.findViewById<View>(R.id.pk_choice_layout)
        pkoptionsLayout = view.findViewById(R.id.pk_options_layout)
        horizontalProgressView = view.findViewById(R.id.horizontalProgress)
        val pkOptionTv1 = view.findViewById<TextView>(R.id.tv_pk_option_1)
        val pkOptionTv2 = view.findViewById<TextView>(R.id.tv_pk_option_2)
        val pkOptionTv3 = view.findViewById<TextView>(R.id.tv_pk_option_3)
        val pkOptionTv4 = view.findViewById<TextView>(R.id.tv_pk_option_4)

        //普通课
        normalLayout = view.findViewById(R.id.normal_layout)
        normalOptionsLayout = view.findViewById(R.id.normal_options_layout)
        resultRecycler = view.findViewById(R.id.result_recycler)
        val normalOptionLayout1 = view.findViewById<ConstraintLayout>(R.id.normal_option_one)
        val normalOptionTv1 = view.findViewById<ImageView>(R.id.normal_option_img_1)
        val normalOptionTv1Text = view.findViewById<LabelView>(R.id.normal_option_tv_1)
        val normalOptionLayout2 = view.findViewById<ConstraintLayout>(R.id.normal_option_two)
        val normalOptionTv2 = view.findViewById<ImageView>(R.id.normal_option_img_2)
        val normalOptionTv2Text = view.findViewById<LabelView>(R.id.normal_option_tv_2)
        val normalOptionLayout3 = view.findViewById<ConstraintLayout>(R.id.normal_option_three)
        val normalOptionTv3 = view.findViewById<ImageView>(R.id.normal_option_img_3)
        val normalOptionTv3Text = view.findViewById<LabelView>(R.id.normal_option_tv_3)
        val normalOptionLayout4 = view.findViewById<ConstraintLayout>(R.id.normal_option_four)
        val normalOptionTv4 = view.findViewById<ImageView>(R.id.normal_option_img_4)
        val normalOptionTv4Text = view.findViewById<LabelView>(R.id.normal_option_tv_4)
        // Only one mode's layout stays visible. Later calls pick their animation target by the
        // same join_pk flag.
        if (join_pk) {
            if (pkLayout != null) pkLayout!!.visible()
            if (normalLayout != null) normalLayout!!.gone()
        } else {
            if (pkLayout != null) pkLayout!!.gone()
            if (normalLayout != null) normalLayout!!.visible()
        }

        // Guards are cleared before the listeners below are attached, so a reused instance accepts
        // a tap on the new question.
        clickEnd = false
        clicked = false
        // The float loop runs on the inner pk_choice_layout in pk mode, while the slide-in targets
        // the outer pkLayout.
        floatingAnimation(if (join_pk) pkChoiceLayout else normalOptionsLayout)
        showFloatAnimation(if (join_pk) pkLayout else normalOptionsLayout, true)
        val options = exercise.options
        if (options != null) {
            // Sizes other than 2, 3 or 4 match no branch, so the texts and visibility from the
            // layout file stay as they are.
            when (options.size) {
                2 -> {
                    if (join_pk) {
                        pkOptionTv1.text = options[0].content
                        pkOptionTv2.text = options[1].content
                        pkOptionTv3.visibility = View.GONE
                        pkOptionTv4.visibility = View.GONE
                    } else {
                        normalOptionTv1Text!!.text = options[0].content
                        normalOptionTv2Text!!.text = options[1].content
                        normalOptionLayout3.visibility = View.GONE
                        normalOptionLayout4.visibility = View.GONE
                    }
                }

                3 -> if (join_pk) {
                    pkOptionTv1.text = options[0].content
                    pkOptionTv2.text = options[1].content
                    pkOptionTv3.text = options[2].content
                    pkOptionTv3.visibility = View.VISIBLE
                    pkOptionTv4.visibility = View.GONE
                } else {
                    normalOptionTv1Text!!.text = options[0].content
                    normalOptionTv2Text!!.text = options[1].content
                    normalOptionTv3Text!!.text = options[2].content
                    normalOptionLayout3.visibility = View.VISIBLE
                    normalOptionLayout4.visibility = View.GONE
                }

                4 -> {
                    if (join_pk) {
                        pkOptionTv1.text = options[0].content
                        pkOptionTv2.text = options[1].content
                        pkOptionTv3.text = options[2].content
                        pkOptionTv4.text = options[3].content
                        pkOptionTv3.visibility = View.VISIBLE
                        pkOptionTv4.visibility = View.VISIBLE
                    } else {
                        normalOptionTv1Text!!.text = options[0].content
                        normalOptionTv2Text!!.text = options[1].content
                        normalOptionTv3Text!!.text = options[2].content
                        normalOptionTv4Text!!.text = options[3].content
                        normalOptionLayout3.visibility = View.VISIBLE
                        normalOptionLayout4.visibility = View.VISIBLE
                    }
                }
            }
            // Pk listeners have no clicked check. handClick's clickEnd check is their only guard.
            pkOptionTv1.setOnClickListener { v: View? ->
                val optionsBean = options[0]
                handClick(view, pkOptionTv1, optionsBean, join_pk)
            }
            pkOptionTv2.setOnClickListener { v: View? ->
                val optionsBean = options[1]
                handClick(view, pkOptionTv2, optionsBean, join_pk)
            }
            pkOptionTv3.setOnClickListener { v: View? ->
                val optionsBean = options[2]
                handClick(view, pkOptionTv3, optionsBean, join_pk)
            }
            pkOptionTv4.setOnClickListener { v: View? ->
                val optionsBean = options[3]
                handClick(view, pkOptionTv4, optionsBean, join_pk)
            }
            // Normal listeners drop taps while clicked is true, that is, from a submission until
            // its fly animation ends.
            normalOptionLayout1.setOnClickListener { v: View? ->
                if (clicked) return@setOnClickListener
                val optionsBean = options[0]
                handleNormalClick(normalOptionLayout1, normalOptionTv1, optionsBean, join_pk)
            }
            normalOptionLayout2.setOnClickListener { v: View? ->
                if (clicked) return@setOnClickListener
                val optionsBean = options[1]
                handleNormalClick(normalOptionLayout2, normalOptionTv2, optionsBean, join_pk)
            }
            normalOptionLayout3.setOnClickListener { v: View? ->
                if (clicked) return@setOnClickListener
                val optionsBean = options[2]
                handleNormalClick(normalOptionLayout3, normalOptionTv3, optionsBean, join_pk)
            }
            normalOptionLayout4.setOnClickListener { v: View? ->
                if (clicked) return@setOnClickListener
                val optionsBean = options[3]
                handleNormalClick(normalOptionLayout4, normalOptionTv4, optionsBean, join_pk)
            }
        }
        // Vertical list whose adds and removes animate over 500 ms when the count adapter is set.
        val manager = LinearLayoutManager(context)
        manager.orientation = RecyclerView.VERTICAL
        resultRecycler?.layoutManager = manager
        val defaultAnimator = DefaultItemAnimator()
        defaultAnimator.addDuration = 500
        defaultAnimator.removeDuration = 500
        resultRecycler?.itemAnimator = defaultAnimator
    }

    /**
     * Held in a field so a later floatingAnimation call can cancel the previous infinite loop
     * before starting a new one.
     */
    private var translationYAnim: ObjectAnimator? = null //悬浮动画

    /**
     * 开始对象的默认动画
     */
    private fun floatingAnimation(transTarget: View?) {
        // Cancel first, otherwise two infinite loops would both drive translationY of their
        // targets.
        if (translationYAnim != null) translationYAnim!!.cancel()
        // On tablets the amplitude is 10 dp converted to pixels. Otherwise it is
        // configCallback.floatingDistance() used as raw pixels, or 3 if there is no config. With
        // 3, translationY runs 0, 3, 0, -3, 0 over 2500 ms, about 625 ms per segment, after a 300
        // ms delay.
        val i: Int = if (AppUtil.isTablet()) {
            dp2px(context, 10f).toInt()
        } else {
            if (configCallback != null) configCallback!!.floatingDistance() else 3
        }

        translationYAnim = ObjectAnimator.ofPropertyValuesHolder(
            transTarget,
            PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, i.toFloat(), 0f, -i.toFloat(), 0f)
        )
        translationYAnim!!.duration = 2500
        translationYAnim!!.interpolator = LinearInterpolator()
        translationYAnim!!.repeatCount = ObjectAnimator.INFINITE
        translationYAnim!!.startDelay = 300
        translationYAnim!!.start()
        // The animator goes to AnimaUtil together with its target view. A null target skips this
        // call.
        if (transTarget != null) AnimaUtil.animaAttachLifecycle(translationYAnim!!, transTarget)
    }

    /**
     * The parameter is named pkLayout but receives normalOptionsLayout in normal mode. The
     * progress timer starts 400 ms after a slide-in only when showPkProgress() is true and
     * answerCallback is set, using maxDuration and answerDuration from the base class.
     */
    private fun showFloatAnimation(pkLayout: View?, up: Boolean) {
        if (configCallback != null && configCallback!!.showPkProgress()) {
            if (up) {
                uiThreadDelay(400) {
                    if (answerCallback != null) {
                        horizontalProgressView?.setMax(maxDuration)
                        horizontalProgressView?.startTimer(answerDuration) //开启动画
                    }
                }
            }
        }
        // A slide-out is skipped for a gone target and a slide-in for a visible one. For a null
        // target neither check matches, and the safe call starts nothing.
        if (pkLayout?.visibility == View.GONE && !up) {
            return
        } else if (pkLayout?.visibility == View.VISIBLE && up) {
            return
        }
        // Offsets are fractions of the parent's height. Sliding in moves from 1.12 parent heights
        // below down to 0, and sliding out moves from 0 to 1.3 below.
        val ta = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT,
            0f,
            Animation.RELATIVE_TO_PARENT,
            0f,
            Animation.RELATIVE_TO_PARENT,
            if (up) 1.12f else 0f,
            Animation.RELATIVE_TO_PARENT,
            if (up) 0f else 1.3f
        )
        ta.duration = 800
        ta.repeatCount = 0

        // A view animation does not move layout, so fillAfter keeps the panel drawn at its end
        // offset. Visibility itself is not changed.
        ta.fillAfter = true
        pkLayout?.startAnimation(ta)
    }

    private fun handClick(
        view: View,
        pkOptionTv: TextView,
        optionsBean: OptionsBean,
        join_pk: Boolean
    ) {
        // Only the first pk tap counts. onCountDown reads the same flag.
        if (clickEnd) return
        clickEnd = true
        pkOptionTv.setBackgroundResource(R.drawable.ic_v2_pk_option_selected)
        // The whole choice view is set to gone 200 ms later, while the 800 ms slide-out is still
        // running.
        uiThreadDelay(200) {
            view.gone()
        }
        showFloatAnimation(if (join_pk) pkLayout else normalOptionsLayout, false)
        if (answerCallback != null) {
            answerCallback!!.playSound("wx_sounds/20.选项选中.mp3")
            // The third argument is true for a pk answer. handleNormalClick passes false.
            answerCallback!!.answerSubmit(
                optionsBean.content,
                optionsBean.is_correct,
                true,
                commonAnswerUnit.getScore(optionsBean.is_correct),
                commonAnswerUnit.speed
            )
        }
        optionsBean.content?.let {
            choiceCallback?.accept(it)
        }
    }

    /**
     * There is no repeat-tap check here. Each caller checks clicked before calling.
     */
    private fun handleNormalClick(
        view: View,
        normalOption: ImageView,
        optionsBean: OptionsBean,
        join_pk: Boolean
    ) {
        if (answerCallback != null) {
            answerCallback!!.playSound("wx_sounds/20.选项选中.mp3")
        }
        answerCallback?.answerSubmit(
            optionsBean.content,
            optionsBean.is_correct,
            false,
            commonAnswerUnit.getScore(optionsBean.is_correct),
            commonAnswerUnit.speed
        )

        optionsBean.content?.let {
            choiceCallback?.accept(it)
        }
        // Set after submitting and cleared when the fly-away animation ends or a new question is shown. The option
        // listeners check it to drop repeat taps.
        clicked = true
        normalOption.setBackgroundResource(R.drawable.ic_v2_option_selected)
        // Reads the positions after a 100 ms delay, once the selected background has been applied.
        uiThreadDelay(100) {
            //延迟后做动画
            //选项启动动画
            if (statisticalResultAdapter == null) return@uiThreadDelay
            val location = IntArray(2)
            var dX = 0
            var dY = 0
            // getChildIndex looks up the row by option content. getChildAt counts only the rows
            // currently laid out, so an off-screen row yields null.
            val childIndex =
                statisticalResultAdapter!!.getChildIndex(optionsBean.content)
            // With no matching row, the end point is the recycler's top-left corner and dX and dY
            // stay 0.
            if (childIndex == -1 || resultRecycler?.getChildAt(childIndex) == null) { //没获取到动画最终的位置信息
                if (resultRecycler != null) {
                    resultRecycler!!.getLocationInWindow(location)
                }
            } else { //获得要展示的ITEM
                val statisticalResultHolder = resultRecycler?.getChildAt(childIndex)
                if (statisticalResultHolder != null) {
                    statisticalResultHolder.getLocationInWindow(location)
                    dX = statisticalResultHolder.width
                    dY = statisticalResultHolder.height
                }
            }
            val normalOptionloaction = IntArray(2)
            view.getLocationInWindow(normalOptionloaction)
            //动画从点击的item位置开始
            showAnimation(
                view,
                Point(normalOptionloaction[0], normalOptionloaction[1]),
                Point(location[0] + dX / 2, location[1] + dY / 2),
                join_pk
            )
        }
    }

    /**
     * The control point lies halfway along x at y 0, so the path arcs up. Start (50, 900) with end
     * (200, 440) gives control (125, 0). The view shrinks to zero scale over the same 500 ms.
     */
    private fun showAnimation(view: View, startPoint: Point, endPoint: Point, join_pk: Boolean) {
        //去除起点X点的一半
        val bezierPoint = Point(
            startPoint.x + (endPoint.x - startPoint.x) / 2, 0
        )
        val valueAnimator =
            ValueAnimator.ofObject(BezierEvaluatorForChoice(bezierPoint), startPoint, endPoint)
        val objectAnimator =
            ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f)
            )
        val set = AnimatorSet()
        set.playTogether(valueAnimator, objectAnimator)
        set.interpolator = AccelerateInterpolator()
        set.duration = 500
        // Only x is shifted by half the view's width, so the path's x marks the view's centre
        // while y marks its top edge.
        valueAnimator.addUpdateListener { valueAnimator1: ValueAnimator ->
            val moviePointF = valueAnimator1.animatedValue as Point
            //设置x坐标时减去view宽度的一半
            view.x = moviePointF.x - view.width / 2f
            view.y = moviePointF.y.toFloat()
        }
        set.addListener(object : AnimatorListenerAdapter() {
            // Clearing clicked lets the option listeners accept taps again. The options container
            // is then set to gone.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                clicked = false
                if (normalOptionsLayout != null) normalOptionsLayout!!.gone()
            }
        })
        set.start()
        AnimaUtil.animaAttachLifecycle(set, view)
    }

    /**
     * A null or empty map leaves any previous adapter in place. Otherwise each call builds a new
     * adapter from the map.
     */
    fun showResultDetail(resultMap: Map<String, Int>?) {
        if (resultMap == null || resultMap.isEmpty()) return
        if (answerCallback != null) {
            answerCallback!!.playSound("wx_sounds/21.统计数量增加.mp3")
        }
        statisticalResultAdapter = StatisticalResultAdapter(context, resultMap)
        resultRecycler?.adapter = statisticalResultAdapter
    }

    /**
     * Null until showResultDetail has installed an adapter.
     */
    val resultDetailData: Map<String, Int>?
        get() = if (statisticalResultAdapter != null) statisticalResultAdapter!!.resultMap else null

    init {
        commonAnswerUnit = CommonAnswerUnit(this)
    }

    companion object {
        /**
         * Log tag shared by the Log and LOG calls above.
         */
        private const val TAG = "ChoiceAnswer"
    }
}
