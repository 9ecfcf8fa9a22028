/*
 * Binds a reader page's controls to views and actions. dispatchControlInfoData clears a
 * ControlInfoContainer, rebuilds tip, web, video, like, score and erase views from its element
 * list, and then registers a page-change listener. updateView later re-syncs those views with
 * control state. onElementClick sends a tapped control to a delegate chosen by its control_type.
 * The service keeps only the last dispatched container and the delegates built for it, so the
 * page-change callback, auto-play and updateView all act on that container. Each click first
 * passes a version gate, which can show a dialog and consume the click.
 */
package com.valletix.booknb.service

import android.content.Context
import android.text.TextUtils

import androidx.core.view.children

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.ControlInfo
import com.renvatec.sdk.bookreader.listener.BookPageChangeListener
import com.renvatec.sdk.bookreader.service.IControlService
import com.renvatec.sdk.bookreader.viewmodel.getBookViewModel
import com.renvatec.sdk.bookreader.widget.reader.ControlInfoContainer
import com.valletix.app.AppUtil
import com.valletix.booknb.control.BookDelegate
import com.valletix.booknb.control.EraseDelegate
import com.valletix.booknb.control.LikeDelegate
import com.valletix.booknb.control.V3FollowDelegate
import com.valletix.booknb.control.V3ReciteDelegate
import com.valletix.booknb.control.VideoDelegate
import com.valletix.booknb.control.ViewDelegate
import com.valletix.booknb.control.WebViewDelegate
import com.valletix.booknb.ui.BookReadFragment
import com.valletix.booknb.widget.DigitalScoreView
import com.valletix.booknb.widget.EraseView
import com.valletix.common.base.dialog.CommonDialog
import com.valletix.preferences.AppPreferences
import com.valletix.logkit.LOG
import com.valletix.webview.widget.ScrollConflictWebView

import org.json.JSONObject

class ControlServiceImpl : IControlService{

    companion object {
        private const val TAG = "ControlServiceImpl"
    }

    /**
     * Created on first use and kept for the life of the service. The nullable delegates below are
     * tied to one container and are replaced during dispatch.
     */
    private val bookDelegate: BookDelegate by lazy { BookDelegate() }
    private val webDelegate: WebViewDelegate by lazy { WebViewDelegate() }
    private val reciteDelegate: V3ReciteDelegate by lazy { V3ReciteDelegate() }
    private val followDelegate: V3FollowDelegate by lazy { V3FollowDelegate() }

    /**
     * Reassigned for each interactive-feedback control, so after a dispatch it holds the delegate
     * of the last one. Dispatch does not reset it.
     */
    private var likeDelegate: LikeDelegate? = null
    /**
     * Reset to null on each dispatch and created at the first embedded-video control. On pages
     * without video it stays null, and every video call below does nothing.
     */
    private var videoDelegate: VideoDelegate? = null
    private var viewDelegate: ViewDelegate? = null

    /**
     * The last container passed to dispatchControlInfoData. The page-change callback and
     * autoPlayVideo read this field rather than a container of their own.
     */
    private var controlInfoContainer: ControlInfoContainer? = null

    /**
     * On a page change, removes the player view if the tracked container is no longer the current
     * page, then lets autoPlayVideo check the newly shown page.
     */
    private val callback = object : BookPageChangeListener {
        override fun onBookPageChange(index: Int, page: BookPage?) {
            controlInfoContainer?.let { container ->
                // 不是当前页：移除播放视图
                if (!container.isCurrentPage()) {
                    videoDelegate?.removePlayerView(container)
                }
            }
            // 检查当前页面是否需要自动播放视频
            autoPlayVideo(page)
        }
    }

    override fun dispatchControlInfoData(container: ControlInfoContainer) {
        controlInfoContainer = container
        val context = container.context
        // Detached while the container is rebuilt, and attached again at the end of this method.
        getBookViewModel(context)?.removePageChangeListener(callback)
        // Web views are released before removeAllViews drops them from the container.
        for (childView in container.children) {
            if (childView is ScrollConflictWebView) {
                childView.release()
            }
        }
        container.removeAllViews()
        // Cleared so that a video delegate from an earlier dispatch is not reused for this
        // container.
        videoDelegate = null
        // Each dispatch makes a new ViewDelegate for this container, and it shows the tip view
        // before any control views are added.
        viewDelegate = ViewDelegate(container)
        viewDelegate?.showTipsView()
        for (controlInfo in container.getElementInfoList()) {
            when (controlInfo.control_type) {
                "外部调用" -> {
                    // 外部调用
                    webDelegate.addWebView(container, controlInfo)
                }
                "嵌入视频" -> {
                    // The video delegate is created once per dispatch and then reused by later
                    // video controls on the same container.
                    if (videoDelegate == null) {
                        videoDelegate = VideoDelegate(container)
                    }
                    // AI interactive-lesson videos get no player icon, and clicks on them go to
                    // commandToAIVideo instead.
                    if (!controlInfo.isAIVideoControl()) {
                        videoDelegate?.addPlayerIcon(controlInfo)
                    }
                }
                "交互反馈" -> {
                    likeDelegate = LikeDelegate(container, controlInfo)
                }
                "遮罩背诵评价", "朗读评测评价", "微课练习评价" -> {
                    // 遮罩背诵评价/朗读评测评价/微课练习评价
                    viewDelegate?.addScoreView(controlInfo)
                }
                "特征标识" -> {
                    // 遮罩位置
                    if (controlInfo.rel_object_id == "答案遮罩区") {
                        // The answer-mask control's extra-info detail is passed on as a class
                        // name. Other feature-mark controls add nothing.
                        val className = controlInfo.control_detail?.get("附加信息")
                        EraseDelegate(container, controlInfo, className)
                    }
                }
            }
        }
        getBookViewModel(context)?.addPageChangeListener(callback)
        // Runs the auto-play check for the page just bound, in addition to the checks the
        // page-change callback makes.
        autoPlayVideo(container.bookPageData)
    }

