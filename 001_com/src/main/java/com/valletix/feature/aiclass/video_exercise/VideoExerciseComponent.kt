/*
 * Acts as a player control component that drives in-video exercises. attach must run first: it
 * creates the ExerciseHelper and reads its offset t1, which every stage time check uses. While
 * playing, setProgress maps the position to a stage; on entering a new one, it shows the rank view
 * and exercise. Seeks and stage ends reset currentStage so a stage can fire again. Playback
 * completion and preparation trigger the after-class and V21 views.
 */
package com.valletix.feature.aiclass.video_exercise

import android.view.View
import android.view.animation.Animation
import androidx.fragment.app.FragmentActivity
import com.valletix.common.data.IntensiveCourseData
import com.valletix.common.data.Stage
import com.valletix.utilkit.extension.gone
import com.valletix.extension.showToast
import com.valletix.feature.aiclass.databinding.ComponentExerciseBinding
import com.valletix.logkit.LOG
import com.valletix.widget.base.BaseBindingLayout
import com.jalrorix.exoplayer.video.base.BaseVideoView
import com.jalrorix.exoplayer.video.controller.ControlWrapperI
import com.jalrorix.exoplayer.video.controller.IControlComponent

class VideoExerciseComponent(
    private val courseData: IntensiveCourseData,
    val activity: FragmentActivity
) : BaseBindingLayout<ComponentExerciseBinding>(activity), IControlComponent{

    private var mControlWrapper: ControlWrapperI? = null
    private var exerciseHelper: ExerciseHelper? = null //控制器

    /**
     * This is the stage last triggered; setProgress fires a stage only when the matched one
     * differs from it.
     */
    private var currentStage: Stage? = null

    private var t1: Long = 0

    override fun attach(controlWrapper: ControlWrapperI) {
        mControlWrapper = controlWrapper
        exerciseHelper = ExerciseHelper(courseData, activity, controlWrapper, binding)
        t1 = exerciseHelper?.t1 ?: 0
        // A seek below the current stage's start or beyond its end clears it, so seeking back into
        // that stage triggers it again.
        controlWrapper.addOnSeekListener {
            if (currentStage != null && (it < currentStage!!.getStartAtWithPlayRange(t1) || it > currentStage!!.getEndAtWithPlayRange(t1))){
                currentStage = null
            }
        }
        addDebugSelector()

    }

    override fun getView(): View {
        return this
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
    }

    override fun onPlayStateChanged(playState: Int) {
        LOG.i(TAG, "onPlayStateChanged = $playState")
        when (playState) {
            BaseVideoView.STATE_PLAYBACK_COMPLETED ->{  //课后习题
                binding.spinnerContainer.gone()
                exerciseHelper?.initKeHouFragment(binding.flKehou)
            }
            BaseVideoView.STATE_PREPARED ->{ //展示v21答案
                val interruptExerciseUrl = courseData.interrupt_exercise_url
                // The V21 web view is set up only when the course has a non-empty interrupt
                // exercise URL.
                if (!interruptExerciseUrl.isNullOrEmpty() && interruptExerciseUrl.isNotEmpty()){
                    exerciseHelper?.initV21WebView()
                }
            }
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {

    }

    override fun onLockStateChanged(isLocked: Boolean) {

    }

    override fun setProgress(duration: Int, position: Int) {
        // Stage matching runs only while the wrapper reports playing; other progress updates are
        // ignored.
        if (mControlWrapper?.isPlaying == true) {
            val item =
                getStageByPosition(position.toLong())
            // Once position passes the stage end with its play-range offset, currentStage is
            // cleared, so a later match counts as a new stage.
            if (currentStage?.video_end_at != null) {
                currentStage?.let {
                    if (position >= it.getEndAtWithPlayRange(t1)) {
                        currentStage = null
                    }
                }
            }
            // Comparison uses !=, so the same stage matched on consecutive ticks does nothing.
            // Stages whose isV1 is true pause playback before the rank and exercise views are
            // shown.
            if (item != null && item != currentStage) {
                if (item.isV1()){
                    mControlWrapper?.pause()
                }
                currentStage = item
                LOG.debugD(TAG,"findStage:${currentStage?.index},${currentStage?.join_pk},isV1:${currentStage?.isV1()},$position")
                exerciseHelper?.showRankFragment(binding.flRank,currentStage)

                exerciseHelper?.showExercise(item,position)
            }
        }
    }

    //获取题目和当前视频播放位置信息
    private fun getStageByPosition(position: Long): Stage? {
        // Returns the first matching stage in list order. V1-interrupt and V21 stages match within
        // 1000 after their offset start: with a start of 5000, positions 5000 to 6000 match but
        // 6001 does not. V2 stages match from start up to, but not including, end.
        courseData.stage?.forEach { stage ->
            if (stage.isV1Interrupt() || stage.isV21()) {
                val v1Interrupt = position - stage.getStartAtWithPlayRange(t1)
                if (v1Interrupt in 0..1000) {
                    return stage
                }
            }
            if (stage.isV2()){
                if (position >= stage.getStartAtWithPlayRange(t1) && position < stage.getEndAtWithPlayRange(t1)){
                    return stage
                }
            }
        }
        return null
    }

    /**
     * Back is refused with a toast while the helper reports it cannot go back; a missing helper
     * allows it.
     */
    override fun canOnBackPressed(): Boolean {
        if (exerciseHelper?.canBack() == false){  //不可退出
            showToast("正在答题 请勿退出哦")
            return false
        }
        return true
    }

    private fun addDebugSelector() {
    }

    override fun initData() {

    }

}
