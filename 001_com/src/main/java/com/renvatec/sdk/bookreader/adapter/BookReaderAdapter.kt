/*
 * Runs a ViewPager2 adapter for book pages: each item shows one page in portrait, or a left and
 * right page pair in landscape. A full bind maps the holder's page views to their pages through
 * getItemBookPageMap and fills them. It then starts IO coroutines in a per-holder PageScope that
 * download missing track and video files, and recycling cancels that scope and clears the bitmaps.
 * Padding flows from BookVM adjust the pager and rebind nearby pages, and a connectivity listener
 * rebinds the current page when the network comes back.
 */
package com.renvatec.sdk.bookreader.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.ScreenOrientation
import com.renvatec.sdk.bookreader.data.TrackTagFlickerType
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.widget.BookPageItemView
import com.renvatec.sdk.nb_tools.download.OkDownload
import com.renvatec.sdk.nb_tools.download.core.DownloadManager
import com.renvatec.sdk.nb_tools.download.core.DownloadTask
import com.valletix.utils.BookDirHelper
import com.renvatec.sdk.nb_tools.lifecycle.PageScope
import com.valletix.utils.NetworkObserver
import com.valletix.utils.NetworkUtil
import com.renvatec.sdk.reader.databinding.PdpItemBookPageLandscapeBinding
import com.renvatec.sdk.reader.databinding.PdpItemBookPagePortraitBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BookReaderAdapter(private val activity: BookReaderActivity) : RecyclerView.Adapter<BookReaderViewHolder>() {

    private var dataList: MutableList<BookPage> = mutableListOf()

    private val viewModel: BookVM by lazy {
        activity.viewModel
    }

    private val bookDataProvider: BookDataProvider by lazy {
        activity.bookDataProvider
    }

    private val downloadManager = DownloadManager()

    var viewPager: ViewPager2? = null

    /**
     * One shared map that every getItemBookPageMap call clears and refills, so a returned map is
     * valid only until the next call; each caller iterates it right away.
     */
    private val itemViewMap: MutableMap<BookPageItemView, BookPage?> = mutableMapOf()

    fun setDataList(dataList: MutableList<BookPage>?) {
        this.dataList = dataList ?: mutableListOf()
        notifyDataSetChanged()
    }

    fun updateReadingPadding() {
        val position = viewPager?.currentItem ?: 0
        val limit = viewPager?.offscreenPageLimit ?: 0
        // Rebinds the current item plus offscreenPageLimit items on each side; for example,
        // currentItem 3 with limit 1 gives start 2 and count 3, which covers items 2 to 4.
        notifyItemRangeChanged(position - limit, limit * 2 + 1)
    }


    fun getDataList(): List<BookPage> {
        return dataList
    }

    private val networkObserver: NetworkObserver

    init {

        // When connectivity returns, a full rebind of the current page runs onBindViewHolder
        // again, which queues downloads for any files still missing.
        networkObserver = NetworkUtil.onConnectivityChange(activity.application) { network ->
            if (network) {
                notifyItemChanged(bookDataProvider.currentPageIndex)
            }
        }

        activity.lifecycleScope.launch {
            viewModel.bookItemPaddingLeft.collect {

                // The emitted value is ignored; the left padding is read from
                // bookItemPaddingLeft_2 each time the flow emits.
                viewPager?.setPadding(viewModel.bookItemPaddingLeft_2, 0, 0, 0)
            }
        }

        activity.lifecycleScope.launch {
            viewModel.bookItemPaddingTop.collect {
                updateReadingPadding()
            }
        }
        activity.lifecycleScope.launch {
            viewModel.bookItemPaddingBottom.collect {
                updateReadingPadding()
            }
        }
    }


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // ViewPager2 hosts its RecyclerView as a direct child, so the parent cast recovers the
        // pager; the field stays null for any other parent.
        viewPager = recyclerView.parent as? ViewPager2
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        viewPager = null

        // Shuts down the observer created once in init; a later attach does not create a new one.
        networkObserver.shutdown()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookReaderViewHolder {

        // The view type comes from getItemViewType and selects the layout; any other value throws.
        val itemViewBinding = if (viewType == ScreenOrientation.SINGLE_PAGE.value) {
            PdpItemBookPagePortraitBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        } else if (viewType == ScreenOrientation.DOUBLE_PAGE.value) {
            PdpItemBookPageLandscapeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        } else {
            throw IllegalStateException("onCreateViewHolder 未适配的类型$viewType，请检查")
        }

        return BookReaderViewHolder(itemViewBinding)
    }

    private fun getItemBookPageMap(holder: BookReaderViewHolder): MutableMap<BookPageItemView, BookPage?> {
        itemViewMap.clear()
        // A layoutPosition outside dataList, such as -1 for an unplaced holder, is caught and
        // gives a null page, so the views are still mapped but receive no page.
        val bookPage: BookPage? = try {
            dataList[holder.layoutPosition]
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        if (holder.isPortrait) {
            // A portrait holder maps its single view; if the holder has no view, the map is
            // returned empty.
            itemViewMap[holder.portraitPageItemView ?: return itemViewMap] = bookPage
        } else if (holder.isLandscape) {
            val landscapePageItemView = holder.landscapePageItemView ?: return itemViewMap
            itemViewMap[landscapePageItemView.first] = bookPage
            // In landscape the left view gets the page and the right view gets its rightBookPage,
            // which may be null.
            itemViewMap[landscapePageItemView.second] = bookPage?.rightBookPage
        }

        return itemViewMap
    }

    override fun onBindViewHolder(holder: BookReaderViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payloads, super falls through to the two-argument full bind.
        if (payloads.isNullOrEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // Only the first payload is checked; any value other than the three constants changes
        // nothing.
        val payload = payloads.firstOrNull()
        if (payload == PAYLOAD_UPDATE_TAG_FLICKER) {
            getItemBookPageMap(holder).forEach { (itemView, bookPage) ->
                itemView.photoView.startTrackHintFlicker(TrackTagFlickerType.CLICK)
            }
        } else if (payload == PAYLOAD_UPDATE_CONTROL_INFO) {
            getItemBookPageMap(holder).forEach { (itemView, bookPage) ->
                itemView.getControlInfoContainer().updateView()
            }
        } else if (payload == PAYLOAD_UPDATE_ANSWER_IMAGE) {
            getItemBookPageMap(holder).forEach { (itemView, bookPage) ->
                itemView.showAnswerImage()
            }
        }

    }

    override fun onBindViewHolder(holder: BookReaderViewHolder, position: Int) {

        // Each full bind creates a fresh scope and stores it on the holder, so onViewRecycled can
        // cancel that bind's downloads.
        val scope = PageScope()
        holder.scope = scope

        getItemBookPageMap(holder).forEach { (itemView, bookPage) ->

            holder.setItemViewData(itemView, bookPage)

            bookPage?.let { page ->
                scope.launch(Dispatchers.IO) {
                    // The coroutine's own scope is passed on, so the download tasks end when the
                    // holder's scope is cancelled.
                    bookPageDownload(page, this)
                }
            }
        }
    }

    override fun onViewRecycled(holder: BookReaderViewHolder) {
        super.onViewRecycled(holder)

        // Cancels pending downloads before the bitmaps are released.
        holder.scope?.cancelScope()

        getItemBookPageMap(holder)?.forEach { (itemView, bookPage) ->
            itemView.clearBitmap() // 释放原先的bitmap
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        var itemViewType = ScreenOrientation.SINGLE_PAGE.value
        // The type depends only on orientation and book kind, not on position, so all items share
        // one layout at a time.
        if (viewModel.isLandscape && !bookDataProvider.isTestPaperBook) {
            itemViewType = ScreenOrientation.DOUBLE_PAGE.value
        }
        return itemViewType
    }

    /**
     * 下载书本页面需要的资源
     */
    private fun bookPageDownload(bookPage: BookPage, scope: CoroutineScope) {

        // Every track and video URL is passed on; a null list is skipped.
        bookPage.track_info?.forEach { trackInfo ->
            downloadResource(trackInfo.track_url, scope)
        }
        bookPage.video_info?.forEach { videoInfo ->
            downloadResource(videoInfo.video_url, scope)
        }
    }

    private fun downloadResource(url: String?, scope: CoroutineScope) {

        if (url.isNullOrBlank()) return

        // Without a bookId there is no target directory, so nothing is downloaded.
        val bookId = bookDataProvider.bookId ?: return

        val file = BookDirHelper.getBookDetailResource(bookId, url)
        // Only the file's existence on disk decides whether to download; the path is derived from
        // bookId and url.
        if (!file.exists()) {
            // Each task is tied to the caller's scope, downloads without multiple tasks and
            // without resuming, and writes straight to the resource path.
            val task: DownloadTask = OkDownload.Builder(activity)
                .url(url)
                .scope(scope)
                .destinationPath(file.absolutePath)
                .disableMultiTaskDownload(true)
                .disableBreakPoint(true)
                .build()
            downloadManager.addTask(task)
        }
    }

    /**
     * Payload codes for partial refreshes, compared against the first payload in the
     * three-argument onBindViewHolder.
     */
    companion object {

        // 局部刷新标签闪烁
        const val PAYLOAD_UPDATE_TAG_FLICKER = 1001

        // 局部刷新语音控制条
        const val PAYLOAD_UPDATE_CONTROL_INFO = 1002

        // 展示答案图片
        const val PAYLOAD_UPDATE_ANSWER_IMAGE = 1003
    }
}
