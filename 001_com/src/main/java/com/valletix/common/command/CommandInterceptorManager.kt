/*
 * Process-wide registry of global interceptors kept in a plain mutable list with no locking.
 */
package com.valletix.common.command

object CommandInterceptorManager {

    /**
     * 处理全局拦截命令
     */
    val globalInterceptorList: MutableList<CommandInterceptor> = mutableListOf()

    /**
     * 添加通用命令拦截器
     */
    fun addGlobalInterceptor(interceptor: CommandInterceptor) {
        globalInterceptorList.add(interceptor)
    }

    /**
     * 去除通用命令拦截器
     */
    fun removeGlobalInterceptor(interceptor: CommandInterceptor) {
        // Removes every entry equal to the given interceptor, so one added twice is fully removed.
        val iterator = globalInterceptorList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next() == interceptor) {
                iterator.remove()
            }
        }
    }

}
