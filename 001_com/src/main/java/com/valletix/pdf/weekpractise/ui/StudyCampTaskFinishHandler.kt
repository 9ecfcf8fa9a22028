/*
 * Shows the study camp task finished dialog for an event that still carries data, then nulls that
 * data so the event produces the dialog once.
 */
package com.valletix.pdf.weekpractise.ui

import com.valletix.common.event.StudyCampTaskFinishEvent
import com.valletix.common.router.service.IBookService
import com.valletix.logkit.LOG
import com.therouter.TheRouter
import com.therouter.theRouterInited

internal fun handleStudyCampTaskFinish(event: StudyCampTaskFinishEvent, fragment: WeekPractisePdfFragment) {
    val data = event.data
    if (data != null) {
        // Without an initialised TheRouter, the code logs a debug line, skips the lookup and shows
        // no dialog. The data is still cleared below.
        val service = if (!theRouterInited()) {
            LOG.d("getProvider -> TheRouter未初始化 " + IBookService::class)
            null
        } else {
            TheRouter.get(IBookService::class.java)
        }
        service?.showStudyCampTaskFinishDialog(fragment.requireActivity(), data)
        //清空事件数据
        event.data = null
    }
}
