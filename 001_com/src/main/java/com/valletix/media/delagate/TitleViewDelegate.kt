/*
 * Inflates a title bar into the container, starts it hidden and fills in the control's title. It
 * then reacts to two view-model flows. SHOW animates the bar in only while in full screen, and
 * HIDE animates it out. Leaving full screen hides it at once. The back button follows showBack,
 * and onUnbind detaches the inflated root.
 */
package com.valletix.media.delagate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valletix.media.base.BaseViewDelegate
import com.valletix.media.event.PlayerStatus
import com.valletix.media.ui.PlayerViewModel
import com.valletix.media.util.hideAnimator
import com.valletix.media.util.showAnimator
import com.valletix.media.util.videoBack
import com.valletix.mediakit.databinding.MediakitTinyPlayerTitleViewBinding as TinyPlayerTitleViewBinding
import kotlinx.coroutines.launch

class TitleViewDelegate(private val container: ViewGroup, private val viewModel: PlayerViewModel) :
    BaseViewDelegate() {

    /**
     * Null until onBind inflates it, so setTitle and onUnbind do nothing before that.
     */
    private var binding: TinyPlayerTitleViewBinding? = null

    override fun onBind() {
        binding = TinyPlayerTitleViewBinding.inflate(
            LayoutInflater.from(container.context),
            container,
            true
        )
        // Starts hidden, so outside full screen the bar never appears.
        binding?.root?.visibility = View.GONE
        setTitle(viewModel.playerControl.videoTitle)

        launch {
            viewModel.statusFlow.collect {
                when (it) {
                    PlayerStatus.SHOW -> { // 显示标题栏
                        if (viewModel.isFullScreen) {
                            showAnimator(binding?.root)
                        }
                    }
                    // Runs whatever the full-screen state is.
                    PlayerStatus.HIDE -> { //隐藏标题栏
                        hideAnimator(binding?.root)
                    }
                }
            }
        }

        launch {
            viewModel.fullScreenFlow.collect {
                // Hides without animation, so a bar shown in full screen does not stay in the
                // smaller layout.
                if (!it) {
                    binding?.root?.visibility = View.GONE
                }
            }
        }
        binding?.back?.visibility =
            if (viewModel.playerControl.showBack) View.VISIBLE else View.GONE
        binding?.back?.setOnClickListener {
            container.context.videoBack(viewModel)
        }
    }

    fun setTitle(title: String?) {
        binding?.title?.text = title
    }

    /**
     * Only the view this delegate attached is removed, and the binding is kept.
     */
    override fun onUnbind() {
        binding?.root?.let {
            container.removeView(it)
        }
    }

}
