/*
 * Shows a dismissible panel that lists per-sentence evaluation scores, with an average score or a
 * failure message at the top. initView applies skin resources and wires the close, tips, share and
 * outside-tap handlers. initData then loads the score list, fills the header and builds the list
 * adapter. Only after that does it make the root visible and slide it in from the bottom. hide()
 * runs the reverse path: it stops any playing audio, animates the panel out and removes the
 * component when the animation ends.
 */
package com.renvatec.sdk.componentui.component

import android.graphics.Color
import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.isEnglish
import com.renvatec.sdk.bookreader.helper.setTotalScore
import com.renvatec.sdk.bookreader.utils.ResourcesUtil
import com.renvatec.sdk.bookreader.widget.ComponentContainer
import com.renvatec.sdk.componentui.adapter.PdpScoreAdapter
import com.renvatec.sdk.componentui.common.EvaluationTipsComponent
import com.renvatec.sdk.componentui.data.ScoreModel
import com.renvatec.sdk.componentui.databinding.PdpScoresComponentBinding
import com.renvatec.sdk.data.SimpleEvaluationResult
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.nb_tools.dp2px
import com.renvatec.sdk.nb_tools.getPxWithDp
import com.renvatec.sdk.nb_tools.getScreenHeight
import com.renvatec.sdk.nb_tools.moshi.NBMoshi
import com.renvatec.sdk.nb_tools.moshi.TypeReference
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.sdk_rj.R
import com.renvatec.sdk.widgets.recyclerview.BottomSpaceItemDecoration
import com.valletix.evaluatekit.data.EvaluationData
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * When currentScoreList is non-empty, it is shown as is and the database is not read; isError
 * swaps the average score for a failure message but still lists the data.
 */
