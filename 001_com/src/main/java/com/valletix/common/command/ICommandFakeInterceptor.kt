/*
 * Registers handlers for command names sent from the JavaScript side, so that these calls find a
 * match. All handlers except commandQueryCsMsg have empty bodies and do nothing. commandQueryCsMsg
 * answers with zero unread counts.
 */
package com.valletix.common.command

import com.valletix.annotations.CommandName
import com.valletix.annotations.CommandScope
import com.valletix.utilkit.listener.MethodCallBack
import org.json.JSONObject

/**
 * 用于拦截一些js端调用的命令 以避免出现找不到命令导致js端没处理
 */
@CommandScope
object ICommandFakeInterceptor : BaseModuleCommandInterceptor() {

    /**
     * Empty body: the command is accepted and nothing happens, which holds for every other empty
     * handler below.
     */
    @CommandName(commandName = "command_goback")
    fun commandGoback() {
    }

    @CommandName(commandName = "command_popgesture")
    fun commandPopGesture() {
    }

    @CommandName(commandName = "command_nmshareresult")
    fun commandNmShareResult() {
    }

    /**
     * Writes zero into "unread" and "im_unread" on the same JSONObject it received, then returns
     * it with code 0. When callBack is null, the data is still changed but no reply is sent.
     */
    @CommandName(commandName = "command_query_csmsg")
    fun commandQueryCsMsg(data: JSONObject, callBack: MethodCallBack?) {
        data.apply {
            put("unread", 0)
            put("im_unread", 0)
        }
        callBack?.onResult(0, data)
    }

    @CommandName(commandName = "command_refresh_main_page")
    fun commandRefreshMainPage() {
    }

    @CommandName(commandName = "command_menuclicked")
    fun commandMenuClicked() {
    }

    @CommandName(commandName = "command_viewstate")
    fun commandViewState() {
    }

    @CommandName(commandName = "command_save_picture_results")
    fun commandSavePictureResults() {
    }

    @CommandName(commandName = "command_mobclick")
    fun commandMobClick() {
    }

    @CommandName(commandName = "command_query_support_pay")
    fun commandQuerySupportPay() {
    }

    @CommandName(commandName = "command_add_bookshelf")
    fun commandAddBookShelf() {
    }

    @CommandName(commandName = "command_webview_popup")
    fun commandWebviewPopup() {
    }

    @CommandName(commandName = "command_close_web_loading")
    fun commandCloseWebLoading() {
    }

    @CommandName(commandName = "command_audionotification")
    fun commandAudioNotification() {
    }

    @CommandName(commandName = "command_report_study_time")
    fun commandReportStudyTime() {
    }
}
