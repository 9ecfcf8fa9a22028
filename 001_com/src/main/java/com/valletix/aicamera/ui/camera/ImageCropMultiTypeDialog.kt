/*
 * Shows a full-screen dialog where the user adjusts a crop over a captured picture, then reports
 * the outcome through one callback. showDialog builds the Builder, whose init sets up the window,
 * wires the buttons and loads the bitmap into the crop view. show then applies immersive bars and,
 * until the user has used cropping once, a looping hand-gesture guide. Confirming writes the
 * cropped bitmap into the shared PictureBean and either dismisses at once or plays a delayed
 * shrink-and-fly animation toward thumbView before calling back. Close, retry, a missing bitmap or
 * no lifecycle scope all call back with null.
 */
package com.valletix.aicamera.ui.camera

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.valletix.aicamera.AICameraPreferences
import com.valletix.aicamera.data.PictureBean
import com.valletix.aicameraKit.databinding.CameraDialogImageCropMultiTypeLayoutBinding
import com.valletix.dialogkit.base.BaseDialog
import com.gyf.immersionbar.ImmersionBar
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.invisible
import com.valletix.utilkit.extension.tabletDp2px
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.utilkit.extension.visible
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.sqrt

/**
 * Description:图片裁剪弹框
 */
class ImageCropMultiTypeDialog {

    companion object {

        /**
         * 显示图片裁剪弹框
         * @param context
         * @param thumbView
         * @param pictureBean
         */
        fun showDialog(
            context: Context,
            thumbView: View,
            pictureBean: PictureBean,
            takePictureParam: TakePictureParam,
            confirmCallBack: ((pictureBean: PictureBean?) -> Unit)
        ): BaseDialog? {
            // With cancelable set to false, the back key and outside taps do not close the dialog,
            // so it ends through the buttons or the bitmap check in init.
            return Builder(context, thumbView, pictureBean, takePictureParam, confirmCallBack)
                .setCancelable(false).apply {
                    show()
                }.getDialog()
        }
    }

    class Builder(
        context: Context,
        private val thumbView: View,
        private val pictureBean: PictureBean,
        takePictureParam: TakePictureParam,
        private val confirmCallBack: ((pictureBean: PictureBean?) -> Unit)
    ) :
        BaseDialog.Builder<Builder, CameraDialogImageCropMultiTypeLayoutBinding>(context) {

        /**
         * The offset that places the guide hand a little above the guide point's bottom edge.
         */
        private val dp10 by lazy {
            context.tabletDp2px(10f).toInt()
        }
        /**
         * The smallest distance the guide hand travels, used when the guide rect is narrow.
         */
        private val dp50 by lazy {
            context.tabletDp2px(50f).toInt()
        }

        init {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.BOTTOM)
            setAnimStyle(0)
            initListener()
            // The tip text is replaced only when one is supplied; otherwise the layout's own text
            // stays.
            if (takePictureParam.bottom_confirm_tip_text != null) {
                binding.tvTips.setText(takePictureParam.bottom_confirm_tip_text)
            }
            // Without a bitmap there is nothing to crop, so the caller gets null at once and the
            // dialog closes.
            if (pictureBean.bitmap == null) {
                confirmCallBack.invoke(null)
                dismiss()
            } else {
                // Turning clipping off lets the crop view draw outside its outline.
                binding.ivCropImg.clipToOutline = false
                binding.ivCropImg.setGuideRect(pictureBean.guideBoxRect)
                binding.ivCropImg.setImageBitmap(pictureBean.bitmap)
            }
        }

        private fun initListener() {
            // Close and retry both drop the result: the callback gets null and the dialog closes.
            binding.ivClose.throttleFirst {
                confirmCallBack.invoke(null)
                dismiss()
            }

            binding.tvRetry.throttleFirst {
                confirmCallBack.invoke(null)
                dismiss()
            }

            binding.btnConfirm.throttleFirst {
                // The cropped bitmap arrives asynchronously and replaces the original in the same
                // PictureBean. Clearing isNeedCrop marks it as done, and setting the preference
                // stops the guide from appearing again.
                binding.ivCropImg.captureImage { bitmap ->
                    pictureBean.bitmap = bitmap
                    pictureBean.isNeedCrop = false
                    AICameraPreferences.hasGuideAiCameraCrop = true
                    // With the animation, the callback waits until the transition ends. Without
                    // it, the dialog is dismissed first and the bean is then passed back.
                    if (pictureBean.isShowDismissAnim) {
                        dismissWithAnim()
                    } else {
                        dismiss()
                        confirmCallBack.invoke(pictureBean)
                    }
                }
            }
        }