    // 判断是否需要自动播放视频
    private fun autoPlayVideo(bookPage: BookPage?) {
        // Nothing happens for a null page. Any control whose auto-play detail equals "是" is passed
        // to onElementClick, not only videos, and only while the tracked container reports being
        // the current page. For example, a page with a video and a web link both marked auto-play
        // triggers both clicks in list order.
        bookPage?.let { page ->
            page.getAllControlInfoList()?.forEach { controlInfo ->
                // 当前页
                val isCurrentPage = controlInfoContainer?.isCurrentPage() == true
                val isAuto = controlInfo.getDetail("自动播放") == "是"
                if (isCurrentPage && isAuto) {
                    // 自动播放
                    controlInfoContainer?.let { onElementClick(it, controlInfo) }
                }
            }
        }
    }

    override fun updateView(container: ControlInfoContainer) {
        // Posted so that the refresh runs later on the container's message queue. A container that
        // is not the current page by then is skipped entirely.
        container.post {
            if (!container.isCurrentPage()) {
                return@post
            }
            viewDelegate?.refreshTipsView()
            for (childView in container.children) {
                // Only children whose tag is an Int are matched by id to the element list. A
                // DigitalScoreView animates when isMakeAnimator is true and otherwise just
                // redraws. An EraseView is cleared when its control is done and reset otherwise.
                val controlId = childView.tag as? Int
                // 按 tag 对应的控件信息刷新子视图
                controlId?.let { id ->
                    container.getElementInfoList().firstOrNull { it.id == id }?.let { controlInfo ->
                        if (childView is DigitalScoreView) {
                            if (controlInfo.isMakeAnimator()) {
                                childView.update(controlInfo)
                            } else {
                                childView.updateUI(controlInfo)
                            }
                        } else if (childView is EraseView) {
                            if (controlInfo.isDone) {
                                childView.clear()
                            } else {
                                childView.reset()
                            }
                        }
                    }
                }
            }
            // For each finished track with no child tagged by its id, showTipsView is called
            // again. Several such tracks call it several times.
            container.bookPageData?.track_info?.forEach { trackInfo ->
                if (trackInfo.isDone) {
                    val existing = container.children.any { child ->
                        child.tag == trackInfo.id
                    }
                    if (!existing) {
                        viewDelegate?.showTipsView()
                    }
                }
            }
            // Video play status follows isDone, and like views are refreshed. Both calls do
            // nothing if the delegate was never created.
            container.bookPageData?.control_info?.forEach { controlInfo ->
                if (controlInfo.control_type == "嵌入视频") {
                    if (controlInfo.isDone) {
                        videoDelegate?.addPlayerStatus(controlInfo)
                    } else {
                        videoDelegate?.removePlayerStatus(controlInfo)
                    }
                } else if (controlInfo.control_type == "交互反馈") {
                    likeDelegate?.updateLike(controlInfo)
                }
                // A finished answer mask has its EraseView, found by tag, cleared. Unfinished
                // masks are not touched here.
                if (controlInfo.rel_object_id == "答案遮罩区") {
                    if (controlInfo.isDone) {
                        val existing = container.children.filterIsInstance<EraseView>().firstOrNull { childView ->
                            childView.tag == controlInfo.id
                        }
                        existing?.clear()
                    }
                }
            }
        }
    }

