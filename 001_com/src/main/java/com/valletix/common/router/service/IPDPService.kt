/*
 * Declares a TheRouter service with one check: whether an Activity is the PDP book screen.
 */
package com.valletix.common.router.service

import android.app.Activity
import com.therouter.inject.Singleton

@Singleton
interface IPDPService {
    /**
     * 判断当前activity是否为 PDPActivity
     * @param[activity] 当前 activity
     */
    fun isPDPBookActivity(activity: Activity): Boolean
}
