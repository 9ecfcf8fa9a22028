/*
 * Logs a debug success message, and the Boolean value is ignored.
 */
package com.valletix.booknb.digital

import com.valletix.logkit.LOG

internal suspend fun onInitAllDigitalPageSuccess(value: Boolean){
    LOG.d("DigitalUserDataDelegate", "进入书本更新所有 v3 书本页的信息成功")
}
