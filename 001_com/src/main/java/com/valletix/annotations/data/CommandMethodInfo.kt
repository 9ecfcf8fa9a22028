/*
 * Describes one command handler: its command name, method name, parameter count and expansion
 * flag. Equality and hashing use only commandName, so a hash set keeps one entry per command.
 */
package com.valletix.annotations.data

data class CommandMethodInfo(
    /** 命令名 */
    val commandName: String,
    /** 对应方法名 */
    val methodName: String = "",
    /** 参数个数 */
    val paramsSize: Int = 0,
    val expandFunction: Boolean = false,

    ) {
    override fun equals(other: Any?): Boolean {
        if (other is CommandMethodInfo) {
            return other.commandName == commandName
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return commandName.hashCode()
    }
}
