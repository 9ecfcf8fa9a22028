/*
 * Answers app-level service calls mostly by reading shared singletons (AppSysConfigManger,
 * ActivityManager, MMKV). Its only state of its own is the banner interval, which each instance
 * keeps separately.
 */
package com.valletix.jalrorix

import android.app.Activity
import android.content.Intent
import android.provider.CalendarContract
import androidx.fragment.app.FragmentActivity
import com.tencent.mmkv.MMKV
import com.therouter.inject.ServiceProvider
import com.valletix.app.manager.AppSysConfigManger
import com.valletix.common.data.SysConfigData
import com.valletix.common.router.service.IAppService
import com.valletix.manager.ActivityManager
import org.json.JSONObject

@ServiceProvider
class AppProvider : IAppService {

    /**
     * Starts at 5, and the setter stores any value, including zero or negative ones.
     */
    private var homeBannerInterval = 5

    override fun getSystemConfigData(): SysConfigData? = AppSysConfigManger.getSysConfigData()

    /**
     * Returns the icon resource id from the application's manifest entry, or 0 when none is set.
     */
    override fun getAppIconRes(): Int = ActivityManager.application.applicationInfo.icon

    override fun getHomeBannerInterval(): Int = homeBannerInterval

    override fun setHomeBannerInterval(interval: Int) {
        homeBannerInterval = interval
    }

    /**
     * 主页没有 Fragment 时返回主页名
     */
    override fun getMainActCurrentFragment(activity: Activity?): String =
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.lastOrNull { it.isVisible }?.javaClass?.simpleName
            ?: MainActivity::class.java.simpleName

    /**
     * 事件数据的键与系统日历的 extra 同名：title、description、beginTime、endTime
     */
    override fun openPmeCalendar(activity: FragmentActivity, jsonObject: JSONObject) {
        // Missing keys give empty text through optString and 0 through optLong. For example, JSON
        // with only a title opens the insert screen with begin and end times of 0.
        val intent = Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, jsonObject.optString(CalendarContract.Events.TITLE))
            .putExtra(CalendarContract.Events.DESCRIPTION, jsonObject.optString(CalendarContract.Events.DESCRIPTION))
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, jsonObject.optLong(CalendarContract.EXTRA_EVENT_BEGIN_TIME))
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, jsonObject.optLong(CalendarContract.EXTRA_EVENT_END_TIME))
        // Throws ActivityNotFoundException when no installed app handles the insert intent.
        activity.startActivity(intent)
    }

    override fun debugClearPreference() {
        MMKV.defaultMMKV().clearAll()
    }
}
