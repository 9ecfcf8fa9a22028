/*
 * Contract for registering reader-setting events against a BookReaderActivity.
 */
package com.renvatec.sdk.bookreader.delegate

import com.renvatec.sdk.bookreader.activity.BookReaderActivity

interface IReaderSettingEvent {
    fun registerReaderSettingEvent(activity: BookReaderActivity)
}
