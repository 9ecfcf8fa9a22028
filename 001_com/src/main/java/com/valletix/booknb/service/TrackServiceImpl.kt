/*
 * Handles taps on empty tracks in the book reader by routing them to AI content.
 * dispatchTrackInfoData stores the container's photo view, and later clicks rely on it: it is used
 * to find the current page's AI items and is zoomed and passed to the click overlay.
 * emptyTrackInfoClick resolves the fragment, the page's audio id and that audio's AI content. In
 * apps builds it defers to aiTrackClick's wrong-book and title cases. Otherwise it finds the
 * tapped track's position among the page's AI-backed items and runs the track's action with that
 * position added to the URL.
 */
package com.valletix.booknb.service

import android.content.Context
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.data.ControlInfo
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.service.ITrackService
import com.renvatec.sdk.bookreader.viewmodel.getBookViewModel
import com.renvatec.sdk.bookreader.widget.ClickReadPhotoView
import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer
import com.valletix.app.UAUtils
import com.valletix.booknb.component.BottomMenuComponent
import com.valletix.booknb.component.TrackClickComponent
import com.valletix.booknb.data.AIBookContent
import com.valletix.booknb.data.addUrlExtentInfo
import com.valletix.booknb.ui.BookReadFragment
import com.valletix.extension.addUrlQuery
import com.valletix.extension.showToast
import com.valletix.logkit.LOG
import org.json.JSONObject

class TrackServiceImpl: ITrackService {

    /**
     * Stays null until dispatchTrackInfoData runs, in which case getAITrackInfoList finds no page
     * and returns an empty list.
     */
    private var clickPhotoView: ClickReadPhotoView? = null

    override fun dispatchTrackInfoData(container: TrackInfoContainer) {
        clickPhotoView = container.getPhotoView()
    }

    override fun emptyTrackInfoClick(
        context: Context,
        trackInfo: TrackInfo,
        clickX: Float, clickY: Float
    ): Boolean {
        val tid = trackInfo.track_id
        LOG.d(TAG,"trackAIInfoClick: trackInfo = $trackInfo trackId=$tid")
        // Without a reader fragment for this context the click is not handled and false is
        // returned.
        val bookFragment = BookReadFragment.getBookFragment(context) ?: return false
        val activityViewModel = bookFragment.activityViewModel
        val audioId = getBookViewModel(context)?.getAudioIdWithBookPage(trackInfo.bookPage)
        val aiBookContent = bookFragment.aiBookContentDelegate.getAIBookContentOfAudio(audioId)
        if (UAUtils.isApps()) {
            return aiTrackClick(aiBookContent, trackInfo, bookFragment, context)
        } else {
            val list = getAITrackInfoList(aiBookContent)
            // Marks the position of the list entry whose id equals the tapped track id. For
            // example, with AI items [A, B, C] and B tapped, this gives [null, 1, null] and index
            // 1.
            val withIndex = list.mapIndexed { index, it ->
                val filterAI = if (it.id == trackInfo.track_id) {
                    index
                } else null
                filterAI
            }
            val index = withIndex.filterNotNull().firstOrNull()
            // When the track is not among the AI items nothing runs, yet true is still returned
            // below.
            if (index != null && index >= 0) {
                val action = aiBookContent
                    ?.getAIContentOfTrack(trackInfo.bookPage?.page_id, trackInfo.track_id)
                    ?.action

                // The action is copied through its string form, so the URL extension info and
                // index rewrite below do not change the cached AI content.
                var newAction = action?.let { JSONObject(it.toString()) }
                activityViewModel.addUrlExtentInfo(newAction)
                // The URL gets an "index" query parameter with the position found above, e.g.
                // index=1.
                val url = newAction?.optString("url")?.let {
                    it.addUrlQuery(Pair("index", index))
                }
                newAction?.putOpt("url",url)
                bookFragment.command.handleCommand(newAction)
            }
            return true
        }
    }

