/*
 * Collects device identifiers and hardware traits, and caches most identifiers in
 * UtilKitPreference so later reads skip the system lookups. initOAID drives the identifier chain:
 * it asks the OAID library for an ID, falls back to the telephony device ID and then the Android
 * ID, stores a usable result and reports it to the caller. deviceUniqueId reads that stored value
 * first. The MAC getters pick a source by API level and return a fixed fallback address on
 * failure. The display helpers use reflection and density scaling to decide whether the device
 * counts as a tablet, and isLowerDevice grades hardware by bitness, API level and memory.
 */
package com.valletix.utilkit.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Display
import com.renvatec.sdk.identifier.oaid.DeviceID
import com.renvatec.sdk.identifier.oaid.DeviceIdentifier
import com.renvatec.sdk.identifier.oaid.IGetter
import com.valletix.logkit.LOG
import com.valletix.utilkit.ContextHolder
import com.valletix.utilkit.app.AppUtil
import com.valletix.utilkit.manager.ActivityManager
import com.valletix.utilkit.preferences.UtilKitPreference
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale
import java.util.UUID
import kotlin.math.max
import kotlin.math.min

object DeviceUtil {

    const val TAG = "DeviceUtil"
    /**
     * Reads the ID saved by initOAID; when none is stored it asks the OAID library directly on
     * every access, and that result is not written back.
     */
    val deviceUniqueId: String
        get() = UtilKitPreference.getDeviceUniqueId().ifEmpty {
            DeviceIdentifier.getOAID(ActivityManager.application)
        }
    val deviceId: String
        get() {
            var deviceId: String = UtilKitPreference.deviceId
            // TelephonyManager is queried only when nothing is cached and READ_PHONE_STATE is
            // granted; in every case the value is returned without being stored here.
            if (deviceId.isEmpty() && PermissionUtil.checkPermission(Manifest.permission.READ_PHONE_STATE)) {
                var throwable: Exception? = null
                // Any exception from the telephony call is caught and logged, so deviceId keeps
                // the empty cached value and the getter returns it instead of throwing.
                try {
                    deviceId = (ContextHolder.get().applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
                    LOG.d("DeviceUtil", "Tele deviceId = $deviceId")
                } catch (throwable1: Exception) {
                    throwable = throwable1
                }

                if (throwable != null) {
                    throwable.printStackTrace()
                    LOG.d("DeviceUtil", "TelephonyManager.deviceId: Exception= ${throwable.message}")
                }
            }
            return deviceId
        }

    val androidId: String
        get() {
            var androidId: String = UtilKitPreference.androidId
            if (androidId.isEmpty()) {
                androidId = Settings.Secure.getString(ActivityManager.application.contentResolver, Settings.Secure.ANDROID_ID)
                // An empty value or this one fixed value is replaced by a random UUID, and the
                // chosen value is cached below so later calls return the same ID even when it was
                // random.
                if (androidId.isEmpty() || "9774d56d682e549c" == androidId) {
                    androidId = UUID.randomUUID().toString()
                }

                UtilKitPreference.androidId = androidId
            }
            return androidId
        }

    val macAddress: String
        get() {
            var macAddress: String = UtilKitPreference.macAddress
            if (macAddress.isEmpty()) {
                // Below Nougat the address is read from the wlan0 sysfs file; from Nougat on it
                // comes from the wlan0 network interface. The result is not cached here, so each
                // call repeats the lookup while the preference is empty.
                macAddress = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    this.macFromFile
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    this.macFromHardware
                } else {
                    "02:00:00:00:00:00"
                }
            }

            return macAddress
        }

    /**
     * Returns true at the first failing check: a 32-bit process, an API level below Nougat, or
     * total memory under 3,000,000,000 bytes. For example, a 64-bit Android 10 device reporting
     * 2,900,000,000 bytes counts as low, and one reporting 3,800,000,000 does not.
     */
    fun isLowerDevice(): Boolean {
        // TODO 按照设备参数 判断设备等级
        if (!is64Bit()) {
            LOG.d("DeviceInfo", "低端设备 32位系统")
            return true
        }
        val apiLevel = Build.VERSION.SDK_INT
        LOG.d("DeviceInfo", "系统: ${Build.VERSION.RELEASE} - $apiLevel")
        if (apiLevel < Build.VERSION_CODES.N) {
            LOG.d("DeviceInfo", "低端设备")
            return true
        }
        var mem = getTotalMemory(ActivityManager.application)
        return if (mem < 3_000_000_000) {
            LOG.d("DeviceInfo", "低端设备 内存：$mem")
            true
        } else false
    }

