/*
 * Registers with TheRouter as the IPdfUtilService implementation and reports whether an activity
 * is a WeekPractisePDFActivity; null gives false.
 */
package com.valletix.pdf.weekpractise.provider

import android.app.Activity
import com.valletix.pdf.weekpractise.ui.WeekPractisePDFActivity
import com.valletix.service.IPdfUtilService
import com.therouter.inject.ServiceProvider

@ServiceProvider
class PdfUtilProvider : IPdfUtilService {
    override fun isPdfActivity(activity: Activity?): Boolean {
        return activity is WeekPractisePDFActivity
    }

}
