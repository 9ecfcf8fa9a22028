/*
 * Sets up the right-side area of the player screen. It gets the RightFunctionViewModel, hands it
 * the media data, and watches device rotation. On landscape angles it emits a new end margin
 * through updateMarginFlow, which LikeViewDelegate collects to move the like button.
 */
package com.valletix.playlist.delegate.rightarea

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ktx.statusBarHeight
import com.valletix.extension.getPxWithDp
import com.valletix.extension.isTablet
import com.valletix.media.base.ILifecycleDelegate
import com.valletix.media.ui.TinyPlayerView
import com.valletix.playlist.data.MediaData
import com.valletix.playlist.media.MediaPlayerActivity
import com.valletix.playlist.media.MediaPlayerViewModel
import com.valletix.utils.ScreenOrientationEventListener
import com.valletix.utils.ScreenOrientationHelper
import com.valletix.widget.R
import kotlinx.coroutines.launch

class RightAreaViewDelegate(private val container: ViewGroup, private val playerView: TinyPlayerView, private val playerViewModel: MediaPlayerViewModel, private val mediaData: MediaData?) : ILifecycleDelegate() {

    private lateinit var viewModel: RightFunctionViewModel

    override fun onBind() {
        val context = container.context
        orientationListener(context)
        // The context must be a MediaPlayerActivity. Scoping to the activity means every request
        // for this class from that activity gets this same instance.
        viewModel = ViewModelProvider(context as MediaPlayerActivity).get(RightFunctionViewModel::class.java)
        viewModel.mediaData = mediaData
        launch {
        }
    }

    private fun orientationListener(context: Context){
        val normalMargin = context.getPxWithDp(R.dimen.dp_12)
        val helper = ScreenOrientationHelper(context)
        helper.enableListener(context as AppCompatActivity, false, false)
        helper.setOrientationListener(object : ScreenOrientationEventListener {
            override fun onAngleChanged(angle: Int) {
                super.onAngleChanged(angle)
                // For example, with normalMargin at 36 px and a status bar of 72 px, angle 90
                // gives 108 and angle 270 gives 36.
                val marginSize = normalMargin + if (angle == 90) {(context as Activity).statusBarHeight} else 0
                // Other angles, such as portrait, emit nothing, so the last landscape margin stays
                // in place.
                if (angle == 90 || angle == 270) {
                    updateMargin(marginSize)
                }
            }
        })
    }

    private fun updateMargin(marginSize: Int) {
        val context = container.context
        // On tablets no margin is emitted, so the like button keeps its onBind margin.
        if (!context.isTablet()) {
            // emit is a suspending call, so it runs inside a coroutine started from the listener
            // callback.
            launch {
                viewModel.updateMarginFlow.emit(marginSize)
            }
        }
    }

    override fun onUnbind() {
    }
}
