/*
 * Backs a RecyclerView of long sentences for follow-reading, choosing one of two row layouts per
 * item from the item's type field: a plain sentence row or an evaluation row with detail scores
 * and a playback button. A row click moves the selection through itemUpdate, which rewrites the
 * type and isSelected flags on the previous and new items and rebinds both, then passes the item
 * to clickListener. lastSelected is the state shared by itemUpdate, againFollow and
 * itemEvaluating, and each of them treats -1 as the first row. Recording playback runs on the
 * shared player, with playListener holding the listener this adapter last registered.
 */
package com.renvatec.sdk.componentui.adapter

import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.bookreader.helper.getFollowConst
import com.renvatec.sdk.bookreader.helper.setItemBg
import com.renvatec.sdk.bookreader.helper.setSentenceScore
import com.renvatec.sdk.bookreader.helper.setTitleIndex
import com.renvatec.sdk.bookreader.helper.setTotalScore
import com.renvatec.sdk.bookreader.helper.setWordWithScore
import com.renvatec.sdk.bookreader.helper.showDetailScore
import com.renvatec.sdk.componentui.component.follow.PdpFollowReciteViewModel
import com.renvatec.sdk.componentui.component.follow.PdpFollowSentenceComponent
import com.renvatec.sdk.componentui.data.LongSentenceModel
import com.renvatec.sdk.componentui.databinding.PdpItemFollowEvaluationSentenceBinding
import com.renvatec.sdk.componentui.databinding.PdpItemFollowSentenceBinding
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.addTypefaceWithEvaluationType
import com.renvatec.sdk.nb_tools.getHandledShowText
import com.renvatec.sdk.nb_tools.showToast
import com.renvatec.sdk.nb_tools.media.NBPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.renvatec.sdk.sdk_rj.R
import com.valletix.evaluatekit.data.EvaluationData

/**
 * @描述 : 长句跟读列表Adapter
 */
