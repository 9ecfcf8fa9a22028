/*
 * Shows a web page over the video player at set playback positions, pausing playback while the
 * page is open and resuming it when the page closes. attach must be called first: it stores the
 * player controller and runs initView, which adds the web fragment and wires commands in both
 * directions. Each setProgress call moves interruptTime forward, which looks for interrupt points
 * crossed since the previous position and opens the overlay while the video is playing. The
 * isAnswering flag ties the parts together: it guards hiding, blocks back presses and marks
 * whether the overlay is up.
 */
package com.valletix.playlist.component

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.valletix.common.command.CommandInterceptor
import com.valletix.common.command.CommandManager
import com.valletix.common.data.Interrupt
import com.valletix.extension.isTablet
import com.valletix.extension.showToast
import com.valletix.playlist.R
import com.valletix.playlist.databinding.ComponentInterruptBinding
import com.valletix.utilkit.listener.MethodCallBack
import com.valletix.webview.ui.BaseWebFragment
import com.valletix.widget.base.BaseBindingLayout
import com.jalrorix.exoplayer.video.base.BaseVideoView
import com.jalrorix.exoplayer.video.controller.ControlWrapperI
import com.jalrorix.exoplayer.video.controller.IControlComponent
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.min

/**
 * Takes its web address and interrupt points from interrupt and acts as a child view of the player
 * controls.
 */