    /**
     * Lists the current page's AI-backed items, tracks first and then controls; this order defines
     * the index used in emptyTrackInfoClick.
     */
    private fun getAITrackInfoList(aiBookContent: AIBookContent?): List<BaseElementInfo> {
        val list = mutableListOf<BaseElementInfo>()
        val bookFragment = clickPhotoView?.context?.let { BookReadFragment.getBookFragment(it) }
        val activityViewModel = bookFragment?.activityViewModel
        val currentBookPage = activityViewModel?.currentBookPage
        val trackInfoList = currentBookPage?.getAllTrackInfoList(true) ?: listOf()
        val mutableList = currentBookPage?.getAllControlInfoList() ?: listOf<ControlInfo>()

        // An empty track is kept only if AI content exists for its page and track ids. An AI video
        // control is kept only if AI content exists for its "内容子类" detail.
        listOf(trackInfoList, mutableList).flatten().forEach { info ->
            if (info is TrackInfo && info.isEmptyTrack()) {
                aiBookContent?.getAIContentOfTrack(info.bookPage?.page_id, info.track_id)
                    ?.let { aiContent -> list.add(info) }
            } else if (info is ControlInfo && info.isAIVideoControl()) {
                aiBookContent?.getAIContentOfControl(
                    info.getDetail("内容子类")
                )
                    ?.let { aiContent -> list.add(info) }
            }
        }
        return list
    }

    /**
     * 处理ai 相关的点击
     */
    private fun aiTrackClick(
        aiBookContent: AIBookContent?,
        trackInfo: TrackInfo,
        bookFragment: BookReadFragment,
        context: Context,
    ): Boolean {
        // The branch is chosen by whether in_wrong_book is set at all and whether the AI title is
        // empty.
        val aiContent = aiBookContent?.getAIContentOfTrack(
            trackInfo.bookPage?.page_id,
            trackInfo.track_id
        )
        val isAiTitleEmpty = aiContent?.title.isNullOrEmpty()
        val hadAddWrongTrackByAI = aiContent?.in_wrong_book != null
        val inWrongBook = aiContent?.in_wrong_book == true
        // If there is no wrong-book flag and no title, there is nothing AI-related to do.
        if (!hadAddWrongTrackByAI && isAiTitleEmpty) {
            return false
        } else if (hadAddWrongTrackByAI && isAiTitleEmpty) {
            // If the item is already in the wrong book, only a toast is shown.
            if (inWrongBook) {
                "当前题目已在错题本中".showToast()
                return false
            }
            val wrongBookAction = aiContent?.wrong_book_action
            // The item, product and book ids come from the action's "parameters" object. On
            // success the callback sets in_wrong_book to true, so the next tap takes the branch
            // above, and it refreshes the bottom menu with the returned exercise count.
            if (wrongBookAction != null) {
                val parametersJson = wrongBookAction.optJSONObject("parameters")
                val itemId = parametersJson?.optString("item_id")
                val productId = parametersJson?.optString("ai_product_id")
                val bookId = parametersJson?.optString("book_id")
                bookFragment.bookReadViewModel.addWrongBook(productId, bookId, itemId) {
                    "成功加入错题本".showToast()
                    aiContent?.in_wrong_book = true
                    val component = (context as BookReaderActivity)
                        .componentContainer()
                        .findComponent(BottomMenuComponent::class.java)
                    val bottomMenuComponent = component as? BottomMenuComponent
                    bottomMenuComponent?.refreshBottomMenu(it.exercise_count)
                }
            }
            // False is returned as soon as the add request has been started, without waiting for
            // its result.
            return false
        } else if (hadAddWrongTrackByAI && !isAiTitleEmpty) {
            // Resets the zoom before overlaying the track click component on the photo view.
            clickPhotoView?.scale = 1f
            (context as? BookReaderActivity)?.componentContainer()
                ?.addComponent(TrackClickComponent.getInstance(trackInfo, clickPhotoView))
            return false
        } else {
            // This is the only case that returns true: a title exists but in_wrong_book was never
            // set, so the AI action is run directly.
            bookFragment.command.handleCommand(aiContent?.action)
        }

        return true
    }

    companion object {
        private const val TAG = "TrackServiceImpl"
    }
}
