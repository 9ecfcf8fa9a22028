/*
 * Records per-day exposure counts for resource slots and builds JSON summaries of them, grouped by
 * slot type. exposure() works on an IO coroutine. It updates or inserts a detail row with a count,
 * makes sure a statistics row exists for the same type, content and day, then drops that type's
 * cached JSON and rebuilds it. getAllExposureFormatData() maps a business to its slot types and
 * collects each type's JSON. The per-type JSON lives in a shared map that is cleared when the
 * formatted day differs from cacheDate.
 */
package com.valletix.common.manager

import androidx.annotation.StringDef
import com.valletix.greendao.entity.ExposureDetailEntity
import com.valletix.greendao.entity.ResourceExposureEntity
import com.valletix.utils.DateUtil
import com.valletix.logkit.LOG
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * 资源位曝光统计
 */
object ResourceExposureHelper {

    const val TAG = "ResourceExposureHelper"

    // 轮播图
    const val TYPE_BANNER = "banner"
    const val TYPE_FLOATING_BALL = "floating_ball"
    const val TYPE_LIVING_BALL = "living_ball"
    const val TYPE_KEBENHENGFU = "kebenhengfu"
    const val TYPE_SHUMEIHENGFU = "shumeihengfu"
    const val TYPE_START_PAGE = "start_page"
    const val TYPE_APP_POP = "app_pop"

    const val BUSINESS_HOME = "home"
    const val BUSINESS_MAGICBOOK = "magicbook"
    const val BUSINESS_SYSCONFIG = "sysconfig"

