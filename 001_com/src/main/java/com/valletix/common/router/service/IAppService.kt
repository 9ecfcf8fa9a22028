package com.valletix.common.router.service

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.valletix.common.data.SysConfigData
import com.therouter.inject.Singleton
import org.json.JSONObject

/**
 * App 全局服务
 */
@Singleton
interface IAppService {

    /**
     * 获取系统配置数据
     */
    fun getSystemConfigData(): SysConfigData?

    /**
     * 获取应用配置的图标 Resource Id
     */
    fun getAppIconRes(): Int

    /**
     * 获取顶部轮播图默认间隔时间，单位为秒
     */
    fun getHomeBannerInterval(): Int

    /**
     * 设置顶部轮播图默认间隔时间
     * @param[interval] 间隔时间是秒
     */
    fun setHomeBannerInterval(interval: Int)

    /**
     * 获取MainActivity当前 Fragment
     * @param[activity] activity 实例，可空
     */
    fun getMainActCurrentFragment(activity: Activity? = null): String

    /**
     * 调用系统日历
     * @param[activity] 显示该对话框的Activity
     * @param[jsonObject] 日历事件数据
     */
    fun openPmeCalendar(activity: FragmentActivity, jsonObject: JSONObject)

    /**
     * 调试环境清空默认本地参数缓存
     */
    fun debugClearPreference()

}
