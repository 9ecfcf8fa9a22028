/*
 * Supplies app-level answers for the utilities service: whether a QR host is whitelisted in the
 * loaded system config, the HTTP DNS account id from build config, an empty fixed-IP host list,
 * and whether an activity is the main screen.
 */
package com.valletix.jalrorix

import android.app.Activity
import com.therouter.inject.ServiceProvider
import com.valletix.app.manager.AppSysConfigManger
import com.valletix.service.IUtilsService
import com.valletix.utils.BuildConfig

@ServiceProvider
class UtilsProvider : IUtilsService {

    /**
     * Gives false while the config or its whitelist is still null, because the null-safe chain is
     * compared with true.
     */
    override fun inQrHostWhiteList(host: String): Boolean =
        AppSysConfigManger.getSysConfigData()?.qrScanWhiteList?.contains(host) == true

    override fun getHttpDns(): String = BuildConfig.HTTPDNS_ACCOUNT_ID

    override fun getHostWithFixedIpList(): Array<String> = emptyArray()

    override fun isMainActivity(activity: Activity): Boolean = activity is MainActivity
}
