/*
 * Draws a guide overlay that highlights a given rect, plus the title's background area, through a
 * FocusView. It places a hint above the rect and a tap icon beside it, then reveals the hint by
 * scaling and fading it in and typing it out one character at a time. A touch inside the given
 * rect asks the controller to remove the guide. release cancels both the typing coroutine and the
 * animator, so no callback updates the views afterwards.
 */
package com.valletix.pdf.weekpractise.component

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.LinearInterpolator
import com.valletix.common.listener.SimpleAnimatorListener
import com.valletix.extension.dp2px
import com.valletix.extension.tabletDp2px
import com.valletix.utilkit.extension.visible
import com.valletix.pdf.databinding.LayoutPdfTaskGuideBinding
import com.valletix.utils.Spanny
import com.valletix.utils.getScreenWidth
import com.valletix.widget.guide.FocusView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PdfTaskGuideComponent(context: Context) :
    BaseBindPdfComponent<LayoutPdfTaskGuideBinding>(context) {
    private var animatorSet: AnimatorSet? = null
    private var textScopeJob: Job? = null

    fun show(tips: String, rect: Rect?) {
        setFocusView(rect)
        // The full text is set but transparent, so the hint already has its final size when it is
        // measured for positioning.
        binding.tvHint.setTextColor(Color.TRANSPARENT)
        binding.tvHint.text = tips
        showVisibleAnimation(binding.tvHint, object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                setTips(tips, 0)
            }
        })
    }

    private fun setFocusView(rect: Rect?) {
        // Without a rect, nothing is highlighted and neither the hint nor the tap icon is
        // repositioned.
        if (rect == null) return
        val borderSize = dp2px(context, 8f)
        val rectF = RectF(rect)
        binding.focusView.enableFocusInSide(true)
        binding.focusView.setRect(rectF, borderSize, borderSize)
        binding.focusView.clearFocusInSideScope()
        binding.focusView.addFocusInSideScope(rectF)
        // The title area is highlighted with no border and added to the inside scope, but only
        // touches within rectF remove the guide.
        mController?.studyCampTitleComponent?.getDaKaTitleRect()?.let {
            binding.focusView.addRectF(it, 0F, 0F)
            binding.focusView.addFocusInSideScope(it)
        }
        binding.focusView.setOnFocusInSideTouchListener(object : FocusView.OnFocusInSideTouchListener {
            override fun onFocusInSideTouch(view: View, clickX: Float, clickY: Float) {
                if (rectF.contains(clickX, clickY)) {
                    mController?.removeTaskGuideComponent()
                }
            }
        })
        amendmentHintPosition(rect)
    }

    private fun amendmentHintPosition(rect: Rect) {
        // Posting defers the work until the hint has been laid out, so its measured size is valid.
        binding.tvHint.post {
            val measuredWidth = binding.tvHint.measuredWidth
            val measuredHeight = binding.tvHint.measuredHeight
            val margin = tabletDp2px(context, 15f)
            // Centres the hint over the rect, using integer halving: with left 100, rect width 40
            // and hint width 200, x = 100 - 80 = 20. A hint 300 wide gives -30, which is clamped
            // to the margin, and a hint crossing the screen's right edge is pulled back to end one
            // margin short of it.
            var x = rect.left.toFloat() - (measuredWidth - rect.width()) / 2
            if (x <= 0F) {
                x = margin
            } else if (x + measuredWidth >= getScreenWidth(context)) {
                x = getScreenWidth(context) - measuredWidth - margin
            }
            binding.tvHint.translationX = x
            binding.tvHint.translationY = rect.top - measuredHeight - margin
            binding.tvHint.visible()

            // The tap icon is placed only after the hint has been positioned.
            amendmentTapPosition(rect)
        }
    }

    private fun amendmentTapPosition(rect: Rect) {
        binding.ivTap.post {
            binding.ivTap.translationX = rect.left + tabletDp2px(context, 5f)
            binding.ivTap.translationY = rect.top - tabletDp2px(context, 20f)
            binding.ivTap.visible()
        }
    }

    private fun showVisibleAnimation(view: View, listener: Animator.AnimatorListener) {
        // Removing the old listeners first keeps a cancelled animation from firing its
        // onAnimationEnd and starting a second typing run.
        cancelVisibleAnimation()
        animatorSet = AnimatorSet()
        animatorSet?.playTogether(
            ObjectAnimator.ofFloat(view, View.SCALE_Y, 0F, 1F),
            ObjectAnimator.ofFloat(view, View.SCALE_X, 0F, 1F),
            ObjectAnimator.ofFloat(view, "alpha", 0F, 1F)
        )
        animatorSet?.duration = 400
        animatorSet?.interpolator = LinearInterpolator()
        animatorSet?.addListener(listener)
        animatorSet?.start()
    }

    private fun cancelVisibleAnimation() {
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
        animatorSet = null
    }

    // Reveals the hint one character at a time, 30 ms per character.
    private fun setTips(text: String, index: Int) {
        // An index of -1 shows the whole text at once, without typing.
        if (index == -1) {
            binding.tvHint.text = text
            return
        }
        if (index >= text.length) {
            return
        }
        // Each step launches a coroutine that schedules the next step, and textScopeJob holds the
        // latest one, so cancelling it ends the chain. For "Hi": index 0 shows "H" white and "i"
        // transparent, index 1 shows both white, and index 2 stops. The transparent tail keeps the
        // hint's size unchanged while it types.
        textScopeJob = CoroutineScope(Dispatchers.Main).launch {
            val spanny = Spanny()
            spanny.append(
                text.substring(0, index + 1),
                ForegroundColorSpan(Color.WHITE)
            )
            spanny.append(
                text.substring(index + 1),
                ForegroundColorSpan(Color.TRANSPARENT)
            )
            binding.tvHint.text = spanny
            delay(30)
            setTips(text, index + 1)
        }
    }

    override fun initData() {}
    override fun release() {
        super.release()
        textScopeJob?.cancel()
        cancelVisibleAnimation()
    }
}
