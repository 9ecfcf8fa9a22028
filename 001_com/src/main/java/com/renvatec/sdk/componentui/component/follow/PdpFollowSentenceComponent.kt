/*
 * Shows follow-reading sentences as a list, with one row for each EvaluationData, and keeps the
 * rows in step with evaluation states from the host view model. initView styles the container,
 * fills in the count text and builds the list. initData then collects evaluationStateFlow. On a
 * success it updates the matching row in the shared longSentenceList, refreshes that row and
 * scrolls to it. Clicking a row either starts evaluation playback or shows its result, depending
 * on the row's type. Failure, cancel or a back press fades the component out and removes it.
 */
package com.renvatec.sdk.componentui.component.follow

import androidx.recyclerview.widget.LinearSmoothScroller
import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.bookreader.data.isEnglish
import com.renvatec.sdk.bookreader.helper.getFollowConst
import com.renvatec.sdk.bookreader.utils.ResourcesUtil
import com.renvatec.sdk.componentui.adapter.FollowLongSentenceAdapter
import com.renvatec.sdk.componentui.component.BaseBindingComponent
import com.renvatec.sdk.componentui.data.LongSentenceModel
import com.renvatec.sdk.componentui.databinding.PdpLayoutLongSentenceBinding
import com.renvatec.sdk.componentui.util.addConstrain
import com.renvatec.sdk.componentui.util.removeConstrain
import com.renvatec.sdk.data.PDPSDKEvent
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.scrollToTarget
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.nb_tools.recyclerview.CenterSmoothScroller
import com.renvatec.sdk.widgets.recyclerview.BottomSpaceItemDecoration
import com.valletix.evaluatekit.data.EvaluationData
import kotlinx.coroutines.launch

open class PdpFollowSentenceComponent(
    val hostViewModel: PdpFollowReciteViewModel?,
    private val dataList: List<EvaluationData>
) : BaseBindingComponent<PdpLayoutLongSentenceBinding>() {

    companion object {
        fun getInstance(
            hostViewModel: PdpFollowReciteViewModel?,
            dataList: List<EvaluationData>
        ): PdpFollowSentenceComponent {
            return PdpFollowSentenceComponent(hostViewModel, dataList)
        }
    }

    private var adapter: FollowLongSentenceAdapter? = null

    /**
     * The adapter holds this same list instance, so changes made in initData appear once
     * notifyItemChanged runs. Rows stay in the same order as dataList.
     */
    private val longSentenceList = mutableListOf<LongSentenceModel>()

    /**
     * Created on first use, so context is only read when the first scroll happens.
     */
    private val smoothScroller: LinearSmoothScroller by lazy {
        CenterSmoothScroller(context)
    }

    override fun initView() {
        addConstrain(binding.contentContainer)
        binding.contentContainer.apply {
            setBoardColor(
                ResourcesUtil.getSkinColor(
                    this@PdpFollowSentenceComponent.context,
                    com.renvatec.sdk.sdk_rj.R.color.pdp_long_sentence_board_color
                )
            )
        }
        // The text takes the number of split sentences and a constant chosen by the engine type.
        binding.tvTotalTips.text = getString(
            com.renvatec.sdk.sdk_rj.R.string.pdp_auto_split_sentences,
            dataList.size,
            getFollowConst(viewModel.initRepo.engineType)
        )
        initRecyclerView()
    }

    private fun initRecyclerView() {
        if (!PdpSDKManager.config.isEnableAnimation) {
            binding.recyclerView.layoutAnimation = null
        }
        val decoration = BottomSpaceItemDecoration(
            context.tabletDp2px(10f).toInt()
        )
        binding.recyclerView.addItemDecoration(decoration)
        // Each row starts with type 0. Only the first row gets true as the third argument; for
        // example, three items give true, false, false.
        dataList.forEachIndexed { i, data ->
            val model = LongSentenceModel(0, data, i == 0)
            longSentenceList.add(model)
        }
        adapter = FollowLongSentenceAdapter(
            this,
            longSentenceList,
            activity.normalPlayer,
            isEnglish = viewModel.initRepo.subject.isEnglish,
            clickListener = { model ->
                if (model.type == 0) {
                    // A type-0 row still holds its original EvaluationData, so indexOf finds the
                    // row at the same position in dataList.
                    model.evaluation?.let {
                        binding.recyclerView.scrollToTarget(
                            dataList.indexOf(it),
                            smoothScroller
                        )
                        hostViewModel?.startEvaluationPlayTrack(it)
                    }
                } else {
                    // After a success the row's evaluation has been replaced. Identity lookup
                    // finds this exact model instance instead.
                    binding.recyclerView.scrollToTarget(
                        longSentenceList.indexOfFirst { item -> item === model },
                        smoothScroller
                    )
                    model.evaluation?.let { hostViewModel?.showTrackEvaluationResult(it) }
                }
            },
            clickPlayRecord = { evaluation ->
                viewModel.onEvent(
                    PDPSDKEvent.FollowSplitPlayRecord(
                        evaluation ?: return@FollowLongSentenceAdapter
                    )
                )
            })
        // View type 1 gets a pool size of zero, so its holders are not kept for reuse.
        binding.recyclerView.recycledViewPool.setMaxRecycledViews(1, 0)
        binding.recyclerView.adapter = adapter
    }

    override fun initData() {
        hostViewModel?.evaluationStateFlow?.let { flow ->
            launch {
                flow.collect {
                    when (it) {
                        is EvaluationState.EvaluationSuccess -> {
                            // Rows are matched by evaluationId. If none matches, oldModel is null
                            // and position is -1. The assignments are then skipped, and
                            // evaluationSuccess returns early.
                            val oldModel =
                                longSentenceList.find { model ->
                                    model.evaluation?.evaluationId == it.evaluationData?.evaluationId
                                }
                            // The position is looked up before any field of the model is changed.
                            val position = longSentenceList.indexOf(oldModel)
                            oldModel?.evaluation = it.evaluationData
                            // Type 1 sends later clicks on this row to the branch that shows the
                            // result.
                            oldModel?.type = 1
                            oldModel?.isEvaluating = false
                            evaluationSuccess(position, it)
                        }
                        is EvaluationState.RestartEvaluate -> {
                            adapter?.againFollow()
                        }
                        is EvaluationState.Evaluating -> {
                            adapter?.itemEvaluating()
                        }
                        is EvaluationState.EvaluationFail, EvaluationState.CancelEvaluate -> {
                            // Failure or cancel closes the whole component, not just the current
                            // row.
                            hide()
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * 评测成功处理相应拖读成功的pos
     */
    open fun evaluationSuccess(
        index: Int,
        evaluation: EvaluationState.EvaluationSuccess
    ) {
        // An index of -1 means no row matched, so nothing is refreshed or scrolled.
        if (index < 0) return
        adapter?.notifyItemChanged(index)
        binding.recyclerView.scrollToTarget(index, smoothScroller)
    }

    override fun hide() {
        // Constraints are removed at once, but removeSelf runs only after the fade-out finishes.
        super.hide()
        removeConstrain(binding.root)
        AnimationHelper.hideAlphaAnimate(binding.contentContainer, animationDuration) {
            removeSelf()
        }
    }

    override fun show() {
        super.show()
        AnimationHelper.showAlphaAnimate(binding.contentContainer, animationDuration)
    }

    override fun onBackPressed(): Boolean {
        // The back press is consumed only while the component is shown. Otherwise the base class
        // handles it.
        if (isShown()) {
            hide()
            return true
        }
        return super.onBackPressed()
    }
}
