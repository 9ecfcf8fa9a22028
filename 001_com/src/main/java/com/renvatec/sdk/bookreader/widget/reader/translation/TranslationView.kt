/*
 * Shows translation text under a track frame, plus an optional operator row whose click runs the
 * stored callback. Its size getters measure children on demand, so a positioning class can reserve
 * room before layout. getTranslationHeight adds the wrapped text height to the operator height.
 * supportScrolling caps the text so that both fit, and ScrollingMovementMethod lets the capped
 * text scroll.
 */
package com.renvatec.sdk.bookreader.widget.reader.translation

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.reader.databinding.MergeTranslationViewBinding
import com.renvatec.sdk.widgets.GradientTextView

/**
 * 点读框下方的译文，以及长句分读入口（clOperator）
 */
class TranslationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private val binding = MergeTranslationViewBinding.inflate(LayoutInflater.from(context), this)
    private var callback: (() -> Unit)? = null

    val gradientTextView: GradientTextView
        get() = binding.gradientTextView

    /** 分读入口的高度，未显示时为 0 */
    val sentenceSplittingHeight: Float
        get() = if (binding.clOperator.visibility == View.VISIBLE) measured(binding.clOperator, 0).second.toFloat() else 0f

    /** 分读入口的宽度，未显示时为 0 */
    val operatorWidth: Float
        get() = if (binding.clOperator.visibility == View.VISIBLE) measured(binding.clOperator, 0).first.toFloat() else 0f

    /** 译文单行时的宽度 */
    val translationTextWidth: Float
        get() = gradientTextView.paint.measureText(gradientTextView.text?.toString() ?: "") +
                gradientTextView.paddingLeft + gradientTextView.paddingRight

    init {
        // The click goes through the callback field, so a later setCallback replaces the action.
        binding.clOperator.setOnClickListener { callback?.invoke() }
        gradientTextView.movementMethod = ScrollingMovementMethod()
    }

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    fun injectTrackInfo(trackInfo: TrackInfo, showSentenceSplitting: Boolean) {
        binding.clOperator.visibility = if (showSentenceSplitting) View.VISIBLE else View.GONE
    }

    fun setTranslationText(text: String) {
        gradientTextView.text = text
        // Empty text hides the view, so it adds no height in getTranslationHeight.
        gradientTextView.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        // Each new text starts scrolled to the top.
        gradientTextView.scrollTo(0, 0)
    }

    /** 按宽度 width 排版后译文和分读入口所需的高度 */
    fun getTranslationHeight(width: Int): Float {
        // Text wraps at up to width pixels; for example, text 80 tall plus an operator 40 tall
        // gives 120.
        val text = if (gradientTextView.visibility == View.VISIBLE) measured(gradientTextView, width).second else 0
        return text + sentenceSplittingHeight
    }

    /** 可用高度不足时，译文限高并可滚动 */
    fun supportScrolling(maxHeight: Int) {
        // For example, maxHeight 200 with an operator 40 tall leaves 160 for the text; the cap
        // never goes below 0.
        gradientTextView.maxHeight = (maxHeight - sentenceSplittingHeight.toInt()).coerceAtLeast(0)
    }

    private fun measured(view: View, width: Int): Pair<Int, Int> {
        // A width of 0 or less measures without a limit, which gives the single-line width; height
        // is always measured without a limit.
        val w = if (width > 0) MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST)
        else MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        view.measure(w, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        return view.measuredWidth to view.measuredHeight
    }
}
