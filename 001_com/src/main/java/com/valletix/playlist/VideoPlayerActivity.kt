/*
 * Full-screen landscape player screen for one course video. The view model reads the launch
 * intent, and the screen then collects three flows: course data (loading, an error dialog, or
 * building the player), report results, and like failures. Every exit goes through
 * conditionFinish, which may ask for confirmation, then realFinish, which reports progress through
 * the view model unless experience data is set. The report result then closes the screen or offers
 * a retry. finish() returns playback position, speed, play state and actual progress to the
 * caller, and a local pay-result broadcast or an EventBus event can change the running player.
 */
package com.valletix.playlist

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.valletix.common.base.BaseBindingActivity
import com.valletix.common.base.dialog.BaseDialog
import com.valletix.common.base.dialog.CommonDialog
import com.valletix.common.data.ExperienceData
import com.valletix.common.data.IntensiveCourseData
import com.valletix.common.event.ReleaseVideoPlayEvent
import com.valletix.common.router.service.IBookService
import com.valletix.extension.isLockOrientation
import com.valletix.extension.showToast
import com.valletix.manager.ActivityManager
import com.valletix.playlist.databinding.ActivityVideoPlayerBinding
import com.valletix.playlist.viewmodel.ResultStage
import com.valletix.playlist.viewmodel.VideoPlayerViewModel
import com.valletix.utils.EventBusUtils
import com.valletix.logkit.LOG
import com.valletix.utils.NetworkUtil
import com.valletix.utils.ScreenOrientation
import com.valletix.utils.SoundPoolUtils
import com.valletix.utils.screenIsVertical
import com.jalrorix.exoplayer.preference.VideoPreference
import com.jalrorix.exoplayer.video.VideoContainer
import com.jalrorix.exoplayer.video.base.BaseVideoView
import com.jalrorix.exoplayer.video.model.MediaBuilder
import com.therouter.TheRouter
import com.therouter.theRouterInited
import java.io.Serializable
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoPlayerActivity : BaseBindingActivity<ActivityVideoPlayerBinding>() {

    /**
     * Holds the intent-derived settings (title, seek time, speed, experience data and so on) and
     * the flows collected in initData.
     */
    private val viewModel: VideoPlayerViewModel by viewModels()
    /**
     * Stays null until course data arrives with a non-empty URL, so most calls on it use safe
     * calls and do nothing before then.
     */
    var videoContainer: VideoContainer? = null

    /**
     * On a pay result, clearing experienceData makes realFinish report progress instead of closing
     * directly, and the trial overlay is removed from the player.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (TextUtils.equals(intent.action, "jalrorix.action.pay_result")) {
                viewModel.experienceData = null
                videoContainer?.removeExperience()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Needed for the ReleaseVideoPlayEvent subscriber; onDestroy unregisters it.
        EventBusUtils.safetyRegister(EventBus.getDefault(), this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        val filter = IntentFilter("jalrorix.action.pay_result")
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        // Paired with the unregister call in onDestroy.
        localBroadcastManager.registerReceiver(receiver, filter)

        addBackPressedCallback()
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.courseDataFlow.collect { result ->
                    when (result.state) {
                        // State 2 shows a blocking loader, -1 shows a dialog where every button
                        // closes the screen, and 1 means data is ready.
                        2 -> showBlockLoading("请稍后...")
                        -1 -> {
                            hideBlockLoading()
                            CommonDialog.Builder(this@VideoPlayerActivity)
                                .setTitle("温馨提示")
                                .setContent("网络异常，请检查网络，重新进行课程学习!")
                                .setCloseButton { _, _ -> finish() }
                                .setLeftButton("取消") { d, _ -> d?.dismiss();finish() }
                                .setRightButton("确定") { d, _ -> d?.dismiss();finish() }
                                .show()
                        }
                        1 -> {
                            hideBlockLoading()
                            result.url?.takeIf { it.isNotEmpty() }?.let {
                                // Must run before initVideoContainer, because on mobile data it
                                // sets autoplay to false, which the builder then reads.
                                showNetWorkNotify()
                                initVideoContainer(it, result.courseData)
                            } ?: kotlin.run {
                                // A null or empty URL cannot be played, so the screen closes after
                                // a toast.
                                showToast("数据异常，无法播放视频，请联系客服")
                                LOG.d(TAG, "视频播放地址为空")
                                finish()
                            }
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.finishFlow.collect { result ->
                    when (result.state) {
                        // Before a report the video is paused behind a blocking loader; success
                        // closes the screen.
                        ResultStage.STATE_BEFORE -> {
                            videoContainer?.setPlayWhenReady(false)
                            showBlockLoading("数据上报中...", true)
                        }
                        ResultStage.STATE_SUCCESS -> {
                            hideBlockLoading()
                            finish()
                        }
                        ResultStage.STATE_FAIL -> {
                            hideBlockLoading()
                            // Only failure types 1 and 2 offer a retry dialog; any other type just
                            // closes.
                            when (result.type) {
                                1 -> reportErrorDialog(1)
                                2 -> reportErrorDialog(2)
                                else -> finish()
                            }
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.likeFlow.collect { result ->
                    if (!result) videoContainer?.likeFailed()
                }
            }
        }
        // Starts loading; the results arrive through courseDataFlow collected above.
        viewModel.getIntentData(intent)
    }

    fun showNetWorkNotify(){
        // Shown only off Wi-Fi and when no actualProgress came with the intent.
        if(!NetworkUtil.isWifi() && viewModel.actualProgress == null) {
            viewModel.autoplay = false
            CommonDialog.Builder(this)
                .setTitle("当前正在用手机网络在线上课")
                .setContent("继续观看将消耗手机流量")
                .setLeftButton("退出") { d, _ -> d?.dismiss();finish() }
                .setRightButton("继续") { d, _ ->
                    videoContainer?.videoView?.resume()
                    d?.dismiss()
                }
                .addOnDismissListener(object : BaseDialog.OnDismissListener {
                    override fun onDismiss(dialog: BaseDialog?) {
                        // Dismissing by any route also resumes, so only "退出" actually stops
                        // playback.
                        videoContainer?.videoView?.resume()
                        dialog?.dismiss()
                    }
                } )
                .show()
        }
    }

    fun initVideoContainer(videoUrl: String, courseData: IntensiveCourseData? = null) {
        // seektime is in seconds and is multiplied to milliseconds, e.g. 90 becomes 90000.
        val media = MediaBuilder.Builder()
            .setType(1)
            .setUri(videoUrl)
            .setCourseData(courseData)
            .setInterruptData(viewModel.interrupt)
            .setTitle(viewModel.title)
            .setShowTitle(true)
            .setAutoPlay(viewModel.autoplay)
            .setSeekTime(viewModel.seektime * 1000)
            .setDuration(viewModel.duration.toInt())
            .setSize(viewModel.size.toLong())
            .setActualProgress(viewModel.actualProgress)
            .setThumbnail(null)
            .setCanSave(false)
            .setFixKey(videoUrl)
            .setShowLock(true)
            .setSpeed(viewModel.playback_rates)
            .setAlwaysFullScreen(true)
            .isAutoOrientation(true)
            .setAlwaysLandscape(true)
            .setHideFullscreenIcon(true)
            .setVideoDataTrackInfo(viewModel.createTrackInfo())
            .setExperienceData(viewModel.experienceData)
            .setHasVideoBg(true)
            .setShowScreenCapture(true)
            .setProgressListener { position, duration ->
                if(viewModel.isShowStarProgress()){
                    // Reports progress without finishing and plays a sound when the star progress
                    // fires.
                    videoContainer?.setStarProgress {
                        reportProgress(false)
                        SoundPoolUtils.getInstance().playImmediatelyWithResource(com.valletix.player.R.raw.star_full)
                    }
                }
                // Runs on every progress tick; isAdd keeps the end view from being added twice.
                processVideoExperienceTime(viewModel.experienceData, position)
                // At or past the end, a still-playing view is paused and marked completed.
                if (position >= duration) {
                    //播放到结束位置时暂停播放器
                    videoContainer?.videoView?.apply {
                        if (this.isPlaying()) {
                            setPlayWhenReady(false)
                            setPlayState(BaseVideoView.STATE_PLAYBACK_COMPLETED)
                        }
                    }
                }
            }.build()
        if (viewModel.experienceData != null) {
            // A trial video always starts from zero instead of from saved progress for this URI.
            VideoPreference.setVideoProgress(media.uri,0f)
        }
        videoContainer = VideoContainer(media, this)
        // -1 for both sizes fills the frame.
        findViewById<FrameLayout>(R.id.video_frame).addView(videoContainer, ViewGroup.LayoutParams(-1, -1))
        // The container's back button takes the same path as system back; returning true marks it
        // handled.
        videoContainer?.setOnBackCallBack {
            conditionFinish()
            true
        }
        if (viewModel.experienceData != null) {
            videoContainer?.setExperienceCallBack { data -> command.handleCommand(data) }
        }
        videoContainer?.initLike(viewModel.likeData) {
            viewModel.like()
        }
        // Likes are sent through viewModel.like(), and a failure comes back through likeFlow.
        videoContainer?.initMaterial(viewModel.materials)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this, false).apply {
            // Hides the bars for the full-screen player.
            this.hideBar(BarHide.FLAG_HIDE_BAR)
            init()
        }
    }

    /**
     * Set once the trial end view has been added, so it is added only once.
     */
    private var isAdd: Boolean = false
    /*体验课程超时提示*/
    private fun processVideoExperienceTime(experienceData: ExperienceData?, currentProgress: Long) {
        if (isAdd) return
        if (experienceData == null) return
        val experienceMinutes = experienceData.experience_minutes
        // Minutes are compared against milliseconds, e.g. 5 minutes gives a limit of 300000 ms.
        if (experienceMinutes != null && currentProgress >= 60 * 1000 * experienceMinutes) {
            videoContainer?.apply {
                videoView.pause()
                // The first callback handles the command and closes the screen; the second only
                // handles it.
                this.addVideoExperienceEndView({ data ->
                    this@VideoPlayerActivity.command.handleCommand(data)
                    finish()
                }, { data ->
                    this@VideoPlayerActivity.command.handleCommand(data)
                })
                isAdd = true
            }
        }
    }

    override fun finish() {
        // If the screen beneath is portrait, portrait is requested before closing.
        ActivityManager.getPreviousActivity(this)?.let {
            if(it.screenIsVertical()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
            }
        }
        val intent = Intent()
        // actual_progress is put only when the container has play tags.
        videoContainer?.playTagsArray?.let {
            intent.putExtra("actual_progress", it.toString())
        }
        val videoView = videoContainer?.videoView
        // playRange.first is added as an offset, e.g. position 45000 plus start 15000 returns
        // seektime 60.
        val startTime: Long = videoView?.playRange?.first ?: 0L
        intent.putExtra("auto_play", videoView?.isPlaying ?: false)
        // Speed defaults to 1 when there is no video view.
        intent.putExtra("playback_rates", (videoView?.speed ?: 1) as Serializable)
        intent.putExtra("seektime", (((videoView?.currentPosition ?: 0L) + startTime) / 1000).toInt())
        LOG.d(TAG,"退出视频播放，倍速：${videoView?.speed},真实进度：${intent.getStringExtra("actual_progress")}")
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    private fun addBackPressedCallback() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                conditionFinish()
            }
        })
    }

    //根据条件判断是否可以执行返回
    private fun conditionFinish(){
        // A container that refuses back stops the exit; with no container the exit goes ahead.
        if(videoContainer.takeIf { it != null  }?.canBeBack() == false) return
        // With actualProgress, the fail counters are reset and the report is sent with no prompt.
        if(viewModel.actualProgress != null){
            viewModel.notifyUrlFailCount = 0
            viewModel.exerciseFailCount = 0
            realFinish(3)
            return
        }
        else if (viewModel.business == "打卡营" && viewModel.status?.toInt() == 0) {
            videoContainer?.apply {
                // The threshold is task_finish_rate or 70, e.g. 65 percent under a null rate
                // pauses and shows the task dialog; at or over it the code falls through to
                // realFinish(3).
                if (actualPlayPercent < viewModel.task_finish_rate.takeIf { it != null }?.toFloat() ?: 70f) {
                    setPlayWhenReady(false)
                    val bookService = if (!theRouterInited()) {
                        LOG.d("getProvider -> TheRouter未初始化 ${IBookService::class}")
                        null
                    } else {
                        TheRouter.get(IBookService::class.java)
                    }
                    bookService?.showTaskNotFinishDialog(
                        this@VideoPlayerActivity, {
                        realFinish(3)
                    }, {
                        // Resumes only if playback has not ended.
                        if (!videoView.isEnded) setPlayWhenReady(true)
                    })
                    return
                }
            }
        } else viewModel.courseData.takeIf { it != null }?.apply {
            videoContainer?.apply {
                setPlayWhenReady(false)
                CommonDialog.Builder(this@VideoPlayerActivity).setTitle("温馨提示")
                    .setContent("是否确认退出")
                    .setLeftButton("取消") { d, _ ->
                        if (!videoView.isEnded) setPlayWhenReady(true)
                        d?.dismiss()
                    }
                    .setRightButton("确定") { d, _ ->
                        d?.dismiss()
                        realFinish(3)
                    }.show()
                return
            }
        }
        // Reached when no dialog was needed.
        realFinish(3)
    }

    /**
     * Reports through the view model when a container exists; without one, a finishing call just
     * closes.
     */
    private fun reportProgress(isFinish: Boolean, finishType: Int? = null) {
        videoContainer.takeIf { it != null }?.apply {
            val t2 = viewModel.courseData?.t2
            val t1 = viewModel.courseData?.t1
            // t1 and t2 are treated as milliseconds; length falls back to the video duration when
            // either is missing.
            val length = if (t2 != null && t1 != null) {
                (t2 - t1) / 1000
            } else null
            val time = length ?: (videoView.duration / 1000)
            // e.g. 50 percent of 600 seconds gives playTime 300.
            val playTime = actualPlayPercent * time / 100
            LOG.d(
                TAG, "reportVideoProgress," +
                        "length=$time,playTime=$playTime"
            )
            if (isFinish && finishType != null) {
                // finishActivity's outcome comes back through finishFlow, which closes the screen
                // or shows the retry dialog.
                viewModel.finishActivity(
                    retryType = finishType,
                    length = time,
                    playTime = playTime
                )
            } else viewModel.reportProgress(length = time, playTime = playTime)
        } ?: run {
            // Without a container nothing can be reported, so a finishing call just closes.
            if (isFinish) finish()
        }
    }

    private fun realFinish(finishType: Int) {
        // Trial sessions skip reporting and close directly.
        if (viewModel.experienceData != null) {
            finish();return
        }
        reportProgress(true, finishType)
    }

    fun reportErrorDialog(type: Int) {
        videoContainer.takeIf { it != null }?.apply {
            setPlayWhenReady(false)
            CommonDialog.Builder(this@VideoPlayerActivity).setTitle("温馨提示")
                .setContent("非常抱歉，由于您的网络不稳定，本次未能成功上报学习记录，请检查您的网络并重新提交。")
                .setCloseButton { _, _ -> finish() }
                .setLeftButton("取消") { d, _ ->
                    d?.dismiss()
                    // Cancel on type 1 retries once as type 4, and cancel on other types closes;
                    // retry resends the same type.
                    if (type == 1) realFinish(4) else finish()
                }
                .setRightButton("重新提交") { d, _ ->
                    d?.dismiss()
                    realFinish(type)
                }.show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(nbEvent: ReleaseVideoPlayEvent) {
        // Lets other code release the player on the main thread.
        videoContainer?.videoView?.release()
    }

    fun handleScreenOrientationChange(orientation: ScreenOrientation) {
        // Rotation is ignored while orientation or the controller is locked; turning to portrait
        // acts as back only when portraitCanBack is set.
        if (isLockOrientation()) return
        if (videoContainer?.mController?.isLocked() == true) return
        if (viewModel.portraitCanBack && orientation.isVertical())
            conditionFinish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes both registrations made in onCreate and initData.
        EventBusUtils.safetyUnRegister(EventBus.getDefault(), this)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }
}
