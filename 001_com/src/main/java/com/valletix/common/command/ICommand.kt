/*
 * Command contract that joins two base interfaces with registration, an init check and access to a
 * CommandManager.
 */
package com.valletix.common.command

/**
 * <pre>
 *     @Description:命令调用
 * </pre>
 */
interface ICommand : ICommandBase,ICommandWebView {
    /**
     * 模块命令是否已注册
     */
    fun commandIsInit(): Boolean

    val command: CommandManager

    fun registerCommand(any: Any)
}
