/*
 * A LoadInfo whose defaults are an empty id and timeout 10000.
 */
package com.renvatec.sdk.nb_tools.network.cache

class CacheWithRequestFailure(id: String = "", timeout: Long = 10 * 1000) : LoadInfo(id, timeout)
