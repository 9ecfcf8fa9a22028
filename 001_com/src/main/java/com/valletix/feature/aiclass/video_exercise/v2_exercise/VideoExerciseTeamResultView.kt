/*
 * A custom layout that shows how two groups compare in one stage of a video exercise. On
 * construction it totals each group's per-user average scores and queues the users who have
 * answers. A timer then takes one queued user per tick, adds that user's avatar to the left or
 * right column, and redraws the split bar from the groups' averages. userFinishAnswer queues more
 * users during play. showPkResult freezes the bar, decides win, draw or fail from the left side's
 * point of view, and plays the icon, sound and confetti. It also streams comment items into a
 * list, and destroy stops the timer and tears down that list's transition.
 */
package com.valletix.feature.aiclass.video_exercise.v2_exercise

import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.valletix.common.data.Group
import com.valletix.common.data.User
import com.valletix.common.data.UserCommentData
import com.valletix.data.MutablePair
import com.valletix.extension.getPxWithDp
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.getViewRectF
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.utilkit.extension.visible
import com.valletix.feature.aiclass.R
import com.valletix.feature.aiclass.callback.PlaySoundCallback
import com.valletix.feature.aiclass.databinding.LayoutTeamPkResultBinding
import com.valletix.feature.aiclass.utils.ZanDataUtil
import com.valletix.feature.aiclass.view.confetti.ConfettiManager
import com.valletix.feature.aiclass.view.confetti.ConfettiSource
import com.valletix.feature.aiclass.view.confetti.confetto.BitmapConfetto
import com.valletix.image.load
import com.valletix.image.loadCircle
import com.valletix.utilkit.listener.SimpleAnimationListener
import com.valletix.utils.AnimaUtil
import com.valletix.logkit.LOG
import com.valletix.utils.NBTimer
import com.valletix.utils.getScreenHeight
import com.valletix.widget.base.BaseBindingLayout

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale

import kotlin.math.abs
import kotlin.math.max

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 视频练习当前关两组答题成绩的PK结果视图
 */
