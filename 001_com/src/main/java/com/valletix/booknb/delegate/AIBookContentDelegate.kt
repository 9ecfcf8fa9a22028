/*
 * Fetches AI book content for the audio IDs of the pages shown in a book reader activity, caches
 * it by audio ID and preloads its icon bitmaps. The delegate registers itself as a lifecycle
 * observer at construction. A page change works out the left and right audio IDs and starts one
 * cancellable job that fetches content for both. Each fetched result is stored, refreshes the
 * fragment's AI-info flag and may show a one-time track guide. Every resume after the first
 * fetches again and refreshes the wrong-book count.
 */
package com.valletix.booknb.delegate

import android.graphics.Bitmap
import android.graphics.RectF

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.viewmodel.getBookDataProvider
import com.valletix.booknb.component.TrackGuideComponent
import com.valletix.booknb.data.AIBookContent
import com.valletix.booknb.data.getNBBookId
import com.valletix.booknb.preference.NBBookPreference
import com.valletix.booknb.repository.BookDataRepository
import com.valletix.booknb.ui.BookReadFragment
import com.valletix.image.getBitmapByLoad

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * AI图书内容代理
 */
class AIBookContentDelegate(private val activity: BookReaderActivity) :
    DefaultLifecycleObserver {

    /**
     * Created on first use, so no repository exists until content is first requested.
     */
    private val repository: BookDataRepository by lazy { BookDataRepository() }

    /**
     * 当前已有的 bookContent (key：音频ID)
     */
    private val aiBookContentMap = mutableMapOf<String, AIBookContent>()


    /**
     * 限位音标的主图标的点击区域
     */
    val elementBottomIconRectMap = mutableMapOf<Int, RectF>()

    /**
     * 图片加载结果
     */
    val bitmapMap = mutableMapOf<String, Bitmap>()

    /**
     * Holds the latest fetch started by requestAIBookContent; it is cancelled before each new one
     * is launched. Jobs from requestWrongBookCount and showTrackGuide are not kept here.
     */
    private var job: Job? = null

    /**
     * 当前音频ID
     */
    private var currentLeftAudioId: String? = null
    /**
     * Stays null when there is no right page or when the right page has the same audio ID as the
     * left.
     */
    private var currentRightAudioId: String? = null

    private var isFirstResume = true

    init {
        // Lifecycle brings a new observer up to the current state, so onResume can run here if the
        // activity is already resumed.
        activity.lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The first resume is skipped. Later resumes fetch the current page's content again and
        // refresh the count.
        if (!isFirstResume) {
            requestAIBookContent(activity.viewModel.getCurrentBookPage())
            requestWrongBookCount()
        }
        isFirstResume = false
    }

    /**
     * 页面切换
     * @param bookPage 新的 bookPage
     */
    fun onPageChange(bookPage: BookPage?) {
        val leftAudioId = activity.viewModel.getAudioIdWithBookPage(bookPage)
        var rightAudioId: String? = null
        val rightPage = bookPage?.rightBookPage
        if (rightPage != null) {
            val rightPageAudioId = activity.viewModel.getAudioIdWithBookPage(rightPage)
            // Example: both pages map to "a1", so rightAudioId stays null and only one fetch is
            // made.
            if (rightPageAudioId != leftAudioId) {
                rightAudioId = rightPageAudioId
            }
        }
        // Null equals null here, so moving between pages with unchanged IDs, including all-null
        // ones, starts no new fetch.
        if (currentLeftAudioId == leftAudioId && currentRightAudioId == rightAudioId) {
            return
        }

        currentLeftAudioId = leftAudioId
        currentRightAudioId = rightAudioId

        requestAIBookContent(bookPage)
    }

    /**
     * 根据页面切换请求 Book Content
     */
    private fun requestAIBookContent(bookPage: BookPage?) {
        job?.cancel()
        // The cancel runs first, so a null page stops any fetch in progress without starting
        // another.
        if (bookPage == null) return

        job = activity.lifecycleScope.launch {
            val productId = activity.getBookDataProvider()?.getNBBookId()
            // The fetches run one after the other, left first. They use the field values read when
            // the coroutine runs.
            getAIBookContent(productId, currentLeftAudioId)
            getAIBookContent(productId, currentRightAudioId)
        }
    }

    /**
     * 更新错题本
     */
    fun requestWrongBookCount() {
        activity.lifecycleScope.launch {
            val productId = activity.getBookDataProvider()?.getNBBookId()
            // Depends on left-page content already being cached. Otherwise aiProductId is null.
            val aiProductId = aiBookContentMap[currentLeftAudioId]?.ai_product_id

            val fragment = BookReadFragment.getBookFragment(activity)
            fragment?.bookReadViewModel?.getWrongBookCount(aiProductId, productId)
        }
    }


    /**
     * 请求书的内容
     */
    private suspend fun getAIBookContent(productId: String?, audioId: String?) {
        if (audioId.isNullOrEmpty()) return
        // A null product ID is sent as an empty string.
        val content = repository.getAIBookContent(productId.orEmpty(), audioId)
        // A null result leaves any earlier cached entry and the fragment state unchanged.
        if (content != null) {
            aiBookContentMap[audioId] = content
            aiBitmapByLoad(content)

            BookReadFragment.getBookFragment(activity)?.bookReadViewModel
                ?.updateAIBookInfo(content.hasData())

            showTrackGuide(content)
        }
    }

    /**
     * 显示书籍挖空引导
     */
    private fun showTrackGuide(aiContent: AIBookContent) {
        // Once this preference is set, the guide is never shown.
        if (NBBookPreference.showTrackGuided) return
        activity.lifecycleScope.launch {
            // 获取首个可以引导的 TrackInfo
            delay(1000)
            // The page is read again after the delay, so it may no longer be the page this content
            // was fetched for.
            val currentPage = activity.viewModel.getCurrentBookPage()

            val trackInfoList = currentPage?.getAllTrackInfoList(true)

            val trackInfo = trackInfoList?.firstOrNull {
                it.isEmptyTrack() && aiContent.getAIContentOfTrack(
                    currentPage?.page_id,
                    it.track_id
                ) != null
            }
            // Searches the same track list as above, but matches against the right page's ID.
            val rightTrackInfo = trackInfoList?.firstOrNull {
                it.isEmptyTrack() && aiContent.getAIContentOfTrack(
                    currentPage?.rightBookPage?.page_id, it.track_id
                ) != null
            }

            val finalTrack = trackInfo ?: rightTrackInfo

            // Adds the guide only if none is already in the container, so repeated fetches do not
            // stack guides.
            if (finalTrack != null &&
                activity.componentContainer()
                    .findComponent(TrackGuideComponent::class.java) == null
            ) {
                activity.componentContainer()
                    .addComponent(TrackGuideComponent.getInstance(finalTrack))
            }
        }
    }

    /**
     * 获取AI书籍内容
     */
    fun getAIBookContentOfAudio(audioId: String?): AIBookContent? {
        return if (!audioId.isNullOrEmpty()) {
            aiBookContentMap[audioId]
        } else {
            null
        }
    }

    /**
     * Starts a load for every track icon in page_data and every control icon in control_data that
     * is not yet cached. A missing icon is keyed as an empty string.
     */
    private fun aiBitmapByLoad(bookContent: AIBookContent) {
        val pageData = bookContent.page_data
        if (pageData != null) {
            for (pair in pageData) {
                val trackDataMap = pair.value
                for (en in trackDataMap) {
                    val track = en.value
                    val icon = track.icon ?: ""
                    // This check only skips icons that have already finished loading. The check
                    // repeated inside the callback keeps the first bitmap when two loads for one
                    // icon both complete.
                    if (bitmapMap[icon] == null) {
                        activity.getBitmapByLoad(icon) { bit ->
                            if (bit != null && bitmapMap[icon] == null) {
                                bitmapMap[icon] = bit
                            }
                        }
                    }
                }
            }
        }

        val controlData = bookContent.control_data
        if (controlData != null) {
            for (en in controlData) {
                val control = en.value
                val icon = control.icon ?: ""
                if (bitmapMap[icon] == null) {
                    activity.getBitmapByLoad(icon) { bit ->
                        if (bit != null && bitmapMap[icon] == null) {
                            bitmapMap[icon] = bit
                        }
                    }
                }
            }
        }
    }

}