    /**
     * Reads the MAC from the current Wi-Fi connection info and upper-cases it; a missing
     * connection info or any exception yields the fallback address.
     */
    private val macDefault: String
        get() {
            var result: String
            try {
                val info = (ActivityManager.application.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo
                    ?: return "02:00:00:00:00:00"
                result = info.macAddress
                try {
                    if (!TextUtils.isEmpty(result)) {
                        result = result.uppercase(Locale.ROOT)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } catch (e: Exception) {
                e.printStackTrace()
                return "02:00:00:00:00:00"
            }

            return result
        }

    private val macFromHardware: String
        get() {
            var stringBuilder: StringBuilder
            try {
                // Scans the network interfaces for one named wlan0, ignoring case. If none
                // matches, the fallback address is returned; a matching interface without a
                // hardware address gives an empty string.
                val all: List<*> = Collections.list(NetworkInterface.getNetworkInterfaces())
                val iterator = all.iterator()
                while (true) {
                    while (true) {
                        if (!iterator.hasNext()) {
                            return "02:00:00:00:00:00"
                        }

                        val nif = iterator.next() as NetworkInterface
                        if (nif.name.equals("wlan0", true)) {
                            val macBytes = nif.hardwareAddress ?: return ""
                            stringBuilder = StringBuilder()
                            val size = macBytes.size
                            var index = 0

                            while (index < size) {
                                val b = macBytes[index]
                                // Each byte is written as two upper-case hex digits and a colon,
                                // so bytes 0x02 0x1A give "02:1A:"; the trailing colon is removed
                                // below.
                                stringBuilder.append(String.format("%02X:", b))
                                ++index
                            }

                            if (stringBuilder.isNotEmpty()) {
                                stringBuilder.deleteCharAt(stringBuilder.length - 1)
                            }

                            return stringBuilder.toString()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return "02:00:00:00:00:00"
        }

    private val macFromFile: String
        get() {
            return try {
                // Only the first line of the address file is read, and use closes the reader even
                // if readLine throws.
                BufferedReader(FileReader(File("/sys/class/net/wlan0/address"))).use { it.readLine() }
            } catch (e: IOException) {
                e.printStackTrace()
                "02:00:00:00:00:00"
            }
        }

    /**
     * 判断是否 64位系统
     *
     * @return true 64位系统  false 32位系统
     */
    fun is64Bit(): Boolean {
        return android.os.Process.is64Bit()
    }

    /**
     * 获取系统总内存大小
     *
     * @param context 上下文
     * @return 总内存大小 单位Byte
     */
    fun getTotalMemory(context: Context): Long {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        val info = android.app.ActivityManager.MemoryInfo()
        // getMemoryInfo fills the MemoryInfo in place, and totalMem is then read from it in bytes.
        return info.run {
            activityManager.getMemoryInfo(this)
            totalMem
        }
    }

    val defaultDisplayDensity: Int
        get() {
            // DENSITY_DEVICE_STABLE is used unless it equals the 160 dpi default. In that case the
            // reflective lookup is tried, and it can return -1.
            return if (DisplayMetrics.DENSITY_DEVICE_STABLE == DisplayMetrics.DENSITY_DEFAULT) {
                initialDisplayDensity
            } else {
                DisplayMetrics.DENSITY_DEVICE_STABLE
            }
        }

    val initialDisplayDensity: Int
        get() {
            try {
                // Reaches the window manager service through reflection and calls its
                // getInitialDisplayDensity(int) for the default display; any failure, including
                // blocked hidden API access, is caught and -1 is returned.
                val c = Class.forName("android.view.WindowManagerGlobal")
                val m = c.getMethod("getWindowManagerService")
                m.isAccessible = true
                val iwm = m.invoke(c)
                val getInitialDisplayDensity = iwm.javaClass.getMethod("getInitialDisplayDensity", Int::class.javaPrimitiveType)
                getInitialDisplayDensity.isAccessible = true
                return getInitialDisplayDensity.invoke(iwm, Display.DEFAULT_DISPLAY) as Int
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return -1
        }

    /**
     * 判断是否是平板
     */
    fun isTablet(): Boolean {
        // Prefers the top activity's resources and falls back to the application. The masked size
        // must be LARGE or XLARGE to count as a tablet.
        val context = ActivityManager.getTopActivity()?.get() ?: ActivityManager.application
        return (getScreenLayoutSize(context.resources) and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    @SuppressLint("DiscouragedPrivateApi", "SoonBlockedPrivateApi")
    fun getScreenLayoutSize(resources: Resources): Int {
        // The size is recomputed from pixels only when the app-fixed preference is set and the API
        // level is above Marshmallow; otherwise the system screenLayout is returned unchanged.
        if (UtilKitPreference.getIsAppFixed() && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            val defaultDensity = AppUtil.defaultDisplayDensity
            val systemDensity = Resources.getSystem().displayMetrics.densityDpi
            val densityScale = defaultDensity.toFloat() / DisplayMetrics.DENSITY_DEFAULT
            // The configuration value is used when the default density equals the system density
            // or is non-positive, such as -1 from a failed reflective lookup, because scaling
            // would then change nothing or be invalid.
            if (defaultDensity == systemDensity || defaultDensity <= 0 || densityScale <= 0) {
                return resources.configuration.screenLayout
            }
            val metrics = resources.displayMetrics
            val widthPixels: Int = metrics.widthPixels
            val heightPixels: Int = metrics.heightPixels
            // Pixels are divided by defaultDensity/160 to get dp at the default density. Example:
            // 1080x2340 at default density 480 gives a scale of 3, so 360x780 dp, which lands in
            // NORMAL.
            val shortSize = min(widthPixels, heightPixels) / densityScale
            val longSize = max(widthPixels, heightPixels) / densityScale
            // This branch returns only the size bits, while the other branches return the full
            // screenLayout; isTablet masks the result, so both forms compare the same way.
            return if (shortSize >= 720 && longSize >= 960) {
                Configuration.SCREENLAYOUT_SIZE_XLARGE
            } else if (shortSize >= 480 && longSize >= 640) {
                Configuration.SCREENLAYOUT_SIZE_LARGE
            } else if (shortSize >= 320 && longSize >= 426) {
                Configuration.SCREENLAYOUT_SIZE_NORMAL
            } else {
                Configuration.SCREENLAYOUT_SIZE_SMALL
            }
        } else {
            return resources.configuration.screenLayout
        }
    }

    fun initOAID(callback: (String?, Exception?) -> Unit) {
        // When Build.BRAND is "Windows" the OAID library is skipped and the device-ID/Android-ID
        // fallback is used directly.
        if (Build.BRAND == "Windows") {
            innerSaveOAID(callback, innerGetOtherId())
            return
        }
        // The result arrives through the IGetter callbacks. An empty OAID or an error both fall
        // back to innerGetOtherId, and an error is still passed on to the caller.
        DeviceID.getOAID(ActivityManager.application, object : IGetter {
            override fun onOAIDGetComplete(result: String) {
                innerSaveOAID(callback, result.ifEmpty { innerGetOtherId() })

            }

            override fun onOAIDGetError(error: Exception) {
                innerSaveOAID(callback, innerGetOtherId(), error)
            }
        })
    }

    private fun innerGetOtherId(): String {
        // The telephony device ID is used when present; otherwise the Android ID is used, which
        // falls back to a random UUID when empty.
        return deviceId.ifEmpty {
            androidId
        }
    }

    private fun innerSaveOAID(callback: (String?, Exception?) -> Unit, result: String?, e: Exception? = null) {
        // Null, empty and all-zero UUID results are not saved, so deviceUniqueId keeps asking the
        // OAID library. The callback still receives the value unchanged along with any error.
        if (!result.isNullOrEmpty() && result != "00000000-0000-0000-0000-000000000000") {
            UtilKitPreference.saveDeviceUniqueId(result)
        }
        callback.invoke(result, e)
    }
}
