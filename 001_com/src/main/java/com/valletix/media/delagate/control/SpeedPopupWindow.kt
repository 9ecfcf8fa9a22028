/*
 * A popup listing fixed playback speeds in a vertical list backed by PlaybackSpeedAdapter. Picking
 * one passes the speed to itemCallback and then dismisses the popup. It is focusable and touchable
 * outside, and it is placed centred above an anchor view.
 */
package com.valletix.media.delagate.control

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import com.valletix.media.core.TinyPlayer
import com.valletix.meida.databinding.PopupSpeedBinding

internal class SpeedPopupWindow(
    context: Context,
    player: TinyPlayer,
    itemCallback: (Float) -> Unit,
) : PopupWindow(context) {

    /**
     * The labels must keep the number-then-x form, because the adapter matches and parses them by
     * that suffix.
     */
    private val speedTextArray = arrayOf(
        "2.0x",
        "1.5x",
        "1.25x",
        "1.0x",
        "0.75x"
    )

    init {
        val binding = PopupSpeedBinding.inflate(LayoutInflater.from(context), null, false)
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        isTouchable = true
        // The background is transparent, so only the inflated layout is visible.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.speedRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.speedRecyclerView.adapter = PlaybackSpeedAdapter(player, speedTextArray) {
            itemCallback(it)
            dismiss()
        }
    }

    fun showAboveAnchorView(anchorView: View) {
        val location = IntArray(2)
        anchorView.getLocationInWindow(location)
        // Measuring happens before showing, because the content has no size until it has been laid
        // out.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val popupWidth = contentView.measuredWidth
        val popupHeight = contentView.measuredHeight

        // This centres the popup on the anchor and puts its bottom on the anchor's top. For
        // example, with the anchor at x=500, anchor width 100 and popup width 200, x = 500 − 50 =
        // 450.
        showAtLocation(
            anchorView,
            Gravity.NO_GRAVITY,
            location[0] - (popupWidth - anchorView.width) / 2,
            location[1] - popupHeight
        )
    }
}
