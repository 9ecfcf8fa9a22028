/*
 * Singleton contract that reports whether a given activity is the PDF activity.
 */
package com.valletix.service

import android.app.Activity
import com.therouter.inject.Singleton

@Singleton
interface IPdfUtilService {
    fun isPdfActivity(activity: Activity?): Boolean
}
