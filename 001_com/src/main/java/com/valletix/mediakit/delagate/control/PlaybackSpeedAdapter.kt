/*
 * Lists speed labels and highlights the one matching the player's current speed. A tapped row
 * becomes the selection, and its label is passed to itemClick as a float. The selected row is
 * resolved lazily, on the first bind, by matching the speed text.
 */
package com.valletix.mediakit.delagate.control

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valletix.mediakit.core.TinyPlayer
import com.valletix.mediakit.databinding.MediakitItemSpeedListBinding

// 倍速列表适配器
class PlaybackSpeedAdapter(
    private val player: TinyPlayer,
    private val playbackSpeedTexts: Array<String>,
    private val itemClick: (Float) -> Unit
) : RecyclerView.Adapter<PlaybackSpeedAdapter.PlaybackSpeedViewHolder>() {

    /**
     * The value -1 means the selection is not yet resolved, or the current speed has no label.
     */
    private var selectedIndex = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaybackSpeedViewHolder {
        val binding =
            MediakitItemSpeedListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PlaybackSpeedViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PlaybackSpeedViewHolder, position: Int) {
        holder.binding.tvPlaySpeed.text = playbackSpeedTexts[position]
        if (selectedIndex == -1) {
            // A speed of 1.5f formats as "1.5x" and matches the label at that index. With no
            // match, indexOf keeps -1, so the lookup repeats on every bind and no row is
            // highlighted.
            selectedIndex = playbackSpeedTexts.indexOf("${player.playbackSpeed}x")
        }
        if (position == selectedIndex) {
            holder.binding.tvPlaySpeed.setTextColor(Color.parseColor("#FF00B9FF"))
        } else {
            holder.binding.tvPlaySpeed.setTextColor(Color.WHITE)
        }
        holder.binding.root.setOnClickListener {
            // Uses the holder's current position rather than the position captured when the row
            // was bound.
            val pos = holder.bindingAdapterPosition
            val lastIndex = selectedIndex
            selectedIndex = pos
            // Rebinds only the old and new rows, so only their colours change.
            notifyItemChanged(lastIndex, 0)
            notifyItemChanged(selectedIndex, 0)
            // For example, "1.25x" becomes 1.25f, so every label must be a number followed by "x".
            itemClick(playbackSpeedTexts[pos].removeSuffix("x").toFloat())
        }
    }

    override fun getItemCount(): Int {
        return playbackSpeedTexts.size
    }

    class PlaybackSpeedViewHolder(val binding: MediakitItemSpeedListBinding) :
        RecyclerView.ViewHolder(binding.root)
}
