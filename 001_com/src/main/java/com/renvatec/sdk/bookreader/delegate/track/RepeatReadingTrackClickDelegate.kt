/*
 * Shows and removes the start and end repeat-reading flags over a track container.
 * initRepeatReadingTrackClick must run first, since it sets the lateinit container and the view
 * model. Each updateTrackFlagState call checks the view model's repeat start and end tracks
 * against the container's element list. A listed track gets an animated flag, added by a coroutine
 * on the container scope. Otherwise the pending job is cancelled and the flag view removed, found
 * through its RepeatFlagTag start/end marker.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.view.ViewGroup
import android.widget.ImageView
import com.renvatec.sdk.bookreader.data.RepeatFlagTag
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.viewmodel.getBookViewModel
import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer
import com.renvatec.sdk.nb_tools.glide.loadGif
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.sdk_rj.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 复读轨迹的点击代理
 */
class RepeatReadingTrackClickDelegate : IRepeatReadingTrackClick {

    //轨迹最终容器
    internal lateinit var container: TrackInfoContainer

    private var viewModel: BookVM? = null

    //待执行的旗帜添加任务
    private var startFlagJob: Job? = null
    private var endFlagJob: Job? = null

    /**
     * This must be called before updateTrackFlagState, because that call reads the lateinit
     * container.
     */
    override fun initRepeatReadingTrackClick(container: TrackInfoContainer) {
        this.container = container
        viewModel = container.context.getBookViewModel()
    }

    override fun updateTrackFlagState() {
        //添加或移除复读开始轨迹旗帜
        addOrRemoveFlag(viewModel?.repeatStartTrack, true)
        //添加或移除复读结束轨迹旗帜
        addOrRemoveFlag(viewModel?.repeatEndTrack, false)
    }

    /**
     * 添加或移除复读块轨迹旗帜
     */
    private fun addOrRemoveFlag(trackInfo: TrackInfo?, start: Boolean) {
        // A null track and a track missing from this container's element list are both treated as
        // having no flag.
        if (trackInfo != null && container.getElementInfoList().indexOf(trackInfo) != -1) {
            addFlagView(trackInfo, start)
        } else { //移除复读块轨迹旗帜
            // Cancelling first stops a job that is still waiting for resources from adding a flag
            // after this removal.
            if (start) startFlagJob?.cancel() else endFlagJob?.cancel()
            removeFlagView(start)
        }
    }

    /**
     * 添加复读轨迹块旗帜
     */
    private fun addFlagView(trackInfo: TrackInfo, start: Boolean) {
        // Only one pending add per flag kind is kept, so repeated updates don't stack flags of the
        // same kind.
        if (start) startFlagJob?.cancel() else endFlagJob?.cancel()
        // If the container has no scope, job is null, no flag is added and the stored job is
        // cleared.
        val job = container.getContainerScope()?.launch {
            //等待页面资源加载完成
            while (trackInfo.bookPage?.resourceLoadComplete() != true) {
                // Polls every 200 ms, and cancelling the job stops the wait here.
                delay(200)
            }
            //先移除当前的旗帜
            removeFlagView(start)
            val size = tabletDp2px(container.context, 22f).toInt()
            val marginX = tabletDp2px(container.context, 6f)
            ImageView(container.context).apply {
                // The flag is a size-by-size square shifted right by marginX and sitting just
                // above the track's top edge; if size is 22 and marginX 6, a rect with left 100
                // and top 300 gives left 106, right 128, top 278, bottom 300.
                val rectF = trackInfo.getShowRect().apply {
                    left += marginX
                    top -= size
                    right = left + size
                    bottom = top + size
                }
                setTag(R.id.tag_element_rect, RepeatFlagTag(rectF, start))
                loadGif(if (start) R.drawable.pdp_repeat_start_gif else R.drawable.pdp_repeat_end_gif)
                // Index 0 places the flag before the other children in drawing order.
                container.addView(this, 0, ViewGroup.LayoutParams(size, size))
            }
        }
        if (start) startFlagJob = job else endFlagJob = job
    }

    /**
     * 移除复读轨迹块旗帜
     */
    private fun removeFlagView(start: Boolean) {
        // Scans from the last child and removes only the first flag whose tag matches the
        // requested kind.
        for (i in container.childCount - 1 downTo 0) {
            val childView = container.getChildAt(i)
            val flagTag = childView.getTag(R.id.tag_element_rect) as? RepeatFlagTag
            if (flagTag?.start == start) {
                container.removeView(childView)
                break
            }
        }
    }
}
