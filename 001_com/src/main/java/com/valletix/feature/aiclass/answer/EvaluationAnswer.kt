/*
 * Builds and drives one spoken-answer exercise inside contentLayout, in one of two layouts chosen
 * by join_pk: a bubble-and-microphone layout whose confetti responds to volume, or a check layout
 * with a voice line, a list of avatars and a result badge. The host feeds engine events (onVolume,
 * onResult, onInitResult, onRecordStop, countdown ticks) into this class, which passes most of
 * them to EvaluationHelper and updates the views it bound during inflate. inflate must run before
 * those events, since every view field starts null and each update is null-guarded. reset clears
 * the per-question state: the voice verdict, the manual-commit flag, the confetti and the avatar
 * timer.
 */
package com.valletix.feature.aiclass.answer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.airbnb.lottie.LottieAnimationView
import com.carlos.voiceline.mylibrary.VoiceLineView
import com.valletix.common.data.Exercise
import com.valletix.extension.dp2px
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.visible
import com.valletix.feature.aiclass.R
import com.valletix.feature.aiclass.callback.AnswerCallback
import com.valletix.feature.aiclass.callback.AnswerConfigCallback
import com.valletix.feature.aiclass.callback.EvaluationCallback
import com.valletix.feature.aiclass.helper.EvaluationHelper
import com.valletix.feature.aiclass.utils.WxUtils
import com.valletix.feature.aiclass.view.HorizontalProgressView
import com.valletix.feature.aiclass.view.ProgressView
import com.valletix.feature.aiclass.view.confetti.ConfettiManager
import com.valletix.feature.aiclass.view.confetti.ConfettiSource
import com.valletix.feature.aiclass.view.confetti.ConfettoGenerator
import com.valletix.feature.aiclass.view.confetti.confetto.BitmapConfetto
import com.valletix.image.load
import com.valletix.logkit.LOG

import kotlinx.coroutines.Job

/**
 * 开口测评
 */
