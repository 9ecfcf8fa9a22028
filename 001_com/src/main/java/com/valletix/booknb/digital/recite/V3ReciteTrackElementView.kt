/*
 * Draws one recite question as a rounded block on a page and shows its recite progress. A caller
 * places it with addToContainer, which positions it by translation from the element's show rect
 * and sizes it to that rect. The caller then drives its look through setState with an order number
 * and one of three state codes. Each touch resets scale on release, fires a click, and goes to a
 * gesture detector whose result decides whether the touch is consumed.
 */
package com.valletix.booknb.digital.recite

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.widgets.jaldezo.shapes.RoundRectView
import com.valletix.booknb.databinding.LayoutReciteItemV3Binding
import com.valletix.utilkit.extension.show

/**
 * V3的背诵跟读题目
 */
class V3ReciteTrackElementView(context: Context) : FrameLayout(context) {

    companion object {
        /** 背诵态：未背诵 */
        const val RECITE_NONE = 0

        /** 背诵态：已背诵 */
        const val RECITE_ED = 1

        /** 背诵态：背诵中 */
        const val RECITE_ING = 2
    }

    /**
     * Inflated with attach set to true, so the layout's views become children of this frame at
     * construction.
     */
    private val binding: LayoutReciteItemV3Binding =
        LayoutReciteItemV3Binding.inflate(LayoutInflater.from(context), this, true)

    private val listener = ReciteTrackGestureListener()
    /**
     * Because the listener's onDown returns true, the detector reports a down as handled, and the
     * touch listener keeps getting that gesture's later events.
     */
    private val gestureDetector = GestureDetector(context, listener)

    /** element信息+动画区域信息 */
    var elementInfo: BaseElementInfo? = null

    init {
        // 子view超出父view时不裁剪
        clipChildren = false
        // 不按内边距裁剪子view
        clipToPadding = false
        setClickable(false)

        // 区域上按压情况
        setOnTouchListener { _, event ->
            when (event.action and MotionEvent.ACTION_MASK) {
                // Only release or cancel triggers scaleAnim, which animates the view back to full
                // size over 100 ms.
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP,
                -> scaleAnim(1f)
            }
            // performClick runs on every touch event, including down and move, before the detector
            // sees it.
            performClick()
            // The detector's return value becomes the listener's: true for a down means the view
            // consumes the gesture.
            gestureDetector.onTouchEvent(event)
        }
    }

    val trackView: RoundRectView
        get() {
            return binding.viewTrack
        }

    /**
     * 设置背诵跟读的状态：显示背诵顺序、完成标识、提示
     *
     * @param index 背诵顺序
     * @param state 背诵状态：0 未背诵 / 1 已背诵 /2 背诵中
     */
    fun setState(index: Int, state: Int) {
        // The index text is set for every state, even the already-recited one, which hides it.
        binding.tvIndex.text = index.toString()
        // A state code other than the three constants changes only the index text and leaves the
        // block's look as it was.
        when (state) {
            RECITE_ING -> {
                // 背诵中：渐变黄色 + 白色框
                val builder = binding.svBlock.shapeDrawableBuilder
                builder.setSolidGradientColors(
                    Color.parseColor("#F7B500"),
                    Color.parseColor("#FFD201")
                ).setStrokeColor(Color.WHITE)
                builder.intoBackground()
                binding.svBlock.showRipple(true)
                binding.tvHint.show(true)
                binding.ivFinish.show(false)
                binding.tvIndex.show(true)
            }
            RECITE_ED -> {
                // 已背诵：透明背景
                val builder = binding.svBlock.shapeDrawableBuilder
                // Both gradient stops are transparent, so only the stroke outline stays visible.
                builder.setSolidGradientColors(Color.TRANSPARENT, Color.TRANSPARENT)
                    .setStrokeColor(Color.parseColor("#F1CF9E"))
                builder.intoBackground()
                binding.svBlock.showRipple(false)
                binding.tvHint.show(false)
                binding.ivFinish.show(true)
                binding.tvIndex.show(false)
            }
            RECITE_NONE -> {
                // 未背诵：渐变蓝色 + 白色框
                val builder = binding.svBlock.shapeDrawableBuilder
                builder.setSolidGradientColors(
                    Color.parseColor("#307EB9"),
                    Color.parseColor("#75A5B9")
                ).setStrokeColor(Color.WHITE)
                builder.intoBackground()
                binding.svBlock.showRipple(true)
                binding.tvHint.show(false)
                binding.ivFinish.show(false)
                binding.tvIndex.show(true)
            }
        }
    }

    /** 执行缩放动画 */
    private fun scaleAnim(scale: Float) {
        // ViewCompat.animate reuses the view's animator, so a new call replaces a running scale.
        // Clearing the listener stops one from an earlier animation firing.
        ViewCompat.animate(this)
            .scaleX(scale).scaleY(scale)
            .setDuration(100)
            .setListener(null)
            .start()
    }

    /**
     * 把自身加入到容器视图中，实现元素的展示
     *
     * @param container 容器
     * @param elementInfo 元素
     */
    fun addToContainer(container: ViewGroup, elementInfo: TrackInfo) {
        // The cast throws ClassCastException if the TrackInfo is not a BaseElementInfo. The
        // parameter shadows the elementInfo property, which stays unchanged.
        val rect: RectF = (elementInfo as BaseElementInfo).getShowRect()
        // Position comes from translation, relative to where the container lays the child out. For
        // example, a rect with left 120 and top 40 shifts the view 120 px right and 40 px down.
        translationX = rect.left
        translationY = rect.top

        // Width and height are truncated to Int, so a 99.8 by 50.6 rect gives a 99 by 50 view.
        container.addView(this, rect.width().toInt(), rect.height().toInt())
    }
}
