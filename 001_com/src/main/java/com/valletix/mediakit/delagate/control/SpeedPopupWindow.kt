/*
 * A popup offering a fixed list of playback speeds, drawn through PlaybackSpeedAdapter. Picking a
 * speed reports it to itemCallback and then closes the popup. A touch outside the popup also
 * closes it. showAboveAnchorView measures the content and places it centred just above the anchor.
 */
package com.valletix.mediakit.delagate.control

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import com.valletix.mediakit.core.TinyPlayer
import com.valletix.mediakit.databinding.MediakitPopupSpeedBinding

// 倍速选择弹窗
internal class SpeedPopupWindow(
    context: Context,
    player: TinyPlayer,
    itemCallback: (Float) -> Unit
) : PopupWindow(context) {

    // 倍速文字数组
    private val speedTextArray: Array<String> =
        arrayOf("2.0x", "1.5x", "1.25x", "1.0x", "0.75x")

    /**
     * Inflated with no parent because the root becomes the popup's content view.
     */
    private val binding: MediakitPopupSpeedBinding =
        MediakitPopupSpeedBinding.inflate(LayoutInflater.from(context), null, false)

    init {
        contentView = binding.root

        binding.speedRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // The labels are listed top to bottom, fastest first, and each must match the player's
            // speed text for the highlight to appear.
            adapter = PlaybackSpeedAdapter(player, speedTextArray) {
                // The callback runs before dismiss, so the caller receives the speed while the
                // popup is still showing.
                itemCallback(it)
                dismiss()
            }
        }

        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true  // 点击外部区域关闭弹窗
        isFocusable = true
        isTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun showAboveAnchorView(anchorView: View) {
        val location = IntArray(2)
        anchorView.getLocationInWindow(location)
        // The content has not been laid out before it is shown, so it is measured here to get the
        // size used for the offset.
        contentView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        // If the anchor is at x=500 with width 100 and the content is 300 wide, x = 500 -
        // (300-100)/2 = 400, which centres the popup. Its y is the anchor's top minus the content
        // height, so its bottom meets the anchor.
        showAtLocation(
            anchorView, Gravity.NO_GRAVITY,
            location[0] - (contentView.measuredWidth - anchorView.width) / 2,
            location[1] - contentView.measuredHeight
        )
    }
}
