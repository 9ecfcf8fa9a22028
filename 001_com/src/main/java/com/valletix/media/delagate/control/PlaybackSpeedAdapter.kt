/*
 * Shows each speed label as a row and highlights the one matching the player's current speed. On a
 * tap it moves the highlight and passes the label, parsed as a float, to itemClick.
 */
package com.valletix.media.delagate.control

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valletix.media.core.TinyPlayer
import com.valletix.meida.databinding.ItemSpeedListBinding

internal class PlaybackSpeedAdapter(
    private val player: TinyPlayer,
    private val playbackSpeedTexts: Array<String>,
    private val itemClick: (Float) -> Unit,
) :
    RecyclerView.Adapter<PlaybackSpeedAdapter.PlaybackSpeedViewHolder>() {

    /**
     * A value of -1 means not resolved yet.
     */
    private var selectedIndex: Int = -1

    class PlaybackSpeedViewHolder(val binding: ItemSpeedListBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaybackSpeedViewHolder {
        val binding =
            ItemSpeedListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PlaybackSpeedViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PlaybackSpeedViewHolder, position: Int) {
        holder.binding.tvPlaySpeed.text = "${playbackSpeedTexts[position]}"
        if (selectedIndex == -1) {
            // This builds the label from the player's float and looks it up in the list. For
            // example, 1.25f gives "1.25x" and 1.0f gives "1.0x". If nothing matches, indexOf
            // returns -1, so the lookup repeats on the next bind and no row is highlighted.
            selectedIndex = playbackSpeedTexts.indexOf("${player.playbackSpeed}x")
        }
        if (position == selectedIndex) {
            holder.binding.tvPlaySpeed.setTextColor(-0xff4601)
        } else {
            holder.binding.tvPlaySpeed.setTextColor(-0x1)
        }
        holder.binding.root.setOnClickListener {
            // The current adapter position is read here, not the bound one, because rows can be
            // rebound after this listener is set.
            val index = holder.bindingAdapterPosition
            val recIndex = selectedIndex
            selectedIndex = index
            // Only the old and new rows are refreshed.
            notifyItemChanged(recIndex, 0)
            notifyItemChanged(selectedIndex, 0)
            // For example, "0.75x" becomes 0.75f.
            itemClick(playbackSpeedTexts[index].removeSuffix("x").toFloat())
        }
    }

    override fun getItemCount(): Int {
        return playbackSpeedTexts.size
    }
}
