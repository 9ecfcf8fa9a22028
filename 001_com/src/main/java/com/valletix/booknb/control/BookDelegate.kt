/*
 * Handles taps on book controls that lead elsewhere: to another page or book, a weekly exercise,
 * or a web exercise page. Each method reads its target from the ControlInfo, either rel_object_id
 * or named detail fields, and finds the current book through the container's context.
 * openMediaBook and openWeekExercise send click tracking built on the reading fragment's base
 * tracking map. openExercise instead passes an encoded JSON payload to a web view service obtained
 * from TheRouter.
 */
package com.valletix.booknb.control

import android.util.Base64

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.renvatec.sdk.bookreader.data.ControlInfo
import com.renvatec.sdk.bookreader.viewmodel.getBookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.getBookViewModel
import com.renvatec.sdk.bookreader.widget.reader.ControlInfoContainer
import com.valletix.app.AbsTgaEvent
import com.valletix.app.AppUtil
import com.valletix.booknb.common.BookOrderFragment
import com.valletix.booknb.data.getNBBookId
import com.valletix.booknb.data.isV3
import com.valletix.booknb.repository.BookDataRepository
import com.valletix.booknb.ui.BookReadFragment
import com.valletix.booknb.util.getBookActivity
import com.valletix.booknb.util.getUrl
import com.valletix.common.router.service.IWebViewService
import com.valletix.core_book.data.BookEngineMainParams
import com.valletix.core_book.data.BookEngineParam
import com.valletix.core_book.manager.BookOpenController
import com.valletix.core_book.util.NewClickTrackUtil
import com.valletix.logkit.LOG
import com.valletix.utils.screenIsVertical
import com.therouter.TheRouter
import com.therouter.theRouterInited

import kotlinx.coroutines.launch

import org.json.JSONObject

import java.net.URLEncoder

class BookDelegate {
    fun openMediaBook(container: ControlInfoContainer, controlInfo: ControlInfo) {
        val context = container.context
        val bookViewModel = getBookViewModel(context)

        val rel_object_id = controlInfo.rel_object_id
        val rel_object_type = controlInfo.rel_object_type
        val bookPage = controlInfo.bookPage ?: return

        LOG.d(
            "BookDelegate",
            "跳转数媒书:rel_object_id: $rel_object_id --rel_object_type: $rel_object_type"
        )

        if (rel_object_id.isNullOrEmpty()) return

        // rel_object_id holds "book/page". For example, "12/34/" splits to ["12","34"] once
        // trailing empty parts are dropped, while "12" gives one part and is rejected. Parts after
        // the second are ignored.
        val split = rel_object_id.split(Regex("/")).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (split.size <= 1) {
            LOG.e("BookDelegate", "跳转数媒书，rel_object_id数据有问题：$rel_object_id")
            return
        }
        val targetBookId = split[0]
        val targetPageId = split[1]

        val bookId = getBookDataProvider(context)?.getNBBookId()

        val pageId = bookPage.page_id

        // -1 marks an unknown unit, which happens with no view model or an audio id that is not a
        // number. It keeps from_unit_id unset below.
        val unitId: Long = bookViewModel?.getAudioIdWithBookPage(bookPage)?.toLongOrNull() ?: -1

        // This check runs before the book comparison, so without a current book id nothing is
        // opened or tracked.
        if (bookId.isNullOrEmpty()) {
            LOG.e("BookDelegate", "跳转数媒书，当前书本id获取为空,rel_object_id：$rel_object_id")
            return
        }

        // For the same book, jump in place to targetPageId using the index for the current
        // orientation. Otherwise open the target book at targetPageId.
        if (targetBookId == bookId) {
            //同本书
            val targetPage = getBookDataProvider(context)?.magicBook?.bookpage
                ?.firstOrNull { it.page_id.toString() == targetPageId } ?: bookPage
            // If no page in the current book matches targetPageId, this falls back to the tapped
            // control's own page and jumps to that page's index.
            val pageIndex: Int = if (screenIsVertical(context)) {
                targetPage.verticalPageIndex
            } else {
                targetPage.horizontalPageIndex
            }
            bookViewModel?.jumpSpecificPageIndex(pageIndex)
        } else {
            // Opening another book carries the target page, the control's extra info and call
            // parameters, and the order fragment's transParam when one is found.
            val bookEngineParam =
                BookEngineParam(targetBookId, BookEngineMainParams())
            bookEngineParam.pageId = targetPageId
            bookEngineParam.needLoading = true

            bookEngineParam.mainParams?.taskExtra = controlInfo.getDetail("附加信息")

            var detailParams = controlInfo.getDetail("调用参数")

            // Newlines are stripped from the call parameters. Null or empty values are passed on
            // unchanged.
            if (!detailParams.isNullOrEmpty()) {
                detailParams = detailParams.replace("\n", "")
            }

            bookEngineParam.mainParams?.detailParams = detailParams


            bookEngineParam.mainParams?.transParam =
                BookOrderFragment.getOrderFragment(context)?.intentParams?.transParam



            // from_page_id and from_unit_id are set only when known and are left unset otherwise.
            if (pageId != -1L) {
                bookEngineParam.from_page_id = pageId.toString()
            }
            if (unitId != -1L) {
                bookEngineParam.from_unit_id = unitId.toString()
            }
            //打开数媒书
            BookOpenController.openBook(context as FragmentActivity, bookEngineParam)
        }
        //点击打点
        val baseBookTrack =
            BookReadFragment.getBookFragment(container.context)?.baseBookTrack ?: mutableMapOf()

        // Tracking fields are written into the map the reading fragment returns, or into a fresh
        // map when there is no fragment. This runs after both the in-book jump and the book open.
        baseBookTrack["page"] = "魔法课本"
        baseBookTrack["button"] = "书本内跳转"
        baseBookTrack["control_id"] = controlInfo.control_id
        if (pageId != -1L)
            baseBookTrack["pageid"] = pageId
        baseBookTrack["target_bookid"] = targetBookId
        baseBookTrack["target_pageid"] = targetPageId

        AbsTgaEvent.eventClick(JSONObject(baseBookTrack))

        //跳转书本打点
        NewClickTrackUtil.getInstance().trackButton(bookId, "跳转书本", rel_object_id)

    }

