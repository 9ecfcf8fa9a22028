/*
 * Exposes the continue-reading and repeat-reading helpers, plus a hook that sets them up for a
 * BookReaderActivity.
 */
package com.renvatec.sdk.bookreader.delegate

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.helper.ContinueReadingHelper
import com.renvatec.sdk.bookreader.helper.RepeatReadingHelper

interface IReadingHelper {
    val continueReadingHelper: ContinueReadingHelper
    val repeatReadingHelper: RepeatReadingHelper
    fun initReadingHelper(activity: BookReaderActivity)
}
