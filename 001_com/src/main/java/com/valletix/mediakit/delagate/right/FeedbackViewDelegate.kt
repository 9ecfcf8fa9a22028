/*
 * Adds a square feedback icon to the given container when bound, forwards each tap to the supplied
 * callback with the player view as its argument, and removes the icon when unbound.
 */
package com.valletix.mediakit.delagate.right

import android.widget.ImageView
import android.widget.LinearLayout
import android.view.ViewGroup
import com.valletix.mediakit.R
import com.valletix.mediakit.base.BaseViewDelegate
import com.valletix.mediakit.ui.TinyPlayerView
import com.valletix.utilkit.extension.getPxWithDp

class FeedbackViewDelegate(private val playerView: TinyPlayerView,
    private val container: ViewGroup, // 父容器
    private val business: String?, private val onFeedBackClick: (TinyPlayerView) -> Unit) : BaseViewDelegate() {

    /**
     * Set only in onBind, so onUnbind relies on onBind having run first.
     */
    private lateinit var feedbackView: ImageView

    override fun onBind() {
        val context = container.context
        feedbackView = ImageView(context).apply {
            setImageResource(R.drawable.mediakit_ic_video_feedback)
        }.also {
            container.addView(it)
        }

        val feedBackViewWidth = context.getPxWithDp(com.valletix.reskit.R.dimen.dp_44)
        // The cast only works when the container is a LinearLayout, because addView without
        // explicit params gives the icon the container's default params; the right-side column
        // passes its vertical LinearLayout here.
        feedbackView.layoutParams = (feedbackView.layoutParams as LinearLayout.LayoutParams).apply {
            // Width and height share the same dp_44 size, so the icon is square.
            height = feedBackViewWidth
            width = feedBackViewWidth
        }

        // 为反馈按钮设置点击事件
        feedbackView.setOnClickListener {
            onFeedBackClick(playerView)
        }
    }

    override fun onUnbind() {
        container.removeView(feedbackView)
    }

}
