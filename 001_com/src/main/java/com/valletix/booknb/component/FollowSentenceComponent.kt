/*
 * Adds a score animation and an energy upload after the base class reports a successful
 * long-sentence evaluation. When the provider is not v4, it posts to the root view and looks up
 * the row at the evaluated index. For each WordScoreView in that row, focus mode uploads at once.
 * Otherwise, when UAUtils.isApps() is false, the animation starts 400 ms later and its callback
 * uploads. The upload goes through the FollowComponent found in the component container.
 */
package com.valletix.booknb.component

import android.view.ViewGroup
import androidx.core.view.children
import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.componentui.component.follow.PdpFollowReciteViewModel
import com.renvatec.sdk.componentui.component.follow.PdpFollowSentenceComponent
import com.renvatec.sdk.componentui.component.follow.WordScoreView
import com.valletix.app.UAUtils
import com.valletix.booknb.data.isV4
import com.valletix.booknb.delegate.ScoreAnimatorDelegate
import com.valletix.booknb.preference.NBBookPreference
import com.valletix.evaluatekit.data.EvalResult
import com.valletix.evaluatekit.data.EvaluationData

/**
 * 长句跟读组件，扩展逻辑：评分动画及能量上报
 */
internal class FollowSentenceComponent(
    hostViewModel: PdpFollowReciteViewModel?,
    dataList: List<EvaluationData>
) : PdpFollowSentenceComponent(hostViewModel, dataList) {

    /**
     * Created on first use; release also uses it to cancel.
     */
    private val animatorDelegate: ScoreAnimatorDelegate by lazy { ScoreAnimatorDelegate(activity) }

    override fun evaluationSuccess(index: Int, evaluation: EvaluationState.EvaluationSuccess) {
        super.evaluationSuccess(index, evaluation)
        if (activity.bookDataProvider.isV4) { // v4 关闭
            return
        }
        // Posting lets pending layout finish before the row lookup; if the row has no view holder,
        // for example when scrolled off screen, nothing happens.
        binding.root.post {
            binding.recyclerView.findViewHolderForAdapterPosition(index)
                ?.itemView?.let { itemView ->
                    (itemView as? ViewGroup)?.children?.forEach { view ->
                        if (view is WordScoreView) {
                            // Runs once per WordScoreView child, so each such child triggers its
                            // own upload.
                            if (NBBookPreference.getFocusMode()) {
                                uploadCoinAndEnergy(evaluation.evaluationData?.evaluationResult)
                            } else if (!UAUtils.isApps()) {
                                // When focus mode is off and isApps is true, neither an animation
                                // nor an upload happens.
                                binding.root.postDelayed({ startAnimator(view, evaluation) }, 400L)
                            }
                        }
                    }
                }
        }
    }

    private fun startAnimator(view: WordScoreView, evaluation: EvaluationState.EvaluationSuccess) {
        // The upload is passed as the callback given to the delegate, so it happens when the
        // delegate invokes it.
        animatorDelegate.startScoreAnimator(view) {
            uploadCoinAndEnergy(evaluation.evaluationData?.evaluationResult)
        }
    }

    private fun uploadCoinAndEnergy(evalResult: EvalResult?) {
        // If the container holds no FollowComponent, the cast yields null and no energy is posted.
        val component = activity.componentContainer().findComponent(FollowComponent::class.java)
        (component as? FollowComponent)?.tryPostEnergy(evalResult)
    }

    override fun release() {
        super.release()
        animatorDelegate.cancelAnimator()
    }

}
