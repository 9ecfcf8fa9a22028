/*
 * Shows a list of score items as rows: each row holds either the original sentence with a
 * not-finished hint, or the evaluation result with per-word scoring, an overall score and fluency,
 * integrity and accuracy percentages. Every row's record button plays that evaluation's recorded
 * audio through one shared player. The isPlaying flag on each data item marks the row showing the
 * pause state, and binding restores the button from it. playListener keeps the one listener
 * attached for the current playback, and each tap detaches it before stopping or starting audio.
 */
package com.renvatec.sdk.componentui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView

import com.renvatec.sdk.bookreader.helper.getFollowConst
import com.renvatec.sdk.bookreader.helper.setSentenceScore
import com.renvatec.sdk.bookreader.helper.setTitleIndex
import com.renvatec.sdk.bookreader.helper.showDetailScore
import com.renvatec.sdk.bookreader.utils.ResourcesUtil
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.componentui.data.ScoreModel
import com.renvatec.sdk.componentui.databinding.PdpItemScoreBinding
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.showToast
import com.renvatec.sdk.nb_tools.getHandledShowText
import com.renvatec.sdk.nb_tools.addTypefaceWithEvaluationType
import com.renvatec.sdk.nb_tools.media.NBPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.renvatec.sdk.sdk_rj.R

class PdpScoreAdapter(
    private val viewModel: BookVM,
    private val trackMode: TrackMode,
    val player: NBPlayer,
    private val isEnglish: Boolean = true,
    private val dataList: List<com.renvatec.sdk.componentui.data.ScoreModel>
) :
    RecyclerView.Adapter<PdpScoreAdapter.PdpScoreViewHolder>() {

    class PdpScoreViewHolder(val binding: PdpItemScoreBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Holds at most one listener on the shared player. Every tap removes it, so listeners from
     * earlier taps never pile up.
     */
    private var playListener: PlayerListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PdpScoreViewHolder {
        val binding = PdpItemScoreBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The sentence background is applied only when animation is enabled in the SDK config.
        if(PdpSDKManager.config.isEnableAnimation) {
            binding.root.setBackgroundResource(R.drawable.shape_sentence_bg)
        }
        ResourcesUtil.setSkinImage(binding.imgRecord,R.drawable.pdp_selector_play_pause)
        return PdpScoreViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Returning the position gives every row its own view type, so a holder is only reused for
        // the same position.
        return position
    }

    override fun onBindViewHolder(holder: PdpScoreViewHolder, position: Int) {
        val data = dataList[position]
        val item = data.evaluation
        holder.binding.apply {
            // Each bind replaces the button's click handler, so the handler always captures this
            // row's current binding and data item.
            playAudio(this,data)

            tvTitle.setTitleIndex(
                position,
                dataList.size,
                "#1F2B42",
                "#B5B7BC"
            )

            val result = item.evaluationResult
            // The detail group needs both a result and showDetailScore() to be true. The status
            // hint appears only when there is no result.
            groupDetail.visibility = if (result == null || !item.showDetailScore()) View.GONE else View.VISIBLE
            tvStatus.visibility = if (result == null) View.VISIBLE else View.GONE
            imgRecord.visibility = if (result == null) View.GONE else View.VISIBLE
            tvScore.visibility = if (result == null) View.GONE else View.VISIBLE

            //未完成提示
            tvStatus.text = if (trackMode == TrackMode.RECITE) root.context.getString(R.string.pdp_not_recited) else
                root.context.getString(R.string.pdp_unfinished, viewModel.initRepo.engineType.getFollowConst())

            if (result != null) {
                //展示评测结果
                visible(tvSentenceScore)
                gone(tvSentence)

                // A null word detail list is passed as empty rather than null.
                tvSentenceScore.setWorld(result.detail?:emptyList(), isEnglish, data.evaluation.textType)
                tvScore.setSentenceScore(result.score)

                // toInt() truncates, so a fluency of 87.9 is shown as "87%".
                tvFluency.text = "${result.fluency.toInt()}%"
                tvIntegrity.text = "${result.integrity.toInt()}%"
                tvAccuracy.text = "${result.pron.toInt()}%"

            }else {
                //展示原文
                gone(tvSentenceScore)
                visible(tvSentence)
                tvSentence.addTypefaceWithEvaluationType(data.evaluation.textType)
                tvSentence.text =  item.showText.getHandledShowText()
            }

            // The button's selected state comes from the model flag, which setItemPlayStatus keeps
            // in step with playback.
            imgRecord.isSelected = data.isPlaying
        }
    }

    private fun playAudio(
        binding: PdpItemScoreBinding,
        data: com.renvatec.sdk.componentui.data.ScoreModel
    ) {
        binding.imgRecord.limitFastClick {
            playListener?.let { player.removeListener(it) }
            playListener = null
            // While audio plays, a tap on the playing row only stops it. A tap on another row
            // first clears the old row's flag, redraws that row, then starts this row's audio.
            if (player.isPlaying) {
                player.stop()
                if (data.isPlaying) {
                    setItemPlayStatus(binding, data, false)
                    return@limitFastClick
                }
                // indexOfFirst gives -1 when no row is flagged, so the range check skips the
                // update.
                val index = dataList.indexOfFirst { it.isPlaying }
                if (index in dataList.indices) {
                        dataList[index].isPlaying = false
                        notifyItemChanged(index)
                }
            }
            // Prefers localpath, then falls back to audiopath. A missing result or missing paths
            // give an empty string, which leads to the not-found toast.
            val localPath = data.evaluation.evaluationResult?.localpath ?: data.evaluation.evaluationResult?.audiopath ?: ""
            if (localPath.isEmpty()) {
                showToast(binding.root.context.getString(R.string.pdp_audio_not_found, viewModel.initRepo.engineType.getFollowConst()))
                return@limitFastClick
            }
            player.playAudio(localPath)
            setItemPlayStatus(binding, data, true)
            val listener = object : PlayerListener{
                override fun onPlayerStateChanged(playbackState: Int) {
                    super.onPlayerStateChanged(playbackState)
                    // Player.STATE_ENDED is the media3 state for playback reaching the end of the
                    // audio.
                    if (playbackState == Player.STATE_ENDED) {
                        setItemPlayStatus(binding, data, false)
                        // The listener removes itself when playback reaches STATE_ENDED; a new tap also removes it.
                        player.removeListener(this)
                        // The identity check stops a listener from an older tap from clearing a
                        // newer one.
                        if (playListener === this) playListener = null
                    }
                }
            }
            playListener = listener
            player.addListener(listener)
        }
    }

    /**
     * Updates the model flag and the button directly without notifying the adapter, so the row is
     * not rebound.
     */
    fun setItemPlayStatus(binding: PdpItemScoreBinding, data: com.renvatec.sdk.componentui.data.ScoreModel, isPlaying: Boolean) {
        data.isPlaying = isPlaying
        binding.imgRecord.isSelected = isPlaying
    }
}
