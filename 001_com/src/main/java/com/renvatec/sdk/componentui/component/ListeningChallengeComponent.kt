/*
 * Runs a listen-and-pick-the-sentence challenge. The user hears a sentence, then taps the matching
 * read-along bubble. When a challenge list arrives, up to five random recite tracks are chosen and
 * a welcome clip plays; the clip's end (seen through the shared normalPlayer's listener callbacks)
 * draws and plays the first track. Each tap from listeningClickFlow is checked against the head of
 * playedTrackStack: a match reports success, plays praise and draws the next track, while a miss
 * plays encouragement and replays the same track. The delayed replay is held in timerJob. When no
 * unplayed track is left, a celebration plays and the robot is reset. An orientation change clears
 * all challenge state and rebuilds the views.
 */
package com.renvatec.sdk.componentui.component

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.common.Player

import com.airbnb.lottie.LottieAnimationView
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.utils.ResourcesUtil
import com.renvatec.sdk.bookreader.widget.ComponentContainer
import com.renvatec.sdk.componentui.databinding.PdpIncludeInteractBottomBinding
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.componentui.widget.PdpStudyModeTopTag
import com.renvatec.sdk.data.isListening
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.invisible
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.isAllScreenDevice
import com.renvatec.sdk.nb_tools.showToast
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.renvatec.sdk.sdk_rj.R
import com.renvatec.sdk.widgets.jaldezo.shapes.BubbleView

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 听音辨句组件
 */
