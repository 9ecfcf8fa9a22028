/*
 * Persists per-key watch progress, both as a free-form string and as a float.
 */
package com.valletix.mediakit.config.data

interface IMediaPreference {

    fun saveActualWatchProgress(key: String, progress: String)

    fun getActualWatchProgress(key: String): String

    fun saveVideoProgress(key: String, progress: Float)

    fun getVideoProgress(key: String): Float
}