    fun openWeekExercise(container: ControlInfoContainer, info: ControlInfo) {
        LOG.d("BookDelegate", "跳转周周练:$info")

        val rel_object_id = info.rel_object_id

        // Without a lifecycle owner on the container the exercise request is not launched, but the
        // click is still tracked below.
        val lifecycleOwner = ViewTreeLifecycleOwner.get(container)
        lifecycleOwner?.lifecycleScope?.launch {
            BookDataRepository().getExerciseAction(rel_object_id.orEmpty())
        }

        val baseBookTrack =
            BookReadFragment.getBookFragment(container.context)?.baseBookTrack ?: mutableMapOf()

        baseBookTrack["page"] = "魔法课本"
        baseBookTrack["button"] = "跳转周周练"
        baseBookTrack["control_id"] = info.control_id

        val pageId = info.bookPage?.page_id
        // pageid is tracked only when the page is known and its id is not -1.
        if (pageId != -1L && pageId != null) {
            baseBookTrack["pageid"] = pageId
        }

        baseBookTrack["exerciseid"] = rel_object_id.orEmpty()

        AbsTgaEvent.eventClick(JSONObject(baseBookTrack))

        //周周练打点
        val bookId = getBookDataProvider(container.context)?.getNBBookId() ?: ""
        // When no data provider is found, an empty book id is sent rather than the event being
        // skipped.
        NewClickTrackUtil.getInstance().trackButton(bookId, "跳转周周练", rel_object_id)

    }

    fun openExercise(info: ControlInfo, container: ControlInfoContainer) {
        val url = info.getDetail("WEB链接").getUrl()
        // Returns before the URL check when the container's book activity has no data provider, so
        // nothing opens.
        val dataProvider = getBookActivity(container).getBookDataProvider() ?: return
        if (url.isNotEmpty()) {
            val total = info.getDetail("任务学分")
            val single = info.getDetail("单次学分")
            val statusBarHeight = AppUtil.statusHeightDip()
            val jsonObject = JSONObject()
            // A credit value that is not an integer is left out of the payload.
            jsonObject.put("total", total?.toIntOrNull())
            jsonObject.put("single", single?.toIntOrNull())
            if (dataProvider.isV3()) {
                jsonObject.put("is_digital_media", 1)
            }
            jsonObject.put("book_id", dataProvider.getNBBookId())
            jsonObject.put("page_id", info.bookPage?.page_id)
            jsonObject.put(
                "unit",
                dataProvider.magicBook?.getBookAudio()?.find { it.isContainPage(info.bookPage) }?.title
                    ?: ""
            )

            // The JSON payload is Base64-encoded on a single line (NO_WRAP) and then URL-encoded,
            // because Base64 output may contain '+', '/' and '='.
            val extra =
                URLEncoder.encode(
                    Base64.encodeToString(jsonObject.toString().toByteArray(), Base64.NO_WRAP),
                    "UTF-8"
                )

            // For example, "page" becomes "page?withEnergy=..." and "page?a=1" becomes
            // "page?a=1&withEnergy=...", so the parameters added later can always be joined with
            // '&'.
            val finalUrl = url + if (url.contains("?")) {
                "&withEnergy=$extra"
            } else {
                "?withEnergy=$extra"
            }

            // When TheRouter is not initialized, no service is looked up and the call below does
            // nothing.
            val webViewService = if (!theRouterInited()) {
                LOG.d("getProvider -> TheRouter未初始化 ${IWebViewService::class}")
                null
            } else {
                TheRouter.get(IWebViewService::class.java)
            }
            webViewService
                ?.openWebViewActivity((finalUrl + "&is_lesson_exercises=1&statusBarHeight=$statusBarHeight"))
        }
    }

}
