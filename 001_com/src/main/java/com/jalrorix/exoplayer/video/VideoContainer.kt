/*
 * VideoContainer hosts a video player inside a bound layout and ties its playback to the host
 * activity's lifecycle and to network changes. Construction does all the setup. It registers
 * itself as a lifecycle observer and registers a connectivity receiver. It then picks a local or
 * proxy-cached data source, works out the start position and builds a media controller chosen by
 * `mediaBuilder.type`. Lifecycle callbacks pause and resume playback and save progress. Detaching
 * from the window releases the player and unregisters the listeners. The public methods add,
 * replace or remove experience views and forward like, material and progress data to the optional
 * background layout.
 */
package com.jalrorix.exoplayer.video

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.util.Pair
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.util.Util
import com.valletix.app.AppUtil
import com.valletix.common.data.LikeData
import com.valletix.utilkit.extension.gone
import com.valletix.extension.removeFromParent
import com.valletix.extension.showToast
import com.valletix.player.R
import com.valletix.player.databinding.PlayerLayoutFragmentBinding
import com.valletix.logkit.LOG
import com.valletix.widget.base.BaseBindingLayout
import com.jalrorix.exoplayer.preference.VideoPreference
import com.jalrorix.exoplayer.router.service.IAiVideoService
import com.jalrorix.exoplayer.router.service.IPlayListService
import com.jalrorix.exoplayer.video.base.BaseVideoView
import com.jalrorix.exoplayer.video.base.VideoView
import com.jalrorix.exoplayer.video.base.VideoViewManager
import com.jalrorix.exoplayer.video.component.ActualProgressPlayerControlView
import com.jalrorix.exoplayer.video.component.AiPicBookMediaController
import com.jalrorix.exoplayer.video.component.NoBackMediaController
import com.jalrorix.exoplayer.video.component.PlayerCompleteView
import com.jalrorix.exoplayer.video.component.PlayerControlView
import com.jalrorix.exoplayer.video.component.PlayerErrorView
import com.jalrorix.exoplayer.video.component.PlayerGestureView
import com.jalrorix.exoplayer.video.component.PlayerPrepareView
import com.jalrorix.exoplayer.video.component.PlayerPrepareWkView
import com.jalrorix.exoplayer.video.component.PlayerTitleView
import com.jalrorix.exoplayer.video.component.StandardMediaController
import com.jalrorix.exoplayer.video.model.MediaBuilder
import com.jalrorix.exoplayer.video.util.PlayerScreenShotHelper
import com.jalrorix.exoplayer.video.view.VideoBgFunctionLayout
import com.jalrorix.exoplayer.video.view.VideoExperienceEndView
import com.jalrorix.exoplayer.video.view.VideoExperienceTipsView
import com.therouter.TheRouter
import com.therouter.theRouterInited
import com.evnodor.CacheInfo
import com.evnodor.CacheListener
import com.evnodor.HttpProxyCacheServer
import com.evnodor.VideoProxy
import org.json.JSONArray
import org.json.JSONObject

/**
 * The instance is usable right after construction, because `init` runs `configVideo` and then the
 * chosen init branch calls `start()`; `mediaBuilder` is read throughout and decides the source,
 * start position and controller.
 */
