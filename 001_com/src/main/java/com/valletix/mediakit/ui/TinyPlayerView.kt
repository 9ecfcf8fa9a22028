/*
 * Hosts a video surface and a set of control delegates on top of a TinyPlayer. The init block
 * reads XML attributes into local defaults and fields, packs most of them into a shared
 * PlayerControl, sizes the content frame and creates the render surface before adding the inflated
 * layout. setPlayer moves the surface and ComponentListener from any previous player to the new
 * one, creates a PlayerViewModel, composes delegates for the chosen style and applies the aspect
 * ratio. Most setters only mutate playerControl, while useController, showStatus and showBorder
 * are read when delegates are composed in setPlayer.
 */
package com.valletix.mediakit.ui

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import com.valletix.mediakit.R
import com.valletix.mediakit.base.BaseViewDelegate
import com.valletix.mediakit.bean.PlayerControl
import com.valletix.mediakit.bean.VideoSize
import com.valletix.mediakit.core.TinyPlayer
import com.valletix.mediakit.databinding.MediakitTinyPlayerViewBinding
import com.valletix.mediakit.event.PlayerStyle
import com.valletix.mediakit.factory.ViewDelegateFactory
import com.valletix.mediakit.player.IPlayerView
import com.valletix.mediakit.player.PlayerListener
import com.valletix.mediakit.util.parseAttrs
import com.valletix.utilkit.extension.visible

/**
 * The IPlayerView members are forwarded to a TinyPlayerViewImpl instance created for each view.
 */
class TinyPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs),
    IPlayerView by TinyPlayerViewImpl() {

    /**
     * Values are compared with the integer read from the mediakit_player_surface_type attribute;
     * SURFACE_TYPE_NONE, or any unknown value, creates no surface at all.
     */
    companion object {
        private const val SURFACE_TYPE_NONE = 0
        private const val SURFACE_TYPE_SURFACE_VIEW = 1
        private const val SURFACE_TYPE_TEXTURE_VIEW = 2
    }

    /**
     * Inflated without attaching so that init can finish setup first; the root is added as the
     * last step of init.
     */
    private val binding =
        MediakitTinyPlayerViewBinding.inflate(LayoutInflater.from(context), this, false)

    /**
     * Stays null until setPlayer runs, so callers such as isLock must handle the null case.
     */
    internal var viewModel: PlayerViewModel? = null

    private var tinyPlayer: TinyPlayer? = null
    private var surfaceView: View? = null

    /**
     * These flags are read in composeDelegate when a player is set, not when they change.
     */
    private var useController = true
    private var showBorder = false
    private var showLock = true
    private var showTitle = true
    private var showStatus = true
    private var enableGesture = true
    private var showScreenCapture = false

    /**
     * Keys are the factory's delegate strings such as "delegate_control". It is public so that the
     * inline getViewDelegate can reach it from call sites.
     */
    val viewDelegateMap = mutableMapOf<String, BaseViewDelegate>()
    internal var playerControl: PlayerControl

    private val componentListener = ComponentListener()

    init {
        // Defaults used when no XML attributes are given or an attribute is absent.
        var resizeMode = 3
        var surfaceType = SURFACE_TYPE_SURFACE_VIEW
        var controllerHideOnTouch = true
        var controllerAutoShow = true
        var autoRotate = false
        var showActualProgress = false
        var showFullScreen = true
        var alwaysFullScreen = false
        var fullScreenMode = 0
        var showMobileNetworkWarning = false
        var showSpeed = true
        var showBack = true
        var showEndView = true
        var videoTitle = ""

        if (attrs != null) {
            attrs.parseAttrs(context, R.styleable.TinyPlayerView) {
                parseAttrs(this@TinyPlayerView)
                resizeMode = getInt(R.styleable.TinyPlayerView_mediakit_resize_mode, resizeMode)
                surfaceType = getInt(R.styleable.TinyPlayerView_mediakit_player_surface_type, surfaceType)
                controllerHideOnTouch = getBoolean(R.styleable.TinyPlayerView_mediakit_hide_on_touch, controllerHideOnTouch)
                controllerAutoShow = getBoolean(R.styleable.TinyPlayerView_mediakit_auto_show, controllerAutoShow)
                useController = getBoolean(R.styleable.TinyPlayerView_mediakit_use_controller, useController)
                autoRotate = getBoolean(R.styleable.TinyPlayerView_mediakit_auto_rotate, autoRotate)
                showActualProgress = getBoolean(R.styleable.TinyPlayerView_mediakit_show_actual_progress_bar, showActualProgress)
                showFullScreen = getBoolean(R.styleable.TinyPlayerView_mediakit_show_full_screen, showFullScreen)
                alwaysFullScreen = getBoolean(R.styleable.TinyPlayerView_mediakit_always_full_screen, alwaysFullScreen)
                fullScreenMode = getInt(R.styleable.TinyPlayerView_mediakit_full_screen_mode, fullScreenMode)
                showMobileNetworkWarning = getBoolean(R.styleable.TinyPlayerView_mediakit_mobile_network_warning, showMobileNetworkWarning)
                enableGesture = getBoolean(R.styleable.TinyPlayerView_mediakit_enable_gesture, enableGesture)
                showLock = getBoolean(R.styleable.TinyPlayerView_mediakit_show_lock, showLock)
                showScreenCapture = getBoolean(R.styleable.TinyPlayerView_mediakit_show_screen_capture, showScreenCapture)
                showSpeed = getBoolean(R.styleable.TinyPlayerView_mediakit_show_speed, showSpeed)
                showBack = getBoolean(R.styleable.TinyPlayerView_mediakit_show_back, showBack)
                showBorder = getBoolean(R.styleable.TinyPlayerView_mediakit_show_border, showBorder)
                showTitle = getBoolean(R.styleable.TinyPlayerView_mediakit_show_title, showTitle)
                showStatus = getBoolean(R.styleable.TinyPlayerView_mediakit_show_status, showStatus)
                showEndView = getBoolean(R.styleable.TinyPlayerView_mediakit_show_end_view, showEndView)
                // A missing title attribute becomes an empty string rather than null.
                videoTitle = getString(R.styleable.TinyPlayerView_mediakit_video_title) ?: ""
            }
        }

        // Built once for the lifetime of the view; later setters change this same object in place.
        playerControl =
            PlayerControl(
                controllerAutoShow,
                controllerHideOnTouch,
                autoRotate,
                showActualProgress,
                showFullScreen,
                alwaysFullScreen,
                fullScreenMode,
                showMobileNetworkWarning,
                enableGesture,
                showLock,
                showScreenCapture,
                showSpeed,
                showBack,
                showBorder,
                showTitle,
                showEndView,
                videoTitle
            )

        binding.tinyContentFrame.setResizeMode(resizeMode)
        setSurface(surfaceType)

        addView(binding.root)
    }

    /**
     * Returns with surfaceView left null for any type other than the two surface constants.
     * SurfaceView is chosen only on API 24 and above when type is 1; for example, type 1 on API 23
     * falls back to a TextureView.
     */
    private fun setSurface(type: Int) {
        if (type != SURFACE_TYPE_SURFACE_VIEW && type != SURFACE_TYPE_TEXTURE_VIEW) return

        surfaceView = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
            type != SURFACE_TYPE_TEXTURE_VIEW
        ) {
            SurfaceView(context).apply {
                if (Build.VERSION.SDK_INT >= 34) {
                    // Tie the surface's lifetime to the view's window attachment.
                    Api34.setSurfaceLifecycleToFollowsAttachment(this)
                }
            }
        } else {
            TextureView(context)
        }
        surfaceView?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        surfaceView?.isClickable = false
        // Index 0 places the surface beneath every other child of the content frame.
        binding.tinyContentFrame.addView(surfaceView, 0)
    }

    fun getVideoSurfaceView() = surfaceView

    fun getPlayer() = tinyPlayer

    internal fun getVideoCustomContainer(): FrameLayout = binding.tinyCustomContainer

    /**
     * Passing the same instance returns early, so delegates are not recomposed and flag changes
     * are not applied. The old player is detached from the listener and surface before the new one
     * attaches, so the surface is never left bound to two players.
     */
    fun setPlayer(player: TinyPlayer, style: PlayerStyle = PlayerStyle.PlayerStyleSimple) {
        if (tinyPlayer == player) {
            return
        }

        tinyPlayer?.removeListener(componentListener)
        if (surfaceView != null) {
            when (surfaceView) {
                is SurfaceView -> {
                    tinyPlayer?.clearVideoSurfaceView(surfaceView as SurfaceView)
                }

                is TextureView -> {
                    tinyPlayer?.clearVideoTextureView(surfaceView as TextureView)
                }
            }
        }

        when (surfaceView) {
            is SurfaceView -> {
                player.setVideoSurfaceView(surfaceView as SurfaceView)
            }

            is TextureView -> {
                player.setVideoTextureView(surfaceView as TextureView)
            }
        }

        player.addListener(componentListener)
        this.tinyPlayer = player
        // A new view model is created for each player, using that player's scope.
        viewModel = PlayerViewModel(player.scope, playerControl)
        composeDelegate(player, style)
        updateAspectRatio()
    }

    /**
     * Earlier delegates are unbound and dropped before the new style's set is built; the factory
     * supplies candidates for the style, and only the keys picked below are kept.
     */
    private fun composeDelegate(player: TinyPlayer, style: PlayerStyle) {
        playerControl.playerStyle = style
        viewDelegateMap.values.forEach { it.unbind() }
        viewDelegateMap.clear()
        val viewMap =
            ViewDelegateFactory(this, binding.tinyContainer, binding.tinyControllerPlaceholder, binding.tinyGestureContainer, binding.tinyCustomContainer, player).getStyle(style)

        if (showBorder) {
            addViewDelegate(viewMap, "delegate_border")
        }

        // Gesture, control, right-function, lock and title delegates exist only with a controller.
        // Their conditions read this view's fields, which setEnableGesture and setShowLock do not
        // change because those setters write only playerControl.
        if (useController) {
            if(enableGesture) {
                addViewDelegate(viewMap, "delegate_gesture")
            }

            addViewDelegate(viewMap, "delegate_control")
            addViewDelegate(viewMap, "delegate_right_function")

            if (showLock) {
                addViewDelegate(viewMap, "delegate_lock")
            }

            if (showTitle) {
                addViewDelegate(viewMap, "delegate_title")
            }
        }

        if (showStatus) {
            addViewDelegate(viewMap, "delegate_status")
        }

        // mutableMapOf keeps insertion order, so binding runs as border, gesture, control,
        // right_function, lock, title, status for whichever of these were added.
        viewDelegateMap.values.forEach { it.bind() }
        viewModel?.updateFullScreen()
    }

    /**
     * A key that the style's map does not contain is skipped silently.
     */
    private fun addViewDelegate(viewMap: Map<String, BaseViewDelegate>, delegate_depth:String) {
        viewMap[delegate_depth]?.let {
            viewDelegateMap[delegate_depth] =
                it
        }
    }

    /**
     * Returns null when the class has no mapping, the delegate was not composed, or the stored
     * delegate is of another type.
     */
    inline fun <reified T : BaseViewDelegate> getViewDelegate(): T? {
        val delegateString =
            ViewDelegateFactory.clazzMapping[T::class.java.simpleName]
        return viewDelegateMap[delegateString] as? T
    }

    /**
     * Reports false before any player has been set.
     */
    fun isLock() = viewModel?.run { isLock } ?: false

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Delegates are unbound but kept in the map, so getViewDelegate still finds them after
        // detaching.
        viewDelegateMap.values.forEach { it.unbind() }
    }

    /**
     * The ratio is width times pixel ratio divided by height; for example, 1920×1080 with a pixel
     * ratio of 1 gives about 1.778. A zero dimension yields 0f, and a null videoSize leaves the
     * frame unchanged.
     */
    private fun updateAspectRatio() {
        tinyPlayer?.videoSize?.let {
            var videoAspectRatio =
                if (it.height == 0 || it.width == 0) {
                    0f
                } else {
                    it.width * it.pixelWidthHeightRatio / it.height
                }

            binding.tinyContentFrame.setAspectRatio(videoAspectRatio)
        }
    }

    fun setResizeMode(resizeMode: Int) {
        binding.tinyContentFrame.setResizeMode(resizeMode)
    }

    fun setAutoShow(autoShow: Boolean) {
        playerControl.autoShow = autoShow
    }

    fun setUseController(useController: Boolean) {
        this.useController = useController
    }

    fun setShowActualProgress(show: Boolean) {
        playerControl.showActualProgress = show
    }

    /**
     * Works with or without a player. The old surface is cleared from the player and removed
     * before a new one is created and attached, and a type that setSurface rejects leaves the view
     * with no surface.
     */
    fun setSurfaceType(surfaceType: Int) {
        when (val old = surfaceView) {
            is SurfaceView -> tinyPlayer?.clearVideoSurfaceView(old)
            is TextureView -> tinyPlayer?.clearVideoTextureView(old)
        }
        surfaceView?.let { binding.tinyContentFrame.removeView(it) }
        surfaceView = null
        setSurface(surfaceType)
        when (val current = surfaceView) {
            is SurfaceView -> tinyPlayer?.setVideoSurfaceView(current)
            is TextureView -> tinyPlayer?.setVideoTextureView(current)
        }
    }

    fun setHideOnTouch(hideOnTouch: Boolean) {
        playerControl.hideOnTouch = hideOnTouch
    }

    fun setShowLock(showLock: Boolean) {
        playerControl.showLock = showLock
    }

    fun setShowScreenCapture(showScreenCapture: Boolean) {
        playerControl.showScreenCapture = showScreenCapture
    }

    fun setEnableGesture(showGesture: Boolean) {
        playerControl.enableGesture = showGesture
    }

    fun setAutoRotate(autoRotate: Boolean) {
        playerControl.isAutoRotate = autoRotate
    }


    fun setShowFullScreen(showFullScreen: Boolean) {
        playerControl.supportFullScreen = showFullScreen
    }

    fun setAlwaysFullScreen(showAlwaysFullScreen: Boolean) {
        playerControl.alwaysFullScreen = showAlwaysFullScreen
    }

    fun setFullScreenMode(fullScreenMode: Int) {
        playerControl.fullScreenMode = fullScreenMode
    }


    fun setShowMobileNetworkWarning(showMobileNetworkWarning: Boolean) {
        playerControl.showMobileNetworkWarning = showMobileNetworkWarning
    }

    fun setShowSpeed(show: Boolean) {
        playerControl.showSpeed = show
    }

    fun setShowTitle(show: Boolean) {
        playerControl.showTitle = show
    }

    fun setVideoTitle(videoTitle: String) {
        playerControl.videoTitle = videoTitle
    }

    /**
     * Takes effect only the next time delegates are composed.
     */
    fun setShowStatus(show: Boolean) {
        this.showStatus = show
    }

    fun setShowBack(show: Boolean) {
        playerControl.showBack = show
    }

    /**
     * Sets both the field that decides whether the border delegate is composed and the value in
     * playerControl.
     */
    fun setShowBorder(show: Boolean) {
        this.showBorder = show
        playerControl.showBorder = show
    }

    fun setShowEndView(show: Boolean) {
        playerControl.showEndView = show
    }

    @RequiresApi(34)
    private object Api34 {
        fun setSurfaceLifecycleToFollowsAttachment(surfaceView: SurfaceView) {
            surfaceView.setSurfaceLifecycle(SurfaceView.SURFACE_LIFECYCLE_FOLLOWS_ATTACHMENT);
        }
    }


    /**
     * Registered in setPlayer and removed when the player is replaced. The visibility change is
     * posted, so it runs on the UI thread after the current message.
     */
    private inner class ComponentListener : PlayerListener {
        override fun onVideoSizeChanged(videoSize: VideoSize) {
            super.onVideoSizeChanged(videoSize)
            updateAspectRatio()
            binding.tinyContentFrame.post {
                binding.tinyContentFrame.visible()
            }
        }
    }
}