internal open class ListeningChallengeComponent(private val layoutRes: Int) : BaseComponent(layoutRes),
    PlayerListener {

    /**
     * Picks the landscape or portrait layout; orientationChange also uses it to inflate the layout
     * for the new orientation.
     */
    companion object {
        private fun getLayoutRes(isLandscape: Boolean): Int {
            return if (isLandscape) {
                R.layout.layout_listening_challenge_component_land
            } else {
                R.layout.layout_listening_challenge_component
            }
        }

        fun getInstance(isLandscape: Boolean): ListeningChallengeComponent {
            return ListeningChallengeComponent(getLayoutRes(isLandscape))
        }
    }

    override val componentType: ComponentType = ComponentType.LISTENING_CHALLENGE

    /**
     * Stays null when the layout has no include_interact view, so every bottom-bar step below is
     * skipped for such layouts.
     */
    private var includeBinding: PdpIncludeInteractBottomBinding? = null

    private var ivTopTag: PdpStudyModeTopTag? = null

    private var llProcess: ViewGroup? = null

    private var robotLottie: LottieAnimationView? = null
    private var tvContent: TextView? = null
    private var robotText: BubbleView? = null
    private var lottieDoneLeft: LottieAnimationView? = null
    private var lottieDoneRight: LottieAnimationView? = null

    // 当前挑战的音频列表
    private var listeningList: List<TrackInfo>? = null

    // 最后播放的音频
    private var lastPlayedTrack: TrackInfo? = null

    // 当前挑战阶段已播放过的音频列表（用于过滤重复播放）
    private var playedTrackStack: ArrayDeque<TrackInfo> = ArrayDeque()
    /**
     * Delayed job that plays the next or repeated track after a tap; a new tap, resetLayout and
     * orientationChange cancel it.
     */
    private var timerJob: Job? = null
    /**
     * Starts true and turns false when the welcome clip ends, on any tap, on a replay before any
     * track, or on an orientation change. It decides whether onPlayerError retries and whether
     * STATE_ENDED starts the first track. A list arriving after it is false starts no audio until
     * the user taps.
     */
    private var isPlayingWelcomeAudio: Boolean = true
    /**
     * Cycles through correctSoundOrder and wraps by modulo, so with six entries the index goes 5
     * then back to 0.
     */
    private var correctSoundIndex: Int = 0
    /**
     * Same cycling for failSoundOrder, whose seven entries wrap from 6 back to 0.
     */
    private var failSoundIndex: Int = 0
    private var currentSound: Pair<String, String>? = null
    /**
     * Each pair is an asset file name under the correct folder and the caption shown in the robot
     * bubble.
     */
    private val correctSoundOrder = listOf(
        "太准了_金耳朵.mp3" to "太准了！金耳朵！",
        "耶_一次通过.mp3" to "耶！一次通过！",
        "完美_为你鼓掌.mp3" to "完美！为你鼓掌！",
        "厉害_听力小达人.mp3" to "厉害！听力小达人！",
        "漂亮_就是这样.mp3" to "漂亮！就是这样！",
        "哇塞_又快又准.mp3" to "哇塞！又快又准！",
    )
    private val failSoundOrder = listOf(
        "没关系_再试一次.mp3" to "没关系，再试一次！",
        "差一点_再听听看.mp3" to "差一点！再听听看？",
        "仔细听哦_你能做到的.mp3" to "仔细听哦，你能做到的！",
        "别灰心_听力需要练习.mp3" to "别灰心，听力需要练习！",
        "不慌_我们一起把它听出来.mp3" to "不慌，我们一起把它听出来！",
        "加油_多听一遍就好.mp3" to "加油！多听一遍就好！",
        "别急_我们再听一遍.mp3" to "别急，我们再听一遍。",
    )
    /**
     * Counts playback errors since playback last started; onIsPlayingChanged resets it.
     */
    private var errorRetryCount = 0
    /**
     * The first orientation value is skipped because attachToController has already inflated the
     * layout for it.
     */
    private var isFirstOrientation = true

    /**
     * These overrides only forward to the PlayerListener defaults.
     */
    override fun onEvents(player: IMediaPlayer, events: Player.Events) {
        super<PlayerListener>.onEvents(player, events)
    }

    override fun onVolumeChanged(volume: Float) {
        super<PlayerListener>.onVolumeChanged(volume)
    }

    override fun onPlayerSpeedChanged(speed: Float) {
        super<PlayerListener>.onPlayerSpeedChanged(speed)
    }

    override fun onProgressUpdate(progress: Long) {
        super<PlayerListener>.onProgressUpdate(progress)
    }

    /**
     * Wraps the inflated layout in a FrameLayout so that orientationChange can swap its single
     * child. The index is clamped to childCount, so an index larger than the child count adds the
     * view at the end.
     */
    override fun attachToController(controller: ComponentContainer, index: Int) {
        componentManger = controller
        rootView = FrameLayout(controller.context)
        // 填充 xml 布局
        LayoutInflater.from(controller.context)
            .inflate(layoutRes, rootView as FrameLayout, false)
            .also { (rootView as FrameLayout).addView(it) }

        controller.addView(
            rootView,
            index.coerceAtMost(controller.childCount),
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        // 监听是否横竖屏切换
        launch {
            viewModel.isLandscapeFlow.collect { orientationChange(it) }
        }

        // Views must be found before initData starts the flow collectors that update them.
        initView()
        initData()
    }

    /**
     * Also called by orientationChange after reinflation, so every view reference is looked up
     * again here.
     */
    override fun initView() {
        llProcess = rootView.findViewById(R.id.llProcess)
        includeBinding =
            rootView.findViewById<ConstraintLayout>(R.id.include_interact)?.let {
                PdpIncludeInteractBottomBinding.bind(it)
            }
        ivTopTag = rootView.findViewById(R.id.iv_top_tag)
        robotLottie = rootView.findViewById(R.id.lottie_robot)
        tvContent = rootView.findViewById(R.id.tv_content)
        robotText = rootView.findViewById(R.id.robot_text)
        lottieDoneLeft = rootView.findViewById(R.id.lottieDoneLeft)
        lottieDoneRight = rootView.findViewById(R.id.lottieDoneRight)
        // Only the left animation's end hides both done animations; both start together in the
        // click handler.
        lottieDoneLeft?.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                super.onAnimationEnd(animation, isReverse)
                lottieDoneLeft?.gone()
                lottieDoneRight?.gone()
            }
        })
        // Tapping the robot replays the current sentence, or draws the first one if none has
        // played.
        rootView.findViewById<View>(R.id.clRobot).apply {
            clickScaleEffect()
            limitFastClick {
                replayCurrentTrack()
            }
        }

        // The root starts hidden with a transparent progress bar. show() runs after layout through
        // post, and the collector later fades the bar in with showAlphaAnimate.
        rootView.invisible()
        llProcess?.alpha = 0.0f
        rootView.post { show() }
        initViewInfo()
        initBottom()
    }

    private fun initViewInfo() {
        ResourcesUtil.setSkinImage(
            rootView.findViewById<ImageView>(R.id.ivChecked),
            R.drawable.pdp_ic_checkbox_checked
        )
        // In portrait on full-screen devices the top spacer collapses to zero height. In landscape
        // the shadow width comes from viewModel.bookItemPaddingLeft_2.
        if (!viewModel.isLandscape) {
            if (isAllScreenDevice(context)) {
                rootView.findViewById<View>(R.id.top_space).apply {
                    layoutParams = layoutParams.apply {
                        height = 0
                    }
                }
            }
        } else {
            includeBinding?.viewShadow?.apply {
                layoutParams = layoutParams.apply {
                    width = viewModel.bookItemPaddingLeft_2
                }
            }
        }
        // The bottom container and the shadow get skin colors only in landscape; in portrait they
        // are transparent.
        includeBinding?.clBottomContainer?.setBackgroundColor(
            if (viewModel.isLandscape) {
                ResourcesUtil.getSkinColor(
                    context,
                    R.color.pdp_follow_slide_color
                )
            } else {
                Color.TRANSPARENT
            }
        )
        includeBinding?.viewShadow?.setBackgroundColor(
            if (viewModel.isLandscape) {
                ResourcesUtil.getSkinColor(
                    context,
                    R.color.color_book_shadow
                )
            } else {
                Color.TRANSPARENT
            }
        )
        ivTopTag?.clickScaleEffect()
    }

    private fun initBottom() {
        includeBinding?.viewBottom?.let {
            // 设置皮肤背景图
            ResourcesUtil.setSkinBackground(
                it,
                R.drawable.pdp_bottom_function_bg
            )
        }
        // The score button is hidden in this mode; exit plays a click sound and then leaves
        // through onBackPressed.
        includeBinding?.ivScore?.gone()
        includeBinding?.ivExit?.apply {
            clickScaleEffect()
            iconImg?.let { img ->
                // 替换皮肤图
                ResourcesUtil.setSkinImage(img, R.drawable.pdp_follow_exit)
            }
            iconText?.let { text ->
                // 替换皮肤色
                ResourcesUtil.setSkinColor(
                    text,
                    R.color.pdp_black_text_light_color
                )
            }
            limitFastClick {
                activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
                onBackPressed()
            }
        }
    }

    /**
     * Clears progress and registers this component on the shared normalPlayer so that welcome end,
     * errors and play start reach the callbacks below.
     */
    override fun initData() {
        playedTrackStack.clear()
        activity.normalPlayer.addListener(this)
        viewModelStatusListener()
    }

    private fun viewModelStatusListener() {
        // 当前音频配读模式变化
        launch {
            viewModel.currentTrackModeFlow.collect {
                // 非听音模式下隐藏组件
                if (!it.isListening()) {
                    hide()
                }
            }
        }

        // 一次听音辨句挑战的音频列表改变
        launch {
            viewModel.listeningChallengeFlow.collect { pageParseInfo ->
                // 随机选择该模式下所有音频中的5条作为听音辨句的挑战列表
                if (pageParseInfo == null || !pageParseInfo.isLandscapeMode) {
                    listeningList = pageParseInfo?.allReciteTrackInfoList?.shuffled()?.take(5)
                } else {
                    // 横屏模式下只处理左页
                    if (!pageParseInfo.isLeftPage) {
                        return@collect
                    }
                    listeningList = pageParseInfo.allReciteTrackInfoList.shuffled().take(5)
                }
                // A new list restarts progress, so with five tracks the label reads 0/5.
                if (listeningList != null) {
                    playedTrackStack.clear()
                    lastPlayedTrack = null
                    llProcess?.let { AnimationHelper.showAlphaAnimate(it) {} }
                    // 更新听音辨句挑战的进度条
                    updateListeningProcess()
                    // The welcome clip is loaded from a raw resource URI; onPlayerStateChanged
                    // starts the first track when it ends.
                    if (isPlayingWelcomeAudio) {
                        // 播放欢迎语
                        val audioUrl =
                            Uri.parse("android.resource://${context.packageName}/${R.raw.listening_challenge_welcome}")
                                .toString()
                        activity.normalPlayer.playAudio(audioUrl)
                        tvContent?.text =
                            "听音辨句开始了，仔细听下面的句子，然后再点击对应的点读气泡哦。如果没听清楚，点我可以再听一次～"
                        robotText?.visible()
                        robotLottie?.playAnimation()
                    }
                } else {
                    NBLog.e(TAG, "listeningList is null")
                }
            }
        }

        // 听音辨句点击气泡
        launch {
            // The head of playedTrackStack is the track the user should be matching.
            viewModel.listeningClickFlow.collect { clickTrackInfo ->
                // 已播放的栈中第一条，即最新播放的音频
                val currentPlayingTrack = playedTrackStack.firstOrNull()
                if (currentPlayingTrack != null) {
                    // Holds after the final track is answered, because getNextTrack then adds
                    // nothing and the answered track stays at the head; such taps only get a
                    // toast.
                    if (lastPlayedTrack == currentPlayingTrack) {
                        showToast("别急嘛，请先听我读～")
                        return@collect
                    }

                    if (clickTrackInfo != null) {
                        NBLog.d(
                            TAG,
                            " 点击听音辨句音频：${clickTrackInfo.track_text} - ${clickTrackInfo.track_id}"
                        )
                        // 停止robot当前的配读音频或定时任务
                        timerJob?.cancel()
                        // A tap ends the welcome state and stops whatever the robot is playing
                        // before the answer is judged.
                        isPlayingWelcomeAudio = false
                        activity.normalPlayer.stop()

                        var nextTrackInfo: TrackInfo? = null
                        // A correct answer waits 2500 ms before the next track and a wrong one
                        // waits 3000 ms, leaving time for the result sound.
                        var delayTime = 2500L // 默认延迟时间（答对后播放下一条的等待时间）
                        // 判断点击的是否为最新播放的音频
                        if (clickTrackInfo.track_text == currentPlayingTrack.track_text) {
                            // 接口记录答对
                            lastPlayedTrack = currentPlayingTrack
                            viewModel.listeningChallengeSuccess(clickTrackInfo)
                            // 播放一条成功语
                            playResultSound(true)
                            // 更新进度条
                            updateListeningProcess()
                            // 获取下一条音频
                            nextTrackInfo = getNextTrack()
                            // Null means every track in the list has been drawn, so the challenge
                            // ends: done is reported, the celebration plays and the layout resets
                            // after 3 seconds.
                            if (nextTrackInfo == null) {
                                timerJob?.cancel()
                                activity.normalPlayer.stop()
                                viewModel.listeningChallengeDone()
                                activity.playBookSound("sounds/listening_challenge_撒花.mp3")
                                lottieDoneLeft?.visible()
                                lottieDoneRight?.visible()
                                lottieDoneLeft?.playAnimation()
                                lottieDoneRight?.playAnimation()
                                // This job is not kept in timerJob, so resetLayout and
                                // orientationChange do not cancel it.
                                launch {
                                    delay(3000) // 3秒钟后恢复布局
                                    resetLayout()
                                }
                            }
                        } else {
                            // After a miss the stack is not changed, so progress stays the same
                            // and the same track is replayed after 3 seconds.
                            playResultSound(false)
                            delayTime = 3000L
                            // 更新下一条为最新播放的配读音频
                            nextTrackInfo = currentPlayingTrack
                            challengeFailAnimation()
                        }
                        if (nextTrackInfo != null) {
                            // 不要立即播放，展示正确/错误状态延时后再播放下一条
                            timerJob = launch {
                                delay(delayTime)
                                playListeningChallengeAudio(nextTrackInfo)
                            }
                        }
                    }
                } else {
                    // No track has been drawn yet, so the tap is not judged: the welcome stops
                    // and, after 500 ms, the first track is drawn and played.
                    showToast("别急嘛，我先读一句你再选～")
                    isPlayingWelcomeAudio = false
                    activity.normalPlayer.stop()
                    delay(500)
                    playListeningChallengeAudio(getNextTrack())
                }
            }
        }
    }

    /**
     * Before any track is drawn this draws one through the default argument; otherwise it replays
     * the head without drawing, leaving progress unchanged. It does not cancel timerJob.
     */
    private fun replayCurrentTrack() {
        if (playedTrackStack.firstOrNull() == null) {
            showToast("别急嘛，让我先读一句～")
            isPlayingWelcomeAudio = false
            activity.normalPlayer.stop()
            playListeningChallengeAudio()
        } else {
            playListeningChallengeAudio(playedTrackStack.firstOrNull())
        }
    }

    /**
     * 获取下一个听音辨句挑战音频
     * @return 下一个听音辨句挑战音频
     */
    private fun getNextTrack(): TrackInfo? {
        var trackInfo: TrackInfo? = null
        listeningList?.let { list ->
            // 从未播放的音频中随机取一个
            list.filter {
                !playedTrackStack.contains(it)
            }.run {
                this.randomOrNull()?.let {
                    playedTrackStack.addFirst(it)
                    trackInfo = it
                }
            }
        }
        return trackInfo
    }

    /**
     * The flag selects the correct or fail folder, phrase list and index. A miss first plays the
     * failure effect and waits 400 ms. The index advances only when an entry exists at it.
     */
    private fun playResultSound(flag: Boolean) {
        activity.stopCurrent()
        val basePath =
            if (flag) "sounds/listening_challenge/correct" else "sounds/listening_challenge/fail"
        val soundList =
            if (flag) correctSoundOrder else failSoundOrder
        val soundIndex = if (flag) correctSoundIndex else failSoundIndex
        launch {
            if (!flag) {
                // 答错的音效
                activity.playBookSound("sounds/单句背诵失败音效.mp3")
                delay(400)
            }
            withContext(Dispatchers.Main) {
                soundList.getOrNull(soundIndex)?.let { sound ->
                    currentSound = sound
                    // Builds a path such as the correct folder, a separator, then the pair's file
                    // name.
                    val soundPath = "$basePath${File.separator}${sound.first}"
                    activity.playBookSound(soundPath)
                    tvContent?.text = currentSound?.second
                    robotText?.visible()
                    robotLottie?.visible()
                    robotLottie?.playAnimation()
                    if (flag) {
                        correctSoundIndex = (correctSoundIndex + 1) % soundList.size
                    } else {
                        failSoundIndex = (failSoundIndex + 1) % soundList.size
                    }
                }
            }
        }
    }

    /**
     * 更新听音辨句挑战的进度条
     */
    private fun updateListeningProcess() {
        // 计算已经完成的学习数量
        val total = listeningList?.size ?: 0
        // Stack size includes the drawn track once it is answered, because this runs before
        // getNextTrack. With five tracks, the first correct answer shows 1/5 and the last shows
        // 5/5.
        val finishedCount = playedTrackStack.size
        rootView.findViewById<TextView>(R.id.tvProcess).text =
            context.getString(R.string.label_study_process, finishedCount, total)
    }

    override fun onPlayerError(error: Exception) {
        super<PlayerListener>.onPlayerError(error)
        NBLog.e(TAG, "播放音频出错：${error.message}")
        // A failed welcome clip is not retried; the robot is hidden and the user is told to reopen
        // the book.
        if (isPlayingWelcomeAudio) {
            robotText?.gone()
            robotLottie?.pauseAnimation()
            showToast("当前播放器出错，请退出书本重试～")
        } else {
            // The pre-increment lets two retries of the head track through (counts 1 and 2); the
            // third error stops. If the head is null, a new track is drawn instead.
            if (++errorRetryCount < 3) { // 最多重试2次
                playListeningChallengeAudio(playedTrackStack.firstOrNull())
            }
        }
    }

    override fun onPlayerStateChanged(playbackState: Int) {
        super<PlayerListener>.onPlayerStateChanged(playbackState)
        // Only the end of the welcome clip starts the challenge; the end of an ordinary sentence
        // starts nothing.
        if (playbackState == Player.STATE_ENDED && isPlayingWelcomeAudio) {
            isPlayingWelcomeAudio = false
            robotText?.gone()
            robotLottie?.pauseAnimation()
            playListeningChallengeAudio(getNextTrack())
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super<PlayerListener>.onIsPlayingChanged(isPlaying)
        if (isPlaying) {
            // Any successful start resets the retry budget for the next error.
            errorRetryCount = 0 // 重置重试次数
        }
    }

    /**
     * A null argument draws a new track. If none is left, track_url is null.
     */
    private fun playListeningChallengeAudio(trackInfo: TrackInfo? = null) {
        // 隐藏robot气泡并暂停动画
        robotText?.gone()
        robotLottie?.pauseAnimation()
        // 播放音频
        val nextTrackInfo = trackInfo ?: getNextTrack()
        NBLog.d(
            TAG,
            " 播放听音辨句音频：${nextTrackInfo?.track_text} - ${nextTrackInfo?.track_id}"
        )
        activity.normalPlayer.playAudio(nextTrackInfo?.track_url, true)
    }

    /**
     * 失败动画
     */
    private fun challengeFailAnimation() {
        // Both side error views blink with a 500 ms repeat alpha.
        AnimationHelper.showRepeatAlpha(rootView.findViewById(R.id.error_blink_left), 500)
        AnimationHelper.showRepeatAlpha(rootView.findViewById(R.id.error_blink_right), 500)
    }

    override fun show() {
        super.show()
        rootView.visible()
        llProcess?.visible()
        // A non-clickable root does not consume taps on its empty areas, so they reach the views
        // beneath; hide() makes it clickable again while it animates out.
        rootView.isClickable = false
        ivTopTag?.run {
            // The top tag animates in only if it is not already visible, so repeat calls do not
            // replay the slide.
            if (visibility != View.VISIBLE) {
                AnimationHelper.showAlphaTranslateFromTopAnimate(this, BaseComponent.animationDuration) {}
            }
        }
        // In landscape the bottom bar slides in from the left; in portrait it slides up from the
        // bottom, matching the exit direction in hide().
        if (viewModel.isLandscape) {
            includeBinding?.clBottomContainer?.let {
                AnimationHelper.showAlphaTranslateFromLeftAnimate(it, BaseComponent.animationDuration)
            }
        } else {
            includeBinding?.clBottom?.let {
                AnimationHelper.showAlphaTranslateFromBottomAnimate(it, BaseComponent.animationDuration)
            }
        }
    }

    /**
     * The component is removed only when the bottom-bar hide animation finishes, and the animation
     * used depends on orientation.
     */
    override fun hide() {
        super.hide()
        rootView.isClickable = true
        llProcess?.let { AnimationHelper.hideAlphaAnimate(it) {} }
        ivTopTag?.let {
            AnimationHelper.hideAlphaTranslateToTopAnimate(it, BaseComponent.animationDuration)
        }
        if (viewModel.isLandscape) {
            includeBinding?.clBottomContainer?.let {
                AnimationHelper.hideAlphaTranslateToLeftAnimate(it, BaseComponent.animationDuration) {
                    removeSelf()
                }
            }
        } else {
            includeBinding?.clBottom?.let {
                AnimationHelper.hideAlphaTranslateToBottomAnimate(it, BaseComponent.animationDuration) {
                    removeSelf()
                }
            }
        }
    }

    /**
     * Stops pending and current audio and hides the robot, but keeps the list and progress.
     */
    private fun resetLayout() {
        timerJob?.cancel()
        activity.normalPlayer.stop()
        robotLottie?.cancelAnimation()
        robotLottie?.gone()
        robotText?.gone()
    }

    /**
     * Tells the view model to leave the mode and returns true to mark the back press handled.
     */
    override fun onBackPressed(): Boolean {
        // 退出听音辨句模式
        viewModel.exitListeningChallengeMode()
        resetLayout()
        return true
    }

    /**
     * Clears all challenge state, then reinflates the layout for the new orientation and runs
     * initView again, which re-posts show(). initData is not rerun, so the flow collectors and
     * player listener stay. With the list now null and the welcome flag false, nothing plays until
     * a new list arrives and the user taps.
     */
    override fun orientationChange(isLandscape: Boolean) {
        if (isFirstOrientation) {
            isFirstOrientation = false
            return
        }
        currentSound = null
        errorRetryCount = 0
        robotLottie?.cancelAnimation()
        playedTrackStack.clear()
        listeningList = null
        lastPlayedTrack = null
        isPlayingWelcomeAudio = false
        timerJob?.cancel()
        activity.normalPlayer.stop()
        (rootView as? FrameLayout)?.let { rootView ->
            rootView.removeAllViews()
            LayoutInflater.from(rootView.context).inflate(getLayoutRes(isLandscape), rootView, false)
                .also { rootView.addView(it) }
            // 重新初始化View
            initView()
        }
    }
}
