/*
 * Sealed base holding an id and a timeout; CacheReader, CacheWriter and CacheWithRequestFailure
 * extend it.
 */
package com.valletix.network.cache

sealed class LoadInfo(val id: String = "", val timeout: Long)
