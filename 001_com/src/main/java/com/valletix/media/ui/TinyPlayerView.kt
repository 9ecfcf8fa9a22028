/*
 * Hosts a video player's rendering surface and its overlay controls inside one frame. Construction
 * reads the XML attributes into the flag fields and a PlayerControl, creates a SurfaceView or
 * TextureView inside the aspect-ratio content frame, and adds the inflated layout. setPlayer moves
 * the surface and a listener from any previous TinyPlayer to the new one. It then rebuilds the set
 * of view delegates that the flags allow and sizes the content frame from the video size. Video
 * size changes come back through the inner listener into the same aspect-ratio update, and each
 * IPlayerView override forwards to a TinyPlayerViewImpl that receives this view during init.
 */
package com.valletix.media.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.valletix.media.base.BaseViewDelegate
import com.valletix.media.bean.PlayerControl
import com.valletix.media.bean.VideoSize
import com.valletix.media.core.TinyPlayer
import com.valletix.media.event.PlayerStyle
import com.valletix.media.factory.ViewDelegateFactory
import com.valletix.media.player.IPlayerView
import com.valletix.media.player.PlayerListener
import com.valletix.mediakit.widget.AspectRatioFrameLayout
import com.valletix.meida.R
import com.valletix.mediakit.databinding.MediakitTinyPlayerViewBinding as TinyPlayerViewBinding

@SuppressLint("all")
class TinyPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), IPlayerView {

    /**
     * Initialized before the init block runs, because property initializers declared above it
     * execute first; init relies on this when it calls injectPlayerView.
     */
    private val playerViewImpl = TinyPlayerViewImpl()

    /**
     * The layout is inflated with this view as parent only to get layout params; its root is
     * attached at the end of init, after the surface has been placed in the content frame.
     */
    private val binding = TinyPlayerViewBinding.inflate(LayoutInflater.from(context), this, false)

    /**
     * A single instance is kept so that setPlayer can remove the same object from the old player
     * and add it to the new one.
     */
    private var componentListener = ComponentListener()

    /**使用播放控件 */
    private var useController = true

    /**是否允许锁屏功能*/
    private var showLock = true

    /**展示标题*/
    private var showTitle = true

    /**展示播放状态*/
    private var showStatus = true

    /**是否允许手势*/
    private var enableGesture = true

    /**是否展示截屏功能*/
    private var showScreenCapture = false

    /**
     * When true, composeDelegate adds the border delegate. Init reads it from show_border; like
     * the other flag fields, its current value serves as the attribute default.
     */
    private var showBorder = false

    /***播放器视图 *surface_view or texture_view*/
    private var surfaceView: View? = null

    /**
     * Stays null until setPlayer is first called, so updateAspectRatio falls back to an unknown
     * video size.
     */
    private var tinyPlayer: TinyPlayer? = null

    /**播放控制*/
    internal var playerControl:PlayerControl

    /**当前已启用的视图代理，按标识存放*/
    val viewDelegateMap: MutableMap<String, BaseViewDelegate> = mutableMapOf()

    /**
     * Rebuilt on every setPlayer from the new player's scope and the shared playerControl. Before
     * that it is null, so isLock returns false and updateFullScreen is skipped.
     */
    internal var viewModel: PlayerViewModel? = null

    val videoSurfaceView: View?
        get() {
            return surfaceView
        }

    val player: TinyPlayer?
        get() = tinyPlayer

    internal val videoCustomContainer: FrameLayout
        get() = binding.tinyCustomContainer

    /**
     * Returns early when the same player is passed again, and the style argument is then ignored.
     * Otherwise the old player loses the listener and surface before the new one receives them,
     * and the delegates are rebuilt for the style. The listener is added last, so it gets no
     * callbacks before the delegates and aspect ratio are set.
     */
    fun setPlayer(player: TinyPlayer, style: PlayerStyle = PlayerStyle.PlayerStyleNormal) {
        if (this.tinyPlayer == player) {
            return
        }

        viewModel = PlayerViewModel(player.scope, playerControl)

        // The old player has to release the surface view here, because the same view is handed to
        // the new player right after.
        tinyPlayer?.run {
            removeListener(componentListener)
            val surfaceView = surfaceView
            if (surfaceView is TextureView) {
                clearVideoTextureView(surfaceView as TextureView)
            } else if (surfaceView is SurfaceView) {
                clearVideoSurfaceView((surfaceView as SurfaceView))
            }
        }
        this@TinyPlayerView.tinyPlayer = player
        val surfaceView = surfaceView
        if (surfaceView is TextureView) {
            player.setVideoTextureView(surfaceView as TextureView)
        } else if (surfaceView is SurfaceView) {
            player.setVideoSurfaceView((surfaceView as SurfaceView))
        }
        composeDelegate(player,style)
        updateAspectRatio()
        player.addListener(componentListener)
    }

