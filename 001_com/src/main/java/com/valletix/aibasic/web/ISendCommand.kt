package com.valletix.aibasic.web

/**
 * 前端发起指令
 */
fun interface ISendCommand {

    /**
     * 向前端发送指令
     *
     * @param command 可以是字符串，也可以是 命令数据体
     */
    fun sendCommand(command: Any)
}
