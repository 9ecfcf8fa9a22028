/*
 * Handles command_tools_popup for the shared command pipeline. Its marked extension function turns
 * the command's JSON into AiToolsData and shows an AiToolsDialog on the handler activity. When an
 * entry in the dialog is chosen, its command name is passed to the CommandManager receiver's
 * handleCommand, so follow-up commands go through the same dispatcher.
 */
package com.valletix.app

import androidx.fragment.app.FragmentActivity
import com.valletix.annotations.CommandName
import com.valletix.annotations.CommandScope
import com.valletix.app.data.AiToolsData
import com.valletix.app.ui.dialog.AiToolsDialog
import com.valletix.common.command.BaseModuleCommandInterceptor
import com.valletix.common.command.CommandManager
import com.valletix.extension.debugToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.logkit.LOG
import org.json.JSONObject

/**
 *  公共命令拦截
 */
@CommandScope
object ICommandAppBaseInterceptor : BaseModuleCommandInterceptor() {

    /** tools弹窗 */
    @CommandName("command_tools_popup")
    fun CommandManager.commandToolsPopup(jsonObject: JSONObject) {
        val json = jsonObject.toString()
        var data: AiToolsData? = null
        if (json.isNotEmpty()) {
            try {
                // A parse failure is only logged and shown as a debug toast. data stays null, and
                // no dialog appears; the same happens when no handler activity is set.
                data = MoshiUtil.moshi.adapter<AiToolsData>(object : TypeReference<AiToolsData>() {}.type).fromJson(json)
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.debugD("moshi报错", "content:$json")
                "moshi-fromJson:${e.message}".debugToast()
            }
        }
        val activity: FragmentActivity = handlerActivity ?: return
        data?.let { toolsData ->
            AiToolsDialog.Builder(activity, toolsData) { commandName, pageName ->
                this.handleCommand(commandName)
            }.show()
        }
    }


}
