/*
 * Gathers device facts: architecture, screen aspect, memory, a name string, and a device id read
 * from SPUtil before falling back to DeviceIdentifier.
 */
package com.renvatec.sdk.nb_tools

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import com.renvatec.sdk.identifier.oaid.DeviceIdentifier
import com.renvatec.sdk.nb_tools.persistence.sp.SPUtil

object DevicesUtils {

    /**
     * 是否是64位手机
     */
    val is64Bit: Boolean by lazy { Process.is64Bit() }

    fun Context.isAllScreenDevice(): Boolean {
        val width = getScreenRealWidth()
        val height = getScreenRealHeight()
        // Dividing the longer side by the shorter makes the ratio the same in either orientation;
        // 1080x2340 gives about 2.17, above 1.97, while 1080x1920 gives 1.78.
        var ratio: Double = if (width > height) {
            (width.toDouble() / height.toDouble())
        } else {
            (height.toDouble() / width.toDouble())
        }
        return ratio > 1.97
    }

    val isLowerDevice: Boolean by lazy { com.valletix.utilkit.utils.DeviceUtil.isLowerDevice() }

    internal fun getTotalMemory(context: Context): Long {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo()
        // getMemoryInfo fills mi in place, and totalMem is reported in bytes.
        am.getMemoryInfo(mi)
        return mi.totalMem
    }

    @SuppressLint("UseRequiresApi")
    fun registerDeviceId(app: Application) {
        // rjOldDeviceId takes precedence over deviceID, and registration runs only when both are
        // empty.
        if (SPUtil(app).rjOldDeviceId
                .ifEmpty { SPUtil(app).deviceID }.isEmpty()) {
            DeviceIdentifier.register(app)
        }
    }

    fun getDeviceId(context: Context): String {
        var adid = SPUtil(context).rjOldDeviceId
            .ifEmpty { SPUtil(context).deviceID }
        if (adid.isEmpty()) {
            // The fetched id is written to deviceID, so later calls return it from preferences.
            adid = DeviceIdentifier.getClientId()
            SPUtil(context).deviceID = adid
        }
        return adid
    }

    val deviceName: String
        get() = "${Build.MANUFACTURER}-${Build.MODEL}".replace(" ", ".").replace(",", "")
}
