/*
 * Manages embedded video controls on a book page's control container. It overlays a play icon and,
 * for done controls, a finish badge at each control's rectangle. playVideo hides both overlays,
 * places a TinyPlayerView over the same rectangle and drives the fragment's shared player. That
 * player's progress callbacks feed check-in posts, energy and coin awards and attention data, most
 * of them limited by flags held on this instance. Overlay views are found again through tags built
 * from the control id plus a companion suffix, which ties the add, remove and show/hide methods
 * together. Ending playback, moving to another media item or calling removePlayerView restores the
 * overlays and releases the player view.
 */
package com.valletix.booknb.control

import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.ControlInfo
import com.renvatec.sdk.bookreader.viewmodel.getBookDataProvider
import com.renvatec.sdk.bookreader.widget.reader.ControlInfoContainer
import com.renvatec.sdk.nb_tools.TAG
import com.valletix.app.AbsTgaHelper
import com.valletix.app.AppUtil
import com.valletix.booknb.R
import com.valletix.booknb.bean.DigitalPostEvent
import com.valletix.booknb.checkin.CheckInPostEvent
import com.valletix.booknb.data.CheckInType
import com.valletix.booknb.data.getNBBookId
import com.valletix.booknb.data.isSyncStudy
import com.valletix.booknb.data.isV3
import com.valletix.booknb.data.isV4
import com.valletix.booknb.ui.BookReadFragment
import com.valletix.booknb.util.getBookActivity
import com.valletix.booknb.util.initPosition
import com.valletix.booknb.util.isIllegal
import com.valletix.core_book.util.NewClickTrackUtil
import com.valletix.extension.addUrlQuery
import com.valletix.extension.appendMHost
import com.valletix.media.delagate.control.ControlViewDelegate
import com.valletix.media.event.PlayerStyle
import com.valletix.media.factory.ViewDelegateFactory
import com.valletix.media.ui.TinyPlayerView
import com.valletix.logkit.LOG
import org.json.JSONObject

/**
 * One instance serves one container, and its flags are never reset. Once any video crosses a
 * threshold, later videos handled by the same delegate do not trigger that award again.
 */
class VideoDelegate(private val container: ControlInfoContainer) {

    private val context: Context = container.context
    private val dataProvider = context.getBookDataProvider()
    private val campDelegate = BookReadFragment.getBookFragment(context)?.campDelegate
    /**
     * Check-in threshold as a fraction: a configured rule of 80 gives 0.8, and a missing fragment,
     * missing delegate or rule of 0 falls back to 0.5. It is computed on first use, so a rule that
     * changes afterwards is not picked up.
     */
    private val percent by lazy {
        val configRule = campDelegate?.getCheckInRule(CheckInType.CHECK_IN_VIDEO) ?: 0
        if (configRule != 0) {
            configRule / 100f
        } else {
            //默认为视频50%
            0.5f
        }
    }

    /**
     * Tags of badges already added, so repeated addPlayerStatus calls for the same control do not
     * stack badges; removePlayerStatus drops the tag again.
     */
    private var addedVideoStatusTags = mutableSetOf<String>()
    /**
     * Set after any check-in post. It only blocks threshold-based posts, not release posts or
     * posts when the threshold is 1.
     */
    private var isAlreadyPost = false
    /**
     * Guards uploadDigitalData so the v3 attention point is posted only once.
     */
    private var isDigitalPost: Boolean = false
    /**
     * One-shot guards for the 10% energy award and the 50% coin award in uploadEnergy.
     */
    private var canGetAction:Boolean = true
    private var canGetCoin:Boolean = true
    /**
     * 添加播放器图标到容器中
     */
    fun addPlayerIcon(info: ControlInfo) {
        val rect = info.getShowRect()
        // Controls whose rectangle isIllegal rejects get no icon.
        if (rect.isIllegal()) {
            return
        }
        val imageView = ImageView(container.context)
        val resources = container.context.resources
        val resourceId = R.drawable.ic_click_player
        val bitmap = BitmapFactory.decodeResource(resources, resourceId)
        // Centres the bitmap in the rect: at rect left 100 with width 200 and a 60-wide bitmap,
        // left is 100 + (200 - 60) / 2 = 170.
        imageView.left = rect.left.toInt() + (rect.width().toInt() - bitmap.width) / 2
        imageView.top = rect.top.toInt() + (rect.height().toInt() - bitmap.height) / 2
        container.addView(imageView)
        // getPlayerIconView uses this tag to find the icon again when hiding or showing it around
        // playback.
        imageView.tag = info.control_id.toString() + TAG_ICON_VIDEO
        imageView.setImageBitmap(bitmap)
    }

