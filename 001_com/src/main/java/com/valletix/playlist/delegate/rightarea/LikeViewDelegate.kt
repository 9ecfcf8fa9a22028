/*
 * Places a like button at the bottom-end corner of the container and sends taps to the view model.
 * It also reacts to the view model's like-result and margin flows until unbound.
 */
package com.valletix.playlist.delegate.rightarea

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.valletix.extension.getPxWithDp
import com.valletix.media.base.ILifecycleDelegate
import com.valletix.widget.R
import com.valletix.widget.like.LikeView
import kotlinx.coroutines.launch

class LikeViewDelegate(private val container: ViewGroup, private val viewModel: RightFunctionViewModel) : ILifecycleDelegate() {

    val likeView = LikeView(container.context)

    override fun onBind() {
        val context = container.context
        container.addView(likeView)
        (likeView.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.END or Gravity.BOTTOM
            marginEnd = context.getPxWithDp(R.dimen.dp_12)
            bottomMargin = context.getPxWithDp(R.dimen.dp_15)
        }.let { likeView.layoutParams = it }
        likeView.setOnClickListener {
            viewModel.like()
        }
        launch {
            viewModel.likeFlow.collect {
                // Only a false result is acted on; a true result needs no change here.
                if (!it) {
                    likeView.likeFailed()
                }
            }
        }
        launch {
            viewModel.updateMarginFlow.collect {
                (likeView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    marginEnd = it
                }.let { params ->
                    likeView.layoutParams = params
                }
            }
        }
    }

    override fun onUnbind() {
        container.removeView(likeView)
    }
}
