/*
 * Logs a debug message once savePageInfo succeeds, and the value goes unused.
 */
package com.valletix.booknb.digital

import com.valletix.logkit.LOG

internal suspend fun onSavePageInfoSuccess(value: Unit) {
    LOG.d("DigitalUserDataDelegate", "savePageInfo 成功")
}
