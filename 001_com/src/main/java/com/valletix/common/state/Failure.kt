/*
 * Holds a failed request's Status bit flags and derives cache-hit, cache-miss and show-error
 * checks from them.
 */
package com.valletix.common.state

data class Failure(val requestId: String? = null,val isGetCache: Boolean = false,val status:Int) {

    /**
     * 是否是缓存未命中
     */
    fun cacheMiss(): Boolean {
        return status and Status.NO_CACHE != 0
    }

    /**
     * 是否是缓存命中
     */
    fun cacheHit(): Boolean {
        return status and Status.NO_CACHE == 0
    }

    fun showError(): Boolean {
        val isError = status and Status.ERROR != 0 || status and Status.OFFLINE != 0
        // Status 3 (ERROR|NO_CACHE) shows an error; status 2 with isGetCache true does not.
        return cacheMiss() && isError || !isGetCache && isError
    }
}
