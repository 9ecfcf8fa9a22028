/*
 * Shows one follow-reading evaluation result on a V3 page and lets the learner step to the
 * neighbouring track. Its track list comes from V3TrackManager for the view model's current page.
 * Previous and next find the evaluated track in that list by id, then hand its neighbour to the
 * view model to start a new evaluation. The getters expose the binding's previous, next and retry
 * image views to callers.
 */
package com.valletix.booknb.digital.follow

import android.widget.ImageView
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.componentui.component.follow.PdpFollowReciteViewModel
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.nextElement
import com.renvatec.sdk.nb_tools.previousElement
import com.valletix.booknb.component.SingleResultComponent
import com.valletix.booknb.helper.V3TrackManager
import com.valletix.evaluatekit.data.EvaluationData

class V3SingleEvaluationResultComponent(
    isEvaluationSuccess: Boolean,
    private val evaluationData: EvaluationData,
    hostViewModel: PdpFollowReciteViewModel?,
    trackMode: TrackMode,
    componentType: ComponentType
) : SingleResultComponent(isEvaluationSuccess, evaluationData, hostViewModel, trackMode, componentType) {

    override fun getAllFollowTrackList(): List<TrackInfo> {
        return V3TrackManager.getV3FollowTrackList(viewModel.currentBookPage)
    }

    override fun followPrevious() {
        val allTrackList = getAllFollowTrackList()
        // Tracks are matched on track_id against the evaluation's trackId. If no track matches,
        // find yields null, and that null is passed to previousElement.
        val preTrackInfo = allTrackList.previousElement(allTrackList.find { it.track_id == evaluationData.trackId })
        viewModel.enterFollowEvaluation(preTrackInfo)
    }

    override fun followNext() {
        val allTrackList = getAllFollowTrackList()
        // Uses the same lookup as followPrevious, so a trackId missing from the list also passes
        // null here.
        val nextTrackInfo = allTrackList.nextElement(allTrackList.find { it.track_id == evaluationData.trackId })
        viewModel.enterFollowEvaluation(nextTrackInfo)
    }

    fun getPreviousView(): ImageView {
        return binding.ivPrevious
    }

    fun getNextView(): ImageView {
        return binding.ivNext
    }

    fun getRetryView(): ImageView {
        return binding.ivRetry
    }
}
