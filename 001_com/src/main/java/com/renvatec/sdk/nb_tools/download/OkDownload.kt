/*
 * Collects download settings through a fluent builder and turns them into a DownloadTask with one
 * build call. Each setter returns the same Builder, so calls can be chained in any order before
 * build.
 */
package com.renvatec.sdk.nb_tools.download

import android.content.Context
import com.renvatec.sdk.nb_tools.download.core.DownloadTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope

class OkDownload {
    class Builder(context: Context) {
        /**
         * Keeps the application context rather than the Context passed in, so neither the builder
         * nor the task holds the caller's own Context.
         */
        private val appContext = context.applicationContext
        /**
         * The url and path start empty, and build passes them on as they are when they were never
         * set.
         */
        private var url: String = ""
        private var destinationPath: String = ""
        /**
         * Used when scope() is never called.
         */
        private var scope: CoroutineScope = GlobalScope
        private var disableBreakPoint = false
        private var disableMultiTaskDownload = false

        fun url(url: String): Builder = apply { this.url = url }

        fun destinationPath(destinationPath: String): Builder =
            apply { this.destinationPath = destinationPath }

        fun disableBreakPoint(disableBreakPoint: Boolean): Builder =
            apply { this.disableBreakPoint = disableBreakPoint }

        fun disableMultiTaskDownload(disableMultiTaskDownload: Boolean): Builder =
            apply { this.disableMultiTaskDownload = disableMultiTaskDownload }

        fun scope(scope: CoroutineScope): Builder = apply { this.scope = scope }

        /**
         * Creates a new task from the current values on each call, so calling it twice gives two
         * separate tasks with the same settings.
         */
        fun build(): DownloadTask {
            return DownloadTask(
                appContext, url, scope, destinationPath, disableBreakPoint, disableMultiTaskDownload
            )
        }
    }
}
