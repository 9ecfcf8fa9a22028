/*
 * Logs the exception when updating all pages' info fails.
 */
package com.valletix.booknb.digital

import com.valletix.logkit.LOG

internal suspend fun onInitAllDigitalPageError(e: Throwable){
    LOG.e("DigitalUserDataDelegate", "进入书本更新所有 v3 书本页的信息报错：", e)
}
