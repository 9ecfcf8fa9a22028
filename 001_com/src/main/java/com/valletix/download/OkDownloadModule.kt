/*
 * Holds an optional logger override, and reading logger falls back to LOG until one is set.
 */
package com.valletix.download

import com.valletix.logkit.BaseLogger
import com.valletix.logkit.LOG

object OkDownloadModule {
    private var currentLogger: BaseLogger? = null
    var logger: BaseLogger
        set(value) {
            currentLogger = value
        }
        get() = currentLogger ?: LOG
}