class InterruptComponent(
    private val activity: FragmentActivity,
    private val interrupt: Interrupt
) : BaseBindingLayout<ComponentInterruptBinding>(activity), IControlComponent {
    /**
     * Stays null when interrupt.web_url is null, so every sendCommand and the interceptor setup
     * are then skipped through the safe calls.
     */
    private var webFragment: BaseWebFragment? = null
    private var mControlWrapper: ControlWrapperI? = null
    /**
     * Starting at -1 makes the first match window begin at 0, so a point at 0 ms fires if the
     * first progress report is at most 1500 ms.
     */
    private var lastPlayTime = -1L
    /**
     * True from showFragment(true) until showFragment(false); both hideInterruptFragment and
     * canOnBackPressed read it.
     */
    private var isAnswering = false

    private fun initView() {
        val fm = activity.supportFragmentManager
        interrupt.web_url?.let {
            val fragment = BaseWebFragment.newInstance(it)
            // commitNow finishes the transaction before returning, so the fragment is already
            // added when webFragment is set and used below.
            fm.beginTransaction()
                .add(R.id.fragment_container_view, fragment, "webViewFragment")
                .commitNow()
            webFragment = fragment
        }
        binding.imgClose.setOnClickListener {
            hideInterruptFragment()
        }
        // When the activity stops, the page is told to close its interrupt.
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
                val jsonObject = JSONObject().apply {
                    put("command", "close_video_interrupt")
                }
                webFragment?.command?.sendCommand(jsonObject)
            }
        })
        // Handles two commands coming from the page and returns true to mark them handled; any
        // other command returns false and is left to other handlers.
        webFragment?.command?.addInterceptor(object : CommandInterceptor {
            override fun interception(
                commandManager: CommandManager,
                commandName: String,
                jsonObject: JSONObject,
                callBack: MethodCallBack?
            ): Boolean {
                if (commandName == "command_titlechanged") {
                    binding.tvTitle.text = jsonObject.optString("title")
                    callBack?.success()
                    return true
                }
                if (commandName == "command_hideview") {
                    hideInterruptFragment()
                    callBack?.success()
                    return true
                }
                return false
            }
        })
        // Deferred with post so the root has been measured; before layout its width and height
        // would be 0.
        binding.root.post {
            val w = (binding.root.width * 0.9).toInt()
            var h = (binding.root.height * 0.9).toInt()
            binding.contentCardView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // Example: a 1000x800 root gives w 900 and h 720; on a tablet 9*900/16 = 506.25,
                // which truncates to 506, and min(506, 720) gives a height of 506.
                if (activity.isTablet()) {
                    h = min((9 * w / 16f).toInt(), h)
                }
                height = h
                width = w
            }
        }
    }

    /**
     * Each call toggles playback, so calls must alternate show and hide or the play state falls
     * out of step.
     */
    private fun showFragment(show: Boolean) {
        isAnswering = show
        if (show) {
            binding.root.visibility = VISIBLE
            // The close button stays hidden until the horizontal spring settles.
            binding.imgClose.visibility = INVISIBLE
            binding.root.alpha = 0f
            val fadeIn = ViewCompat.animate(binding.root).apply {
                alpha(1f)
                setDuration(200)
                setListener(null)
            }
            fadeIn.start()
            // Springs from the card's current scale, which is 0.2 after an earlier hide, back to
            // full size.
            val springX = SpringAnimation(
                binding.contentCardView, DynamicAnimation.SCALE_X, 1f
            )
            springX.spring.stiffness = SPRING_STIFFNESS
            //弹性系数值越小，形变的幅度就越大；值越大，动画效果越接近线性。所以如果想要动画柔和点，就把dampingRatio设置大点；如果想要动画回弹效果更展示，就设置小点。
            springX.spring.dampingRatio = 0.5f
            springX.start()

            val springY = SpringAnimation(
                binding.contentCardView, DynamicAnimation.SCALE_Y, 1f
            )
            springY.spring.stiffness = SPRING_STIFFNESS
            //弹性系数值越小，形变的幅度就越大；值越大，动画效果越接近线性。所以如果想要动画柔和点，就把dampingRatio设置大点；如果想要动画回弹效果更展示，就设置小点。
            springY.spring.dampingRatio = 0.5f
            springY.start()

            // Only the X spring reports its end; the Y spring uses the same stiffness and damping.
            springX.addEndListener { _, _, _, _ ->
                binding.imgClose.visibility = VISIBLE
            }
        } else {
            // Shrinks the card to 0.2 while the root fades to 0 over the same 200 ms, then makes
            // the root invisible when the scale ends.
            val holderX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.2f)
            val holderY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.2f)
            val scaleAnim =
                ObjectAnimator.ofPropertyValuesHolder(binding.contentCardView, holderX, holderY)
            scaleAnim.duration = 200
            scaleAnim.interpolator = AccelerateInterpolator()
            scaleAnim.removeAllListeners()
            scaleAnim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding.root.visibility = INVISIBLE
                }
            })

            val holder = PropertyValuesHolder.ofFloat(View.ALPHA, 0f)
            val alphaAnim = ObjectAnimator.ofPropertyValuesHolder(binding.root, holder)
            alphaAnim.duration = 200
            alphaAnim.removeAllListeners()

            val animSet = AnimatorSet()
            animSet.play(scaleAnim).with(alphaAnim)
            animSet.start()
        }
        // The overlay only opens while isPlaying is true, so this pauses on show and flips
        // playback back on hide.
        mControlWrapper?.togglePlay()
    }

    private fun showInterruptFragment(dataId: Int) {
        showFragment(true)
        // The container size is converted from pixels to dp for the page: 720 px at density 2.0 is
        // sent as 360.
        val dm: DisplayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(dm);
        val sizeArr = arrayOf(
            binding.fragmentContainerView.width / dm.density,
            binding.fragmentContainerView.height / dm.density
        )
        val json = JSONObject().apply {
            put("command", "showview")
            put("data_id", dataId)
            put("size", JSONArray().apply {
                put(sizeArr.first().toInt())
                put(sizeArr.last().toInt())
            })
        }
        webFragment?.command?.sendCommand(json)
        // Raises the component above its siblings in the parent so the overlay is drawn on top.
        getView().parent?.bringChildToFront(getView())
    }

    private fun hideInterruptFragment() {
        // Ignores repeated hides, such as the close button and a page command arriving together,
        // so playback is not toggled twice.
        if (!isAnswering) return
        showFragment(false)
        val json = JSONObject().apply {
            put("command", "hideviewtoweb")
        }
        webFragment?.command?.sendCommand(json)
    }

    private fun interruptTime(playTime: Long) {
        getInterruptId(playTime).let {
            if (it != -1) {
                if (mControlWrapper?.isPlaying == true) {
                    showInterruptFragment(it)
                }
            }
        }
        // Updated on every report, so each window covers only the stretch since the previous one.
        lastPlayTime = playTime
    }

    // Returns the data id of the first interrupt point passed since the last progress update, or -1
    private fun getInterruptId(playTime: Long): Int {
        // Only forward steps of at most 1500 ms are checked. From 10000 to 10900, points in
        // 10001..10900 match; a seek from 10000 to 20000 or back to 5000 skips every point.
        if (playTime >= lastPlayTime && playTime - lastPlayTime <= 1500) {
            interrupt.data?.forEach {
                if ((lastPlayTime + 1) <= it.interrupt_time && it.interrupt_time <= playTime) {
                    // A matching point with a null data_id returns -1 at once, and later points
                    // are not checked.
                    return it.data_id ?: -1
                }
            }
        }
        return -1
    }

    override fun attach(controlWrapper: ControlWrapperI) {
        mControlWrapper = controlWrapper
        initView()
    }

    override fun getView(): View = this

    /**
     * Only playback completion is passed on to the page; other states are ignored.
     */
    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            BaseVideoView.STATE_PLAYBACK_COMPLETED -> {
                val jsonObject = JSONObject().apply {
                    put("command", "video_playend")
                }
                webFragment?.command?.sendCommand(jsonObject)
            }
        }
    }

    /**
     * The duration is not used; only the position drives interrupt checks.
     */
    override fun setProgress(duration: Int, position: Int) {
        interruptTime(position.toLong())
    }

    /**
     * Returning false blocks the back press and shows a toast while an overlay is open.
     */
    override fun canOnBackPressed(): Boolean {
        return if (isAnswering) {
            showToast("学习中，请勿退出")
            false
        } else {
            true
        }
    }

    override fun onLockStateChanged(isLocked: Boolean) {}
    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {

    }

    override fun onPlayerStateChanged(playerState: Int) {

    }


    override fun initData() {

    }

    companion object {
        /**
         * Paired with a damping ratio of 0.5 on both springs in showFragment.
         */
        private const val SPRING_STIFFNESS = 200f
    }
}