class FollowLongSentenceAdapter(
    component: PdpFollowSentenceComponent,
    private val dataList: MutableList<LongSentenceModel>,
    private val player: NBPlayer,
    private val isEnglish: Boolean = true,
    private val clickListener: (LongSentenceModel) -> Unit,
    private val clickPlayRecord: (evaluationData: EvaluationData?) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Values stored in LongSentenceModel.type; getItemViewType returns that field directly.
     */
    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_EVALUATION = 1
    }

    /**
     * Read for the current evaluation state, which blocks clicks, and for the engine type used in
     * the missing-audio message; when null, clicks are never blocked by state.
     */
    private var viewModel: PdpFollowReciteViewModel? = component.hostViewModel

    /**
     * Position of the selected row, -1 before any click; the helpers below map -1 to 0, so the
     * first row counts as selected until another is chosen.
     */
    private var lastSelected: Int = -1

    /**
     * Kept so a stop or a new playback can unregister the previous listener before another is
     * added.
     */
    private var playListener: PlayerListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Only TYPE_EVALUATION gets the score layout; every other type value falls through to the
        // plain sentence row.
        return if (viewType == TYPE_EVALUATION) {
            val binding = PdpItemFollowEvaluationSentenceBinding.inflate(inflater, parent, false)
            return FollowSentenceEvaluationViewHolder(binding)
        } else {
            val binding = PdpItemFollowSentenceBinding.inflate(inflater, parent, false)
            return FollowSentenceViewHolder(binding)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val data = dataList[position]
        return data.type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = dataList[position]
        holder.itemView.setItemBg(data.isSelected)
        // The handler captures data from this bind, but re-reads the position from the holder at
        // click time because rows may have moved since binding.
        holder.itemView.limitFastClick {
            // Selection changes are ignored while a recording is being evaluated.
            if (viewModel?.currentEvaluationState is EvaluationState.Evaluating) {
                return@limitFastClick
            }
            val adapterPosition = holder.absoluteAdapterPosition
            // Clicking the already selected row does nothing unless it has a result, in which case
            // it is rebound as an evaluation row.
            if (lastSelected == adapterPosition && data.evaluation?.evaluationResult == null) {
                return@limitFastClick
            }
            // Type 1 (TYPE_EVALUATION) is used when the item already has a result, so the row
            // switches to the score layout; otherwise it stays type 0.
            itemUpdate(adapterPosition, if (data.evaluation?.evaluationResult != null) 1 else 0)
            clickListener.invoke(data)
        }
        when (holder) {
            is FollowSentenceEvaluationViewHolder -> {
                // Both layouts number the title from the bound position and list size, using the
                // same two colour strings.
                holder.binding.tvTitle.setTitleIndex(position, dataList.size,"#1F2B42" ,"#B5B7BC")
                setEvaluationInfo(holder.binding, data.evaluation)
            }

            is FollowSentenceViewHolder -> {
                holder.binding.tvTitle.setTitleIndex(position, dataList.size,"#1F2B42" ,"#B5B7BC")
                setSentenceInfo(holder.binding, data)
            }
        }
    }

    /**
     * Example: with lastSelected 2, clicking row 5 that has a result clears isSelected on row 2
     * and sets its type to 0, then marks row 5 selected with type 1, rebinds both rows and stores
     * 5. An out-of-range lastSelected is skipped, so only the new row is updated.
     */
    private fun itemUpdate(currentPosition: Int, type: Int = 0) {
        if (lastSelected == -1) lastSelected = 0
        val itemCount = dataList.size
        if (lastSelected in 0..<itemCount) {
            dataList[lastSelected].isSelected = false
            notifyItemChanged(lastSelected)
            // Resetting the type sends the previous row back to the plain layout.
            dataList[lastSelected].type = 0
        }
        dataList[currentPosition].type = type
        dataList[currentPosition].isSelected = true
        notifyItemChanged(currentPosition)
        lastSelected = currentPosition
    }

    private fun setSentenceInfo(
        binding: PdpItemFollowSentenceBinding,
        data: LongSentenceModel
    ) {
        val evaluate = data.evaluation
        val result = evaluate?.evaluationResult
        // The score and scored words are shown only when a result exists and the item is not
        // mid-evaluation; itemEvaluating sets that flag so an old score is hidden while a new one
        // is pending.
        binding.tvScore.visibility = if (result != null && !data.isEvaluating) View.VISIBLE else View.GONE
        binding.tvSentence.addTypefaceWithEvaluationType(evaluate?.textType)
        if (result != null && !data.isEvaluating) {
            binding.tvScore.setSentenceScore(result.score)
            binding.tvSentence.setWordWithScore(result, isEnglish)
        } else {
            // Without a usable result, the show text is displayed after getHandledShowText; a null
            // evaluation leaves the text null.
            binding.tvSentence.text = evaluate?.showText?.getHandledShowText()
        }
    }

    private fun setEvaluationInfo(binding: PdpItemFollowEvaluationSentenceBinding, evaluation: EvaluationData?) {
        val result = evaluation?.evaluationResult
        val textType = evaluation?.textType
        // Detail scores are visible only when showDetailScore returns true; a null evaluation
        // hides them.
        binding.groupScore.visibility = if (evaluation?.showDetailScore() == true) View.VISIBLE else View.GONE
        // Scores are truncated by toInt, e.g. a fluency of 87.9 shows as 87%.
        binding.tvFluency.text = "${result?.fluency?.toInt()}%"
        binding.tvIntegrity.text = "${result?.integrity?.toInt()}%"
        binding.tvAccuracy.text = "${result?.pron?.toInt()}%"
        binding.tvWordScore.setWorld(
            result?.detail ?: emptyList(),
            isEnglish,
            textType
        )
        binding.tvScore.setTotalScore(result?.score)
        // The button toggles playback: a tap while the shared player reports playing stops it,
        // whatever it is playing, and otherwise starts this row's recording.
        binding.imgRecord.limitFastClick {
            val animationDrawable: AnimationDrawable? =
                binding.imgRecord.drawable as? AnimationDrawable
            if (player.isPlaying) {
                playListener?.let { player.removeListener(it) }
                playListener = null
                player.stop()
                stopPlay(binding, animationDrawable)
            } else {
                // clickPlayRecord runs before the path check, so the callback fires even when no
                // audio is found and the toast is shown.
                clickPlayRecord.invoke(evaluation)
                // The local file is preferred over the audio path; when both are missing, the
                // empty string leads to the toast.
                val localPath = result?.localpath ?: result?.audiopath ?: ""
                if (localPath.isEmpty()) {
                    val desc = binding.root.context.getString(
                        R.string.pdp_audio_not_found,
                        viewModel?.engineType.getFollowConst()
                    )
                    showToast(desc)
                    return@limitFastClick
                }
                animationDrawable?.start()
                player.playAudio(localPath)
                // Any earlier listener is removed first, so only this playback's listener reacts
                // to state changes.
                playListener?.let { player.removeListener(it) }
                val listener = object : PlayerListener {
                    override fun onPlayerStateChanged(playbackState: Int) {
                        super.onPlayerStateChanged(playbackState)
                        when (playbackState) {
                            Player.STATE_ENDED -> {
                                stopPlay(binding, animationDrawable)
                                player.removeListener(this)
                                // The field is cleared only if it still holds this listener, so a
                                // newer playback's listener stays tracked.
                                if (playListener === this) playListener = null
                            }
                        }
                    }
                }
                playListener = listener
                player.addListener(listener)
            }
        }
    }

    /**
     * Called both on a manual stop and on STATE_ENDED from the playback listener.
     */
    private fun stopPlay(binding: PdpItemFollowEvaluationSentenceBinding, animationDrawable: AnimationDrawable?) {
        animationDrawable?.stop()
        binding.imgRecord.setImageResource(R.drawable.pdp_voice_anim)
    }

    override fun getItemCount(): Int = dataList.size

    /**
     * Sends the selected row back to the plain layout by resetting its type; isSelected is left
     * unchanged, so the row stays highlighted.
     */
    fun againFollow(){
        if (lastSelected == -1) lastSelected = 0
        val itemCount = dataList.size
        if (lastSelected in 0..<itemCount) {
            dataList[lastSelected].type = 0
            notifyItemChanged(lastSelected)
        }
    }

    /**
     * Marks the selected row as evaluating so setSentenceInfo hides its old score on the next
     * bind.
     */
    fun itemEvaluating() {
        if (lastSelected == -1) lastSelected = 0
        val itemCount = dataList.size
        if (lastSelected in 0..<itemCount) {
            dataList[lastSelected].isEvaluating = true
            notifyItemChanged(lastSelected)
        }
    }

    /**
     * Holders only carry their binding; all views are filled in onBindViewHolder.
     */
    inner class FollowSentenceViewHolder(
        val binding: PdpItemFollowSentenceBinding
    ) : RecyclerView.ViewHolder(binding.root)

    inner class FollowSentenceEvaluationViewHolder(
        val binding: PdpItemFollowEvaluationSentenceBinding
    ) : RecyclerView.ViewHolder(binding.root)

}
