/*
 * Turns drags on a full-size touch layer over the player into brightness, volume or seek changes,
 * and shows feedback in a center panel. onBind inflates the layer and sends every touch through a
 * GestureDetector driven by VideoGestureListener. onDown records the starting brightness and
 * volume and clears gestureType. onScroll picks one gesture per press and routes it to a change
 * method. A seek is only stored in seekPosition and is applied on ACTION_UP, while ACTION_CANCEL
 * drops it.
 */
package com.valletix.mediakit.delagate

import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.valletix.mediakit.R
import com.valletix.mediakit.base.BaseViewDelegate
import com.valletix.mediakit.core.TinyPlayer
import com.valletix.mediakit.databinding.MediakitTinyPlayerGestureViewBinding
import com.valletix.mediakit.event.PlayerStyle
import com.valletix.mediakit.ui.PlayerViewModel
import com.valletix.mediakit.util.Util
import com.valletix.utilkit.extension.dp2px
import com.valletix.utilkit.utils.getScreenHeight
import com.valletix.utilkit.utils.getScreenWidth
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * 视频手势view
 * 负责处理用户手势，控制视频 播放进度、音量等
 * */
class GestureViewDelegate(private val container: ViewGroup,
                          private val tinyPlayer: TinyPlayer,val viewModel: PlayerViewModel): BaseViewDelegate() {

    companion object {
        private const val GESTURE_NONE = 0

        private const val GESTURE_BRIGHTNESS = 1

        private const val GESTURE_VOLUME = 2

        private const val GESTURE_PROGRESS = 3
    }

    private val context: Context = container.context

    private lateinit var binding: MediakitTinyPlayerGestureViewBinding

    // 当前触发的手势类型
    private var gestureType: Int = GESTURE_NONE

    // 0-1f
    private var brightness: Float = 0f

    // 按下时的音量值
    private var streamVolume: Int = 0

    /* 快进的时间位置 */
    private var seekPosition: Long = -1

    override fun onBind() {
        // The binding must be inflated before the listener is set, because every handler below
        // reads binding.
        binding = MediakitTinyPlayerGestureViewBinding.inflate(LayoutInflater.from(context),container, true)
        val gestureDetector = GestureDetector(context, VideoGestureListener())
        // Returning true keeps the whole event stream on this view; the hide-and-commit branch
        // runs only when the detector reports the event as unhandled.
        binding.root.setOnTouchListener { _, event ->
            if (!gestureDetector.onTouchEvent(event)) {
                if (event.action == MotionEvent.ACTION_UP) {
                    binding.centerContainer.visibility = View.GONE
                    // -1 means no seek is pending, so taps and vertical drags never call seekTo.
                    if (seekPosition != -1L) {
                        tinyPlayer.seekTo(seekPosition)
                        seekPosition = -1
                    }
                }
            }
            // On cancel the panel is hidden and any pending seek is thrown away without seeking.
            if (event.action == MotionEvent.ACTION_CANCEL) {
                binding.centerContainer.visibility = View.GONE
                seekPosition = -1
            }
            true
        }
        // 监听是否全屏变化，竖屏样式下只有全屏时才允许有手势操作
        launch {
            // Only the vertical style ties enableGesture to full screen; other styles leave it as
            // it is.
            viewModel.fullScreenFlow.collect{enable->
                if(viewModel.playerControl.playerStyle == PlayerStyle.PlayerStyleVertical){
                    viewModel.playerControl.enableGesture = enable
                }
            }
        }
    }

    override fun onUnbind() {
        container.removeView(binding.root)
    }

    /***
     * 改变亮度
     ***/
    private fun onBrightnessChange(deltaY: Float) {
        // deltaY is the press Y minus the current Y and is not a per-event step, so dragging up
        // adds to the brightness read at press. Example: height 800, start 0.5, a drag of 200 px
        // up gives 0.5 + 200*2/800 = 1.0.
        val viewHeight: Float = binding.root.height.toFloat()
        //默认亮度
        if (brightness <= 0.0f) brightness = 0.5f
        var newBrightness = brightness + deltaY * 2 / viewHeight
        if (newBrightness < 0.0f) newBrightness = 0.0f
        if (newBrightness > 1.0f) newBrightness = 1.0f
        Util.setBrightness(context, newBrightness)
        val changeBright: Int = (newBrightness * 100).toInt()
        binding.tvName.text = "亮度"
        binding.proPercent.visibility = View.VISIBLE
        // Icon bands: below 35 is low, 35 to 69 is medium, 70 and above is high.
        if (changeBright < 35) {
            binding.imgIcon.setImageResource(R.drawable.mediakit_tiny_player_ic_brightness_low)
        } else if (35 <= changeBright && changeBright < 70) {
            binding.imgIcon.setImageResource(R.drawable.mediakit_tiny_player_ic_brightness_medium)
        } else {
            binding.imgIcon.setImageResource(R.drawable.mediakit_tiny_player_ic_brightness_high)
        }
        binding.tvPercent.text = "$changeBright%"
        binding.proPercent.progress = changeBright
    }

    /**
     * 调节音量
     * @param deltaY 垂直方向的滑动距离
     */
    private fun onVolumeChange( deltaY: Float) {
        val viewHeight: Float = binding.root.height.toFloat()
        val maxVolume: Float = Util.getStreamMaxVolume(context).toFloat()
        // 在按下时音量的基础上 按滑动距离改变音量
        var newVolume: Float = streamVolume + deltaY * 2 / viewHeight * maxVolume
        if (newVolume > maxVolume.toFloat()) newVolume = maxVolume.toFloat()
        if (newVolume < 0) newVolume = 0f
        Util.setStreamVolume(context, newVolume.toInt())
        val changeVolume: Int = (newVolume / maxVolume * 100).toInt()
        binding.tvName.text = "音量"
        binding.proPercent.visibility = View.VISIBLE
        // Only a zero percentage shows the muted icon.
        if (changeVolume <= 0) {
            binding.imgIcon.setImageResource(R.drawable.mediakit_tiny_player_ic_volume_off)
        } else {
            binding.imgIcon.setImageResource(R.drawable.mediakit_tiny_player_ic_volume_up)
        }
        binding.tvPercent.text = "$changeVolume%"
        binding.proPercent.progress = changeVolume
    }

    //滑动改变视频播放进度
    private fun onProgressChange(deltaX: Float) {
        val viewWidth: Float = binding.root.width.toFloat()
        val totalTimeDuration = tinyPlayer.duration
        val totalTimeCurrentPosition = tinyPlayer.currentPosition
        //滑动后的目标播放位置
        val changePosition =
            (-deltaX / viewWidth * totalTimeDuration + tinyPlayer.currentPosition).toLong()
        // The target is clamped to 0..duration and kept until the finger lifts; currentPosition is
        // read again on each scroll.
        seekPosition = if (changePosition > totalTimeDuration) totalTimeDuration else changePosition
        if (seekPosition < 0) seekPosition = 0
        // A seek shows target/total as text, so the percentage bar is hidden.
        binding.proPercent.visibility = View.GONE
        // 是否向前移动
        val isForward = seekPosition > totalTimeCurrentPosition
        if (isForward) {
            binding.imgIcon.setImageResource(R.drawable.mediakit_tiny_player_ic_fast_forward)
            binding.tvName.text = "快进"
        } else {
            binding.imgIcon.setImageResource(R.drawable.mediakit_tiny_player_ic_fast_rewind)
            binding.tvName.text = "快退"
        }
        binding.tvPercent.text = String.format(
            "%s/%s",
            Util.getStringForTime(seekPosition), Util.getStringForTime(totalTimeDuration)
        )
    }

    /* 判断是否为边缘触摸 */
    fun isEdge(e: MotionEvent): Boolean {
        // The edge band is 40dp and is measured in raw screen coordinates, so it does not depend
        // on where the view sits.
        val phoneEdge: Int = context.dp2px(40f).toInt()
        return e.rawX.run {
            this < phoneEdge || this > getScreenWidth(context) - phoneEdge || e.rawY < phoneEdge || e.rawY > getScreenHeight(
                context
            ) - phoneEdge
        }
    }


    inner class VideoGestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // A drag that starts inside the edge band is passed to the default handler for every
            // scroll of that press.
            if (e1 != null && isEdge(e1)) {
                return super.onScroll(e1, e2, distanceX, distanceY)
            }
            // 仅在播放中、未锁定且允许手势时处理滑动
            if (tinyPlayer.isPlaying && !viewModel.isLock && viewModel.playerControl.enableGesture) {
                // Offsets are from the press point, so they grow as the drag goes on.
                val x = (e1?.x ?: 0f) - e2.x
                val y = (e1?.y ?: 0f) - e2.y
                //首次滑动时确定手势类型，直到下次按下前保持不变
                if (gestureType == GESTURE_NONE) {
                    // Equal offsets count as vertical. The side is taken from the current X, not
                    // from where the press began.
                    if (abs(x) > abs(y)) { // 以水平滑动为主
                        gestureType = GESTURE_PROGRESS
                    } else {
                        // 左侧改变亮度
                        if (e2.x < binding.root.width / 2) {
                            gestureType = GESTURE_BRIGHTNESS
                        } else { // 右侧改变音量
                            gestureType = GESTURE_VOLUME
                        }
                    }
                }
                when (gestureType) {
                    GESTURE_PROGRESS  -> onProgressChange(x)
                    GESTURE_VOLUME -> onVolumeChange(y)
                    GESTURE_BRIGHTNESS -> onBrightnessChange(y)
                }
                // The panel appears on the first handled scroll and stays until up or cancel.
                if (binding.centerContainer.visibility == View.GONE) {
                    binding.centerContainer.visibility = View.VISIBLE
                }
                return true
            }
            // Scrolls are left unhandled while paused, locked or with gestures off.
            return super.onScroll(e1, e2, distanceX, distanceY)
        }


        /**
         * Taking the snapshot here makes every scroll measure from the values at press; clearing
         * gestureType lets the next drag choose again.
         */
        override fun onDown(e: MotionEvent): Boolean {
            // 触摸屏幕先获取当前亮度、和音量信息
            brightness = Util.getBrightness(context)
            streamVolume = Util.getStreamVolume(context)
            gestureType = GESTURE_NONE
            return super.onDown(e)
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // The confirmed-tap callback waits out a possible double tap, so a double tap does not
            // toggle the controls.
            if (viewModel.playerControl.hideOnTouch) {
                viewModel.toggleShowControlView()
                return true
            }
            return super.onSingleTapConfirmed(e)
        }

    }


}