open class PdpScoresComponent(
    private val trackMode: TrackMode,
    private val title: String,
    private val container: ComponentContainer,
    private val currentScoreList: List<EvaluationData> = mutableListOf(),
    private val isError: Boolean = false
) : BaseBindingComponent<PdpScoresComponentBinding>() {

    companion object {

        /**
         * Forwards every argument unchanged to the constructor, keeping the same defaults.
         */
        fun getInstance(
            trackMode: TrackMode,
            title: String,
            container: ComponentContainer,
            currentScoreList: List<EvaluationData> = mutableListOf(),
            isError: Boolean = false
        ): PdpScoresComponent {
            return PdpScoresComponent(trackMode, title, container, currentScoreList, isError)
        }
    }

    override val componentType get() = ComponentType.EVALUATION_SCORES

    override fun initView() {
        initViewInfo()
        initSkin()
    }

    /**
     * topBg and roundContainer are nullable bindings, so a layout variant without those views just
     * skips their skinning.
     */
    private fun initSkin() {
        ResourcesUtil.setSkinImage(binding.icClose, R.drawable.pdp_ic_close)
        binding.topBg?.let {
            ResourcesUtil.setSkinBackground(it, R.drawable.pdp_result_rounded_top_border)
        }
        ResourcesUtil.setSkinImage(binding.imgQuestion, R.drawable.pdp_ic_question)
        binding.roundContainer?.borderColor =
            ResourcesUtil.getSkinColor(context, R.color.pdp_follow_longSentence_bg_board)
    }

    private fun initViewInfo() {
        showShare()
        binding.tvTitle.text = title
        //非横屏时，高度调整为屏幕高度的65%
        if (!viewModel.isLandscape) {
            // Only portrait mode caps the list height; for example, a 2000px-tall screen gives a
            // maximum of 1300px, while landscape keeps the layout's own constraint.
            binding.recyclerView.layoutParams = (binding.recyclerView.layoutParams
                    as ConstraintLayout.LayoutParams).apply {
                matchConstraintMaxHeight = (context.getScreenHeight() * 0.65f).toInt()
            }
        }

        // A tap that reaches the root, outside the content, closes the panel.
        binding.root.setOnClickListener {
            hide()
        }

        //拦截点击，避免穿透到根布局而关闭弹窗
        binding.contentContainer?.setOnClickListener {

        }

        binding.roundContainer?.setOnClickListener {

        }

        binding.icClose.limitFastClick {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            hide()
        }

        binding.imgQuestion.limitFastClick {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            // The tips component is added to the same container on top of this panel, which stays
            // open underneath.
            container.addComponent(
                EvaluationTipsComponent.getInstance(trackMode)
            )
        }

        binding.tvShare.limitFastClick {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            // The work runs in the activity's lifecycleScope, and hide() below is called right
            // after launching without waiting for it.
            activity.lifecycleScope.launch {
                var evaluationList: List<EvaluationData>? = null
                // The passed-in list is used only when the title matches the recite result title;
                // otherwise null is passed and the view model chooses the results.
                if (title == getString(R.string.pdp_recite_result_title)) {
                    evaluationList = currentScoreList
                }
                val evalResultList = viewModel.getPageEvalResultList(evaluationList)
                val pdpsdkBookInfo = viewModel.getPDPSDKBookInfo()
                // json stays an empty string if there are no results or serialization throws, and
                // the share press is still reported with that empty "data" value.
                var json = ""
                if (evalResultList != null) {
                    try {
                        json = NBMoshi.moshi.adapter<List<SimpleEvaluationResult>>(
                            object : TypeReference<List<SimpleEvaluationResult>>() {}.type
                        ).toJson(evalResultList)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // If leftPage is null, no extension info is attached, but the button press is
                // still sent.
                pdpsdkBookInfo.leftPage?.extensionInfo = (
                    JSONObject().put(
                        "data", json
                    )
                )
                viewModel.onButtonPress(
                    PdpSDKButton.EVAL_SHARE,
                    pdpsdkBookInfo
                )
            }
            hide()
        }
    }

    /**
     * When the share button is visible, 96dp of bottom padding is reserved in the list; otherwise
     * the padding is 0.
     */
    open fun showShare() {
        val showShareButton = PdpSDKManager.config.showShareButton
        binding.tvShare.isVisible = showShareButton
        if (showShareButton) {
            binding.tvShare.text =
                if (trackMode.isRecite) getString(R.string.pdp_share_recite) else getString(R.string.pdp_share_assessment)
        }
        val bottom = if (showShareButton) {
            context.dp2px(96f).toInt()
        } else {
            0
        }
        binding.recyclerView.setPadding(
            binding.recyclerView.paddingLeft,
            binding.recyclerView.paddingTop,
            binding.recyclerView.paddingRight,
            bottom
        )
    }

    override fun initData() {
        // The data is loaded before either header branch runs, so the list is filled even when the
        // evaluation failed.
        launch {
            val dataList = getScoreDataList()
            // On error, the header shows the failure text in a fixed red-toned color and a 15dp
            // size instead of a score.
            if (isError) {
                binding.tvScore.text = getString(R.string.pdp_evaluation_failed)
                binding.tvScore.setTextColor(Color.parseColor("#FE555C"))
                binding.tvScore.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.getPxWithDp(R.dimen.nbsdk_dp_15).toFloat()
                )
            } else {
                setScore(dataList)
            }
            initRecyclerView(dataList)
        }
    }

    private suspend fun getScoreDataList(): List<EvaluationData> {
        val dataList: MutableList<EvaluationData> = mutableListOf()
        // A passed-in list wins and is returned as a fresh copy.
        if (currentScoreList.isNotEmpty()) {
            dataList.addAll(currentScoreList)
            return dataList
        }
        // Track modes other than follow reading and recite yield an empty list; a null result from
        // the database also adds nothing.
        when (trackMode) {
            TrackMode.FOLLOW_READING -> {
                val followTrackFollowEvaluationFromDB =
                    viewModel.getPageTrackFollowEvaluationFromDB(null)
                followTrackFollowEvaluationFromDB?.forEach {
                    dataList.add(it)
                }
            }

            TrackMode.RECITE -> {
                val pageTrackReciteEvaluationFromDB =
                    viewModel.getPageTrackReciteEvaluationFromDB(null)
                pageTrackReciteEvaluationFromDB?.forEach {
                    dataList.add(it)
                }
            }

            else -> {}
        }
        return dataList
    }

    private fun setScore(list: List<EvaluationData>) {
        if (list.isNotEmpty()) {
            // Each score is truncated to an Int before summing, and a missing result counts as 0
            // but still divides. For example, 80.6, 90.2 and null give (80+90+0)/3 ≈ 56.67. An
            // empty list leaves the score text untouched and avoids dividing by zero.
            val totalScore = list.map {
                it.evaluationResult?.score?.toInt() ?: 0
            }.sum().toFloat() / list.size
            binding.tvScore.setTotalScore(totalScore)
        }
    }

    private fun initRecyclerView(dataList: List<EvaluationData>) {
        // Each call adds another decoration, with spacing of 10dp scaled for tablets.
        binding.recyclerView.addItemDecoration(
            BottomSpaceItemDecoration(tabletDp2px(context, 10f).toInt())
        )
        // The adapter gets the shared player so rows can play audio, plus the subject language
        // flag; each EvaluationData is wrapped in a ScoreModel.
        binding.recyclerView.adapter = PdpScoreAdapter(
            viewModel,
            trackMode,
            activity.normalPlayer,
            viewModel.initRepo.subject.isEnglish,
            dataList.map {
                ScoreModel(it)
            }
        )
        // The root is made visible only once the data is ready, right before the entry animation.
        binding.root.visible()
        //播放从底部弹出的动画
        AnimationHelper.showAlphaTranslateFromBottomAnimate(
            binding.root,
            animationDuration.toLong()
        )
    }

    override fun hide() {
        // The base hide runs first, then the audio is stopped, and removal waits for the exit
        // animation callback.
        super.hide()
        //停止尚未播放完成的音频
        activity.normalPlayer.stop()
        AnimationHelper.hideAlphaTranslateToBottomAnimate(
            binding.root,
            animationDuration.toLong(),
        ) {
            removeSelf()
        }
    }

    /**
     * The back press is consumed only while the panel is shown; otherwise it passes on.
     */
    override fun onBackPressed(): Boolean {
        if (isShown()) {
            hide()
            return true
        }
        return false
    }

}
