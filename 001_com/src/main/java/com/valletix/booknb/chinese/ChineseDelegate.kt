/*
 * Builds a ChineseBean from the current track's evaluation text and shows it as a
 * ChineseBookComponent on the reader activity. This happens only for LANGUAGE-subject books on a
 * V2 engine in normal track mode. Any existing ChineseBookComponent is removed first, so each new
 * track replaces the previous one.
 */
package com.valletix.booknb.chinese

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BookSubject
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.data.EngineType
import com.renvatec.sdk.data.isNormal
import com.renvatec.sdk.nb_tools.TAG
import com.valletix.booknb.bean.ChineseBean
import com.valletix.logkit.LOG

class ChineseDelegate(private val activity: BookReaderActivity) {

    /**
     * Null or empty tracks exit early. Removal runs before the bean is built, so a track whose
     * text has no Chinese characters still clears the old component without adding a new one.
     */
    fun addChineseComp(trackInfo: TrackInfo?) {
        trackInfo ?: return
        if (trackInfo.isEmptyTrack()) return
        val vm = activity.viewModel
        val initRepo = vm.initRepo
        val subject = initRepo.subject
        val currentTrackMode = vm.currentTrackMode
        val engineType = initRepo.engineType
        if (subject == BookSubject.LANGUAGE && EngineType.isV2(engineType) && currentTrackMode.isNormal()) {
            val evaluation = trackInfo.track_evaluation
            if (!evaluation.isNullOrEmpty()) {
                removeChineseComponent()
                val chineseBean = ChineseBean()
                chineseBean.content = trackInfo.track_evaluation
                chineseBean.duration = trackInfo.trackDuration.toFloat()
                chineseBean.orderState = if (initRepo.isBuy()) "1" else "0"
                chineseBean.bookId = initRepo.bookId
                chineseBean.bookVersion = com.valletix.core_book.helper.EngineType.getEngineTypeName(engineType)
                chineseBean.trackId = trackInfo.track_id
                // Splitting on an empty regex yields single characters with empty strings at both
                // ends. For example, "学a" gives ["", "学", "a", ""]. dropLastWhile drops the
                // trailing "", and isChinese rejects the leading "" and "a", leaving ["学"].
                chineseBean.chineseList.addAll(chineseBean.content?.split(Regex(""))?.dropLastWhile { it.isEmpty() }?.toTypedArray()?.filter { ChineseHelper.isChinese(it) } ?: emptyList())
                if (chineseBean.chineseList.isEmpty()) return
                val component = ChineseBookComponent(chineseBean)
                activity.componentContainer().addComponent(component)
                component.bringToFront()
            }
        }
    }

    /**
     * Removes every ChineseBookComponent in the container and logs each one's content. A null
     * component list removes nothing.
     */
    fun removeChineseComponent() {
        activity.componentContainer().getAllComponent()?.filterIsInstance<ChineseBookComponent>()?.forEach {
            LOG.i(this.TAG(), "removeChineseComponent ${it.bean.content}")
            it.removeSelf()
        }
    }
}