class EvaluationAnswer(
    context: Context,
    contentLayout: ViewGroup,
    callback: AnswerCallback?,
    configCallback: AnswerConfigCallback
) : BaseAnswer(context, contentLayout, callback, configCallback) {

    companion object {
        private const val TAG = "EvaluationAnswer"
        /**
         * EXCELLENT_MIN_VOLUME is not read by the shown code; GOOD_MIN_VOLUME seeds goodMinVolume
         * and is also the score cut-off for the result sound in showEvaluateCheckResult.
         */
        private const val EXCELLENT_MIN_VOLUME = 70
        private const val GOOD_MIN_VOLUME = 30
    }

    //是否通过声音测评
    private var voiceJudge = false

    private var evaluationCallback: EvaluationCallback? = null
    /**
     * The loudest volume must be strictly greater than this value to pass. With the default of 30,
     * a peak of 30 fails and a peak of 31 passes.
     */
    var goodMinVolume: Int = GOOD_MIN_VOLUME
    private val evaluationHelper = EvaluationHelper(context, this, callback, configCallback)

    //注意这个手动提交是说手点的
    private var manualCommit = false

    /**
     * Only the check layout sets this; the slide transition in showEvaluateCheckResult runs only
     * when it is non-null.
     */
    private var rootView: ViewGroup? = null
    private var evaluatingBg: View? = null
    private var progressBar: View? = null
    private var ivCheck: View? = null
    private var tvRead: TextView? = null
    private var tvReadAloud: TextView? = null
    private var ivFlash: ImageView? = null
    private var ivEvaluateResult: ImageView? = null
    private var voiceLineView: VoiceLineView? = null
    private var tvVolume: TextView? = null

    /**
     * Both init methods call evaluateViewInited through this callback, and they start the engine
     * through it. A callback set after inflate therefore misses both calls.
     */
    fun setEvaluationCallback(callback: EvaluationCallback?) {
        this.evaluationCallback = callback
        evaluationHelper.setEvaluationCallback(callback)
    }

    /**
     * join_pk true inflates the bubble layout and leaves rootView null; false inflates the check
     * layout. Either view fills contentLayout, and a tap anywhere on it goes to the base class's
     * holdeUpClick.
     */
    override fun inflate(exercise: Exercise, join_pk: Boolean) {
        val exerciseView: View
        if (join_pk) {
            exerciseView = LayoutInflater.from(context)
                .inflate(R.layout.layout_exercise_evaluate, contentLayout, false)
            initEvaluatePkView(exercise, exerciseView)
        } else {
            exerciseView = LayoutInflater.from(context)
                .inflate(R.layout.layout_exercise_evaluate_check, contentLayout, false)
            rootView = exerciseView as ViewGroup
            initEvaluateCheckView(exercise, exerciseView)
        }

        contentLayout?.addView(
            exerciseView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        )
        this.contentLayout?.visible()
        exerciseView.setOnClickListener(holdeUpClick)
    }

    override fun onCountDown(sec: Int, join_pk: Boolean, minShowVoiceJudgeDuration: Long) {
        super.onCountDown(sec, join_pk, minShowVoiceJudgeDuration)
        // Elapsed time is answerDuration minus the remaining seconds in ms. For example,
        // answerDuration 15000 and sec 10 give 5000 elapsed, which meets a 5000 ms minimum. While
        // the voice has not passed, this re-judges on every later tick, so a quiet start can still
        // turn into "听到啦" once the peak volume rises.
        if (!voiceJudge && (answerDuration - sec * 1000) >= minShowVoiceJudgeDuration) {
            showVoiceJudgeResult()
        }
        evaluationHelper.onCountDown(sec, join_pk)
    }

    override fun showCorrectAnswer() {

    }

    /**
     * The confetti manager is nulled as well as terminated, so that onVolume stops changing its
     * emission rate.
     */
    override fun reset() {
        LOG.d(TAG, "v2练习题 reset")
        readAdapter?.stopChange()
        confettiManager?.terminate()
        confettiManager = null
        voiceJudge = false
        evaluationHelper.reset()
        manualCommit = false
    }

    override fun resetContentLayout() {
        // While the result badge is showing, the layout and the badge are hidden 2000 ms later
        // rather than at once, so the child can still see the result. The voice-engine timeout
        // check runs in both branches.
        if (contentLayout!!.childCount > 0 && isEvaluating()) {
            LOG.d(TAG, "网校2.0 延迟隐藏答题布局")
            contentLayout?.postDelayed(contentLayoutHideRunnable, 2000)
            contentLayout?.postDelayed({
                ivEvaluateResult?.gone()
            }, 2000)
        } else {
            super.resetContentLayout()
        }
        evaluationHelper.checkIfVoiceEngineTimeout()
    }

    /**
     * Each engine start clears manualCommit, so a result counts as hand-submitted only if the
     * microphone is tapped during this run.
     */
    private fun startEngine(openVad: Boolean?) {
        evaluationCallback?.startEngine(openVad)
        this.manualCommit = false
    }

    fun engineSuccess() {
        tvReadAloud?.text = "请大声读出来哦！"
    }

    /**
     * The voice line gets 1.5 times the volume, so 40 becomes 60. The confetti emission rate is
     * the raw volume, so louder speech releases more bubbles.
     */
    fun onVolume(volume: Int) {
        evaluationHelper.getMaxVolume()
        evaluationHelper.onVolume(volume)
        voiceLineView?.setVolume((volume * 1.5f).toInt())
        voiceLineView?.run()
        confettiManager?.setEmissionRate(volume.toFloat())
        tvVolume?.text = "$volume"
    }

    /**
     * True only after showEvaluateCheckResult has shown the badge. The bubble layout never binds
     * ivEvaluateResult, so there it is always false.
     */
    fun isEvaluating(): Boolean = ivEvaluateResult?.visibility == View.VISIBLE

    /**
     * showMessage is true when a retry follows a wrong answer; the initial starts pass false and
     * keep the layout's own prompt.
     */
    fun retryEngine(showMessage: Boolean, openVad: Boolean? = null) {
        if (showMessage) {
            tvReadAloud?.text = "答案错误，再试一次~"
        }
        startEngine(openVad)
    }

    fun onInitResult(success: Boolean) {
        evaluationHelper.onInitResult(success)
    }

    fun onResult(exercise: Exercise?, result: Any?, join_pk: Boolean) {
        // manualCommit is passed through so the helper can tell a microphone tap apart from a
        // recording the engine ended by itself.
        evaluationHelper.onResult(exercise, result, join_pk, manualCommit)
    }

    fun submitOralExercise(score: Int, join_pk: Boolean) {
        evaluationHelper.submitOralExercise(this.exercise, score, join_pk, manualCommit)
    }

    fun retrySubmitOralExerciseIfNeed(result: Any?) {
        evaluationHelper.retrySubmitOralExerciseIfNeed(result)
    }

    fun onRecordStop() {
        evaluationHelper.onRecordStop()
    }


    private fun showVoiceJudgeResult() {
        //这里只判断音量大小，不做具体得分提示
        val realMaxVolume = evaluationHelper.getMaxVolume()
        LOG.d(TAG, "maxVolume = $realMaxVolume")
        // Only the peak volume from the helper is compared; the text shows the same verdict in
        // whichever layout's label is bound.
        if (realMaxVolume > goodMinVolume) {
            voiceJudge = true
            tvReadAloud?.text = "听到啦，真棒"
            tvRead?.text = "听到啦，真棒"
        } else {
            tvReadAloud?.text = "老师没听到你的声音哦"
            tvRead?.text = "老师没听到你的声音哦"
        }
        tvVolume?.text = "$realMaxVolume"
    }

    //音量气泡View
    private var confettiManager: ConfettiManager? = null

    /*
    * 初始化练习题布局
    * */
    fun initEvaluatePkView(exercise: Exercise?, exerciseView: View) {
        tvReadAloud = exerciseView.findViewById(R.id.tvReadAloud)
        val bubbleView: LottieAnimationView = exerciseView.findViewById(R.id.lottieBubble)
        val ivMicrophone: ImageView = exerciseView.findViewById(R.id.ivMicrophone)
        val ivMicroRecord = exerciseView.findViewById<ImageView>(R.id.ivMicroRecord)
        bubbleView.imageAssetsFolder = "big_bubble/big_bubble_images"
        bubbleView.setAnimation("big_bubble/big_bubble.json")
        bubbleView.repeatCount = 0
        bubbleView.playAnimation()
        // The pop sound is scheduled 200 ms after the bubble animation starts, so it lines up with
        // the bubble breaking.
        bubbleView.postDelayed({
            //播放气泡破开音效
            answerCallback?.playSound("wx_sounds/口语评测-气泡破开.mp3")
        }, 200)
        // The engine starts only if the helper reports it as already initialised, 500 ms after the
        // animation, with openVad true; a null exercise skips the start.
        if (engineInit()) {
            //气泡动画开始后延迟启动引擎
            bubbleView.postDelayed({
                if (exercise != null) {
                    retryEngine(false, true)
                }
            }, 500)
        }

        // Returning false leaves the event unconsumed, so the click listener below still fires
        // after the press-scale effect.
        ivMicrophone.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    ivMicroRecord.scaleX = 1.3F
                    ivMicroRecord.scaleY = 1.3F
                }
                MotionEvent.ACTION_UP -> {
                    ivMicroRecord.scaleX = 1f
                    ivMicroRecord.scaleY = 1f
                }
            }
            return@setOnTouchListener false
        }
        ivMicrophone.setOnClickListener {
            val callback = evaluationCallback
            // A tap stops a running engine once and marks the answer as manual; taps while the
            // engine is stopped, or with no answer callback, do nothing.
            if (callback != null && answerCallback != null && !callback.engineStopped()) {
                callback.stopEngine(true)
                this.manualCommit = true
            }
        }
        val confettiContainer = exerciseView.findViewById<ViewGroup>(R.id.confettiContainer)
        // Window positions and sizes are zero before layout, so confetti setup waits for the first
        // pre-draw. The listener removes itself to run only once, and returning false skips that
        // one frame.
        ivMicrophone.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                ivMicrophone.viewTreeObserver.removeOnPreDrawListener(this)
                initConfettiAnim(confettiContainer, ivMicrophone)
                return false
            }
        })
        val progressView = exerciseView.findViewById<ProgressView>(R.id.progressView)
        progressView.startAnim(answerDuration)
        evaluationCallback?.evaluateViewInited()
    }

    /**
     * A null exercise returns before any view is bound, so later volume, result and reset calls
     * find null fields and change nothing.
     */
    private fun initEvaluateCheckView(exercise: Exercise?, exerciseView: View) {
        if (exercise == null) return
        voiceLineView = exerciseView.findViewById(R.id.voiceLine)
        if (engineInit()) {
            retryEngine(false)
        }
        evaluatingBg = exerciseView.findViewById(R.id.evaluatingBg)
        progressBar = exerciseView.findViewById(R.id.progressBar)
        ivCheck = exerciseView.findViewById(R.id.ivCheck)
        tvRead = exerciseView.findViewById(R.id.tvRead)
        ivFlash = exerciseView.findViewById(R.id.ivFlash)
        ivEvaluateResult = exerciseView.findViewById(R.id.ivEvaluateResult)
        //初始化recyclerView
        val recyclerView = exerciseView.findViewById<RecyclerView>(R.id.recyclerView)
        val onlineUserAvatars = evaluationCallback?.getOnlineUserAvatars()
        // The avatar list and its rotation exist only when the callback returns at least one
        // avatar.
        if (!onlineUserAvatars.isNullOrEmpty()) {
            recyclerView.run {
                layoutManager = LinearLayoutManager(this@EvaluationAnswer.context)
                itemAnimator = DefaultItemAnimator()
                readAdapter = ReadAdapter(onlineUserAvatars)
                adapter = readAdapter
            }
            // Outside a FragmentActivity the cast yields null, and the timer is started with a
            // null lifecycle owner.
            readAdapter?.changeData(recyclerView.context as? FragmentActivity)
        }

        val pkProgress = exerciseView.findViewById<HorizontalProgressView>(R.id.horizontalProgress)
        // When PK progress is hidden, maxDuration and the timer are never applied to the bar.
        if (configCallback?.showPkProgress() == true) {
            pkProgress.setMax(maxDuration)
            pkProgress.startTimer(answerDuration)
        } else pkProgress.visibility = View.GONE
        evaluationCallback?.evaluateViewInited()
    }

    /*
    * 初始化Confetti爆炸动画
    * */
    internal fun initConfettiAnim(confettiContainer: ViewGroup, ivMicrophone: ImageView) {
        val microphoneLoc = IntArray(2)
        ivMicrophone.getLocationInWindow(microphoneLoc)
        val microphoneWidth = ivMicrophone.width
        val microphoneHeight = ivMicrophone.height
        //再算爆炸的相对位置
        val confettiContainerLoc = IntArray(2)
        confettiContainer.getLocationInWindow(confettiContainerLoc)

        //source的坐标是相对confettiContainer的坐标
        val sourcePoint = ConfettiSource(
            microphoneLoc[0] + microphoneWidth / 2 - confettiContainerLoc[0],
            microphoneLoc[1] + microphoneHeight / 4 - confettiContainerLoc[1]
        )
        // The starting emission rate of 3 lasts only until the first onVolume call replaces it.
        confettiManager =
            ConfettiManager(context, getDefaultGenerator(), sourcePoint, confettiContainer)
                .setVelocityX(0f, dp2px(context, 200f))
                .setAccelerationY(dp2px(context, -400f))
                .setVelocityY(dp2px(context, 200f), dp2px(context, 70f))
                .setEmissionRate(3f)
                .setNumInitialCount(0)
                .enableFadeOut { v -> if (v >= 0.9f) (1.0f - (v - 0.9f) * 10.0f) else 1f }
                .setTTL(1200L) // 每个气泡飘动的时长
                .setEmissionDuration(30 * 1000L) // 持续时长
                .animate()
    }

    /**
     * Each of the five bubble images is added twice and each note image once, for 14 entries. The
     * uniform pick therefore gives each bubble 2/14 and each note 1/14.
     */
    private fun getDefaultGenerator(): ConfettoGenerator {
        val list: MutableList<Bitmap> = ArrayList()
        val bitmap1 =
            BitmapFactory.decodeResource(context.resources, R.drawable.ic_evaluate_bubble1)
        val bitmap2 =
            BitmapFactory.decodeResource(context.resources, R.drawable.ic_evaluate_bubble2)
        list.add(bitmap1)
        list.add(bitmap1)
        list.add(bitmap2)
        list.add(bitmap2)

        val bitmap3 =
            BitmapFactory.decodeResource(context.resources, R.drawable.ic_evaluate_bubble3)
        val bitmap4 =
            BitmapFactory.decodeResource(context.resources, R.drawable.ic_evaluate_bubble4)
        val bitmap5 =
            BitmapFactory.decodeResource(context.resources, R.drawable.ic_evaluate_bubble5)

        list.add(bitmap3)
        list.add(bitmap3)
        list.add(bitmap4)
        list.add(bitmap4)
        list.add(bitmap5)
        list.add(bitmap5)

        val bitmap6 =
            BitmapFactory.decodeResource(context.resources, R.drawable.ic_evaluate_note1)
        list.add(bitmap6)

        val bitmap7 =
            BitmapFactory.decodeResource(context.resources, R.drawable.ic_evaluate_note2)
        list.add(bitmap7)

        val bitmap8 =
            BitmapFactory.decodeResource(context.resources, R.drawable.ic_evaluate_note3)
        list.add(bitmap8)

        val bitmap9 =
            BitmapFactory.decodeResource(context.resources, R.drawable.ic_evaluate_note4)
        list.add(bitmap9)

        val count = list.size
        return ConfettoGenerator { random ->
            val i = random.nextInt(count)
            BitmapConfetto(list[i])
        }
    }

    /*
    * 展示测评结果
    * */
    fun showEvaluateResult() {
        contentLayout?.gone()
    }

    /**
     * Score tiers are scanned in order, and the first tier whose min_score ≤ score picks the
     * image: index 0 or 1 shows "good", and any later index shows "fighting". For example, tiers
     * [80,60,0] with score 65 match index 1, which shows "good". If no tier matches, the image is
     * left as it was.
     */
    fun showEvaluateCheckResult(maxVolume: Int, score: Int, evaluateScore: Int) {
        tvVolume?.text = maxVolume.toString()
        exercise?.getClassScoreConfig(isJoin_pk)?.let {
            LOG.debugD(TAG, "开口检测得分标准：maxVolume:$maxVolume,$it")
            for (i in it.indices) {
                if (score >= it[i].min_score) {
                    when (i) {
                        0 -> {
                            ivEvaluateResult?.setImageResource(R.drawable.ic_evaluate_good)
                            return@let
                        }
                        1 -> {
                            ivEvaluateResult?.setImageResource(R.drawable.ic_evaluate_good)
                            return@let
                        }
                        else -> {
                            ivEvaluateResult?.setImageResource(R.drawable.ic_evaluate_fighting)
                            return@let
                        }
                    }
                }
            }
        }
        progressBar?.gone()
        evaluatingBg?.gone()
        voiceLineView?.gone()
        ivCheck?.gone()
        tvRead?.gone()
        // The transition is started before the views become visible, so their appearance slides
        // in; in the bubble layout these fields are null and it is skipped.
        if (ivFlash != null && ivEvaluateResult != null && rootView != null) {
            val slide = TransitionSet()
            slide.addTransition(Slide()).addTarget(ivFlash!!)
            slide.addTransition(Slide()).addTarget(ivEvaluateResult!!)
            TransitionManager.beginDelayedTransition(rootView!!, slide)
        }

        ivFlash?.visible()
        ivEvaluateResult?.visible()
        // A score of 30 or more plays the Excellent sound; below that, the Fighting sound plays.
        if (score >= GOOD_MIN_VOLUME)
            answerCallback?.playSound("wx_sounds/跟读检测-Excellent.mp3")
        else answerCallback?.playSound("wx_sounds/跟读检测-Fighting.mp3")
        evaluationCallback?.evaluateCheckResultShowed()
    }

    private fun engineInit(): Boolean {
        return evaluationHelper.engineInited()
    }

    private var readAdapter: ReadAdapter? = null

    /**
     * The adapter removes items from the very list it was given, so the caller's avatar list
     * shrinks as well.
     */
    inner class ReadAdapter(var imgs: MutableList<String>) :
        RecyclerView.Adapter<ReadHolder>() {

        private var countDownJob: Job? = null

        /**
         * Any previous timer is cancelled first, so repeated calls never run two rotations. Each
         * tick drops the first avatar while more than four remain, so the list settles at four
         * items.
         */
        fun changeData(lifecycleOwner: LifecycleOwner?) {
            countDownJob?.cancel()
            countDownJob = WxUtils.startTimer(lifecycleOwner, Long.MAX_VALUE, 3200, 800) {
                onTick = {
                    if (imgs.size > 4) {
                        imgs.removeAt(0)
                        notifyItemRemoved(0)
                    }
                }
            }
        }

        fun stopChange() {
            countDownJob?.cancel()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReadHolder {
            return ReadHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_evaluate_read_item, parent, false)
            )
        }

        override fun onBindViewHolder(holder: ReadHolder, position: Int) {
            // Each row loads its avatar from the URL at its position plus a fixed reading
            // animation; positions follow the list after head removals.
            holder.ivHeader.load(imgs[position])
            holder.ivReadGif.load(R.drawable.ic_evaluate_reading)
        }

        override fun getItemCount(): Int = imgs.size
    }

    class ReadHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivHeader: ImageView = itemView.findViewById<ImageView>(R.id.header)
        var ivReadGif: ImageView = itemView.findViewById<ImageView>(R.id.ivReadGif)
    }
}
