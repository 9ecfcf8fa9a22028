/*
 * Shows a web-driven interrupt panel over the video when playback progress passes one of the
 * interrupt's points, and hides it again on request. Progress values from tinyPlayer.progressFlow
 * go to interruptTime, which compares each value with lastPlayTime through getInterruptId. A hit
 * calls showInterruptFragment, which animates the panel in and sends "showview" with the point's
 * data_id to the web page. The delegate and the page talk through JSON commands: sendCommand goes
 * out, and an interceptor takes title and hide requests coming in. isAnswering records whether the
 * panel is open and gates both hiding and back handling.
 */
package com.valletix.playlist.delegate

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Player
import com.valletix.common.command.CommandInterceptor
import com.valletix.common.command.CommandManager
import com.valletix.common.data.Interrupt
import com.valletix.extension.isTablet
import com.valletix.extension.showToast
import com.valletix.media.base.ILifecycleDelegate
import com.valletix.media.core.TinyPlayer
import com.valletix.playlist.R
import com.valletix.playlist.databinding.ComponentInterruptBinding
import com.valletix.logkit.LOG
import com.valletix.utilkit.listener.MethodCallBack
import com.valletix.webview.ui.BaseWebFragment
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class InterruptViewDelegate(
    private val container: ViewGroup,
    private val tinyPlayer: TinyPlayer,
    private val interrupt: Interrupt?
) : ILifecycleDelegate(), BackHandler {

    /**
     * The view is inflated without a parent; initView attaches its root to the container and
     * onUnbind detaches it.
     */
    private var binding = ComponentInterruptBinding.inflate(LayoutInflater.from(container.context))

    /**
     * Stays null when interrupt or its web_url is null, and every later command call is then
     * skipped by the safe calls.
     */
    private var webFragment: BaseWebFragment? = null

    /**
     * Set only in showFragment: true while the panel is open and false once a close has started.
     */
    private var isAnswering: Boolean = false

    /**
     * Starts at -1 so that a first progress value of 0 can still match a point at time 0: 0 - (-1)
     * = 1 is within the 1500 ms window, and the range checked is [0, 0].
     */
    private var lastPlayTime = -1L

    override fun onBind() {
        initView()

        // Every progress value is checked against the interrupt points, so the panel opens as
        // playback crosses one.
        launch {
            tinyPlayer.progressFlow.collect {
                interruptTime(it)
            }
        }

        tinyPlayer.listener {
            onPlaybackStateChanged {
                when(it) {
                    // When playback ends, the page is sent "video_playend" so it can react.
                    Player.STATE_ENDED -> {
                        JSONObject().apply {
                            put("command", "video_playend")
                        }.let {
                            webFragment?.command?.sendCommand(it)

                        }
                    }
                }
            }
        }
    }

    override fun onUnbind() {
        container.removeView(binding.root)
    }

    private fun initView() {
        container.addView(binding.root)

        // The container must sit in a FragmentActivity, or this cast throws.
        val context = container.context as FragmentActivity
        val fragmentManager = context.supportFragmentManager

        LOG.d(TAG, "initView interrupt web_url = ${interrupt?.web_url}")

        interrupt?.web_url?.let {
            webFragment = BaseWebFragment.newInstance(it)

            // commitNow adds the fragment at once rather than queueing the transaction.
            fragmentManager.beginTransaction()
                .add(
                    R.id.fragment_container_view,
                    webFragment!!,
                    "webViewFragment"
                ).commitNow()
        }

        binding.imgClose.setOnClickListener {
            hideInterruptFragment()
        }


        // Whenever the host activity stops, the page is sent "close_video_interrupt".
        context.lifecycle.addObserver(object : DefaultLifecycleObserver{

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)

                JSONObject().apply {
                    put("command", "close_video_interrupt")
                }.let {
                    webFragment?.command?.sendCommand(it)
                }

            }
        })

        webFragment?.command?.addInterceptor(object : CommandInterceptor {
            override fun interception(
                commandManager: CommandManager,
                commandName: String,
                jsonObject: JSONObject,
                callBack: MethodCallBack?
            ): Boolean {
                // Returns true only for the two command names handled here, and calls success on
                // the callback for each.
                return when (commandName) {
                    "command_titlechanged" -> {
                        binding.tvTitle.text = jsonObject.optString("title")
                        callBack?.success()
                        true
                    }

                    "command_hideview" -> {
                        hideInterruptFragment()
                        callBack?.success()
                        true
                    }
                    else -> false
                }
            }

        })

        // Runs after layout so the root has measured sizes. For example, a 1000x600 root gives
        // width 900 and height 540. On a tablet the height is 900*9/16 = 506, kept because it is
        // below 540. On a phone the height is simply 540.
        binding.root.post {
            val width = (binding.root.width * 0.9).toInt()
            val height = (binding.root.height * 0.9).toInt()

            val params = binding.contentCardView.layoutParams as ConstraintLayout.LayoutParams

            params.height = if (context.isTablet()) (width * 9 / 16.0f).toInt().coerceAtMost(height) else height
            params.width = width
            binding.contentCardView.layoutParams = params
        }
    }

    private fun showFragment(isShow: Boolean) {
        // Both branches end with tinyPlayer.playOrPause, so the player is switched on show and
        // again on hide.
        isAnswering = isShow

        LOG.d(TAG, "showFragment before isShow = $isShow； isAnswering = $isShow")

        if (isShow) {
            binding.root.visibility = View.VISIBLE
            // The close button stays invisible until the horizontal spring settles, so it cannot
            // be tapped mid-animation.
            binding.imgClose.visibility = View.INVISIBLE

            binding.root.alpha = 0f
            ViewCompat.animate(binding.root)
                .alpha(1f)
                .setDuration(200)
                .setListener(null)
                .start()

            // Springs back to full scale from the current scale, such as 0.2 after an earlier
            // hide. A damping ratio of 0.5 makes the card overshoot and bounce before it settles.
            SpringAnimation(binding.contentCardView, DynamicAnimation.SCALE_X, 1f).also { springX ->
                with(springX.spring) {
                    stiffness = 200f
                    dampingRatio = 0.5f
                }

                springX.addEndListener { _, _, _, _ ->
                    binding.imgClose.visibility = View.VISIBLE
                }
            }.start()

            SpringAnimation(binding.contentCardView, DynamicAnimation.SCALE_Y, 1f).also { springY ->
                with(springY.spring) {
                    stiffness = 200f
                    dampingRatio = 0.5f
                }
            }.start()
        } else {
            // Shrinks the card to 0.2 scale while the root fades to alpha 0 over 200 ms. The root
            // only becomes INVISIBLE when the scale animation ends.
            val scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
                binding.contentCardView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.2f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.2f)
            ).apply {
                duration = 200
                interpolator = AccelerateInterpolator()
                removeAllListeners()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        binding.root.visibility = View.INVISIBLE
                    }
                })
            }

            val alphaAnimator = ObjectAnimator.ofPropertyValuesHolder(
                binding.root,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f)
            ).apply {
                duration = 200
                removeAllListeners()
            }

            AnimatorSet().apply {
                playTogether(scaleAnimator, alphaAnimator)
            }.start()

        }

        tinyPlayer.playOrPause()
    }

    private fun showInterruptFragment(dataId: Int) {

        LOG.d(TAG, "showInterruptFragment: dataId = $dataId; isAnswering = $isAnswering")

        showFragment(true)

        // The container's pixel size is turned into dp for the page: 900 px at density 2.0 gives
        // 450.
        var metrics = DisplayMetrics()
        val context = container.context as Activity
        val windowManager = context.windowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        val density = metrics.density

        val size = arrayOf(
            binding.fragmentContainerView.width / density,
            binding.fragmentContainerView.height / density
        )

        JSONObject().apply {
            put("command", "showview")
            put("data_id", dataId)
            put("size", JSONArray().apply {
                put(size[0].toInt())
                put(size[1].toInt())
            })
        }.also {
            webFragment?.command?.sendCommand(it)
        }


        // Raises the panel above its siblings in the parent so it covers the video.
        binding.root.parent?.bringChildToFront(binding.root)
    }

    private fun hideInterruptFragment() {
        // Without this guard a second close, such as a tap plus a page request, would call
        // playOrPause again.
        if (!isAnswering) return
        showFragment(false)
        LOG.d(TAG, "hideInterruptFragment isAnswering = $isAnswering")
        JSONObject().apply {
            put("command", "hideviewtoweb")
        }.also {
            webFragment?.command?.sendCommand(it)
        }
    }

    internal fun interruptTime(playTime: Long) {
        val dataId = getInterruptId(playTime)

        // The panel only opens while the player reports it is playing. lastPlayTime is still
        // updated, so a point crossed while paused is not shown later.
        if (dataId != -1 && tinyPlayer.isPlaying()) {
            showInterruptFragment(dataId)
        }

        lastPlayTime = playTime
    }

    // Finds an interrupt point passed since the last progress update; seeks backwards or jumps over 1.5s are ignored.
    private fun getInterruptId(playTime: Long): Int {
        if (playTime < lastPlayTime || playTime - lastPlayTime > 1500) return -1

        // The first matching point wins, and a null data_id yields -1. With lastPlayTime 10000 and
        // playTime 10500, points at 10001 to 10500 match. A point at exactly 10000 was already
        // covered by the previous window.
        interrupt?.data?.forEach {
            if (lastPlayTime + 1 <= it.interrupt_time && it.interrupt_time <= playTime) {
                return it.data_id ?: -1
            }
        }

        return -1
    }

    /**
     * While the panel is open the back press is consumed and a toast is shown instead; otherwise
     * false lets it through.
     */
    override fun handleOnBack(): Boolean {
        LOG.d(TAG, "handleOnBack isAnswering = $isAnswering")
        if (isAnswering) {
            showToast("学习中，请勿退出")
            return true
        }
        return false
    }

    companion object {
        private const val TAG = "InterruptViewDelegate"
    }
}