    /**
     * Returns true when the click is consumed, either by the version dialog or by one of the
     * listed control types. Any other type returns false.
     */
    override fun onElementClick(container: ControlInfoContainer, info: ControlInfo): Boolean {
        val context = container.context
        // AppUpdate check
        if (showAppUpdate(context, info)) {
            return true
        }

        when (info.control_type) {
            "跳转数媒书" -> {
                // 跳转数媒书
                bookDelegate.openMediaBook(container, info)
            }
            "跳转周周练" -> {
                // 跳转周周练
                bookDelegate.openWeekExercise(container, info)
            }
            "跳转H5页面", "外部调用" -> {
                // 跳转H5页面
                // 外部调用
                webDelegate.openWebView(info)
            }
            "嵌入视频" -> {
                // 嵌入视频
                val bookActivity =
                    container.context as? BookReaderActivity
                // Stops click-track playback before the video starts, but only when the
                // container's context is a BookReaderActivity.
                bookActivity?.controller?.stopClickTrackPlay()
                if (info.isAIVideoControl()) {
                    videoDelegate?.commandToAIVideo(info)
                } else {
                    videoDelegate?.playVideo(info)
                }
            }
            "微课练习" -> {
                // 微课练习
                bookDelegate.openExercise(info, container)
            }
            "微课练习评价" -> {
                // 微课练习评价
                val assessControlInfo = container.getElementInfoList().firstOrNull { it.control_id.toString() == info.getDetail("对象ID") }
                // Evaluation controls point to their target through the "对象ID" detail, which is
                // matched against control_id as text. For example, detail "42" selects the element
                // whose control_id is 42. The exercise reopens only while the evaluation is not
                // done.
                if (!info.isDone && assessControlInfo != null) {
                    bookDelegate.openExercise(assessControlInfo, container)
                }
            }
            "朗读评测" -> {
                // 朗读评测
                followDelegate.startFollow(container, info, false)
            }
            "遮罩背诵" -> {
                // 遮罩背诵
                reciteDelegate.startRecite(container, info)
            }
            "遮罩背诵评价" -> {
                val assessControlInfo = container.getElementInfoList().firstOrNull { it.control_id.toString() == info.getDetail("对象ID") }
                // 遮罩背诵评价
                LOG.i(TAG, "遮罩背诵评价 controlInfo = $assessControlInfo , isDone = ${info.isDone}")
                // Follows the same rule as the exercise evaluation: recite restarts only while the
                // evaluation is not done and the target exists.
                if (!info.isDone && assessControlInfo != null) {
                    reciteDelegate.startRecite(container, assessControlInfo)
                }
            }
            "朗读评测评价" -> {
                // 朗读评测评价
                val assessControlInfo = container.getElementInfoList().firstOrNull { it.control_id.toString() == info.getDetail("对象ID") }
                LOG.i(TAG, "朗读评测评价 controlInfo = $assessControlInfo , isDone = ${info.isDone}")
                // Unlike the other evaluations, read-aloud starts even when the evaluation is
                // done, and isDone is passed on to the follow delegate.
                assessControlInfo?.let {
                    followDelegate.startFollow(container, it, info.isDone)
                }
            }
            else -> {
                return false
            }
        }
        return true
    }

    // 功能版本不大于 120000 时直接使用；否则弹出开发中提示或升级提示
    private fun showAppUpdate(context: Context, controlInfo: ControlInfo): Boolean {
        // Textbook-answer controls skip the gate. A control with no Android version detail also
        // passes. Both version strings go through AppUtil.getIntWholeVersionName before they are
        // compared.
        if (controlInfo.control_type == "教辅答案") {
            return false
        }
        val appUpdateVersion = AppPreferences.appUpdateVersion
        // 读取版本信息
        val appVersionInfo = controlInfo.getDetail("纳米盒安卓")
        if (TextUtils.isEmpty(appVersionInfo)) {
            return false
        }
        val functionVersion = AppUtil.getIntWholeVersionName(appVersionInfo)
        val appVersion = AppUtil.getIntWholeVersionName(appUpdateVersion)

        // A function version at or below 120000 is used directly. For example, 120000 returns
        // false, while 120001 goes on to a dialog.
        if (120000 >= functionVersion) {
            return false
        }

        // When the function needs a version above the stored update version, the in-development
        // notice is shown; otherwise the upgrade prompt appears. Either way the method returns
        // true, so onElementClick stops here.
        if (functionVersion > appVersion) {
            CommonDialog.Builder(context)
                .setTitle("温馨提示")
                .setContent("该功能技术哥哥还在开发中，敬请期待！")
                .setFirstButton("知道了") { dialog, _ ->
                    dialog?.dismiss()
                }
                .show()
        } else {
            CommonDialog.Builder(context)
                .setTitle("App升级提醒")
                .setContent("请将App升级到最新版本，才能使用该功能！")
                .setFirstButton("立即升级") { dialog, _ ->
                    val params = HashMap<String, String>()
                    params["command"] = "context"
                    params["operation"] = "checkupdate"
                    // The upgrade button sends a JSON command with command "context" and operation
                    // "checkupdate" to the book fragment's command handler, but only if a fragment
                    // and its command are found for this context.
                    BookReadFragment.getBookFragment(context)?.command?.apply {
                        handleCommand(JSONObject(params as Map<*, *>));
                    }
                    dialog?.dismiss()
                }
                .show()
            return true
        }
        return true
    }
}

// 是否为 AI 互动课视频控件
fun ControlInfo.isAIVideoControl(): Boolean {
    // All three conditions must hold: the embedded-video type, an empty preview detail and the AI
    // interactive-lesson subtype.
    return this.control_type == "嵌入视频" && this.getDetail("预览画面").isEmpty() && this.getDetail("内容子类") == "AI互动课"
}
