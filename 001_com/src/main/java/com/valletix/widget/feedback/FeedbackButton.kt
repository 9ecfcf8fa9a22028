/*
 * Shows a feedback button with an optional tip bubble, built from one of two layouts depending on
 * orientation. setMenuFeedback inflates the layout, stores its three views in fields, and fills
 * them from the JSON. The title becomes the button name, the tips become the bubble text, and the
 * action object goes to clickAction on click. Until setMenuFeedback is called, the fields are null
 * and the container has no children.
 */
package com.valletix.widget.feedback

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.github.jaldezo.shapes.BubbleView
import com.valletix.utilkit.extension.show
import com.valletix.widget.button.ClickReadTabView
import com.valletix.widget.databinding.LayoutFeedbackIconBinding
import com.valletix.widget.databinding.LayoutFeedbackIconPadBinding

import org.json.JSONObject

/**
 * 吐槽建议按钮
 */
class FeedbackButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private var menuFeedback: ClickReadTabView? = null
    private var feedbackTipsView: BubbleView? = null
    private var feedbackTips: TextView? = null

    fun setMenuFeedback(
        isLandScape: Boolean = false,
        feedback: JSONObject? = null,
        clickAction: ((JSONObject?) -> Unit)? = null
    ) {
        // Every call removes the layout of an earlier call before it inflates its own, so only the
        // newest views show and the fields point at them.
        removeAllViews()
        // The pad layout is used for landscape. Both bindings expose the same three view names, so
        // the code after the branch works with either.
        if (isLandScape) {
            LayoutFeedbackIconPadBinding.inflate(LayoutInflater.from(context), this, true)
                .apply {
                    this@FeedbackButton.menuFeedback = this.menuFeedback
                    this@FeedbackButton.feedbackTipsView = this.feedbackTipsView
                    this@FeedbackButton.feedbackTips = this.feedbackTips
                }
        } else {
            LayoutFeedbackIconBinding.inflate(LayoutInflater.from(context), this, true)
                .apply {
                    this@FeedbackButton.menuFeedback = this.menuFeedback
                    this@FeedbackButton.feedbackTipsView = this.feedbackTipsView
                    this@FeedbackButton.feedbackTips = this.feedbackTips
                }
        }

        // optString gives an empty string for a missing key, so tips is null only when feedback is
        // null.
        val feedbackName = feedback?.optString("title") ?: ""
        val tips = feedback?.optString("tips")
        // optJSONObject gives null for a missing or non-object "action", and clickAction then
        // receives null.
        val action = feedback?.optJSONObject("action")

        // The bubble is hidden when tips is null or empty.
        feedbackTipsView?.show(!tips.isNullOrEmpty())
        feedbackTips?.text = tips
        menuFeedback?.setName(feedbackName)
        // The click runs this call's clickAction with this call's action.
        menuFeedback?.setOnTouchListener(object : ClickReadTabView.OnTouchSimpleListener() {
            override fun onClick() {
                clickAction?.invoke(action)
            }
        })
    }
}
