/*
 * Shows the book reader's rotating top banner from the "qiwei" part of the initial book data, and
 * shows nothing when that data is absent. initTopBanner builds one BookTopBannerView per list
 * entry and hands them to the UpRollView container. It also reports each banner position's
 * exposure and analytics event once, and keeps the container's top margin in step with the view
 * model's padding flow. updateParams can be called later to re-apply layout on the banner
 * children.
 */
package com.valletix.booknb.common

import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.valletix.booknb.data.isV3
import com.valletix.booknb.widget.BookTopBannerView
import com.valletix.common.command.CommandManager
import com.valletix.common.manager.ResourceExposureHelper
import com.valletix.core_book.data.BookInitialize
import com.valletix.core_book.data.QiweiBean
import com.valletix.core_book.data.QiweiDetail
import com.valletix.logkit.LOG
import com.valletix.widget.flipperview.UpRollView
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class BookTopBannerDelegate(
    private val command: CommandManager,
    private val bookVM: BookVM,
    private val bannerContainer: UpRollView,
) {

    /**
     * Positions already reported, so each banner index is exposed at most once for the life of
     * this delegate.
     */
    private val exposureList = mutableListOf<Int>()

    private val activity by lazy {
        // Null when the container is not hosted by a BookReaderActivity; the top-margin collection
        // is then skipped.
        bannerContainer.context as? BookReaderActivity
    }

    private val context = bannerContainer.context

    /**
     * 初始化置顶横幅，跟着数据走，后端不传不展示
     */
    fun initTopBanner(bookInitData: BookInitialize?) {
        val qiwei = bookInitData?.public_init_info?.qiwei
        if (qiwei?.hasQiwei() != true) {
            LOG.d(TAG, "没有qiwei数据，不展示横幅")
            return
        }
        qiwei.interval?.let {
            // The interval is scaled by 1000 into a Long, so an interval of 5 becomes 5000L.
            bannerContainer.flipperInterval = (qiwei.interval ?: 0) * 1000L
        }

        // The listener receives a position and looks up the same position in qiwei.list, which
        // matches because the views are built in list order.
        bannerContainer.itemShowingListener = {
            if (!exposureList.contains(it)) {
                exposureList.add(it)
                // V3 data providers report under a different exposure key.
                if (bookVM.bookDataProvider.isV3()) {
                    ResourceExposureHelper.exposure(
                        "shumeihengfu",
                        qiwei.list?.get(it)?.content_id
                    )
                } else {
                    ResourceExposureHelper.exposure(
                        "kebenhengfu",
                        qiwei.list?.get(it)?.content_id
                    )
                }
                // The event map is changed in place by adding the "command" key before it is
                // dispatched.
                qiwei.list?.get(it)?.tga_event?.apply {
                    put("command", "tga_event")
                    command.handleCommand(this)
                }
            }
        }

        // A null list entry still produces a view, with a null detail.
        val list = qiwei.list?.map { createTopBannerView(qiwei, it) } ?: emptyList()

        bannerContainer.setViews(list)

        // Collection runs in the activity's lifecycle scope, so each emitted padding value resets
        // the top margin until that scope is cancelled.
        activity?.lifecycleScope?.launch {
            bookVM.bookItemPaddingTop.collect { topMargin ->
                bannerContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    this.topMargin = topMargin
                }
            }
        }
    }

    fun updateParams() {
        // Posting defers the update until the container's queued work has run; only
        // BookTopBannerView children are touched.
        bannerContainer.post {
            bannerContainer.children.forEach {
                if (it is BookTopBannerView) {
                    it.updateViewParams()
                }
            }
        }
    }

    private fun createTopBannerView(
        banner: QiweiBean,
        detail: QiweiDetail?,
    ): BookTopBannerView {
        return BookTopBannerView(context).apply {
            setData(banner, detail)
            setOnItemClick {
                // The click only dispatches when a trigger map exists, and it tags that map in
                // place first.
                detail?.trigger?.apply { put("android_native_type", "qiwei") }?.let {
                    command.handleCommand(it)
                }
            }
            // The back action clears every banner in the container, not just this one.
            setOnBackClick { bannerContainer.removeAllViews() }
        }
    }

    companion object {
        const val TAG = "BookTopBannerDelegate"
    }
}