    /**
     * 添加播放完成状态图标
     */
    fun addPlayerStatus(info: ControlInfo) {
        // Defaults to true when no provider is found, so the badge is still allowed in that case.
        val isV3 = context.getBookDataProvider()?.isV3() ?: true
        val tag = info.control_id.toString() + TAG_STATUS_VIDEO
        //finish 且 v3 且 未添加过tag
        if (info.isDone && isV3 && tag !in addedVideoStatusTags) {
            val rect = info.getShowRect()
            if (rect.isIllegal()) {
                return
            }
            addedVideoStatusTags.add(tag)
            val imageView = ImageView(container.context)
            val resources = container.context.resources
            val resourceId = R.drawable.ic_digital_video_done
            val bitmap = BitmapFactory.decodeResource(resources, resourceId)
            // The badge is centred on the rect's top-left corner: a 40x40 bitmap at rect (100, 50)
            // gets left 80 and top 30.
            imageView.left = (rect.left.toInt() - bitmap.width / 2)
            imageView.top = rect.top.toInt() - bitmap.height / 2
            imageView.tag = tag
            container.addView(imageView)
            imageView.setImageBitmap(bitmap)
        }
    }

    /**
     *  移除状态信息
     */
    fun removePlayerStatus(info: ControlInfo) {
        val tag = info.control_id.toString() + TAG_STATUS_VIDEO
        // The tracking tag is removed only when a view was found, so a missing view leaves the set
        // unchanged.
        val oldTagView = container.findViewWithTag<View>(tag) as ImageView?
        if (oldTagView != null) {
            container.removeView(oldTagView)
            addedVideoStatusTags.remove(tag)
        }
    }

    /**
     * 播放视频
     */
    fun playVideo(info: ControlInfo) {
        // Icon and badge are hidden rather than removed, so onPlaybackFinished and
        // removePlayerView can show them again.
        val playerIconView = getPlayerIconView(container, info.control_id)
        val playerStatusView = getPlayerStatusView(container, info.control_id)
        playerIconView?.visibility = View.GONE
        playerStatusView?.visibility = View.GONE
        val context = container.context
        val playUrl = info.getDetail("视频播放地址")
        val tinyPlayer = TinyPlayerView(context)
        val rectF = info.getShowRect()
        tinyPlayer.initPosition(rectF)
        // removePlayerView reads the ControlInfo back from this tag to restore overlays and post
        // final progress.
        tinyPlayer.tag = info
        val width = rectF.width().toInt()
        val height = rectF.height().toInt()
        container.addView(tinyPlayer, ViewGroup.MarginLayoutParams(width, height))
        // The container's context must be a BookReaderActivity; any other context throws
        // ClassCastException here.
        val bookActivity = context as BookReaderActivity
        val bookFragment = BookReadFragment.getBookFragment(bookActivity)
        val player = bookFragment?.player
        if (player != null) {
            player.run {
                // The player belongs to the fragment and may still carry another speed, so it is
                // reset to normal speed before this video starts.
                if (playbackSpeed != 1f){
                    playbackSpeed = 1f
                }
            }
            tinyPlayer.setResizeMode(3)
            tinyPlayer.showActualProgress(true)
            tinyPlayer.setPlayer(player, PlayerStyle.PlayerStyleSimple)
            tinyPlayer.setActualProgressData(playUrl, false)
            player.playVideo(playUrl)
            val delegate =
                (tinyPlayer.viewDelegateMap[ViewDelegateFactory.clazzMapping["ControlViewDelegate"]]
                        as? ControlViewDelegate)?.fullScreenDelegate
            // Entering full screen changes the resize mode and makes the activity ignore
            // orientation changes. Leaving full screen clears that flag only in a later container
            // post, so it stays set until the queued message runs.
            delegate?.preFullScreenChange = {
                if (it) {
                    tinyPlayer.setResizeMode(0)
                    bookActivity.ignoreOrientationChange = true
                } else {
                    tinyPlayer.setResizeMode(3)
                    container.post {
                        bookActivity.ignoreOrientationChange = false
                    }
                }
            }
            player.listener {
                onIsPlayingChanged {
                    // A control click is tracked whenever playback starts or resumes; the book id
                    // falls back to an empty string.
                    if (it) {
                        NewClickTrackUtil.getInstance()
                            .trackControl(dataProvider?.getNBBookId()?:"","嵌入视频",info.rel_object_id)
                    }
                }
                onPlaybackStateChanged {
                    // 4: 播放结束
                    if (it == 4) {
                        onPlaybackFinished(tinyPlayer, playerIconView, playerStatusView, info)
                        showFinishImage(info)
                    }
                }
                // If the player moves to an item with a different URL, this control's video is
                // treated as finished and its view is released.
                onMediaItemTransition { _, _ ->
                    if (player.currentPlayUrl != playUrl) {
                        onPlaybackFinished(tinyPlayer, playerIconView, playerStatusView, info)
                    }
                }
                // Every progress tick may post a check-in and upload energy and attention data;
                // the flags keep most of these from repeating.
                onProgressUpdate { _, _ ->
                    postCheckInVideo(info, tinyPlayer, false)
                    uploadData(bookActivity, tinyPlayer, info)
                }
            }
        }
    }