    /**
     * Unbinds and drops every current delegate, then takes delegates from the factory's map for
     * the style in a fixed order: border, gesture, control, right function, lock, title, status.
     * mutableMapOf keeps insertion order, so bind runs in that same order. Gesture, control, right
     * function, lock and title require useController, but status does not. Example: with
     * useController false and showStatus true, only status is bound, plus border when showBorder
     * is set.
     */
    private fun composeDelegate(player: TinyPlayer, style: PlayerStyle){
        playerControl.playerStyle = style
        val factory = ViewDelegateFactory(this,binding.tinyContainer,binding.tinyControllerPlaceholder,binding.tinyGestureContainer,binding.tinyCustomContainer,player)

        viewDelegateMap.forEach {
            it.value.unbind()
        }
        viewDelegateMap.clear()

        val viewMap = factory.getStyle(style)

        if (showBorder){
            addViewDelegate(viewMap,"delegate_border")
        }

        if (useController){
            if (enableGesture){
                addViewDelegate(viewMap,"delegate_gesture")
            }

            addViewDelegate(viewMap,"delegate_control")
            addViewDelegate(viewMap,"delegate_right_function")
            if (showLock){
                addViewDelegate(viewMap,"delegate_lock")
            }
            if (showTitle){
                addViewDelegate(viewMap, "delegate_title")
            }
        }
        if (showStatus){
            addViewDelegate(viewMap, "delegate_status")
        }

        viewDelegateMap.forEach {
            it.value.bind()
        }

        viewModel?.updateFullScreen()
    }

    /**
     * Keys that the factory does not provide for the style are skipped silently, and a repeated
     * key replaces the earlier entry.
     */
    private fun addViewDelegate(viewMap:Map<String,BaseViewDelegate>,key:String){
        viewMap[key]?.let { viewDelegate ->
            viewDelegateMap[key] = viewDelegate
        }
    }

    /**
     * Maps the delegate class's simple name to its key through ViewDelegateFactory.clazzMapping.
     * Returns null when the name has no mapping, the delegate was not added, or the stored
     * delegate is not a T. viewDelegateMap must stay public because this public inline function
     * reads it.
     */
    inline fun <reified T : BaseViewDelegate> getViewDelegate(): T?  =
        viewDelegateMap[ViewDelegateFactory.clazzMapping[T::class.java.simpleName]] as? T

    val contentFrame: AspectRatioFrameLayout get() = binding.tinyContentFrame

    /**
     * SURFACE_TYPE_NONE leaves surfaceView null, so setPlayer attaches no surface. On API 24 and
     * up, every type except texture gets a SurfaceView; below 24, a TextureView is used even when
     * a SurfaceView was requested. Index 0 places the surface beneath the frame's other children.
     */
    private fun setSurface(surfaceType: Int) {
        if (surfaceType == SURFACE_TYPE_NONE) {
            return
        }
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        surfaceView =
            if (Build.VERSION.SDK_INT >= 24 && surfaceType != SURFACE_TYPE_TEXTURE_VIEW) {
                SurfaceView(context).also {
                    // On API 34 and up, the surface lives for as long as the view is attached, not
                    // only while it is visible.
                    if (Build.VERSION.SDK_INT >= 34) {
                        Api34.setSurfaceLifecycleToFollowsAttachment((it))
                    }
                }
            } else {
                TextureView(context)
            }
        surfaceView?.layoutParams = params
        surfaceView?.isClickable = false
        binding.tinyContentFrame.addView(surfaceView, 0)
    }

    fun isLock() = viewModel?.isLock ?: false

