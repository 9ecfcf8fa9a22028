/*
 * Answers whether an activity relates to a book, a PDF, or either, by passing a predicate to
 * ActivityManager.isRelevanceAppointActivity. Each answer is computed on its first call and cached
 * in a nullable field. Later calls return the cached value whatever activity they pass.
 */
package com.valletix.common.delegate

import android.app.Activity
import com.valletix.extension.isBookActivity
import com.valletix.extension.isPDPBookActivity
import com.valletix.extension.isPdfActivity
import com.valletix.manager.ActivityManager

class BookRelevanceDelegate : IBookRelevance {

    private var _isRelevanceBook: Boolean? = null
    private var _isRelevancePdf: Boolean? = null
    private var _isRelevanceBookOrPdf: Boolean? = null

    override fun isRelevanceBook(activity: Activity): Boolean {
        if (_isRelevanceBook == null) {
            _isRelevanceBook = ActivityManager.isRelevanceAppointActivity(activity) { activity -> activity.isBookActivity() }
        }
        return _isRelevanceBook!!
    }

    override fun isRelevancePdf(activity: Activity): Boolean {
        if (_isRelevancePdf == null) {
            _isRelevancePdf = ActivityManager.isRelevanceAppointActivity(activity) { activity -> activity.isPdfActivity() }
        }
        return _isRelevancePdf!!
    }

    override fun isRelevanceBookOrPdf(activity: Activity): Boolean {
        if (_isRelevanceBookOrPdf == null) {
            // Because && binds tighter than ||, a PDF activity matches. A book activity matches
            // only when it is not also a PDP book activity.
            _isRelevanceBookOrPdf = ActivityManager.isRelevanceAppointActivity(activity) { a -> a.isBookActivity() && !a.isPDPBookActivity() || a.isPdfActivity() }
        }
        return _isRelevanceBookOrPdf!!
    }
}