open class VideoExerciseTeamResultView(
    val activity: FragmentActivity,
    val playSoundCallback: PlaySoundCallback? = null,
    val stageIndex: Int,
    val exerciseIdList: List<Int>,
    val leftGroup: Group,
    val rightGroup: Group
) : BaseBindingLayout<LayoutTeamPkResultBinding>(activity) {

    /**
     * These codes are judged for the left group: a left average below the right gives RESULT_FAIL.
     * The code is stored in resultType and passed to ZanDataUtil to pick comment text.
     */
    companion object {
        /** 胜利 */
        const val RESULT_SUCCESS = 1
        /** 失败 */
        const val RESULT_FAIL = 2
        /** 平局 */
        const val RESULT_DRAW = 0
    }

    /**
     * This starts at 0, the same value as RESULT_DRAW, until showPkResult assigns the real
     * outcome.
     */
    private var resultType: Int = 0
    /**
     * Formats averages to one decimal, for example 7.26 becomes "7.3".
     */
    private val df = DecimalFormat("0.0")

    /** 当前两组平均分是否已经呈现? 结果页面优先级最高 */
    private var isPkScoreChangeless: Boolean = false
    /**
     * Holds (user count, sum of per-user average scores) for one side. getTeamResultData seeds it,
     * and userFinishAnswer increments it or creates it with a count of 1 on the first finisher.
     */
    private var leftTotalResult: MutablePair<Int, Float>? = null
    private var rightTotalResult: MutablePair<Int, Float>? = null
    /**
     * The timer started by intervalRefreshUserResult. It is cancelled before every restart and in
     * destroy.
     */
    private var refreshUserJob: Job? = null
    /**
     * A FIFO of users waiting to be drawn. getTeamResultData and userFinishAnswer append to it,
     * and each timer tick removes the head.
     */
    protected val userResultList = arrayListOf<User>()
    /**
     * The endless pulse on the action button. It is cancelled when the button is clicked, when the
     * pulse restarts, and in destroyZanLayout.
     */
    private var zanScaleAnim: ObjectAnimator? = null
    /**
     * Besides animating the comment list, the number of listeners on this transition tells
     * addUserZanComment whether the view has been torn down.
     */
    private var layoutTransition: LayoutTransition? = null

    private val transitionListener = object : LayoutTransition.TransitionListener {
        override fun endTransition(
            transition: LayoutTransition,
            container: ViewGroup,
            view: View,
            transitionType: Int
        ) {
            // Once a new comment has finished fading in, the oldest item at index 0 is dropped if
            // the list now holds more than four. For example, the fifth comment causes the first
            // one to fade out. The parent check skips trimming after the list has been detached.
            if (transitionType == LayoutTransition.APPEARING && binding.llZanList.parent != null
                && binding.llZanList.childCount > 4
            ) {
                binding.llZanList.removeViewAt(0)
            }
        }

        override fun startTransition(
            transition: LayoutTransition,
            container: ViewGroup,
            view: View,
            transitionType: Int
        ) {
        }
    }

    /**
     * Order matters here. initView installs the comment transition first, and getTeamResultData
     * fills userResultList before the timer begins draining it.
     */
    init {
        initView()
        getTeamResultData()
        binding.ivGroupLeftAvatar.load(leftGroup.img)
        binding.labelLeft.text = leftGroup.name
        binding.ivGroupRightAvatar.load(rightGroup.img)
        binding.labelRight.text = rightGroup.name
        intervalRefreshUserResult()
    }

    override fun initData() {
    }

    private fun initView() {
        val leftAvatarWidth = getPxWithDp(activity, R.dimen.wx_pk_50dp)
        val leftArrowWidth = getPxWithDp(activity, R.dimen.wx_pk_100dp)
        val gapMarginBottom = getPxWithDp(activity, R.dimen.wx_pk_17_dp)
        // step is half the avatar width, so the avatar diameter is 2 * step. Both columns use it
        // to lay out their avatars.
        val step = leftAvatarWidth / 2
        binding.pkAvatarLeft.setReverse(true)
        binding.pkAvatarRight.setReverse(false)
        binding.pkAvatarLeft.setStep(step)
        binding.pkAvatarRight.setStep(step)
        addCustomTransition()
        Log.d(TAG, "VideoExerciseTeamResultView initView,step=$step")
        val finalLeftArrowWidth = leftArrowWidth / 2
        // View sizes are still 0 before the first layout pass. The listener therefore waits for
        // layout and removes itself, so the margins are computed exactly once.
        binding.ivGroupRightAvatarBg.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.ivGroupRightAvatarBg.viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                    val arrowRightRect = binding.ivMyGroupLabel.getViewRectF()
                    val arrowRightTop = binding.ivAvatarArrowRight.getViewRectF().top
                    val screenHeight = getScreenHeight(activity)
                    //单元格柱图的最小高度:头像直径加指引箭头的距离
                    val pkAvatarHeight = screenHeight - arrowRightTop + gapMarginBottom + step * 2 - screenHeight + arrowRightRect.top
                    val viewWidth = binding.ivGroupRightAvatarBg.width
                    // A width of one radius or less, such as 0 before measurement, would give
                    // meaningless margins, so the update is skipped.
                    if (viewWidth > step) {
                        updatePkAvatarLp(
                            viewWidth,
                            step,
                            finalLeftArrowWidth,
                            pkAvatarHeight
                        )
                    }
                }
            })
        // A click stops the pulse and hides the button, so each result accepts one comment of the
        // user's own. It then fetches a random comment for the current resultType and posts it
        // through addUserZanComment.
        binding.ivPkResultAction.throttleFirst {
            zanScaleAnim?.cancel()
            binding.ivPkResultAction.gone()
            activity.lifecycleScope.launch {
                val data = ZanDataUtil.getMyRandomComment(resultType, leftGroup)
                addUserZanComment(data)
            }
        }
    }

    /**
     * Each column's outer margin is set to viewWidth - 2 * step, and its inner margin to
     * |arrowHalfWidth - step|. For example, viewWidth 80, step 25 and arrow half-width 50 give 30
     * and 25. Only the left column gets a height, never less than 110px, and it takes the larger
     * of that and pkAvatarHeight.
     */
    protected open fun updatePkAvatarLp(
        viewWidth: Int,
        step: Int,
        leftArrowWidth: Int,
        pkAvatarHeight: Float
    ) {
        val topMargin = viewWidth - step * 2
        val leftAvatarMarginLp = binding.pkAvatarLeft.layoutParams as ViewGroup.MarginLayoutParams
        leftAvatarMarginLp.leftMargin = topMargin
        val leftMargin = abs(leftArrowWidth - step)
        leftAvatarMarginLp.rightMargin=leftMargin
        leftAvatarMarginLp.height=max(pkAvatarHeight, 110f).toInt()
        binding.pkAvatarRight.run {
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            lp.rightMargin = topMargin
            lp.leftMargin = abs(leftArrowWidth - step)
            layoutParams = lp
        }
    }

    /**
     * The animators are created with a null target because LayoutTransition applies them to each
     * child it animates. Both fades last 300ms. The listener is removed before it is added so that
     * it is never registered twice.
     */
    private fun addCustomTransition() {
        layoutTransition = LayoutTransition()
        val animatorAppearing = AnimatorSet()
        animatorAppearing.play(ObjectAnimator.ofFloat(null, "alpha", 0f, 1f))
        animatorAppearing.duration = 300
        layoutTransition?.setAnimator(
            LayoutTransition.APPEARING,
            animatorAppearing
        )
        val animatorDisappearing = AnimatorSet()
        animatorDisappearing.play(ObjectAnimator.ofFloat(null, "alpha", 1f, 0f))
        animatorDisappearing.duration = 300
        layoutTransition?.setDuration(300)
        layoutTransition?.setAnimator(
            LayoutTransition.DISAPPEARING,
            animatorDisappearing
        )
        layoutTransition?.removeTransitionListener(transitionListener)
        layoutTransition?.addTransitionListener(transitionListener)
        binding.llZanList.layoutTransition = layoutTransition
    }

    /**
     * Every user counts toward a side's count and sum, including users without answers. Only users
     * with answers are queued, left group first and then right. The isLeftGroup flag set here
     * later decides which column and total a user belongs to.
     */
    private fun getTeamResultData() {
        var tempCount = 0
        var tempTotalScore = 0f
        leftGroup.users?.forEach {
            it.isLeftGroup = true
            tempTotalScore += getUserAvaScore(it)
            tempCount += 1
            if (!it.answerListIsNull(stageIndex, exerciseIdList)) {
                userResultList.add(it)
            }
        }
        leftTotalResult = MutablePair(tempCount, tempTotalScore)
        tempCount = 0
        tempTotalScore = 0f
        rightGroup.users?.forEach {
            it.isLeftGroup = false
            tempTotalScore += getUserAvaScore(it)
            tempCount += 1
            if (!it.answerListIsNull(stageIndex, exerciseIdList)) {
                userResultList.add(it)
            }
        }
        rightTotalResult = MutablePair(tempCount, tempTotalScore)
    }

    /**
     * Each tick takes at most one user from the head, draws it and removes it. A tick that finds
     * the queue empty does nothing, so users added later by userFinishAnswer are still picked up.
     */
    protected open fun intervalRefreshUserResult() {
        refreshUserJob?.cancel()
        refreshUserJob = NBTimer.startTimer(null, Long.MAX_VALUE, 100L, 10L) {
            onTick = {
                val iterator = userResultList.iterator()
                if (iterator.hasNext()) {
                    val findOne = iterator.next()
                    refreshGroupPkResult(findOne)
                    userResultList.remove(findOne)
                }
            }
        }
    }

    /**
     * 用户完成一关页的答题任务
     */
    fun userFinishAnswer(user: User) {
        // The score goes into the side's running total, but the avatar appears only on a later
        // timer tick. A user whose isLeftGroup is null is treated as the right side.
        LOG.debugD(TAG, "userFinishAnswer 显示完成答题,$stageIndex：$user")
        val tempScore = getUserAvaScore(user)
        if (user.isLeftGroup == true) {
            if (leftTotalResult == null) {
                leftTotalResult = MutablePair(1, tempScore)
            } else {
                leftTotalResult?.let {
                    it.first = (it.first as Int) + 1
                    it.second = (it.second as Float) + tempScore
                }
            }
        } else {
            if (rightTotalResult == null) {
                rightTotalResult = MutablePair(1, tempScore)
            } else {
                rightTotalResult?.let {
                    it.first = (it.first as Int) + 1
                    it.second = (it.second as Float) + tempScore
                }
            }
        }
        userResultList.add(user)
    }

    /**
     * 当前关结束，显示胜利/失败/平局结果
     */
    fun showPkResult() {
        binding.ivPkResultIcon.visible()
        //游戏结束，停止分数定时变动计算
        isPkScoreChangeless = true
        val leftAverageScore = leftGroup.getAverageScore(stageIndex)
        val rightAverageScore = rightGroup.getAverageScore(stageIndex)
        layoutGroupScore(leftAverageScore, rightAverageScore)
        LOG.d(TAG, "showPkResult,leftAverageScore:$leftAverageScore--rightAverageScore:$rightAverageScore")
        binding.ivPkResultAction.visible()
        val pkIconRes: Int
        val pkActionRes: Int
        var pkMusic: String
        // Equal float averages count as a draw. For example, 8.0 against 7.5 is a success. Fail
        // and draw share the same action drawable, while success uses its own.
        if (leftAverageScore < rightAverageScore) {
            resultType = RESULT_FAIL
            //失败
            pkIconRes = R.drawable.wx_pk_icon_fail
            pkActionRes = R.drawable.wx_pk_result_dq_selector
            pkMusic = "wx_sounds/团队单轮PK结果-失败.mp3"
        } else if (leftAverageScore == rightAverageScore) {
            resultType = RESULT_DRAW
            //平局
            pkIconRes = R.drawable.wx_pk_icon_draw
            pkActionRes = R.drawable.wx_pk_result_dq_selector
            pkMusic = "wx_sounds/团队单轮PK结果-平局.mp3"
        } else {
            resultType = RESULT_SUCCESS
            //胜利
            pkIconRes = R.drawable.wx_pk_icon_success
            pkActionRes = R.drawable.wx_pk_result_zan_selector
            pkMusic = "wx_sounds/团队单轮PK结果-胜利.mp3"
        }
        binding.flConfettiPkBg.visible()
        binding.ivPkResultIcon.load(pkIconRes)
        binding.ivPkResultAction.setImageResource(pkActionRes)
        showZanScaleAnim()
        //播放撕纸动画
        if (pkIconRes == R.drawable.wx_pk_icon_success) {
            binding.flConfettiPkBg.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        binding.flConfettiPkBg.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        showExplosionAnim(
                            binding.flConfettiPkBg,
                            binding.flConfettiPkBg.width / 2,
                            binding.flConfettiPkBg.height / 2
                        )
                    }
                }
            )
        }
        // The icon shrinks from 3x to 1x over 500ms around the point 50% across and 70% down its
        // own box. fillAfter keeps the final frame, and the result sound starts at the same time
        // as the animation.
        val scaleAnimation = ScaleAnimation(
            3f,
            1f,
            3f,
            1f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.7f
        )
        scaleAnimation.fillAfter = true
        scaleAnimation.duration = 500L
        scaleAnimation.setAnimationListener(
            object : SimpleAnimationListener() {
                override fun onAnimationStart(animation: Animation) {
                    super.onAnimationStart(animation)
                    Log.d(TAG, "pk result icon anim start")
                    playSoundCallback?.playSound(pkMusic)
                }
            }
        )
        binding.ivPkResultIcon.setAnimation(scaleAnimation)
        binding.ivPkResultIcon.visible()
        // The comments are added one after another within this coroutine, so each item's delay
        // adds to the ones before it. For example, delays of 500 and 300 make the second item
        // appear 800ms after launch.
        activity.lifecycleScope.launch {
            val list = ZanDataUtil.getUserRandomCommentList(resultType, leftGroup)
            list.forEach {
                addUserZanComment(it)
            }
        }
    }

    /**
     * 刷新每个用户答题后，两个组之间的pk成绩柱状图
     */
    protected open fun refreshGroupPkResult(user: User?) {
        // A null user adds no avatar, but the bar is still recalculated. A missing user_id is
        // passed as 0.
        if (user != null) {
            LOG.debugD(TAG, "个人答题信息：$user")
            if (user.isLeftGroup == true) {
                binding.pkAvatarLeft.addView(
                    user.head_img,
                    getUserResult(user),
                    user.user_id?.toLong() ?: 0L
                )
            } else {
                binding.pkAvatarRight.addView(
                    user.head_img,
                    getUserResult(user),
                    user.user_id?.toLong() ?: 0L
                )
            }
            //播放头像出现的声音
            playSoundCallback?.playSound("wx_sounds/团队单轮PK结果-头像出现.mp3")
        }
        calculateGroupAverageScore()
    }

    /**
     * 计算用户在当前关各题的平均得分
     */
    private fun getUserAvaScore(user: User): Float {
        var tempTotalScore = 0f
        if (exerciseIdList.isEmpty()) {
            return tempTotalScore
        }
        for (index in exerciseIdList.indices) {
            val exerciseId = exerciseIdList[index]
            tempTotalScore += user.answerResult[stageIndex]?.get(exerciseId)?.score ?: 0f
        }
        return tempTotalScore / exerciseIdList.size
    }

    /**
     * 获取用户对应题目的结果：取第一个非0的结果，没有结果的题记为1
     */
    protected fun getUserResult(user: User): Int {
        var tempResult = 0
        for (index in exerciseIdList.indices) {
            val exerciseId = exerciseIdList[index]
            tempResult = user.answerResult[stageIndex]?.get(exerciseId)?.result ?: 1
            if (tempResult != 0) {
                break
            }
        }
        return tempResult
    }

    /**
     * 每当回答的时候计算两个组的平均分
     */
    protected fun calculateGroupAverageScore() {
        if (isPkScoreChangeless) {
            return
        }
        val leftAverageScore = leftGroup.getAverageScore(stageIndex)
        val rightAverageScore = rightGroup.getAverageScore(stageIndex)
        layoutGroupScore(leftAverageScore, rightAverageScore)
    }

    /**
     * 根据左右两组的平均分布局view:特殊值是(0,0)--则取(0.5f,0.5f)
     */
    private fun layoutGroupScore(leftAverageScore: Float, rightAverageScore: Float) {
        binding.tvLeftGroupScore.text = String.format(
            Locale.US,
            "平均成绩 %s ",
            df.format(leftAverageScore.toDouble())
        )
        binding.tvRightGroupScore.text = String.format(
            Locale.US,
            "%s 平均成绩",
            df.format(rightAverageScore.toDouble())
        )

        // The left share is left / (left + right), rounded HALF_UP to two places. For example, 6
        // and 4 give 0.60, and 2/3 gives 0.67. A zero sum would divide by zero, so 0 and 0 split
        // evenly at 0.5.
        var leftPercent = 0f
        if (leftAverageScore + rightAverageScore != 0f) {
            leftPercent = leftAverageScore / (leftAverageScore + rightAverageScore)
        } else {
            leftPercent = 0.5f
        }
        val bigDecimal = BigDecimal(leftPercent.toDouble())
        val targetPercent = bigDecimal.setScale(2, RoundingMode.HALF_UP)
        setTargetPercent(targetPercent)
    }

    /**
     * This is open so that subclasses can drive a different bar. By default it forwards the value
     * as a double.
     */
    protected open fun setTargetPercent(targetPercent: BigDecimal) {
        binding.pkView.setTargetPercent(targetPercent.toDouble())
    }

    internal fun showExplosionAnim(confettiContainer: ViewGroup, centerX: Int, centerY: Int) {
        // RGB_565 stores no alpha channel and uses 2 bytes per pixel. All eight fragment images
        // are decoded on every call.
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.RGB_565
        val bitmapList = ArrayList<Bitmap>()
        bitmapList.add(
            BitmapFactory.decodeResource(
                resources,
                R.drawable.wx_race_fragment_01,
                options
            )
        )
        bitmapList.add(
            BitmapFactory.decodeResource(
                resources,
                R.drawable.wx_race_fragment_02,
                options
            )
        )
        bitmapList.add(
            BitmapFactory.decodeResource(
                resources,
                R.drawable.wx_race_fragment_03,
                options
            )
        )
        bitmapList.add(
            BitmapFactory.decodeResource(
                resources,
                R.drawable.wx_race_fragment_04,
                options
            )
        )
        bitmapList.add(
            BitmapFactory.decodeResource(
                resources,
                R.drawable.wx_race_fragment_05,
                options
            )
        )
        bitmapList.add(
            BitmapFactory.decodeResource(
                resources,
                R.drawable.wx_race_fragment_06,
                options
            )
        )
        bitmapList.add(
            BitmapFactory.decodeResource(
                resources,
                R.drawable.wx_race_fragment_07,
                options
            )
        )
        bitmapList.add(
            BitmapFactory.decodeResource(
                resources,
                R.drawable.wx_race_fragment_08,
                options
            )
        )

        //“撕纸”的速度
        val speed = resources.getDimensionPixelOffset(R.dimen.default_velocity_fast)
        // For each piece, the factory picks one of the eight bitmaps at random using the Random
        // supplied by the manager.
        val confettiManager = ConfettiManager(
            context,
            { that ->
                BitmapConfetto(
                    bitmapList[that.nextInt(
                        bitmapList.size
                    )]
                )
            },  //put all of the confetti's creation here.
            ConfettiSource(centerX, centerY),
            confettiContainer
        )
        confettiManager
            .setVelocityX(0f, speed.toFloat())
            .setVelocityY(0f, speed.toFloat()) //洒落的速度
            .enableFadeOut { it1: Float ->
                if (it1 >= 0.9f) {
                    1 - (it1 - 0.9f) * 10
                } else {
                    1.0f
                }
            }
            .setInitialRotation(180, 180) //初始角度
            .setRotationalAcceleration(360.0f, 180.0f) //角加速度
            .setTargetRotationalVelocity(360.0f) //最终角速度
            .setNumInitialCount(5)
            .setEmissionDuration(1000) //撕纸动画一次的时长
            .setEmissionRate(200.0f) //撕纸的密度
            .animate()
    }

    /**
     * Any earlier pulse is cancelled first so that two animators never drive the button at once.
     * The button then scales to 1.3 and back without end, taking 500ms each way, and the animator
     * is handed to AnimaUtil together with this view.
     */
    private fun showZanScaleAnim() {
        zanScaleAnim?.cancel()
        val scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.3f)
        val scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.3f)
        zanScaleAnim = ObjectAnimator.ofPropertyValuesHolder(binding.ivPkResultAction, scaleX, scaleY)
        zanScaleAnim?.repeatCount = -1
        zanScaleAnim?.repeatMode = ValueAnimator.REVERSE
        zanScaleAnim?.interpolator = LinearInterpolator()
        zanScaleAnim?.duration = 500
        zanScaleAnim?.start()
        AnimaUtil.animaAttachLifecycle(zanScaleAnim!!, this)
    }

    /**
     * Null data is ignored, and parent being null means this view has been detached.
     * lifecycleScope runs on the main thread, so the view work below runs there too.
     */
    internal suspend fun addUserZanComment(data: UserCommentData?) {
        val count = layoutTransition?.transitionListeners?.size ?: 0
        // destroyZanLayout nulls layoutTransition and removes its listener, so the count becomes 0
        // and comments still queued in coroutines are dropped. The check runs both before and
        // after the delay.
        if (count == 0 || data == null || parent == null) {
            return
        }
        delay(data.delayTime)
        if ((layoutTransition?.transitionListeners?.size ?: 0) == 0 || parent == null) {
            return
        }
        val itemView: View = LayoutInflater.from(context)
            .inflate(
                R.layout.layout_wx_zan_item,
                binding.llZanList,
                false
            )
        val itemNameUser = itemView.findViewById<TextView>(R.id.item_name)
        val itemHeadIcon = itemView.findViewById<ImageView>(R.id.item_head)
        itemNameUser.text = data.comment
        itemHeadIcon.loadCircle(data.userIcon) {
            placeholderResId = R.color.hfx_card_normal_bg
            errorResId = R.color.hfx_card_normal_bg
        }
        // The item starts fully transparent so that the APPEARING fade can bring it in. The sound
        // then chosen depends on whether the result was a success.
        itemView.alpha=0.0f
        binding.llZanList.addView(itemView)
        playSoundCallback?.playSound("wx_sounds/团队单轮PK结果-${if (resultType == RESULT_SUCCESS) "点赞_Vol3" else "打气"}.mp3")
    }

    /**
     * Clears the queue and cancels the timer so no more avatars appear. It resets the totals and
     * the freeze flag, tears down the comment transition, destroys both avatar columns and hides
     * the action button.
     */
    fun destroy() {
        isPkScoreChangeless = false
        leftTotalResult = null
        rightTotalResult = null
        userResultList.clear()
        refreshUserJob?.cancel()
        destroyZanLayout()
        binding.pkAvatarLeft.destroy()
        binding.pkAvatarRight.destroy()
        binding.ivPkResultAction.gone()
    }

    /**
     * Clearing the container's transition and the field leaves the listener count at 0, which
     * makes any comment coroutines still waiting return without adding a view.
     */
    private fun destroyZanLayout() {
        zanScaleAnim?.cancel()
        binding.llZanList.clearAnimation()
        binding.llZanList.layoutTransition = null
        layoutTransition?.removeTransitionListener(transitionListener)
        layoutTransition = null
    }
}