class VideoContainer(
    internal val mediaBuilder: MediaBuilder,
    private val activity: FragmentActivity
) : BaseBindingLayout<PlayerLayoutFragmentBinding>(activity), DefaultLifecycleObserver {

    /**
     * Lazy, so the helper is built only when the screen capture callback first runs, and it
     * receives whatever `mController` holds at that moment.
     */
    private val screenShotHelper by lazy {
        PlayerScreenShotHelper(activity, binding, mController)
    }

    /**
     * Runs once, on the first attach to a window; it must be set through `setOnInitCallback`
     * before that attach or it is never run.
     */
    private var initCallback: Runnable? = null

    // Whether playback was running when the host went to the background
    private var isHomeBackToPlay = false

    /**
     * The top-level controller picked by `mediaBuilder.type`; it stays null until one of the init
     * branches in `configVideo` assigns it.
     */
    var mController: StandardMediaController? = null
    /**
     * The bottom control bar from `getBaseControlView`. The branches for types 1, 2, 7 and the
     * default add it to `mController`; type 8 never does.
     */
    var playerControlView: PlayerControlView? = null

    /**
     * Exists only when `hasVideoBg` is set and a controller was built; every like, material and
     * progress call is a no-op while it is null.
     */
    private var videoBg: VideoBgFunctionLayout? = null
    private var videoExperienceTipsView: VideoExperienceTipsView? = null
    private var videoExperienceEndView: VideoExperienceEndView? = null

    /**
     * The tips view's lambda reads this field when it fires, so a callback set after construction
     * is still used; `removeExperience` clears it.
     */
    private var experienceCallBack: ((JSONObject?) -> Unit)? = null

    private var playerTitleView: PlayerTitleView? = null

    /**
     * Set only for remote URIs in `setDataSource`; it is used to delete the cached file on error
     * and to unregister the cache listener.
     */
    internal var proxy: HttpProxyCacheServer? = null

    /**
     * The start position handed to the player; `configCommonController` also compares it against
     * the course range.
     */
    private var seekTime = 0

    /**
     * Filled by the proxy's `onContentLength` callback with the remote response's type and length.
     */
    private var contentType: String? = null
    private var contentLength: Long = 0
    /**
     * Registered for this URI only when the source is remote. `release` nulls it after
     * unregistering, so a second `release` skips the unregister.
     */
    private var cacheListener: CacheListener? = object : CacheListener {
        override fun onContentLength(_length: Long, _contentType: String?) {
            contentType = _contentType
            contentLength = _length
        }

        override fun onCacheAvailable(cacheInfo: CacheInfo?) {
        }
    }
    /**
     * When connectivity changes from Wi-Fi to mobile data, a remote stream is paused if mobile
     * playback is not permitted. For example, Wi-Fi drops and mobile connects while
     * `playOnMobileNetwork()` is false: the player pauses and enters `STATE_START_ABORT`.
     */
    private var connectionReceiver: BroadcastReceiver? =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context?,
                intent: Intent?
            ) {
                val manager = AppUtil.getConnectivityManager()
                val mobNetInfo =
                    manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                val wifiNetInfo =
                    manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                // Both network infos must be non-null. On a device with no mobile network info,
                // nothing is paused.
                if (wifiNetInfo != null && !wifiNetInfo.isConnected && mobNetInfo != null
                    && mobNetInfo.isConnected
                ) {
                    if (!binding.player.isLocalDataSource() && !VideoViewManager.instance()
                            .playOnMobileNetwork()
                    ) {//不允许播放
                        binding.player.pause()
                        // After pausing, the play state is set to start-aborted, which is a
                        // separate state constant from an ordinary pause.
                        binding.player.setPlayState(BaseVideoView.STATE_START_ABORT)
                    }
                }
            }
        }

    /**
     * The same instance is added in every init branch and is removed by
     * `clearOnStateChangeListeners` in `release`.
     */
    private val stateChangeListener by lazy {
        object : BaseVideoView.SimpleOnStateChangeListener() {
            override fun onPlayerStateChanged(playerState: Int) {
                super.onPlayerStateChanged(playerState)
                LOG.d(TAG, "onPlayerStateChanged1:${playerState}")
            }

            override fun onPlayStateChanged(playState: Int) {
                super.onPlayStateChanged(playState)
                LOG.d(TAG, "onPlayStateChanged2:${playState}")
                // Drop the cached file after a playback error so it is fetched again
                if (playState == BaseVideoView.STATE_ERROR && mediaBuilder.type == 7) {
                    // Only remote sources have a proxy cache file. `getCacheFile` may return null,
                    // and the file is deleted only if it exists.
                    if (proxy != null && !Util.isLocalFileUri(Uri.parse(mediaBuilder.uri))) {
                        proxy?.getCacheFile(mediaBuilder.uri)?.let {
                            if (it.exists()) {
                                it.delete()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The order here matters. The observer and receiver are registered before `configVideo` builds
     * and starts the player, and the attach listener is added last to run `initCallback`.
     */
    init {
        activity.lifecycle.addObserver(this)
        val filter = IntentFilter()
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        activity.registerReceiver(connectionReceiver, filter)
        configVideo()
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The listener removes itself, so a later re-attach does not run `initCallback`
                // again.
                removeOnAttachStateChangeListener(this)
                initCallback?.run()
            }

            override fun onViewDetachedFromWindow(v: View) {

            }
        })
    }

    private fun configVideo() {
        setDataSource()
        // A saved progress is used only when there is no explicit seek, no actual-progress data
        // and a non-empty fix key. For example, `seekTime` 0, `actualProgress` null and fix key
        // "a" read the stored value, while `seekTime` 5000 keeps 5000.
        seekTime =
            if (mediaBuilder.seekTime == 0 && mediaBuilder.actualProgress == null && mediaBuilder.fixKey.isNotEmpty()) {
                VideoPreference.getVideoProgress(mediaBuilder.fixKey).toInt()
            } else {
                mediaBuilder.seekTime
            }
        // This only sets the player's auto-play flag; each init branch still calls `start()`
        // afterwards.
        binding.player.setPlayWhenReady(mediaBuilder.autoPlay)
        binding.player.skipPositionWhenPlay(seekTime)
        // Built before the type branch so that each branch can configure and add the same bar.
        val controller = getBaseControlView()
        controller.setSpeedVisible(mediaBuilder.isShowSpeed)
        if (mediaBuilder.courseData != null) {
            controller.setTeamGroupList(mediaBuilder.courseData!!.group_info)
        }
        // A speed of 0 or less leaves the player's default speed and the bar's default label.
        if (mediaBuilder.speed > 0) {
            binding.player.setSpeed(mediaBuilder.speed.toFloat())
            controller.setSpeed(mediaBuilder.speed.toFloat())
        }
        if (mediaBuilder.isShowSpeed) {
            controller.setOnChangePlaySpeedCallBack(object : PlayerControlView.OnChangePlaySpeedCallBack {
                override fun onChange(multiple: Float) {
                    binding.player.setSpeed(multiple)
                }
            })
        }
        if (binding.player.isAlwaysFullScreen() || mediaBuilder.isHideFullscreenIcon) {
            controller.findViewById<View>(R.id.fullscreen).gone()
        }
        // Assigned before the type branch, because `initNewWK` and `initReview` configure it
        // through this field.
        playerControlView = controller
        when (mediaBuilder.type) {
            1, 2 -> initNoBackNormal()
            7 -> initNewWK()
            8 -> initAIPicBookVideo()
            else -> initReview()
        }
        // The background layer needs the chosen controller, so it is added only after the type
        // branch has set `mController`.
        mController?.let {
            if(mediaBuilder.hasVideoBg){
                addVideoShadeView(it)
            }
        }
        // The background is resized only while it is still a child of the current controller,
        // because it may have been removed from its parent.
        binding.player.setOnVideoSizeChangedCallback{ width, height ->
            videoExperienceTipsView?.updatePosition(width, height)
            videoBg?.let {
                val controller = mController
                if (controller != null && controller.indexOfChild(it) != -1) {
                    it.setVideoBg(width, height)
                }
            }
        }
    }

    /**
     * A null fix key also yields the plain control bar.
     */
    private fun getBaseControlView(): PlayerControlView {
        // A fix key means the actual playing progress is tracked and saved
        return if (!mediaBuilder.fixKey.isNullOrEmpty()) {
            ActualProgressPlayerControlView(context).apply {
                setFixKey(mediaBuilder.fixKey)
                setActualProgress(mediaBuilder.actualProgress)
            }
        } else {
            PlayerControlView(context)
        }
    }

    /**
     * Playback restarts only if `onPause` found it playing. The flag is cleared so that a later
     * resume after a user pause stays paused.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        when{
            isHomeBackToPlay->{
                binding.player.resume()
                isHomeBackToPlay = false
            }
        }

    }

    /**
     * `isPlaying()` must be read before `pause()`, or the flag would always be false; the player
     * is paused in every case.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        when {
            binding.player.isPlaying() -> isHomeBackToPlay = true

        }
        binding.player.pause()
    }

    /**
     * Only the actual-progress bar saves anything; the plain bar is skipped by the safe cast.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        (playerControlView as? ActualProgressPlayerControlView)?.saveProgress()
    }

    /**
     * Removing the view from its window tears down the player for good, because re-attaching does
     * not rebuild it.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    /**
     * Progress is saved first. The controller and listeners are then detached before the player is
     * released. The proxy listener and receiver fields are nulled so that a repeated call skips
     * those steps.
     */
    fun release() {
        LOG.d(TAG, "VideoContainer release")
        activity.lifecycle.removeObserver(this)
        (playerControlView as? ActualProgressPlayerControlView)?.saveProgress()
        binding.player.apply {
            setVideoController(null)
            clearOnStateChangeListeners()
            release()
        }
        mController?.release()
        cacheListener?.let {
            proxy?.unregisterCacheListener(it)
            cacheListener = null
        }
        // `unregisterReceiver` throws for a receiver that is not registered, which nulling the
        // field avoids on a second call.
        connectionReceiver?.let {
            activity.unregisterReceiver(it)
            connectionReceiver = null
        }
    }

    fun setOnInitCallback(callback: Runnable?) {
        initCallback = callback
    }

    /**
     * Unlike `configVideo`, this acts immediately, mapping true to `start()` and false to
     * `pause()`.
     */
    fun setPlayWhenReady(playWhenReady: Boolean) {
        if (playWhenReady) {
            binding.player.start()
        } else {
            binding.player.pause()
        }
    }

    val videoView: VideoView
        get() = binding.player

    // Local files play directly, remote ones go through the caching proxy
    private fun setDataSource() {
        if (Util.isLocalFileUri(Uri.parse(mediaBuilder.uri))) {
            binding.player.setUrl(mediaBuilder.uri)
        } else {
            // The player receives both the local proxy URL and the original URI; the listener is
            // registered before playback so that content length and type are captured.
            val proxy = VideoProxy.getProxy(activity)
            proxy.registerCacheListener(cacheListener, mediaBuilder.uri)
            binding.player.setProxyUrl(proxy.getProxyUrl(mediaBuilder.uri), mediaBuilder.uri)
            this.proxy = proxy
        }
    }

    /**
     * Types 1 and 2. Prepare view, optional complete view, control bar and tips are stacked in
     * that order on top of the common components, and then playback starts.
     */
    private fun initNoBackNormal() {
        val controller = NoBackMediaController(context)
        configCommonController(controller)
        controller.setEnableInNormal(true)
        controller.addControlComponent(PlayerPrepareView(controller.context))
        // A completion screen is added only when there is no course data.
        if (mediaBuilder.courseData == null) {
            controller.addControlComponent(PlayerCompleteView(controller.context))
        }
        controller.addControlComponent(playerControlView)
        addVideoExperienceTipsView(controller)
        mController = controller
        binding.player.run {
            setVideoController(controller)
            addOnStateChangeListener(stateChangeListener)
            // This branch uses scale type 1, the same as `initReview`; the types 7 and 8 branches
            // use 3.
            setScreenScaleType(1)

            start()
        }
    }

    /**
     * Type 7. The control bar is hidden and HD choices are offered, and this type's errors delete
     * the proxy cache file through `stateChangeListener`.
     */
    private fun initNewWK() {
        val controller = NoBackMediaController(context)
        configCommonController(controller)
        controller.addControlComponent(PlayerPrepareWkView(controller.context))
        controller.addControlComponent(PlayerCompleteView(controller.context))
        playerControlView?.run {
            setIsHideControl(true)
            isBookPadLandscape(mediaBuilder.isBookPadLandscape)
            setHDVisible(mediaBuilder.showHD)
            if (mediaBuilder.showHD) {
                if (!mediaBuilder.hdList.isNullOrEmpty()) {
                    setHDList(mediaBuilder.hdList)
                }

                setOnChangePlayHDCallBack(object : PlayerControlView.OnChangePlayHDCallBack {
                    override fun onChange(multiple: String?) {
                        multiple.showToast()
                    }
                })
            }
        }
        controller.addControlComponent(playerControlView)
        addVideoExperienceTipsView(controller)
        mController = controller
        binding.player.run {
            setVideoController(controller)
            addOnStateChangeListener(stateChangeListener)
            setScreenScaleType(3)
            start()
        }
    }

    /**
     * Type 8. The control bar and experience tips are never added, and both the layout and the
     * player background are made transparent.
     */
    private fun initAIPicBookVideo() {
        val controller = AiPicBookMediaController(context)
        configCommonController(controller)
        controller.addControlComponent(PlayerPrepareWkView(controller.context))
        mController = controller
        binding.mainLayout.background = ColorDrawable(Color.TRANSPARENT)
        videoView.setPlayerBackgroundColor(Color.TRANSPARENT)
        binding.player.run {
            setVideoController(controller)
            addOnStateChangeListener(stateChangeListener)
            setScreenScaleType(3)
            start()
        }
    }

    /**
     * Covers every type other than 1, 2, 7 and 8. It has a prepare view, optional HD choices, the
     * control bar and tips.
     */
    private fun initReview() {
        val controller: StandardMediaController = StandardMediaController(context)
        configCommonController(controller)
        controller.addControlComponent(PlayerPrepareView(controller.context))
        playerControlView?.run {
            setHDVisible(mediaBuilder.showHD)
            if (mediaBuilder.showHD) {
                if (!mediaBuilder.hdList.isNullOrEmpty()) {
                    setHDList(mediaBuilder.hdList)
                }

                setOnChangePlayHDCallBack(object : PlayerControlView.OnChangePlayHDCallBack {
                    override fun onChange(multiple: String?) {
                        multiple.showToast()
                    }
                })
            }
        }
        controller.addControlComponent(playerControlView)
        addVideoExperienceTipsView(controller)
        mController = controller
        binding.player.run {
            setVideoController(controller)
            addOnStateChangeListener(stateChangeListener)
            setScreenScaleType(1)
            start()
        }
    }

    /**
     * Shared by all four branches, so error and gesture components are always present. The course,
     * interrupt and title components are added only when their data exists.
     */
    private fun configCommonController(controller: StandardMediaController) {
        controller.setAlwaysLandscape(mediaBuilder.isAlwaysLandscape)
        controller.setDataTrackInfo(mediaBuilder.trackModel)
        controller.setProgressListener(mediaBuilder.progressListener)
        controller.setThumbImg(mediaBuilder.thumbnail)
        controller.setShowLock(mediaBuilder.showLock)
        controller.setEnableOrientation(mediaBuilder.isAutoOrientation)
        controller.setShowScreenCapture(mediaBuilder.showScreenCapture)
        controller.setOnScreenCaptureCallBack {
            screenShotHelper.onScreenCut()
        }
        if (mediaBuilder.isAlwaysFullScreen) {
            binding.player.setAlwaysFullScreen()
        }
        binding.player.setExitFullScreenShowSystemBar(mediaBuilder.exitFullScreenShowSystemBar)
        controller.addControlComponent(PlayerErrorView(controller.context))
        controller.addControlComponent(PlayerGestureView(controller.context))

        mediaBuilder.courseData?.run {
            // When the router is not initialised, the exercise component is just skipped after
            // logging.
            val aiVideoService = if (!theRouterInited()) {
                LOG.d("getProvider -> TheRouter\u672a\u521d\u59cb\u5316 ${IAiVideoService::class}")
                null
            } else {
                TheRouter.get(IAiVideoService::class.java)
            }
            aiVideoService?.getVideoExerciseComponent(activity, this)?.let {
                controller.addControlComponent(it)
            }
            LOG.i(
                TAG,
                "mediaBuilder.courseData: t1~t2 = ${t1},${t2}, seekTime = ${seekTime}"
            )
            val start = t1
            val end = t2
            // A range is applied only if both ends exist, start is at least 0 and end is greater
            // than start. For example, with `t1`=10000 and `t2`=60000, `seekTime` 0 moves to 10000
            // and `seekTime` 70000 moves to 60000, while values in between are left alone.
            if (start != null && end != null && end > start && start >= 0) {
                controller.playRange = Pair(start, end)
                // Keep the start position inside the course's play range
                when {
                    // The clamp checks `seekTime`, not the player's position. During construction
                    // it runs before the branch's `start()`, and the skip path is taken when the
                    // player is not playing.
                    seekTime < start -> {
                        val isPlaying = binding.player.isPlaying()
                        if (isPlaying) {
                            binding.player.seekTo(start)
                        } else {
                            binding.player.skipPositionWhenPlay(start.toInt())
                        }
                    }
                    seekTime > end -> {
                        val isPlaying = binding.player.isPlaying()
                        if (isPlaying) {
                            binding.player.seekTo(end)
                        } else {
                            binding.player.skipPositionWhenPlay(end.toInt())
                        }
                    }
                }
            }
        }

        // The interrupt component depends on the same router check and is skipped silently when
        // the service is unavailable.
        if (mediaBuilder.interrupt != null) {
            val playListService = if (!theRouterInited()) {
                LOG.d("getProvider -> TheRouter\u672a\u521d\u59cb\u5316 ${IPlayListService::class}")
                null
            } else {
                TheRouter.get(IPlayListService::class.java)
            }
            playListService?.getInterruptComponent(activity, mediaBuilder.interrupt!!)?.let {
                controller.addControlComponent(it)
            }
        }
        // Kept in `playerTitleView` as well as being added as a component.
        if (mediaBuilder.showTitle) {
            PlayerTitleView(controller.context).run {
                setTitle(mediaBuilder.title)
                isBookPadLandscape(mediaBuilder.isBookPadLandscape)
                playerTitleView = this
                controller.addControlComponent(this)
            }
        }
    }

    /**
     * Any earlier tips view is removed first. A new one is created only when `experienceData`
     * exists, and it is brought to the front above earlier components.
     */
    private fun addVideoExperienceTipsView(controller: StandardMediaController) {
        videoExperienceTipsView?.run {
            controller.removeControlComponent(this)
        }
        mediaBuilder.experienceData?.apply {
            VideoExperienceTipsView(context).run {
                show(this@apply) {
                    experienceCallBack?.invoke(it)
                }
                controller.addControlComponent(this)
                bringToFront()
                videoExperienceTipsView = this
            }
        }
    }

    /**
     * Replaces any earlier end view. The back and end callbacks go to the view, and nothing is
     * shown without experience data.
     */
    fun addVideoExperienceEndView(back: (JSONObject?) -> Unit, end: (JSONObject?) -> Unit) {
        if (videoExperienceEndView != null) {
            mController?.removeControlComponent(videoExperienceEndView!!)
        }
        if (mediaBuilder.experienceData != null) {
            videoExperienceEndView = VideoExperienceEndView(context)
            videoExperienceEndView?.show(mediaBuilder.experienceData!!, back, end)
            mController?.addControlComponent(videoExperienceEndView!!)
            videoExperienceEndView?.bringToFront()
        }
    }

    /**
     * Inserted at child index 0 so that it sits behind every control component.
     */
    private fun addVideoShadeView(controller: StandardMediaController) {
        videoBg?.removeFromParent()
        videoBg = VideoBgFunctionLayout(activity).apply {
            controller.addView(
                this, 0, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    /**
     * Clearing `experienceCallBack` means a tips view event after this call is no longer
     * forwarded.
     */
    fun removeExperience() {
        videoExperienceTipsView?.run {
            mController?.removeControlComponent(this)
            videoExperienceTipsView = null
        }
        videoExperienceEndView?.run {
            mController?.removeControlComponent(this)
            videoExperienceEndView = null
        }
        experienceCallBack = null
    }

    /**
     * Returns 0 when no fix key was given, because only the actual-progress bar tracks a
     * percentage.
     */
    val actualPlayPercent: Float
        get() = if (playerControlView is ActualProgressPlayerControlView) {
            (playerControlView as ActualProgressPlayerControlView).getActualPlayPercent()
        } else 0f

    val playTagsArray: JSONArray?
        get() = if (playerControlView is ActualProgressPlayerControlView) {
            (playerControlView as ActualProgressPlayerControlView).getPlayTagsArray()
        } else null

    fun setOnBackCallBack(onBackCallBack: PlayerTitleView.OnBackCallBack?) {
        mController?.setOnBackCallBack(onBackCallBack)
    }

    fun setExperienceCallBack(callback: (JSONObject?) -> Unit) {
        experienceCallBack = callback
    }

    /**
     * True when there is no controller or when every component allows back; an empty component map
     * also gives true.
     */
    fun canBeBack(): Boolean {
        return mController?.getControlComponents()?.keys?.all { it.canOnBackPressed() } ?: true
    }

    /**
     * The percent is truncated, so 42.7 becomes 42. Nothing happens without the background layer.
     */
    fun setStarProgress(upload: (() -> Unit)? = null) {
        videoBg?.setProgress(actualPlayPercent.toInt(), upload)
    }

    /**
     * The layout is always told that liking is enabled; a null `fav_count` stays null rather than
     * becoming 0.
     */
    fun initLike(likeData: LikeData?, callback: () -> Unit) {
        if (likeData != null) {
            videoBg?.initLike(true, likeData.is_fav, likeData.fav_count?.toLong(), callback)
        }
    }

    fun initMaterial(materialList: List<kotlin.Pair<String, JSONObject>>?) {
        if (materialList != null) {
            videoBg?.initMaterial(materialList)
        }
    }

    fun likeFailed() {
        videoBg?.likeFailed()
    }

    /**
     * Left empty; all setup happens in `init` through `configVideo`.
     */
    override fun initData() {

    }
}
