/*
 * Singleton contract grouping QR host allow-list checks, HTTP DNS and fixed-IP host lookups, and
 * main-activity detection.
 */
package com.valletix.service

import android.app.Activity
import com.therouter.inject.Singleton

@Singleton
interface IUtilsService {
    fun inQrHostWhiteList(host: String): Boolean

    fun getHttpDns(): String

    fun getHostWithFixedIpList(): Array<String>

    fun isMainActivity(activity: Activity): Boolean
}