        override fun show() {
            super.show()
            // Immersive styling needs both the host activity and the dialog, so it is skipped if
            // either is null.
            if (activity != null && dialog != null) {
                ImmersionBar.with(activity!!, dialog!!)
                    .titleBar(binding.clTitleBar)
                    .init()
                // The navigation bar contrast setting exists only from API 29.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    dialog?.window?.isNavigationBarContrastEnforced = true
                }
                // A dim amount of 0 keeps the content behind the dialog from being darkened.
                dialog?.window?.setDimAmount(0f)
            }
            setupGuide()
        }

        private fun setupGuide() {
            // The guide appears only until the preference is set, either by a confirm or by the
            // first drag.
            if (!AICameraPreferences.hasGuideAiCameraCrop) {
                // invisible rather than gone keeps the hand measured, so its width is known when
                // it is positioned.
                binding.ivGuideHand.invisible()
                binding.ivCropImg.setOnGuideReady { rectF ->
                    binding.ivGuideHand.visible()
                    // 将拖动图标移动到红点位置
                    val lp =
                        binding.ivGuideHand.layoutParams as ViewGroup.MarginLayoutParams
                    // The hand is centred horizontally on the guide rect's right edge. For
                    // example, right=800 with a hand width of 120 gives leftMargin 740. topMargin
                    // is bottom minus dp10.
                    lp.leftMargin = rectF.right.toInt() - (binding.ivGuideHand.width / 2f).toInt()
                    lp.topMargin = rectF.bottom.toInt() - dp10
                    binding.ivGuideHand.layoutParams = lp
                    // Posting waits for the new margins to be laid out before the animation starts
                    // from them.
                    binding.ivGuideHand.post {
                        // The distance is 18% of the guide rect's width, floored at dp50. A 400 px
                        // width gives 72, so with dp50 at 150 the distance is 150.
                        val guideAnimDistance = max(
                            dp50,
                            ((rectF.right - rectF.left) * 0.18f).toInt()
                        )
                        startGuideAnim(guideAnimDistance, binding.ivGuideHand)
                    }
                }
                // The first drag stops and hides the hand and records that the guide has been
                // seen.
                binding.ivCropImg.setOnStartDragPoint {
                    binding.ivGuideHand.clearAnimation()
                    binding.ivGuideHand.gone()
                    AICameraPreferences.hasGuideAiCameraCrop = true
                }
            }
        }

        private fun startGuideAnim(guideAnimDistance: Int, view: View) {
            // The hand moves diagonally up-left, and each axis gets distance/√2 so the diagonal
            // equals the distance. For example, 150 gives about 106.07 px per axis.
            val translateAnimation = TranslateAnimation(
                0f, -guideAnimDistance.toFloat() / sqrt(2f),
                0f, -guideAnimDistance.toFloat() / sqrt(2f)
            )
            translateAnimation.duration = 1000
            // INFINITE with REVERSE plays the motion back and forth, one second each way, until
            // clearAnimation is called on a drag.
            translateAnimation.repeatCount = Animation.INFINITE
            translateAnimation.repeatMode = Animation.REVERSE
            translateAnimation.interpolator = AccelerateDecelerateInterpolator()
            translateAnimation.fillAfter = true
            view.startAnimation(translateAnimation)
        }

        private fun dismissWithTransition2() {
            // Posting ensures ivTransitionImg has been laid out, so its width, height and screen
            // position are real.
            binding.ivTransitionImg.post {
                AnimatorSet().apply {
                    val srcLocation = getViewPositionInScreen(binding.ivTransitionImg)
                    val targetLocation = getViewPositionInScreen(thumbView)
                    // 前半部分缩小，后半部分变换位置到目标处
                    // shrink Bitmap
                    val scaleXProp = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.3f)
                    val scaleYProp = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.3f)
                    val scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(
                        binding.ivTransitionImg,
                        scaleXProp,
                        scaleYProp
                    ).apply {
                        duration = 500
                        interpolator = AccelerateInterpolator()
                    }
                    // 起始位置相对于目标的偏移量
                    val startX =
                        srcLocation[0] + binding.ivTransitionImg.width / 2f
                    val startY =
                        srcLocation[1] + binding.ivTransitionImg.height / 2f
                    val endX =  targetLocation[0] + thumbView.width / 2f
                    val endY =  targetLocation[1] + thumbView.height / 2f
                    // 后半部分继续缩小并移动至目标处
                    val translateXProp =
                        PropertyValuesHolder.ofFloat("translationX", 0f, endX - startX)
                    val translateYProp =
                        PropertyValuesHolder.ofFloat("translationY", 0f, endY - startY)
                    // Phase two takes the scale from 0.3 to 0 while moving the image, over 800 ms,
                    // so the whole transition lasts 1300 ms.
                    val scaleXProp2 = PropertyValuesHolder.ofFloat("scaleX", 0.3f, 0f)
                    val scaleYProp2 = PropertyValuesHolder.ofFloat("scaleY", 0.3f, 0f)
                    val translateAnimation =
                        ObjectAnimator.ofPropertyValuesHolder(
                            binding.ivTransitionImg,
                            scaleXProp2,
                            scaleYProp2,
                            translateXProp,
                            translateYProp
                        ).apply {
                            duration = 800
                            interpolator = DecelerateInterpolator()
                        }

                    // 合并动画
                    playSequentially(scaleAnimation, translateAnimation)
                    // Only when both phases finish is the dialog dismissed and the cropped bean
                    // handed back.
                    addListener(object :
                        AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            dismiss()
                            confirmCallBack.invoke(pictureBean)
                        }
                    })
                }.start()
            }
        }

        /**
         * getLocationOnScreen fills integer screen coordinates, which are returned as floats for
         * the centre math.
         */
        private fun getViewPositionInScreen(view: View): FloatArray {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            return floatArrayOf(location[0].toFloat(), location[1].toFloat())
        }

        private fun dismissWithAnim() {
            // The thumbnail is made visible so it can be the flight target. The crop view and the
            // controls are hidden, leaving only the transition image showing the cropped bitmap.
            thumbView.visible()
            binding.ivCropImg.gone()
            binding.ivTransitionImg.setImageBitmap(pictureBean.bitmap)
            binding.rlBottom.gone()
            binding.ivClose.gone()
            // 协程随弹框生命周期取消
            val coroutineScope = (activity as? LifecycleOwner)?.lifecycleScope
            if (coroutineScope == null) {
                confirmCallBack.invoke(null)
                dismiss()
                return
            }
            coroutineScope?.launch {
                // 显示一秒后再执行动画
                delay(1000)
                binding.llParent.setBackgroundColor(Color.TRANSPARENT)
                dismissWithTransition2()
            }
        }
    }
}
