/*
 * Supplies default WebView command handlers, each bound by name through CommandName. Implementers
 * override what they need. Only commandStartPlayVideo does anything by default.
 */
package com.valletix.common.command

import com.valletix.annotations.CommandName
import com.valletix.router.NavigationUtils.routerAction
import org.json.JSONObject

/**
 *WebView中处理命令回调的接口
 */
interface ICommandWebView {

    @CommandName(commandName = "command_backcontrol_callback")
    fun commandBackControlCallback(data: JSONObject) {
    }

    @CommandName(commandName = "command_video_play_back_info")
    fun commandVideoPlayBackInfo(data: JSONObject) {
    }

    @CommandName(commandName = "command_startplayvideo")
    fun commandStartPlayVideo(data: JSONObject) {
        // The incoming data is ignored; the same fixed route runs every time.
        routerAction("jalrorix://action/startPlayVideo")
    }

    @CommandName(commandName = "command_app_ready_succ")
    fun commandAppReadySuccess() {
    }
}