    /**
     * Restores the overlays, posts a final check-in with isRelease set, then releases the player
     * view. It runs when playback ends and when the player moves away from this URL.
     */
    private fun onPlaybackFinished(
        playerView: TinyPlayerView,
        playerIconView: View?,
        playerStatusView: View?,
        info: ControlInfo
    ) {
        playerIconView?.visibility = View.VISIBLE
        playerStatusView?.visibility = View.VISIBLE
        postCheckInVideo(info, playerView, true)
        //播放完成
        playerView.run {
            releaseView()
        }
    }

    /**
     * 播放完成图标显示
     */
    private fun showFinishImage(info: ControlInfo) {
        // Refreshes only while the control is still in its page's control list, notifying the
        // adapter item at the current page index with a payload.
        val bookPage = info.bookPage ?: return
        val controlInfo = bookPage.control_info ?: return
        controlInfo.firstOrNull { it.control_id == info.control_id }?.run {
            val position = dataProvider?.currentPageIndex ?: return
            //刷新
            container.getBookActivity().adapter.notifyItemChanged(position, 1002)
        }
    }

    /**
     * 签到打点，播放结束打结束点
     */
    private fun postCheckInVideo(controlInfo: ControlInfo, playerView: TinyPlayerView, isRelease: Boolean) {
        // Only v4 books with a known duration post. A post happens the first time the played
        // fraction reaches percent, on every call when percent is 1, or on release. For example,
        // 120000 ms played to 60% with percent 0.5 sends video_duration 72000 and finished true.
        val player = playerView.player
        val duration = player?.duration ?: 0L
        if (dataProvider != null && dataProvider.isV4() && duration > 0L) {
            val playedFraction = playerView.actualPlayPercent / 100f
            if ((playedFraction >= percent && isAlreadyPost.not()) || percent == 1f || isRelease) {
                campDelegate?.run {
                    updateTaskInfo(
                        CheckInType.CHECK_IN_VIDEO,
                        CheckInPostEvent(
                            controlInfo, video_duration = (duration * playedFraction).toLong(),
                            video_length = duration, finished = playedFraction >= percent
                        )
                    )
                }
                isAlreadyPost = true
            }
        }
    }

    /**
     * A null id yields the tag "null" plus the suffix, which matches no icon added by
     * addPlayerIcon.
     */
    private fun getPlayerIconView(container: ControlInfoContainer, id: Int?): View? {
        return container.findViewWithTag(id?.toString() + TAG_ICON_VIDEO)
    }

    private fun getPlayerStatusView(container: ControlInfoContainer, id: Int?): View? {
        return container.findViewWithTag(id?.toString() + TAG_STATUS_VIDEO)
    }

    /**
     * 从容器中移除播放器
     */
    fun removePlayerView(container2: ControlInfoContainer) {
        val container = container2 as ViewGroup
        val count = container.childCount
        // The child count is taken once before the loop. Each TinyPlayerView child restores its
        // control's overlays, sends a final check-in and study progress, then stops its player and
        // releases the view.
        for (i in 0 until count) {
            val childAt = container.getChildAt(i)
            if (childAt is TinyPlayerView) {
                val playerView = childAt
                val info = playerView.tag as? ControlInfo
                getPlayerIconView(container2, info?.control_id)?.visibility = View.VISIBLE
                getPlayerStatusView(container2, info?.control_id)?.visibility = View.VISIBLE
                info?.let {
                    postCheckInVideo(it, playerView, true)
                    uploadVideoStudy(it, playerView)
                }
                playerView.player?.stop()
                playerView.releaseView()
            }
        }
    }

    /**
     * 视频观看进度传给服务器
     */
    private fun uploadVideoStudy(controlInfo: ControlInfo, playerView: TinyPlayerView) {
        // Study progress is posted only for books that are not v4. With no provider, nbBookId is
        // null and the guard below returns.
        if (dataProvider != null && dataProvider.isV4()) {
            return
        }

        val nbBookId = dataProvider?.getNBBookId()
        val player = playerView.player
        val duration = player?.duration ?: 0L
        val objectId = controlInfo.rel_object_id
        if (duration <= 0L || objectId.isNullOrEmpty() || nbBookId.isNullOrEmpty()) {
            return
        }
        val playedPercent = playerView.actualPlayPercent
        BookReadFragment.getBookFragment(context)?.digitalStudyDelegate?.run {
            // actualPlayPercent runs from 0 to 100, so 120000 ms at 75 sends 90000 ms and 75.
            postWkStudy(nbBookId, (duration * playedPercent / 100).toLong(), objectId, playedPercent.toInt())
        }
    }

