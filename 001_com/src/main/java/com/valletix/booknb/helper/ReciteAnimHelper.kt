/*
 * Plays failure feedback for recitation: a single-sentence miss gets a sound, a shake and fading
 * error marks, while a whole-round failure overlays an inflated layout with two Lottie animations
 * on the activity's binding root. The overlay is tagged so that the coroutine launched in
 * showDigitalFail can remove it three seconds later, right after calling Callback.onFailClose.
 */
package com.valletix.booknb.helper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieDrawable
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.valletix.booknb.databinding.LayoutNewClickReciteDigitalFailBinding
import com.valletix.booknb.util.AnimationUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * 单句/整轮背诵失败动画与音效。
 */
class ReciteAnimHelper(private val callback: Callback) {

    companion object {
        /** 整轮失败布局的 tag，关闭时按此 tag 移除 */
        private const val TAG_FAIL_LAYOUT = "recite_fail_layout"
    }

    interface Callback {
        /**
         * Invoked after the three-second delay of a whole-round failure, before the overlay is
         * removed.
         */
        fun onFailClose()
    }

    fun trackReciteFail(activity: BookReaderActivity, rootView: View, errorLeft: View, errorRight: View) {
        activity.playBookSound("click_sounds/单句背诵失败音效.mp3")
        AnimationUtil.shake(rootView, 150L)
        AnimationUtil.animFade(errorLeft, 500L)
        AnimationUtil.animFade(errorRight, 500L)
    }

    fun showDigitalFail(activity: BookReaderActivity, isV3: Boolean) {
        activity.playBookSound("click_sounds/背诵整轮挑战失败音效.mp3")

        val root = activity.getBindingRoot()
        // Inflated with attachToRoot false so that root supplies the layout params; the view is
        // added explicitly after tagging.
        val bindingFail = LayoutNewClickReciteDigitalFailBinding.inflate(
            LayoutInflater.from(activity),
            root,
            false
        )
        val reusedFailRoot = bindingFail.root.apply { tag = TAG_FAIL_LAYOUT }
        root.addView(reusedFailRoot)

        bindingFail.reciteFailAnim.apply {
            setAnimation("recite_fail/level1/data.json")
            enableMergePathsForKitKatAndAbove(true)
            // The v3 variant uses the same animation data but loads its images from images1.
            if (isV3) {
                setImageAssetsFolder("recite_fail/level1/images1")
            } else {
                setImageAssetsFolder("recite_fail/level1/images")
            }
            visibility = View.VISIBLE
            playAnimation()
        }

        bindingFail.reciteFailAnim2.apply {
            setAnimation("recite_fail/level2/data.json")
            enableMergePathsForKitKatAndAbove(true)
            setImageAssetsFolder("recite_fail/level2/images")
            repeatMode = LottieDrawable.RESTART
            repeatCount = LottieDrawable.INFINITE
            // The looping second animation becomes visible and starts playing only when the zoom
            // animator starts, so it appears together with the zoom.
            AnimationUtil.zoom(this, 300L, 1000L, object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    visibility = View.VISIBLE
                    playAnimation()
                }
            })
        }

        // 3 秒后关闭失败布局
        activity.lifecycleScope.launch {
            // Because this runs in lifecycleScope, the delay is cancelled if the activity is
            // destroyed first, and then neither the callback nor the removal runs.
            flow {
                delay(3000L)
                emit(Unit)
            }.collect {
                callback.onFailClose()
                V3TrackManager.run { root.removeAllViewsByTag(TAG_FAIL_LAYOUT) }
            }
        }
    }
}
