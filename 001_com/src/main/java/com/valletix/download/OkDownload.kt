/*
 * Collects download settings in a fluent builder and passes them to a new DownloadTask when build
 * is called. Each setter returns the same builder through apply. Values that are never set stay at
 * their defaults: an empty url and path, GlobalScope, and both disable flags false.
 */
package com.valletix.download

import android.content.Context
import com.valletix.download.core.DownloadTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope

class OkDownload {

    class Builder(context: Context) {
        /**
         * Only the application context is kept, so the builder and the task do not hold a
         * reference to an Activity.
         */
        private val appContext = context.applicationContext
        private var url = ""
        private var destinationPath = ""
        private var scope: CoroutineScope = GlobalScope
        private var disableBreakPoint = false
        private var disableMultiTaskDownload = false

        fun url(url: String) = apply { this.url = url }

        fun destinationPath(destinationPath: String) = apply { this.destinationPath = destinationPath }

        fun disableBreakPoint(disableBreakPoint: Boolean) = apply { this.disableBreakPoint = disableBreakPoint }

        fun disableMultiTaskDownload(disableMultiTaskDownload: Boolean) = apply { this.disableMultiTaskDownload = disableMultiTaskDownload }

        fun scope(scope: CoroutineScope) = apply { this.scope = scope }

        fun build(): DownloadTask {
            // The argument order differs from the setter order, because scope comes before
            // destinationPath.
            return DownloadTask(appContext, url, scope, destinationPath, disableBreakPoint, disableMultiTaskDownload)
        }
    }
}