    /**
     * 上传微课进度,视频学习时间，上传能量，上传专注力
     */
    private fun uploadData(
        activity: BookReaderActivity,
        player: TinyPlayerView,
        info: ControlInfo
    ) {
        // Turns the 0-100 percent into a fraction that the energy and attention thresholds use,
        // e.g. 37.5 becomes 0.375.
        val playPercent = (player.actualPlayPercent / 100)
        //能量
        uploadEnergy(activity, player, info, playPercent)
        //专注力
        uploadDigitalData(activity, info, playPercent)
    }

    private fun uploadEnergy(
        activity: BookReaderActivity,
        player: TinyPlayerView,
        info: ControlInfo,
        completeness: Float
    ) {
        val coinEnergyDelegate = BookReadFragment.getBookFragment(activity)?.coinEnergyDelegate
        val duration = player.player?.duration ?: 0L
        // Falls back to a credit of "20" when the detail is empty.
        val credit = info.getDetail("任务学分").ifEmpty {
            "20" // 默认学分 20
        }
        // The 10% energy award is sent once; its energy amount is 0.
        if (completeness > 0.1f && canGetAction) {
            canGetAction = false
            coinEnergyDelegate?.addEnergy("video_10", 0)
        }
        if (completeness > 0.5 && canGetCoin) {
            canGetCoin = false
            LOG.d(TAG(),  " 微课播放进度 获得1金币 10进度")
            // Durations are sent in whole seconds: 300000 ms at 0.6 gives 180 and 300.
            coinEnergyDelegate?.createVideoUpdate(
                (duration * completeness / 1000).toLong(),
                (duration / 1000),
                credit, info
            )
            coinEnergyDelegate?.addEnergy("video", coinEnergyDelegate.getVideoCoin())
        }
    }

    /**
     * 上传专注力打点 v3 视频
     */
    private fun uploadDigitalData(activity: BookReaderActivity, info: ControlInfo, completeness: Float) {
        // For v3 books, posts once per delegate after half the video has played, then refreshes
        // sync-study progress when that mode is on.
        if (dataProvider != null && dataProvider.isV3() && completeness >= 0.5 && !isDigitalPost) {
            val fragment = BookReadFragment.getBookFragment(activity)
            fragment?.digitalDataDelegate?.run {
                //打点
                addDigitalPostInfo(info.bookPage, "video", DigitalPostEvent(info))
            }
            isDigitalPost = true
            if (dataProvider.isSyncStudy()) {
                BookReadFragment.getBookFragment(context)?.syncStudyDelegate?.refreshProgress()
            }
        }
    }

    /**
     * Stores an open-course command on the fragment's view model and hands a popup command to the
     * fragment's command handler at once, then tracks a click. The title keeps only the text after
     * the first '-' when the dash is not at index 0, so "3-Fractions" becomes "Fractions".
     */
    fun commandToAIVideo(info: ControlInfo) {
        val json = JSONObject()
        var module = info.getDetail("模块节点名称")
        val index = module.indexOf("-")
        if (index > 0) {
            module = module.substring(index + 1)
        }
        json.put("command", "open_intensive_course")
        json.put("milesson_item_id", info.getDetail("对象ID"))
        json.put("title", module)
        json.put("url", AppUtil.getBaseHttpsHost() + "/vschool/class/review/v2?milesson_item_id=" + info.getDetail("模块节点ID"))
        json.put("notify_url",AppUtil.getBaseHttpsHost() + "/appnative/magicbook/study" )
        json.put("book_id", dataProvider?.getNBBookId())
        json.put("page_id", info.bookPage?.page_id.toString())
        json.put("control_id", info.control_id.toString())
        val fragment = BookReadFragment.getBookFragment(context);
        fragment?.bookReadViewModel?.controlPlayVideoCommand = json

        val pop = JSONObject()
        val popUrl = "/textbook-page/#/video-group".appendMHost().addUrlQuery(
            "milesson_item_id" to info.getDetail("模块节点ID")
        )

        pop.put("command", "app_popup")
        pop.put("url", popUrl)
        pop.put("hasLoading",true)
        fragment?.command?.handleCommand(pop)
        AbsTgaHelper.trackingEventClick("魔法课本","知识精讲") { item ->
            item.put("book_id",dataProvider?.getNBBookId())
        }
    }

    companion object {
        /**
         * Suffixes added to control ids to tag icon and badge views. They must differ so that each
         * lookup finds its own view.
         */
        const val TAG_ICON_VIDEO = "tag_icon_video"
        const val TAG_STATUS_VIDEO = "tag_status_video"
    }
}
