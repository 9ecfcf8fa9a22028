/*
 * Extension members that read book state through the nullable initRepo and its bookInitializeBean,
 * so any missing link yields null or false instead of throwing. The @JvmName functions give Java
 * callers two forms of each flag: one taking the provider as receiver, and one taking a nullable
 * provider that returns false or null when it is absent. The BookVM and BookPage helpers treat the
 * current page and its rightBookPage as one spread. They search it for a track, group its
 * mandatory check-in controls by kind, or gather page ids into a JSON action.
 */
package com.valletix.booknb.data

import android.content.Context

import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.ControlInfo
import com.renvatec.sdk.bookreader.data.isEnglish
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.data.CampTaskInfo
import com.renvatec.sdk.data.EngineType
import com.renvatec.sdk.data.SyncStudyInfo
import com.valletix.booknb.common.addUrlExtentInfo
import com.valletix.utils.screenIsVertical

import org.json.JSONObject

/**
 * A null initRepo passes null to EngineType.isV2, so the result then rests on how that call treats
 * null; isV3, isV4 and isRJ follow the same pattern.
 */
val BookDataProvider.isV2: Boolean
    get() = EngineType.isV2(initRepo?.engineType)

val BookDataProvider.isV3: Boolean
    get() = EngineType.isV3(initRepo?.engineType)

val BookDataProvider.isV4: Boolean
    get() = EngineType.isV4(initRepo?.engineType)
val BookDataProvider.isRJ: Boolean
    get() = EngineType.isRJ(initRepo?.engineType)

/**
 * True whenever sync_study_info is present, whatever its content.
 */
val BookDataProvider.isSyncStudy: Boolean
    get() = initRepo?.bookInitializeBean?.sync_study_info != null

val BookDataProvider.isBuy: Boolean
    get() = initRepo?.isBuy() == true

val BookDataProvider.NBBookId: String?
    get() = initRepo?.bookId

val BookDataProvider.syncStudyInfo: SyncStudyInfo?
    get() = initRepo?.bookInitializeBean?.sync_study_info

val BookDataProvider.taskInfo: CampTaskInfo?
    get() = initRepo?.bookInitializeBean?.task_info

/**
 * The JvmName annotations are needed because each extension property's getter, the receiver
 * function and the nullable-argument function would otherwise compile to the same JVM signature.
 */
@JvmName("isV2Of") fun BookDataProvider.isV2() = isV2
@JvmName("isV2For") fun isV2(p: BookDataProvider?) = p?.isV2 == true
@JvmName("isV3Of") fun BookDataProvider.isV3() = isV3
@JvmName("isV3For") fun isV3(p: BookDataProvider?) = p?.isV3 == true
@JvmName("isV4Of") fun BookDataProvider.isV4() = isV4
@JvmName("isV4For") fun isV4(p: BookDataProvider?) = p?.isV4 == true
@JvmName("isSyncStudyOf") fun BookDataProvider.isSyncStudy() = isSyncStudy
@JvmName("isSyncStudyFor") fun isSyncStudy(p: BookDataProvider?) = p?.isSyncStudy == true
@JvmName("isBuyOf") fun BookDataProvider.isBuy() = isBuy
@JvmName("isBuyFor") fun isBuy(p: BookDataProvider?) = p?.isBuy == true
@JvmName("nbBookIdOf") fun BookDataProvider.getNBBookId() = NBBookId
@JvmName("nbBookIdFor") fun getNBBookId(p: BookDataProvider?) = p?.NBBookId
@JvmName("syncStudyInfoOf") fun BookDataProvider.getSyncStudyInfo() = syncStudyInfo
@JvmName("syncStudyInfoFor") fun getSyncStudyInfo(p: BookDataProvider?) = p?.syncStudyInfo
@JvmName("taskInfoOf") fun BookDataProvider.getTaskInfo() = taskInfo
@JvmName("taskInfoFor") fun getTaskInfo(p: BookDataProvider?) = p?.taskInfo
@JvmName("engineTypeOf") fun BookDataProvider.getEngineType() = engineType

