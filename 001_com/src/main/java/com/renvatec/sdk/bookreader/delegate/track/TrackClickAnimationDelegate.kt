/*
 * Enlarges and shifts a clicked track element view, and later shrinks it back and detaches it.
 * initTrackClickScaleDelegate must run first, since elementView is lateinit and binding and
 * context are read lazily from it. showTrackAndScaleAnimation sets the cropped track bitmap. When
 * the view model reports isNotV3orV4, it computes a scale and offset that keep the enlarged area
 * inside the page image, then animates to them. hideTrack animates to scale 1 and removes the view
 * at the end. currentScaleValue and the two translations carry results from calculateMaxScaleValue
 * to the animations and afterScaleRect.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.renvatec.sdk.bookreader.viewmodel.getBookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.getBookViewModel
import com.renvatec.sdk.bookreader.widget.reader.TrackElementView
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.animation.SimplePropertyAnimatorListener
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.reader.databinding.PdpTrackViewBinding
import kotlin.math.abs
import kotlin.math.min

/**
 * 轨迹点击动画是Track图片的缩放平移动画
 */
class TrackClickAnimationDelegate : ITrackClickScale {

    private lateinit var elementView: TrackElementView
    override var currentScaleValue = 1f

    private val binding: PdpTrackViewBinding by lazy { elementView.binding }
    private val context by lazy { elementView.context }

    private var needTranslationY = 0f
    private var needTranslationX = 0f


    override fun initTrackClickScaleDelegate(view: TrackElementView) {
        elementView = view
    }

    /**
     * 显示轨迹点击效果
     */
    override fun showTrackAndScaleAnimation() {
        //赋给ivTrack则该View显示该轨迹图片
        binding.ivTrack.setImageBitmap(elementView.cropTrackTargetBitmap())
        context.getBookViewModel()?.let {
            if (it.isNotV3orV4()) {
                //计算最大缩放值及偏移量
                calculateMaxScaleValue()
                // Duration 0 makes the view jump straight to its enlarged state when the page
                // changes because of rotation.
                val duration: Long = if (context.getBookDataProvider()?.isOrientationChangePageIndex() == true) {
                    //旋转屏幕切换页面时不使用动画
                    0
                } else {
                    PdpSDKManager.getConfig().animationDuration
                }
                startClickAnimation(true, duration)
            }
        }
    }

    /**
     * 隐藏轨迹
     */
    override fun hideTrack() {
        // A view with no parent has nothing to shrink or remove.
        if (elementView.parent == null) {
            return
        }
        var duration = PdpSDKManager.getConfig().animationDuration
        // A scale of 1 means there is no enlargement to animate away, so the view returns and is
        // removed at once.
        if (currentScaleValue == 1f) {
            duration = 0
        }
        startClickAnimation(false, duration)
    }

    override val afterScaleRect: RectF get() {
        val rect = elementView.elementShowRect
        // A negative inset grows each side by half the size gain; for a width of 100 at scale 1.2,
        // each side moves out by 10, giving 120.
        rect.inset(-(rect.width() * currentScaleValue - rect.width()) / 2, -(rect.height() * currentScaleValue - rect.height()) / 2)
        rect.offset(needTranslationX, needTranslationY)
        return rect
    }

    /**
     * 计算最大的缩放量以及偏移量
     */
    private fun calculateMaxScaleValue() {
        // Without element info, the previous scale and translations stay in use.
        val elementInfo = elementView.elementInfo ?: return
        val imageShowWidth = elementInfo.bookPage?.imageInfo?.imageShowWidth ?: 0f
        val imageShowHeight = elementInfo.bookPage?.imageInfo?.imageShowHeight ?: 0f
        val titleHeight: Float = tabletDp2px(context, 12f)
        val verticalMargin: Float = tabletDp2px(context, 2f)
        //点击的时候图片区域包括标题
        val rect = elementView.elementShowRect.apply {
            // The click area grows by the margin on the left and bottom, and by margin plus title
            // height on the top and right.
            left -= verticalMargin
            top -= (verticalMargin + titleHeight)
            right += (verticalMargin + titleHeight)
            bottom += verticalMargin
        }
        //最大缩放不超过1.4倍，且不超出图片显示区域
        val maxScale = min(1.4f, abs(min(imageShowWidth / rect.width(), imageShowHeight / rect.height())))
        //放大后宽度的增加量
        val needMoveXLength = rect.width() * maxScale - rect.width()
        //放大后高度的增加量
        val needMoveYLength = rect.height() * maxScale - rect.height()
        //复制区域并按最大缩放量扩大
        val copyMaxScaleRect = RectF(rect)
        // The copy is enlarged about its centre, matching how the view scales around its middle.
        copyMaxScaleRect.inset(-needMoveXLength / 2, -needMoveYLength / 2)
        //判断是否超出图片外侧区域，如果超出的话进行平移，不让超过图片
        needTranslationX = 0f
        needTranslationY = 0f
        // The enlarged area is pushed back inside the image; a left edge at -10 gives +10, and a
        // right edge at 810 on an 800-wide image gives -10.
        if (copyMaxScaleRect.left < 0) {
            needTranslationX = abs(copyMaxScaleRect.left)
        } else if (copyMaxScaleRect.right >= imageShowWidth) {
            needTranslationX = -(copyMaxScaleRect.right - imageShowWidth)
        }
        if (copyMaxScaleRect.top < 0) {
            needTranslationY = abs(copyMaxScaleRect.top)
        } else if (copyMaxScaleRect.bottom >= imageShowHeight) {
            needTranslationY = -(copyMaxScaleRect.bottom - imageShowHeight)
        }
        currentScaleValue = maxScale
    }

    /**
     * 开始缩放动画
     *
     * @param show
     * @param duration
     */
    private fun startClickAnimation(show: Boolean, duration: Long = PdpSDKManager.getConfig().animationDuration) {
        // Hiding always returns to scale 1 with no extra offset.
        val scaleValue = if (show) currentScaleValue else 1f
        val rect = elementView.elementShowRect
        val translationX: Float = if (show) needTranslationX else 0f
        val translationY: Float = if (show) needTranslationY else 0f
        // The translation places the view at the show rect's top-left corner plus the computed
        // offset.
        ViewCompat.animate(elementView)
            .scaleX(scaleValue)
            .scaleY(scaleValue)
            .setDuration(duration)
            .translationX(rect.left + translationX)
            .translationY(rect.top + translationY)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    // Only the hide animation detaches the view, and only after it ends.
                    if (!show) {
                        removeFromParent()
                    }
                }
            })
            .start()
    }

    private fun removeFromParent() {
        // If the parent is missing or is not a ViewGroup, nothing is removed.
        val parent: ViewGroup = elementView.parent as? ViewGroup ?: return
        parent.removeView(elementView)
    }

}