    /**
     * The order matters here. The impl receives this view first, and the attributes are read and
     * recycled before PlayerControl is built from them. The surface is created before the root
     * layout is added.
     */
    init {
        injectPlayerView(this@TinyPlayerView)

        val playerAttributes = context.obtainStyledAttributes(attrs, R.styleable.TinyPlayerView, 0, 0)

        // Passed unchanged to the content frame's resize mode; it is 0 when the attribute is
        // unset.
        val resizeMode = playerAttributes.getInt(
            R.styleable.TinyPlayerView_resize_mode,
            0
        )
        // Defaults to a SurfaceView; the values match the SURFACE_TYPE constants in the companion
        // object.
        val surfaceType =
            playerAttributes.getInt(
                R.styleable.TinyPlayerView_player_surface_type,
                SURFACE_TYPE_SURFACE_VIEW
            )

        val hideOnTouch = playerAttributes.getBoolean(R.styleable.TinyPlayerView_hide_on_touch, true)
        val autoShow = playerAttributes.getBoolean(R.styleable.TinyPlayerView_auto_show, true)
        useController = playerAttributes.getBoolean(R.styleable.TinyPlayerView_use_controller, useController)

        //是否自动旋转
        val autoRotate = playerAttributes.getBoolean(R.styleable.TinyPlayerView_auto_rotate, false)

        //是否显示进度条
        val showActualProgressBar = playerAttributes.getBoolean(R.styleable.TinyPlayerView_show_actual_progress_bar, false)
        //是否显示全屏按钮
        val showFullScreen = playerAttributes.getBoolean(R.styleable.TinyPlayerView_show_full_screen, true)

        //是否永远横屏
        val alwaysFullScreen = playerAttributes.getBoolean(R.styleable.TinyPlayerView_always_full_screen, false)
        //默认横屏模式
        val fullScreenMode = playerAttributes.getInt(R.styleable.TinyPlayerView_full_screen_mode, 0)

        //是否移动网络提示
        val mobileNetworkWarning = playerAttributes.getBoolean(R.styleable.TinyPlayerView_mobile_network_warning, false)

        enableGesture = playerAttributes.getBoolean(R.styleable.TinyPlayerView_enable_gesture,enableGesture)

        showLock = playerAttributes.getBoolean(R.styleable.TinyPlayerView_show_lock,showLock)

        showScreenCapture = playerAttributes.getBoolean(R.styleable.TinyPlayerView_show_screen_capture,showScreenCapture)

        val showSpeed = playerAttributes.getBoolean(R.styleable.TinyPlayerView_show_speed, true)

        val showBack = playerAttributes.getBoolean(R.styleable.TinyPlayerView_show_back, true)

        showBorder = playerAttributes.getBoolean(R.styleable.TinyPlayerView_show_border,showBorder)

        showTitle = playerAttributes.getBoolean(R.styleable.TinyPlayerView_show_title,showTitle)

        showStatus = playerAttributes.getBoolean(R.styleable.TinyPlayerView_show_status,showStatus)

        val showEndView = playerAttributes.getBoolean(R.styleable.TinyPlayerView_show_end_view, true)

        // A missing title becomes an empty string, so PlayerControl never receives null.
        val videoTitle = playerAttributes.getString(R.styleable.TinyPlayerView_video_title) ?: ""

        playerAttributes.recycle()

        playerControl = PlayerControl(
            autoShow = autoShow,
            hideOnTouch = hideOnTouch,
            isAutoRotate = autoRotate,
            showActualProgress = showActualProgressBar,
            supportFullScreen = showFullScreen,
            alwaysFullScreen = alwaysFullScreen,
            fullScreenMode = fullScreenMode,
            showMobileNetworkWarning = mobileNetworkWarning,
            enableGesture = enableGesture,
            showLock = showLock,
            showScreenCapture = showScreenCapture,
            showSpeed = showSpeed,
            showBack = showBack,
            showBorder = showBorder,
            showTitle = showTitle,
            showEndView = showEndView,
            videoTitle = videoTitle
        )

        binding.tinyContentFrame.setResizeMode(resizeMode)
        setSurface(surfaceType)
        addView(binding.root)
    }

    /**
     * Unbinds every delegate but leaves them in viewDelegateMap, so getViewDelegate still returns
     * them after the view is detached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewDelegateMap.forEach {
            it.value.unbind()
        }
    }

    /**
     * The ratio is width times the pixel width-height ratio, divided by height, or 0 when either
     * side is 0. Example: 1920x1080 with a pixel ratio of 1 gives about 1.78, which selects FIT.
     * 1080x1920 gives 0.5625 and an unknown size gives 0, and both select FILL. This overwrites
     * any full_screen_mode value read from XML.
     */
    private fun updateAspectRatio() {
        val videoSize = tinyPlayer?.videoSize ?: VideoSize.UNKNOWN
        val width = videoSize.width
        val height = videoSize.height

        val pixelWidthHeightRatio = videoSize.pixelWidthHeightRatio

        val aspectRatio =
            if (((height == 0) || (width == 0))) 0F else width * pixelWidthHeightRatio / height
        binding.tinyContentFrame.setAspectRatio(aspectRatio)
        // The closed range includes 0 and 1, so a missing size or a square video both choose FILL.
        if (aspectRatio in 0F..1F) {
            playerControl.fullScreenMode = TinyPlayerView.FULL_SCREEN_MODE_FILL
        } else if (aspectRatio > 1F) {
            playerControl.fullScreenMode = TinyPlayerView.FULL_SCREEN_MODE_FIT
        }
    }

