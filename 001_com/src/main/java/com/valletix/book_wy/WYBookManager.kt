package com.valletix.book_wy

import android.content.Context
import com.alice.xwidget.XWidget
import com.valletix.logkit.LOG
import com.therouter.app.flowtask.lifecycle.FlowTask

/**
 * Runs as flow task book_wy_sdk_init with the application context; init exceptions are logged, not
 * rethrown.
 */
@FlowTask(taskName = "book_wy_sdk_init")
internal fun bookWyHelperInstall(context: Context) {
    try {
        XWidget.init(context.applicationContext)
    } catch (e: Exception) {
        e.printStackTrace()
        LOG.e("WyBookManager", "bookWyHelperInstall 报错", e)
    }
}
