/*
 * Adds previous and next navigation and a delayed score reward to a single evaluation result.
 * After the first layout of the result text, a successful evaluation either posts energy right
 * away in focus mode or, 400 ms later, runs the score animation and posts energy when it finishes.
 * V4 book data skips both paths, and when UAUtils.isApps() is true the non-focus path does
 * nothing. Subclasses supply the navigation and the track list, which by default do nothing and
 * are empty.
 */
package com.valletix.booknb.component

import android.view.ViewTreeObserver
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.componentui.component.follow.PdpFollowReciteViewModel
import com.renvatec.sdk.componentui.component.follow.PdpSingleEvaluationResultComponent
import com.renvatec.sdk.data.TrackMode
import com.valletix.app.UAUtils
import com.valletix.booknb.data.isV2
import com.valletix.booknb.data.isV4
import com.valletix.booknb.delegate.ScoreAnimatorDelegate
import com.valletix.booknb.digital.follow.V3FollowComponent
import com.valletix.booknb.preference.NBBookPreference
import com.valletix.evaluatekit.data.EvaluationData

open class SingleResultComponent(
    private val isEvaluationSuccess: Boolean,
    private val evaluationData: EvaluationData,
    hostViewModel: PdpFollowReciteViewModel?,
    trackMode: TrackMode,
    componentType: ComponentType,
): PdpSingleEvaluationResultComponent(evaluationData, hostViewModel, trackMode, componentType) {

    /**
     * The delegate is created lazily on the first animation. release also creates it, because it
     * calls cancelAnimator.
     */
    private val animatorDelegate by lazy { ScoreAnimatorDelegate(activity) }

    /**
     * The runnable is held as a field so that release can remove exactly this pending callback.
     */
    private val startScoreRunnable = Runnable {
        animatorDelegate.startScoreAnimator(binding.tvResult) {
            uploadCoinAndEnergy()
        }
    }

    open fun getAllFollowTrackList(): List<TrackInfo> = emptyList()

    open fun followPrevious() {}

    open fun followNext() {}

    override fun initData() {
        super.initData()
        binding.ivPrevious.setOnClickListener { followPrevious() }
        binding.ivNext.setOnClickListener { followNext() }

        binding.tvResult.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first, so the reward decision runs only once, on the
                // first layout pass.
                binding.tvResult.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (isV4(activity.bookDataProvider)){
                    return
                }
                if (isEvaluationSuccess) {
                    if (NBBookPreference.getFocusMode()) {
                        uploadCoinAndEnergy()
                    } else {
                        if (UAUtils.isApps()){
                            return
                        }
                        binding.root.postDelayed(startScoreRunnable, 400)
                    }
                }
            }
        })
    }

    private fun uploadCoinAndEnergy() {
        // V2 data posts energy through FollowComponent and any other data through
        // V3FollowComponent. If the matching component is absent, nothing is posted.
        if (isV2(bookDataProvider)){
            (activity.componentContainer().findComponent(FollowComponent::class.java) as? FollowComponent)?.tryPostEnergy(evaluationData.evaluationResult)
        }else{
            (activity.componentContainer().findComponent(V3FollowComponent::class.java) as? V3FollowComponent)?.tryPostEnergy(evaluationData.evaluationResult)
        }
    }

    override fun release() {
        // Removing the pending runnable first stops a delayed animation from starting after
        // teardown. The running animator is cancelled afterwards.
        binding.root.removeCallbacks(startScoreRunnable)
        super.release()
        animatorDelegate.cancelAnimator()
    }
}