    private inner class ComponentListener : PlayerListener{
        override fun onVideoSizeChanged(videoSize: VideoSize) {
            super.onVideoSizeChanged(videoSize)
            updateAspectRatio()
            // The visibility change is posted, so it runs on a later pass of the main message
            // queue, after this callback and the aspect-ratio update have returned.
            binding.tinyContentFrame.post{
                binding.tinyContentFrame.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 立即释放全部资源
     */
    override fun releaseView() = playerViewImpl.releaseView()

    /**
     * 获取视图截图
     */
    override suspend fun getBitmap():Bitmap? = playerViewImpl.getBitmap()

    /**
     * This override and the ones below only forward to playerViewImpl; their behaviour is defined
     * there.
     */
    override fun addCustomView(customView:View) = playerViewImpl.addCustomView(customView)

    override fun showLock(isShowLock: Boolean) = playerViewImpl.showLock(isShowLock)

    override fun showActualProgress(isShowActualProgress: Boolean) =
        playerViewImpl.showActualProgress(isShowActualProgress)

    override fun injectPlayerView(playerView: TinyPlayerView) = playerViewImpl.injectPlayerView(playerView)

    /**
     * 增加真实进度数据
     *
     * @param key 唯一标识
     * @param actualProgress 真实播放数据
     */
    override fun setActualProgressData(key: String, useLocal: Boolean, actualProgress: List<List<Int>>) =
        playerViewImpl.setActualProgressData(key, useLocal, actualProgress)

    /**
     * 设置资源大小
     *
     * @param size 资源大小
     */
    override fun setVideoSize(size: Long) = playerViewImpl.setVideoSize(size)

    override fun getActualProgress() = playerViewImpl.getActualProgress()

    override val actualPlayPercent get() = playerViewImpl.actualPlayPercent

    /**
     * 是否全屏
     */
    override fun isFullScreen(): Boolean = playerViewImpl.isFullScreen()

    override fun enterFullScreen() = playerViewImpl.enterFullScreen()
    override fun exitFullScreen() = playerViewImpl.exitFullScreen()

    override fun showFullScreen(isShowFullScreen: Boolean) =
        playerViewImpl.showFullScreen(isShowFullScreen)

    override fun autoRotate(isAutoRotate: Boolean) = playerViewImpl.autoRotate(isAutoRotate)

    override fun showBack(isSHowBack: Boolean) = playerViewImpl.showBack(isSHowBack)

    override fun showSpeed(isShowSpeed: Boolean) = playerViewImpl.showSpeed(isShowSpeed)

    override fun enableGesture(isEnableGesture: Boolean) = playerViewImpl.enableGesture(isEnableGesture)

    override fun setControllerAutoShow(controllerAutoShow: Boolean) = playerViewImpl.setControllerAutoShow(controllerAutoShow)

    override fun setControllerHideOnTouch(controllerHideOnTouch: Boolean) = playerViewImpl.setControllerHideOnTouch(controllerHideOnTouch)

    override fun showTitleView(isShowTitle: Boolean) = playerViewImpl.showTitleView(isShowTitle)

    override fun setTitle(title: String?) = playerViewImpl.setTitle(title)

    override fun setResizeMode(resizeMode: Int) = playerViewImpl.setResizeMode(resizeMode)

    override fun useController(useController: Boolean) = playerViewImpl.useController(useController)

    override fun setBackCallback(block: () -> Unit) = playerViewImpl.setBackCallback(block)

    @SuppressLint("InlinedApi")
    private object Api34 {
        fun setSurfaceLifecycleToFollowsAttachment(surfaceView: SurfaceView) {
            surfaceView.setSurfaceLifecycle(SurfaceView.SURFACE_LIFECYCLE_FOLLOWS_ATTACHMENT)
        }
    }

    /**
     * FILL and FIT are the values that updateAspectRatio writes into playerControl.fullScreenMode.
     */
    companion object{


        /**拉伸容积*/
        const val FULL_SCREEN_MODE_FILL = 1

        /**适应容积*/
        const val FULL_SCREEN_MODE_FIT = 0

        /**
         * Integer values of the player_surface_type attribute, which setSurface checks when
         * choosing the surface view.
         */
        private const val SURFACE_TYPE_NONE = 0
        private const val SURFACE_TYPE_SURFACE_VIEW = 1
        private const val SURFACE_TYPE_TEXTURE_VIEW = 2
    }
}