    @StringDef(TYPE_BANNER,
        TYPE_FLOATING_BALL,
        TYPE_LIVING_BALL,
        TYPE_KEBENHENGFU,
        TYPE_SHUMEIHENGFU,
        TYPE_START_PAGE,
        TYPE_APP_POP
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class ResourceType

    @StringDef(
        BUSINESS_HOME,
        BUSINESS_MAGICBOOK,
        BUSINESS_SYSCONFIG
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class BusinessType

    /**
     * Per-type JSON cache. It stays null until the first build. It is volatile because it is read
     * outside the synchronized blocks.
     */
    @Volatile
    private var allData: MutableMap<String, JSONObject>? = null
    /**
     * Day string that allData belongs to, written only under the lock in getExposureDataByType.
     */
    private var cacheDate: String? = null
    private val typeList = listOf(
        TYPE_BANNER,
        TYPE_FLOATING_BALL,
        TYPE_LIVING_BALL,
        TYPE_KEBENHENGFU,
        TYPE_SHUMEIHENGFU,
        TYPE_START_PAGE,
        TYPE_APP_POP
    )

    /**
     * A business not in this map yields an empty object. TYPE_FLOATING_BALL is in no list, so it
     * never appears in getAllExposureFormatData output.
     */
    private val businessWithResourceMap = mapOf(
        BUSINESS_HOME to listOf(TYPE_BANNER),
        BUSINESS_MAGICBOOK to listOf(TYPE_KEBENHENGFU, TYPE_SHUMEIHENGFU),
        BUSINESS_SYSCONFIG to listOf(TYPE_LIVING_BALL, TYPE_START_PAGE, TYPE_APP_POP)
    )

    fun exposure(@ResourceType type: String, contentId: String?) {
        try {
            LOG.d(TAG, "资源位曝光,type:$type,contentId:$contentId")
            // A null or empty contentId logs and records nothing.
            if (contentId.isNullOrEmpty()) {
                return
            }
            CoroutineScope(Dispatchers.IO).launch {
                val exposureDate = DateUtil.formatCurrentTime("yyyy-MM-dd")
                val exposureDetails = ExposureDetailEntity()
                exposureDetails.type = type
                exposureDetails.contentId = contentId
                exposureDetails.exposureDate = exposureDate
                // Each call stands for one exposure, so the detail row carries count 1.
                exposureDetails.exposureCount = 1

                ResourceExposureDaoManager.updateCountOrInsertDetail(exposureDetails)

                //获取统计表的数据有判断下是否需要插入数据
                val statisData =
                    ResourceExposureDaoManager.getExposureData(type, contentId, exposureDate)

                // The statistics row is saved only when none exists for this type, content and
                // day, so repeat exposures on one day add no rows.
                if (statisData.isNullOrEmpty()) {
                    //数据为空，进行保存
                    val statisticsEntity = ResourceExposureEntity()
                    statisticsEntity.type = type
                    statisticsEntity.contentId = contentId
                    statisticsEntity.exposureDate = exposureDate
                    ResourceExposureDaoManager.saveExposureData(statisticsEntity)
                }
                // Dropping the cached type forces the next read to query the database, so this
                // exposure is included.
                allData?.remove(type)
                getExposureDataByType(type)
            }
        } catch (e: Throwable) {
            LOG.e(TAG, "资源位曝光报错,type:$type,contentId:$contentId", e)
        }
    }

    suspend fun getAllExposureFormatData(
        needWrap: Boolean, @BusinessType businessType: String
    ): JSONObject {
        // This local and typeList shadow the object's fields of the same names.
        val allData = JSONObject()
        val typeList = businessWithResourceMap[businessType]

        typeList?.forEach {
            val data = getExposureDataByType(it)
            // Types with no stored data are left out, not written as null.
            data?.let {typeData ->
                allData.put(it, typeData)
            }
        }
        if (!needWrap) {
            return allData
        }
        // With wrapping the result looks like {"resource_info": {"banner": {...}}}.
        val wrapped = JSONObject()
        wrapped.put("resource_info", allData)
        return wrapped
    }

    private suspend fun getExposureDataByType(type: String): JSONObject? {
        // A cached type is returned without reading the database again, until it is exposed again
        // or the day changes.
        synchronized(this) {
            // The day check and clear run under the lock, so concurrent callers reset the cache
            // once per day change.
            val today = DateUtil.formatCurrentTime("yyyy-MM-dd")
            if (today != cacheDate) {
                allData?.clear()
                cacheDate = today
            }
        }
        var data = allData?.get(type)

        if (data != null) {
            return data
        }

        //如果为空代表资源位没有统计数据
        val list = ResourceExposureDaoManager.get7DayDescData(type = type)
        // A null list is returned without caching, so the next call queries again. An empty list
        // caches an empty object.
        if (list == null) {
            return null
        }

        data = JSONObject()
        list.forEach {

            val detail: ExposureDetailEntity? = ResourceExposureDaoManager.getDetail(
                it.type, it.contentId, it.exposureDate
            )
            if (detail == null) {
                return@forEach
            }
            //增加一层判断避免有重复数据的情况发生
            if (data?.opt(it.contentId) == null) {
                val contentEntry = JSONObject()
                val item = JSONObject()
                val count = detail.exposureCount
                item.put(detail.exposureDate, detail.exposureCount)
                contentEntry.put("count", count)
                contentEntry.put("details", item)
                data?.put(it.contentId, contentEntry)
            } else {
                val contentEntry = data?.optJSONObject(it.contentId) ?: JSONObject()
                val item = contentEntry.optJSONObject("details") ?: JSONObject()
                val oldCount: Int = contentEntry.optInt("count", 0)
                // A date already in details is skipped, so a duplicate row does not add to count
                // twice.
                if (item.opt(detail.exposureDate) == null) {
                    contentEntry.put("count", oldCount + detail.exposureCount)
                    item.put(detail.exposureDate, detail.exposureCount)
                }
                data?.put(it.contentId, contentEntry)
            }
        }
        synchronized(this) {
            // The map is created lazily under the lock. It is a ConcurrentHashMap, so the unlocked
            // get and remove calls can run alongside puts.
            if (allData == null) {
                allData = ConcurrentHashMap()
            }
            allData?.put(type, data)
        }
        return data
    }

}
