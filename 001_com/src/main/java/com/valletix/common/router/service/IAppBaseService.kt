package com.valletix.common.router.service

import androidx.fragment.app.FragmentActivity
import com.therouter.inject.Singleton
import org.json.JSONObject

@Singleton
interface IAppBaseService {

    /**
     * 获取系统配置中角标数据刷新时长
     * @return 系统配置时长数据
     */
    fun getChangeSysConfigRefreshTime(): String

    /**
     * 调试模式修改系统配置时长
     * @param time 延迟时长
     * @return 是否修改启动配置设置成功
     */
    fun debugChangeSysConfigRefreshTime(time: Long): Boolean

    /**
     * 展示 Ai Tools 弹窗
     */
    fun showAiToolsDialog(
        activity: FragmentActivity,
        action: JSONObject,
        itemClick: ((data: JSONObject, value: String) -> Unit)? = null
    )

}
