/*
 * Contract for hooks that receive the manager, a command's name, its JSON arguments and an
 * optional callback, and return a Boolean.
 */
package com.valletix.common.command

import com.valletix.utilkit.listener.MethodCallBack

import org.json.JSONObject

interface CommandInterceptor {
    /**
     * 拦截器被触发
     */
    fun interception(
        commandManager: CommandManager,
        commandName: String,
        jsonObject: JSONObject,
        callBack: MethodCallBack?
    ): Boolean
}
