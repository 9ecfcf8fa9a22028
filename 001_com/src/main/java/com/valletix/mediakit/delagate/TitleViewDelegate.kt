/*
 * Adds a title bar to the given container, with an optional back button and the video title, and
 * shows or hides it as the player's status changes. onBind inflates the bar hidden and starts two
 * collectors. SHOW and HIDE statuses animate the bar in and out, and a false full-screen value
 * forces it to GONE. onUnbind removes the inflated view from the container.
 */
package com.valletix.mediakit.delagate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valletix.mediakit.base.BaseViewDelegate
import com.valletix.mediakit.databinding.MediakitTinyPlayerTitleViewBinding
import com.valletix.mediakit.event.PlayerStatus
import com.valletix.mediakit.ui.PlayerViewModel
import com.valletix.mediakit.util.hideAnimator
import com.valletix.mediakit.util.showAnimator
import com.valletix.mediakit.util.videoBack
import kotlinx.coroutines.launch

internal class TitleViewDelegate(
    private val container: ViewGroup,
    private val viewModel: PlayerViewModel
) : BaseViewDelegate() {

    /**
     * Null until onBind runs, and every access uses safe calls, so calling setTitle before binding
     * does nothing.
     */
    private var binding: MediakitTinyPlayerTitleViewBinding? = null

    override fun onBind() {
        binding = MediakitTinyPlayerTitleViewBinding.inflate(
            LayoutInflater.from(container.context), container, true
        )
        // The bar starts hidden, and only a SHOW status reveals it.
        binding?.root?.visibility = View.GONE
        binding?.back?.run {
            // The back button's visibility is read once, at bind time, so a later change to
            // showBack is not reflected.
            visibility = if (viewModel.playerControl.showBack) View.VISIBLE else View.GONE
            setOnClickListener { container.context.videoBack(viewModel) }
        }

        setTitle(viewModel.playerControl.videoTitle)

        // collect suspends until its flow completes, so each flow is collected in its own
        // coroutine.
        launch {
            observeStatusFlow()
        }
        launch {
            observeFullScreenFlow()
        }
    }

    private suspend fun observeStatusFlow() {
        viewModel.statusFlow.collect {
            when (it) {
                PlayerStatus.SHOW -> binding?.root.showAnimator()
                PlayerStatus.HIDE -> binding?.root.hideAnimator()
                else -> {
                }
            }
        }
    }

    private suspend fun observeFullScreenFlow() {
        viewModel.fullScreenFlow.collect {
            // Only false is acted on; true leaves visibility to the status collector.
            if (!it) {
                binding?.root?.visibility = View.GONE
            }
        }
    }

    fun setTitle(title: String?) {
        binding?.title?.text = title
    }

    override fun onUnbind() {
        // The binding is not cleared here, so setTitle after unbind still writes to the detached
        // view.
        container.removeView(binding?.root)
    }

}
