/*
 * Drives a recite run over dataList on top of the follow-sentence component. It starts the first
 * sentence and answers each StartPlayTrack by going straight to the countdown or to a restart,
 * with no original audio. Each success passes its result to reciteComponent and starts the next
 * sentence, found by evaluationId. After the last success, a failure or a cancel, finish runs its
 * block once and hands control back to reciteComponent.
 */
package com.renvatec.sdk.componentui.component.recite

import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.componentui.component.follow.PdpFollowSentenceComponent
import com.valletix.evaluatekit.data.EvaluationData
import kotlinx.coroutines.launch

/**
 * 背诵长句：逐句自动评测（不放原音），每句结果交给背诵组件，最后一句结束后回到背诵组件
 */
open class PdpReciteSentenceComponent(
    private val reciteComponent: PdpReciteComponent,
    private val dataList: List<EvaluationData>
) : PdpFollowSentenceComponent(reciteComponent.hostViewModel, dataList) {

    /**
     * Guards against more than one ending: whichever of last success, failure or cancel comes
     * first wins.
     */
    private var finished = false

    override fun initData() {
        super.initData()
        val flow = hostViewModel?.evaluationStateFlow ?: return
        launch {
            flow.collect {
                when (it) {
                    is EvaluationState.StartPlayTrack -> {
                        if (it.isRestart) hostViewModel.restartEvaluation(it.data)
                        else hostViewModel.startEvaluationCountingDown(it.data)
                    }
                    is EvaluationState.EvaluationFail -> finish { reciteComponent.evaluationExit(true) }
                    EvaluationState.CancelEvaluate -> finish { reciteComponent.evaluationExit() }
                    else -> {}
                }
            }
        }
        // An empty list starts nothing.
        dataList.firstOrNull()?.let { hostViewModel?.startEvaluationPlayTrack(it) }
    }

    override fun evaluationSuccess(index: Int, evaluation: EvaluationState.EvaluationSuccess) {
        super.evaluationSuccess(index, evaluation)
        reciteComponent.reciteResult(evaluation.data)
        // Example: with three sentences, the id at index 1 gives next index 2. The last id gives
        // 3, so getOrNull returns null and the run finishes.
        val next = dataList.getOrNull(dataList.indexOfFirst { it.evaluationId == evaluation.data.evaluationId } + 1)
        if (next != null) {
            hostViewModel?.startEvaluationPlayTrack(next)
        } else {
            finish {
                hide()
                reciteComponent.reciteLongSentenceFinish(evaluation.data)
            }
        }
    }

    private fun finish(block: () -> Unit) {
        if (finished) return
        finished = true
        block()
    }

    companion object {
        fun getInstance(reciteComponent: PdpReciteComponent, dataList: List<EvaluationData>) =
            PdpReciteSentenceComponent(reciteComponent, dataList)
    }
}
