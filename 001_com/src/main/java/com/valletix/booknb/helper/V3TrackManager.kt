/*
 * Builds the recite (背诵) track elements that sit over a page image, and finds the tracks that
 * reading-evaluation controls point to. getReciteList collects the TrackInfo of the page and then
 * its right page whose track_id appears in the control's "对象ID" detail. It may shuffle them, then
 * numbers them from 1. addReciteTrack places one such item: it pads the track container to the
 * image's on-screen corner, adds a sized element view tagged RECITE_CONTAINER_TAG, and adds the
 * same area to the shadow overlay. The tag lets removeAllViewsByTag clear these views again, and
 * getReciteTrackView finds one by its TrackInfo.
 */
package com.valletix.booknb.helper

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.ControlInfo
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.widget.reader.ControlInfoContainer
import com.valletix.booknb.bean.V3TrackInfo
import com.valletix.booknb.data.isV4
import com.valletix.booknb.databinding.LayoutV3ReciteComponentBinding
import com.valletix.booknb.digital.recite.V3ReciteTrackElementView
import com.valletix.booknb.util.getBookActivity
import com.valletix.extension.dp2px
import com.valletix.extension.getPxWithDp
import com.valletix.widget.R

object V3TrackManager {

    const val RECITE_CONTAINER_TAG = "背诵容器"

    /**
     * Children are visited from last to first so that removing one does not shift the indices
     * still to be visited. A matching ViewGroup is removed whole without looking inside it, and
     * only non-matching groups are searched recursively; tags are compared with ==, so with
     * equals.
     */
    fun ViewGroup.removeAllViewsByTag(tag: Any) {
        for (i in this.childCount - 1 downTo 0) {
            val childView = getChildAt(i)
            if (childView.tag == tag) {
                removeView(childView)
            } else if (childView is ViewGroup) {
                childView.removeAllViewsByTag(tag)
            }
        }
    }