/**
 * Uses the page list that matches the current orientation, and falls back to 0 when magicBook or
 * that list is null; for example, a vertical screen with 12 vertical pages gives 12, whatever the
 * horizontal count.
 */
fun BookDataProvider.getBookSize(context: Context): Int =
    if (screenIsVertical(context)) {
        magicBook?.verticalBookPage?.size ?: 0
    } else {
        magicBook?.horizontalBookPage?.size ?: 0
    }

/**
 * Reads engine_info inside bookInitializeBean, whereas isV2, isV3, isV4 and isRJ read
 * initRepo.engineType directly.
 */
val BookDataProvider.engineType: String?
    get() = initRepo?.bookInitializeBean?.engine_info?.engineType

val BookDataProvider.isEnglishLesson
    get() = initRepo?.subject?.isEnglish == true

/**
 * The left page is checked before the right one, so a track id on both pages returns the left
 * page; the result is null when neither page has it or there is no current page.
 */
fun BookVM.getBookPageByTrackId(trackId: Int): BookPage? {
    currentBookPage?.track_info?.firstOrNull { it.track_id == trackId }?.let {
        return currentBookPage
    }
    currentBookPage?.rightBookPage?.track_info?.firstOrNull { it.track_id == trackId }?.let {
        return currentBookPage?.rightBookPage
    }
    return null
}

/**
 * Merges left and right page controls and keeps only those whose 打卡标识 detail equals 必须打卡. In the
 * when, control_type is tested before 对象ID, so a matched type wins over the mask-area rule.
 * Unmatched controls are dropped, and the map holds only kinds with at least one control.
 */
fun BookPage.getCheckInControlInfo(): Map<CheckInType, List<ControlInfo>> {
    val checkInControls = mutableMapOf<CheckInType, MutableList<ControlInfo>>()
    val controlInfo = mutableListOf<ControlInfo>()
    control_info?.let { controlInfo.addAll(it) }
    rightBookPage?.control_info?.let { controlInfo.addAll(it) }
    controlInfo.filter { it.getDetail("打卡标识") == "必须打卡" }.forEach {
        val type = when {
            it.control_type == "嵌入视频" -> CheckInType.CHECK_IN_VIDEO
            it.control_type == "朗读评测" -> CheckInType.CHECK_IN_READ
            it.control_type == "遮罩背诵" -> CheckInType.CHECK_IN_RECITE
            it.control_type == "外部调用" -> CheckInType.CHECK_IN_EXERCISE
            it.getDetail("对象ID") == "答案遮罩区" -> CheckInType.CHECK_IN_MASK_AREA
            else -> null
        }
        if (type != null) {
            checkInControls.getOrPut(type) { mutableListOf() }.add(it)
        }
    }
    return checkInControls
}

/**
 * Only this page's own control_info is examined, not rightBookPage's, and a null list gives false.
 */
fun BookPage.hasLike() =
    control_info?.any {
        it.control_type?.contains("交互反馈") == true &&
            it.control_detail?.get("反馈类型")?.contains("点赞") == true
    } == true

/**
 * Does nothing when action is null. isBuy is sent as 1 or 0, and audioId becomes null when the
 * page's audio id is not a valid integer.
 */
fun BookVM.addUrlExtentInfo(action: JSONObject?) {
    val bookId = currentBookPage?.bookInfo?.bookId
    val engineType = initRepo.engineType ?: ""
    val leftPageId = currentBookPage?.page_id?.toInt()
    val rightPageId = currentBookPage?.rightBookPage?.page_id?.toInt()
    val pageNo = currentBookPage?.pageNo
    val isBuy = if (bookDataProvider.isBuy) 1 else 0
    val audioId = getAudioIdWithBookPage(currentBookPage).toIntOrNull()
    action?.addUrlExtentInfo(bookId, engineType, leftPageId, rightPageId, pageNo, audioId, isBuy)
}
