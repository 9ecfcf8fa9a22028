/*
 * Shows one follow-reading sentence or word as a cropped image with a border, and drives its
 * animations and clicks from view model flows. initElementInfo starts an entrance animation, and
 * only when that animation ends is the view model told to update the evaluation track.
 * initObserver collects three flows. On the two click flows, the matching element flies off and
 * every other element hides. The enable flow sets isEnabled, which showTrackShadow also writes and
 * onElementClick reads, so whichever writes last decides whether a tap is accepted.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.utils.ResourcesUtil
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.nb_tools.dp2px
import com.renvatec.sdk.nb_tools.getScreenSize
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.nb_tools.animation.SimplePropertyAnimatorListener
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.reader.databinding.PdpFollowTrackViewBinding
import kotlinx.coroutines.launch

/**
 * 跟读-句子/单词-元素-view
 */
@SuppressLint("ViewConstructor")
class TrackFollowElementView(
    context: Context
) : BaseElementView<TrackInfo>(context) {

    val binding = PdpFollowTrackViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // 设置clipChildren=false
        clipChildren = false

        // The view starts disabled, so onElementClick ignores taps until followReciteEnableFlow
        // emits true or showTrackShadow(false) runs.
        isEnabled = false
    }

    override fun initElementInfo(info: TrackInfo, isAdd: Boolean) {
        showFollowReadTrackBitmapView(info)
    }

    override fun modifiedLocationRect(rectF: RectF): RectF {
        // A negative inset enlarges the rect by 2 px on every side, so a 100×40 rect becomes
        // 104×44 before the base class adjusts it.
        rectF.inset(-2f, -2f)
        return super.modifiedLocationRect(rectF)
    }

    override fun initObserver() {
        super.initObserver()
        // 单词跟读点击时，当前元素执行飞出动画，其它元素隐藏
        viewScope?.launch {
            viewModel.followTrackClickFlow.collect {
                // Only the element whose info equals the clicked track animates; all others are
                // hidden.
                if (it == elementInfo) {
                    translateAnimator()
                } else {
                    // Any running property animation, such as the entrance scale, is cancelled
                    // before the view is hidden.
                    animate().cancel()
                    NBViewKt.gone(this@TrackFollowElementView)
                }
            }
        }

        // 长句子拆分后评分点击时，当前元素执行飞出动画，其它元素隐藏
        viewScope?.launch {
            viewModel.scoreTrackClickFlow.collect {
                // Emissions that are null or lack a long-sentence split are ignored, so no element
                // moves or hides.
                if (it != null && it.hasLongSentenceSplit()) {
                    if (it == elementInfo) {
                        translateAnimator()
                    } else {
                        animate().cancel()
                        NBViewKt.gone(this@TrackFollowElementView)
                    }
                }
            }
        }

        viewScope?.launch {
            //监听跟读的开关状态
            viewModel.followReciteEnableFlow.collect {
                // This can undo the disabling done by showTrackShadow(true), and the reverse.
                isEnabled = it
            }
        }
    }

    /**
     * 飞入至单词跟读跟读位置
     */
    private fun translateAnimator() {
        val info = getScreenSize(context, resources.configuration)
        val screenInit = info.first to info.second
        val screenWidth = screenInit.first
        val screenHeight = screenInit.second
        // 获取当前View的rect
        val rectF = NBViewKt.getViewRectF(this)
        // 当前view的位置
        val translationX = translationX
        // The starting offsets are captured so the end listener can put them back after the
        // fly-out changes them.
        val translationY = translationY
        // 计算当前view在屏幕中居中后的X坐标
        val x = translationX + screenWidth / 2f - rectF.left - rectF.width() / 2f
        // 计算当前view移动到距屏幕底部100dp处的y坐标
        val y = translationY + screenHeight - dp2px(context, 100f) - rectF.bottom + rectF.height() / 2f
        ViewCompat.animate(this).scaleX(0f).scaleY(0f).alpha(0f).translationX(x).translationY(y)
            .setDuration(PdpSDKManager.config.animationDuration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    super.onAnimationEnd(view)
                    // 具体"隐藏/消失"动画的执行逻辑
                    NBViewKt.gone(view)
                    // The saved offsets are restored while the view is gone, so a later show
                    // starts from its original place.
                    view.translationX = translationX
                    view.translationY = translationY
                }
            })
            .start()
    }

    override fun onElementClick() {
        if (isVisible && isEnabled) {
            // A non-null followScore means this track has already been evaluated.
            if (elementInfo?.followScore != null) {
                // 已经被评分，显示结果
                viewModel.showTrackEvaluationResult(elementInfo)
            } else {
                viewModel.enterFollowEvaluation(elementInfo)
            }
        } else {
            NBLog.d(
                printerType(context),
                TAG,
                "onElementClick 不可点击，isVisible：${isVisible}，isEnabled：$isEnabled"
            )
        }
    }

    /**
     *  显示单词跟读灰色蒙层，已在进行单词评分，蒙层遮住句子单词，无法进行点击
     */
    fun showTrackShadow(show: Boolean) {
        Log.d(
            TAG,
            "showTrackShadow:${binding.trackShadow.isVisible}--${binding.trackShadow.alpha}--${elementInfo?.track_text}"
        )
        // While the shadow covers the element, taps are refused.
        isEnabled = !show
        // With animations off, the shadow is switched directly without animating.
        if (!PdpSDKManager.config.isEnableAnimation) {
            if (show) NBViewKt.visible(binding.trackShadow) else NBViewKt.gone(binding.trackShadow)
            return
        }
        if (show) {
            AnimationHelper.showAlphaAnimate(
                binding.trackShadow,
                PdpSDKManager.config.animationDuration
            ) { NBViewKt.visible(binding.trackShadow) }
        } else {
            AnimationHelper.hideAlphaAnimate(
                binding.trackShadow,
                PdpSDKManager.config.animationDuration
            ) { NBViewKt.gone(binding.trackShadow) }
        }
    }

    /**
     * 显示跟读单词的图片，并执行放大渐显动画
     */
    private fun showFollowReadTrackBitmapView(info: TrackInfo) {
        // These are the starting values; the animation below brings alpha and scale back to 1.0.
        alpha = 0.7f
        scaleX = 1.2f
        scaleY = 1.2f

        // 给view添加描边
        binding.viewTrack.setBorderColor(
            ResourcesUtil.getSkinColor(
                context,
                com.renvatec.sdk.sdk_rj.R.color.pdp_color_track_board
            )
        )
        NBViewKt.visible(binding.viewTrack)
        binding.ivTrack.setImageBitmap(cropTrackTargetBitmap())
        ViewCompat.animate(this@TrackFollowElementView).scaleX(1.0f).scaleY(1.0f).alpha(1.0f)
            .setDuration(PdpSDKManager.config.animationDuration).setListener(object :
                SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    super.onAnimationEnd(view)
                    // The evaluation track updates only after the entrance animation has finished.
                    viewModel.updateEvaluationTrack(info)
                }
            }).start()
    }

}