    /**
     * Fades added views from alpha 0 to 1 and removed views from 1 to 0 with no start delay.
     * setDuration(200L) sets every transition type to 200 ms, and CHANGE_DISAPPEARING is enabled
     * so siblings also move when a view leaves.
     */
    fun getLayoutTransition(): LayoutTransition {
        return LayoutTransition().apply {
            //布局出现时动画(最顶层view)
            val appearing0 = ObjectAnimator.ofFloat(null, "alpha", 0f, 1f)
            setAnimator(LayoutTransition.APPEARING, appearing0)
            setStartDelay(LayoutTransition.APPEARING, 0)

            //布局消失时动画(最顶层view)
            val disappearing0 =
                ObjectAnimator.ofFloat(null, "Alpha", 1f, 0f)
            setAnimator(LayoutTransition.DISAPPEARING, disappearing0)
            enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
            setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0)

            setDuration(200L)
        }
    }

    //获取背诵列表
    private fun getTrackInfoBeansForRecite(
        bookPage: BookPage?,
        controlInfo: ControlInfo
    ): List<TrackInfo> {

        val ids = controlInfo.getDetail("对象ID")
        // Any run of characters other than letters, digits and underscore splits the ids, so "12,
        // 15;12" gives the set {12, 15}; repeated ids collapse.
        val idSet = ids.split(Regex("[^A-Za-z0-9_]+")).toSet()


        val reciteList: MutableList<TrackInfo> = mutableListOf()
        if (bookPage != null && bookPage.getAllTrackInfoList().isNotEmpty()) {
            bookPage.getAllTrackInfoList().forEach {
                // The left page is scanned before the right page, so results keep page-list order,
                // not the order of the ids. The contains check keeps each equal TrackInfo only
                // once.
                if (idSet.contains("${it.track_id}") && !reciteList.contains(it)) {
                    reciteList.add(it)
                }
            }
        }

        if (bookPage != null && bookPage.rightBookPage != null && (bookPage.rightBookPage?.getAllTrackInfoList()
                .isNullOrEmpty().not())
        ) {
            bookPage.rightBookPage?.getAllTrackInfoList()?.forEach {
                if (idSet.contains("${it.track_id}") && !reciteList.contains(it)) {
                    reciteList.add(it)
                }
            }
        }

        //随机排序一下
        controlInfo.getDetail("随机乱序")?.let {
            // Shuffles in place only when the detail is exactly "是"; any other value, or no value,
            // keeps page order.
            if (it == "是") {
                reciteList.shuffle()
            }
        }

        return reciteList
    }

    /**
     * Each track is wrapped with its 1-based position (the third track in the possibly shuffled
     * list gets 3) and 0.
     */
    fun getReciteList(bookPage: BookPage?, controlInfo: ControlInfo) =
        getTrackInfoBeansForRecite(bookPage, controlInfo).mapIndexed { index, it ->
            V3TrackInfo(it, index + 1, 0)
        }

    //获取background可且范围，也就是显示图片的rect，已经配置了scaleType，得到的rect为已经缩放后的只可视区域。
    private fun ControlInfoContainer.getDisplayRect(): RectF {
        //这里得到的是图片显示出来区域矩形框。
        return getPhotoView().displayRect
    }

    /**
     *  获取当前页面实际宽度
     */
    private fun ControlInfoContainer.getItemViewWidth(): Int {
        // The parent's width, not the image's display width, is used as the offset for a
        // right-hand page.
        return (this.getPhotoView().parent as View).width
    }


    /*
     *@describe 添加背诵元件，设置其位置，并在蒙层上加入对应的区域
     */
    fun addReciteTrack(
        container: ControlInfoContainer,
        binding: LayoutV3ReciteComponentBinding,
        v3Track: V3TrackInfo,
    ) {
        val context = binding.trackContainer.context
        //创建一个元素view
        val v3ReciteTrackElementView = V3ReciteTrackElementView(context).apply {
            tag = V3TrackManager.RECITE_CONTAINER_TAG
            elementInfo = v3Track.trackInfo
        }

        // Turned off so that element views moved by translation outside the container's bounds are
        // still drawn.
        binding.trackContainer.clipChildren = false
        //轨迹容器
        val trackContainer = binding.trackContainer

        //横屏右页时的水平偏移
        val contentWidth: Int

        val bookService = container.getBookActivity()
        val viewModel = bookService.viewModel

        //获取背景图片张贴作为rect值
        val displayRect = container.getDisplayRect()

        //横屏双页时，右页需加上左页的宽度
        contentWidth = if (viewModel.isLandscape) {
            val pageData = container.bookPageData
            if (pageData != null && pageData.isLeftPage) {
                0
            } else {
                container.getItemViewWidth()
            }
        } else {
            0
        }

        //增加上背景内边距，和padding_top_2是一样的
        val contentVerticalPadding =
            if (viewModel.bookDataProvider.isV4() && viewModel.isLandscape) {
                viewModel.bookItemPaddingTop_2
            } else {
                0
            }

        //实际范围大小,出现的范围x，y
        val distanceX = displayRect.left + contentWidth
        val distanceY = displayRect.top + contentVerticalPadding

        // The padding moves the children's origin to the image's top-left on screen, so show-rect
        // coordinates count from there.
        trackContainer.setPadding(distanceX.toInt(), distanceY.toInt(), 0, 0)

        //添加元素
        v3ReciteTrackElementView.addToContainer(trackContainer, v3Track.trackInfo)

        // The element is sized to its show rect and translated to that rect's top-left, raised by
        // 7dp.
        val elementRect = v3Track.trackInfo.getShowRect()
        val trackView = v3ReciteTrackElementView.trackView
        val trackViewLP = trackView.layoutParams
        trackViewLP.width = elementRect.width().toInt()
        trackViewLP.height = elementRect.height().toInt()
        trackView.layoutParams = trackViewLP
        v3ReciteTrackElementView.translationY = elementRect.top - context.dp2px(7f)
        v3ReciteTrackElementView.translationX = elementRect.left
        v3ReciteTrackElementView.setState(v3Track.reciteIndex, v3Track.reciteStatus)

        // Played on every call, so adding several tracks plays it once per track.
        bookService.playBookSound("click_sounds/跟读框出现.mp3")

        //设置蒙层缩放背景以及大小
        val dp6 = container.context.getPxWithDp(R.dimen.dp_6).toFloat()
        // The overlay has no such padding, so the same show rect is shifted by distanceX and
        // distanceY by hand to sit under the element. dp_6 is passed for both remaining arguments.
        binding.shadowView.addRectF(v3Track.trackInfo.getShowRect().apply {
            left += distanceX
            right += distanceX
            top += distanceY
            bottom += distanceY
        }, dp6, dp6)
    }


    /**
     * Only direct children are searched, and the first whose elementInfo equals the track's
     * TrackInfo is returned. The result is null when none matches.
     */
    fun getReciteTrackView(trackContainer: ViewGroup, v3Track: V3TrackInfo): V3ReciteTrackElementView? {

        val elementView = trackContainer.children.find {
            it is V3ReciteTrackElementView && it.elementInfo == v3Track.trackInfo
        }

        return elementView as? V3ReciteTrackElementView
    }

    /**
     * Every track is checked against every control of the page; the right page is not read. A
     * track is added once for each 朗读评测 control whose 对象ID detail equals its id string exactly, so
     * a detail listing several ids matches nothing, and two matching controls add it twice. A null
     * page gives an empty list.
     */
    fun getV3FollowTrackList(bookPage: BookPage?): List<TrackInfo> {
        val result = mutableListOf<TrackInfo>()
        if (bookPage != null) {
            val controlList = bookPage.getAllControlInfoList()
            bookPage.getAllTrackInfoList().forEach { trackInfo ->

                for (controlInfo in controlList) {
                    if (controlInfo.control_type == "朗读评测") {
                        val detail = controlInfo.control_detail?.get("对象ID")
                        if (detail == "${trackInfo.track_id}") {
                            result.add(trackInfo)
                        }
                    }
                }
            }
        }
        return result
    }
}
