/*
 * Interceptor base that registers itself with CommandManager on first use and passes every
 * intercepted command to the manager that registration returns.
 */
package com.valletix.common.command

import com.valletix.utilkit.listener.MethodCallBack

import org.json.JSONObject

open class BaseModuleCommandInterceptor: CommandInterceptor {

    /**
     * Registration runs once, on the first interception call, not when the object is built.
     */
    private val commandClass: CommandManager by lazy {
        CommandManager.register(this)
    }

    val TAG = javaClass.simpleName

    override fun interception(
        commandManager: CommandManager,
        commandName: String,
        jsonObject: JSONObject,
        callBack: MethodCallBack?
    ): Boolean {
        return commandClass.realExecuteCommand(commandName, commandManager, jsonObject, callBack)
    }

}
