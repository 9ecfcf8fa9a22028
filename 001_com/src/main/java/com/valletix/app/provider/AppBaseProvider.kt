/*
 * Registers a service implementation that passes the system-config refresh-time debug calls
 * straight to AppSysConfigManger and turns a JSON action into an AI tools dialog. For the dialog,
 * the action is turned back into text and parsed with Moshi into AiToolsData. The dialog is built
 * and shown only when that parse gives a non-null value.
 */
package com.valletix.app.provider

import androidx.fragment.app.FragmentActivity

import com.valletix.app.data.AiToolsData
import com.valletix.app.manager.AppSysConfigManger
import com.valletix.app.ui.dialog.AiToolsDialog
import com.valletix.common.router.service.IAppBaseService
import com.valletix.extension.debugToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.logkit.LOG
import com.therouter.inject.ServiceProvider

import org.json.JSONObject

@ServiceProvider
class AppBaseProvider : IAppBaseService {

    /**
     * 测试修改系统配置刷新时间
     */
    override fun debugChangeSysConfigRefreshTime(time: Long): Boolean {
        return AppSysConfigManger.debugChangeSysConfigRefreshTime(time)
    }

    override fun getChangeSysConfigRefreshTime(): String {
        return AppSysConfigManger.getChangeSysConfigRefreshTime()
    }

    /**
     * 显示ai 处理弹窗
     */
    override fun showAiToolsDialog(
        activity: FragmentActivity,
        action: JSONObject,
        itemClick: ((action: JSONObject, content: String) -> Unit)?
    ) {
        val aiDataString = action.toString()
        val dialogData = if (aiDataString.isNotEmpty()) {
            try {
                MoshiUtil.moshi.adapter<AiToolsData>(object : TypeReference<AiToolsData>() {}.type)
                    .fromJson(aiDataString)
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.debugD("moshi报错", "content:$aiDataString")
                debugToast("moshi-fromJson:${e.message}")
                null
            }
        } else null
        // A null result skips the dialog without notice. itemClick is handed to the builder
        // unchanged and may itself be null.
        dialogData?.let {
            AiToolsDialog.Builder(
                activity, dialogData, itemClick
            ).show()
        }
    }


}
