/*
 * Stores and reads daily resource exposure records in two greenDAO tables: aggregate rows and
 * per-item detail rows. DAOs come from DaoManager and may be null, in which case writes do nothing
 * and reads return null. Every write holds the shared mutex and runs on the IO dispatcher, while
 * reads take no lock. updateCountOrInsertDetail reads and then writes inside that lock, so other
 * locked writes cannot interleave with its increment.
 */
package com.valletix.common.manager

import com.valletix.greendao.DaoManager
import com.valletix.greendao.entity.ExposureDetailEntity
import com.valletix.greendao.entity.ResourceExposureEntity
import com.valletix.greendao.gen.ExposureDetailEntityDao
import com.valletix.greendao.gen.ResourceExposureEntityDao
import com.valletix.utils.DateUtil
import com.valletix.logkit.LOG
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * @describe 资源曝光统计数据库管理器
 */
object ResourceExposureDaoManager {
    const val TAG = "ResourceExposureDaoManager"

    /**
     * Kotlin's Mutex is not reentrant, so code holding it must only call functions that do not
     * lock it, such as getDetail.
     */
    private val mutex = Mutex()

    internal fun getDao(): ResourceExposureEntityDao? {
        return DaoManager
            .getInstance()
            .getDao(
                ResourceExposureEntityDao::class.java
            )
    }

    internal fun getDetailDao(): ExposureDetailEntityDao? {
        return DaoManager
            .getInstance()
            .getDao(
                ExposureDetailEntityDao::class.java
            )
    }

    suspend fun saveExposureData(data: ResourceExposureEntity) {
        mutex.withLock {
            withContext(Dispatchers.IO) {
                val dao = getDao()
                // The logged value is the row id returned by insertOrReplace, or null when no DAO
                // is available.
                LOG.debugD(TAG, "saveExposureData:${dao?.insertOrReplace(data)}")
            }
        }
    }

    /**
     * Returns an empty list when nothing matches, and null only when the DAO is missing.
     */
    suspend fun getExposureData(
        type: String,
        contentId: String,
        date: String,
    ): List<ResourceExposureEntity>? {
        return withContext(Dispatchers.IO) {
            val dao = getDao()
            dao?.queryBuilder()
                ?.where(
                    ResourceExposureEntityDao.Properties.Type.eq(type),
                    ResourceExposureEntityDao.Properties.ContentId.eq(contentId),
                    ResourceExposureEntityDao.Properties.ExposureDate.eq(date)
                )
                ?.build()?.list()
        }
    }

    suspend fun get7DayDescData(type: String, contentId: String? = null): List<ResourceExposureEntity>? {
        // 6 × 24 × 60 × 60 × 1000 = 518,400,000 ms, which still fits in Int. Because stored dates
        // use the same yyyy-MM-dd format, the string comparison ge keeps today plus the six days
        // before it.
        return withContext(Dispatchers.IO) {
            // 获取 6 天前的时间戳（含今天共 7 天）
            val sevenDaysAgo = System.currentTimeMillis() - (6 * 24 * 60 * 60 * 1000)
            // 将时间戳转换为日期格式
            val date = DateUtil.formatTime(sevenDaysAgo, "yyyy-MM-dd")
            val dao = getDao()
            val builder = dao?.queryBuilder()
                ?.where(
                    ResourceExposureEntityDao.Properties.Type.eq(type),
                    ResourceExposureEntityDao.Properties.ExposureDate.ge(date)
                )
            // A null contentId leaves the filter off, so rows for every content of this type are
            // returned.
            if (contentId != null) {
                builder?.where(
                    ResourceExposureEntityDao.Properties.ContentId.eq(contentId)
                )
            }
            // Type is fixed by the filter, so the result is in effect ordered newest date first.
            builder
                ?.orderDesc(ResourceExposureEntityDao.Properties.Type, ResourceExposureEntityDao.Properties.ExposureDate)
                ?.build()?.list()
        }
    }

    suspend fun saveDetail(detail: ExposureDetailEntity) {
        mutex.withLock {
            withContext(Dispatchers.IO) {
                val dao = getDetailDao()
                LOG.debugD(TAG, "saveDetail:${dao?.insertOrReplace(detail)}")
            }
        }
    }

    suspend fun updateCountOrInsertDetail(detail: ExposureDetailEntity) {
        mutex.withLock {
            withContext(Dispatchers.IO) {
                // getDetail takes no lock, so calling it here while holding the mutex cannot
                // deadlock.
                val existing = getDetail(detail.type, detail.contentId, detail.exposureDate)
                if (existing != null) {
                    // Only the stored row's count is raised by one; the incoming detail's count is
                    // ignored in this branch.
                    existing.exposureCount = existing.exposureCount + 1
                    val dao = getDetailDao()
                    dao?.update(existing)
                    LOG.debugD(TAG, "updateDetail:$existing")
                } else {
                    val dao = getDetailDao()
                    // A new row keeps whatever count the caller set on detail.
                    dao?.insertOrReplace(detail)
                    LOG.debugD(TAG, "insertDetail:$detail")
                }
            }
        }
    }

    /**
     * runCatching turns any failure into null, including unique() finding more than one matching
     * row.
     */
    suspend fun getDetail(type: String, contentId: String, date: String): ExposureDetailEntity? =
        runCatching {
            withContext(Dispatchers.IO) {
                val dao = getDetailDao()
                dao?.queryBuilder()
                    ?.where(
                        ExposureDetailEntityDao.Properties.Type.eq(type),
                        ExposureDetailEntityDao.Properties.ContentId.eq(contentId),
                        ExposureDetailEntityDao.Properties.ExposureDate.eq(date)
                    )
                    ?.build()?.unique()
            }
        }.getOrNull()
}
