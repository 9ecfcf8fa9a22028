/*
 * Inflates a touch overlay into the player container and turns drags into screen brightness,
 * stream volume or seek changes, showing a centered indicator during the drag. Every touch event
 * on the overlay goes first to a GestureDetector driven by the inner listener. onDown snapshots
 * brightness and volume and clears the gesture type; onScroll picks a type once per drag and
 * routes each move to one of the three change methods. On lift, the touch listener hides the
 * indicator and applies any stored seek. onBind must run first, because every other path uses
 * binding.
 */
package com.valletix.media.delagate

import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.valletix.extension.dp2px
import com.valletix.media.base.BaseViewDelegate
import com.valletix.media.core.TinyPlayer
import com.valletix.media.ui.PlayerViewModel
import com.valletix.media.util.Util
import com.valletix.media.util.isSimpleStyle
import com.valletix.meida.R
import com.valletix.meida.databinding.TinyPlayerGestureViewBinding
import com.valletix.utils.getScreenHeight
import com.valletix.utils.getScreenWidth
import kotlinx.coroutines.launch
import kotlin.math.abs

class GestureViewDelegate(
    private val container: ViewGroup,
    private val tinyPlayer: TinyPlayer,
    val viewModel: PlayerViewModel
) : BaseViewDelegate() {

    companion object {
        private const val GESTURE_NONE = 0       //无
        private const val GESTURE_BRIGHTNESS = 1 //亮度
        private const val GESTURE_VOLUME = 2     //音量
        private const val GESTURE_PROGRESS = 3   //进度
    }

    private val context = container.context

    private var brightness = 0f;
    private var streamVolume = 0
    /**
     * -1 means no seek is pending; onProgressChange stores a target here, and only ACTION_UP
     * applies it.
     */
    private var seekPosition = -1L;

    private var gestureType = GESTURE_NONE  //滑动类型

    private lateinit var binding: TinyPlayerGestureViewBinding

    override fun onBind() {
        binding = TinyPlayerGestureViewBinding.inflate(LayoutInflater.from(context), container, true)
        val gestureDetector = GestureDetector(context, VideoGestureListener())
        // Returning true keeps the rest of the touch sequence coming to this view, so ACTION_UP
        // and ACTION_CANCEL are seen even when the detector does not consume them.
        binding.root.setOnTouchListener { _, event ->
            if (!gestureDetector.onTouchEvent(event)) {
                // The lift is handled only when the detector reports the event as unhandled.
                if (event.action == MotionEvent.ACTION_UP) {
                    //结束触控
                    binding.centerContainer.visibility = View.GONE
                    if (seekPosition != -1L) {
                        //改变进度
                        tinyPlayer.seekTo(seekPosition)
                        // Clearing the target stops a later tap from seeking again to the same
                        // position.
                        seekPosition = -1
                    }
                }
            }
            // A cancelled touch drops the pending seek without applying it.
            if (event.action == MotionEvent.ACTION_CANCEL) {
                binding.centerContainer.visibility = View.GONE
                seekPosition = -1
            }
            true
        }

        // In the simple style, gestures are enabled or disabled by each emitted full-screen value.
        launch {
            viewModel.fullScreenFlow.collect {
                if (isSimpleStyle(viewModel)) {
                    viewModel.playerControl.enableGesture = it
                }
            }
        }
    }

    override fun onUnbind() {
        container.removeView(binding.root)
    }

    //滑动改变亮度
    private fun onBrightnessChange(deltaY: Float){
        val height = binding.root.height
        // A non-positive starting value is treated as half brightness.
        if (brightness <= 0){
            brightness = 0.5f
        }
        // deltaY is measured from the drag's first event and is positive upward, so it adds to the
        // onDown snapshot rather than stacking per move. Half the view height spans the full 0..1
        // range: a height of 1000 and a 250 px upward drag give an offset of 0.5, taking 0.5 to
        // 1.0.
        val offset = deltaY * 2 / height
        var newBrightness = offset + brightness
        if (newBrightness < 0){
            newBrightness = 0f
        }
        if (newBrightness > 1){
            newBrightness = 1f
        }
        Util.setBrightness(context,newBrightness)
        val percent = (newBrightness * 100).toInt()
        binding.tvName.text = "亮度"
        binding.proPercent.visibility = View.VISIBLE
        // Icon bands are below 35%, 35 to 69%, and 70% and above.
        if (percent < 35){
            binding.imgIcon.setImageResource(R.drawable.tiny_player_ic_brightness_low)
        }else if(35 <= percent&&percent <70){
            binding.imgIcon.setImageResource(R.drawable.tiny_player_ic_brightness_medium)
        }else{
            binding.imgIcon.setImageResource(R.drawable.tiny_player_ic_brightness_high)
        }
        binding.tvPercent.text = "$percent" + "%"
        binding.proPercent.progress = percent
    }

    //滑动改变音量
    private fun onVolumeChange(deltaY: Float){
        val height = binding.root.height
        val maxVolume = Util.getStreamMaxVolume(context)
        var oldVolume = streamVolume
        // This uses the same scale as brightness, applied to volume steps. With a height of 1000,
        // a maximum of 15 and a 200 px upward drag, the offset is 6, so a start of 5 becomes 11,
        // shown as 73%.
        val offset = deltaY * 2 / height * maxVolume
        var newVolume = oldVolume+offset
        if (newVolume > maxVolume){
            newVolume = maxVolume.toFloat()
        }
        if (newVolume < 0){
            newVolume = 0f
        }

        // toInt truncates, so a fractional step is dropped.
        Util.setStreamVolume(context,newVolume.toInt())
        val percent = ((newVolume / maxVolume)*100).toInt()
        binding.tvName.text = "音量"
        binding.proPercent.visibility = View.VISIBLE
        if(percent <= 0){
            binding.imgIcon.setImageResource(R.drawable.tiny_player_ic_volume_off)
        }else{
            binding.imgIcon.setImageResource(R.drawable.tiny_player_ic_volume_up)
        }
        binding.tvPercent.text = "$percent" + "%"
        binding.proPercent.progress = percent
    }

    //滑动改变进度
    private fun onProgressChange(deltaX: Float){
        val width = binding.root.width
        val duration = tinyPlayer.duration
        val currentPosition = tinyPlayer.currentPosition
        // deltaX is positive when the finger moves left, so it is negated: dragging right seeks
        // forward, and the full width equals the whole duration. With a width of 1000 and a
        // duration of 600000, a 100 px rightward drag adds 60000 ms.
        val offset = -deltaX/width*duration
        var newPosition = (offset + tinyPlayer.currentPosition).toLong()
        if (newPosition > duration){
            newPosition = duration
        }
        if (newPosition < 0){
            newPosition = 0
        }
        // The target is only stored here; the seek itself happens on lift.
        seekPosition = newPosition
        binding.proPercent.visibility = View.GONE
        // The forward or rewind label compares the target with the position read at this move.
        if (newPosition>currentPosition){
            binding.imgIcon.setImageResource(R.drawable.tiny_player_ic_fast_forward)
            binding.tvName.text = "快进"
        }else{
            binding.imgIcon.setImageResource(R.drawable.tiny_player_ic_fast_rewind)
            binding.tvName.text = "快退"
        }
        binding.tvPercent.text = String.format(
            "%s/%s",
            Util.getStringForTime(newPosition),
            Util.getStringForTime(duration)
        )
    }

    inner class VideoGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // Drags that start inside the edge band get only the default handling.
            if (e1 != null && isEdge(e1)) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            // Gestures act only while playing, unlocked and enabled.
            if (tinyPlayer.isPlaying()
                && !viewModel.isLock
                && viewModel.playerControl.enableGesture
            ) {
                // A missing first event makes the origin (0, 0).
                val mOldX = e1?.x ?: 0f
                val mOldY = e1?.y ?: 0f
                val x = e2.x
                val y = e2.y
                val distanceDeltaX = mOldX - x
                val distanceDeltaY = mOldY - y
                // The type is fixed by the first qualifying move and kept until the next onDown. A
                // mostly horizontal drag seeks. Otherwise the left half sets brightness and the
                // right half sets volume, and equal distances count as vertical.
                if (gestureType == GESTURE_NONE) {
                    if (abs(distanceDeltaX) > abs(distanceDeltaY)) {
                        gestureType = GESTURE_PROGRESS;  //进度
                    } else if (x < binding.root.width / 2) {
                        gestureType = GESTURE_BRIGHTNESS  //亮度
                    } else {
                        gestureType = GESTURE_VOLUME  //音量
                    }
                }
                when (gestureType) {
                    GESTURE_BRIGHTNESS -> {
                        onBrightnessChange(distanceDeltaY)
                    }

                    GESTURE_VOLUME -> {
                        onVolumeChange(distanceDeltaY)
                    }

                    GESTURE_PROGRESS -> {
                        onProgressChange(distanceDeltaX)
                    }
                }

                if (binding.centerContainer.visibility == View.GONE) {
                    //开始触控
                    binding.centerContainer.visibility = View.VISIBLE
                }

                //处理
                return true
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        override fun onDown(e: MotionEvent): Boolean {
            // Snapshots taken here are the base that the change methods add cumulative offsets to.
            brightness = Util.getBrightness(context)
            streamVolume = Util.getStreamVolume(context)
            gestureType = GESTURE_NONE  //滑动类型

            return super.onDown(e)
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // A confirmed single tap toggles the controls only when hideOnTouch is set.
            if (viewModel.playerControl.hideOnTouch) {
                viewModel.toggleShowControlView()
                return true
            }
            return super.onSingleTapConfirmed(e)
        }
    }

    fun isEdge(e: MotionEvent): Boolean {
        // The band is 40dp on every side, tested against raw screen coordinates rather than view
        // coordinates.
        val edge = context.dp2px(40f).toInt()
        return e.rawX < edge ||
                e.rawX > (context.getScreenWidth() - edge) ||
                e.rawY < edge ||
                e.rawY > (context.getScreenHeight() - edge)
    }
}
