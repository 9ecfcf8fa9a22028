/*
 * Hosts a feedback entry that stays empty until setMenuFeedback inflates it. The orientation flag
 * picks one of two layouts, and the tab view and tip bubble from that layout are kept in the
 * fields. The entry is then filled from a JSON object: the title becomes the tab name, the tips
 * text is shown in a bubble only when it is non-empty, and the action object goes to clickAction
 * on each click.
 */
package com.valletix.uikit.widget.feedback

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.github.jaldezo.shapes.BubbleView
import com.valletix.uikit.databinding.UikitLayoutFeedbackIconBinding
import com.valletix.uikit.databinding.UikitLayoutFeedbackIconPadBinding
import com.valletix.uikit.widget.button.ClickReadTabView
import com.valletix.utilkit.extension.visible

import org.json.JSONObject

class FeedbackButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var menuFeedback: ClickReadTabView? = null
    private var feedbackTipsView: BubbleView? = null
    private var feedbackTips: TextView? = null

    fun setMenuFeedback(
        isLandScape: Boolean = false,
        feedback: JSONObject? = null,
        clickAction: ((JSONObject?) -> Unit)? = null
    ) {
        // Each call removes the layout of an earlier call, then inflates and attaches its own, and
        // the fields then refer to it.
        removeAllViews()
        if (isLandScape) {
            UikitLayoutFeedbackIconPadBinding.inflate(LayoutInflater.from(context), this, true).apply {
                this@FeedbackButton.menuFeedback = menuFeedback
                this@FeedbackButton.feedbackTipsView = feedbackTipsView
                this@FeedbackButton.feedbackTips = feedbackTips
            }
        } else {
            UikitLayoutFeedbackIconBinding.inflate(LayoutInflater.from(context),this, true).apply {
                this@FeedbackButton.menuFeedback = menuFeedback
                this@FeedbackButton.feedbackTipsView = feedbackTipsView
                this@FeedbackButton.feedbackTips = feedbackTips
            }
        }

        // With a null feedback the name falls back to "" and tips stays null; a missing key gives
        // "" from optString, so both cases hide the bubble.
        val name = feedback?.optString("title") ?: ""
        val tips = feedback?.optString("tips")
        // Read once here; it is null when missing or not an object and is passed to clickAction
        // unchanged.
        val action = feedback?.optJSONObject("action")
        feedbackTipsView?.visible(!tips.isNullOrEmpty())
        feedbackTips?.text = tips
        menuFeedback?.setName(name)
        // Each call installs a new listener that holds this call's action and callback.
        menuFeedback?.setOnTouchListener(object : ClickReadTabView.OnTouchSimpleListener() {
            override fun onClick() {
                clickAction?.invoke(action)
            }
        })
    }
}
