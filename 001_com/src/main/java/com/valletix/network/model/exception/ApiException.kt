package com.valletix.network.model.exception

/**
 * <pre>
 *     desc   : 回调异常类
 * </pre>
 */

data class ApiException(val code : Int = -1,val msg : String? = "") : Exception(msg)
