/*
 * Gathers process-wide app and device facts and helpers behind one singleton. Most device values
 * are lazy properties resolved on first read. The identifiers are first looked up in
 * PrivacyPreferences and written back once derived, so they stay the same across launches. Version
 * and label come from a single package-manager query that fills private caches shared by appName,
 * versionName and versionCode. OAID arrives asynchronously through getOAID_2 and syncOAID, and
 * deviceID only uses it if it is stored before deviceID is first read. The remaining members are
 * stateless helpers for layout arithmetic, version-string encoding, host selection, store and
 * installer intents, and a session JSON payload.
 */
package com.valletix.app

import com.valletix.utils.BuildConfig
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Display
import androidx.core.content.FileProvider
import com.gyf.immersionbar.ImmersionBar
import com.renvatec.sdk.identifier.oaid.DeviceID
import com.renvatec.sdk.identifier.oaid.IGetter
import com.jakewharton.processphoenix.ProcessPhoenix
import com.valletix.extension.px2dp
import com.valletix.extension.showToast
import com.valletix.manager.ActivityManager
import com.valletix.preferences.AppPreferences
import com.valletix.preferences.PrivacyPreferences
import com.valletix.preferences.UserPreferences
import com.valletix.logkit.LOG
import com.valletix.utils.NetworkUtil
import com.valletix.utils.PermissionUtil
import com.valletix.utils.ScreenOrientation
import com.valletix.utils.UserUtils
import com.valletix.utils.getScreenLayoutSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.lang.reflect.Method
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max

/**
 * 获取适配屏幕的分辨率
 */
var fitScreenWidth: Int = 0
    get() {
        // Zero means not yet resolved. The first read picks 700 for IS_LIVE builds, otherwise 768
        // on tablets, otherwise 375. The result is kept until onConfigurationChanged writes 0
        // back.
        if (field == 0) {
            field = when {
                BuildConfig.IS_LIVE -> 700
                AppUtil.isTablet() -> 768
                else -> 375
            }

        }
        return field

    }

@Suppress("DEPRECATION")
object AppUtil {
    private const val TAG = "AppUtil"

    /**
     * 是否为平板
     */
    @JvmName("tablet") fun isTablet() = isTablet
    @JvmName("lowerDevice") fun isLowerDevice() = isLowerDevice
    @JvmName("deviceIdFn") fun getDeviceID() = deviceID
    @JvmName("androidIdFn") fun getAndroidId() = androidId
    @JvmName("macAddressFn") fun getMacAddress() = macAddress
    @JvmName("versionCodeFn") fun getVersionCode() = versionCode
    @JvmName("versionNameFn") fun getVersionName() = versionName
    @JvmName("appNameFn") fun getAppName() = appName
    @JvmName("channelFn") fun getChannel() = channel
    @JvmName("domainIpMapFn") fun getDomainIpMap() = domainIpMap
    @JvmName("orientationFn") fun getCurrentScreenOrientation() = currentScreenOrientation
    @get:JvmName("telephonyManagerVal") val telephonyManager get() = getTelephonyManager()
    @get:JvmName("connectivityManagerVal") val connectivityManager get() = getConnectivityManager()
    @get:JvmName("defaultDisplayDensityVal") val defaultDisplayDensity get() = getDefaultDisplayDensity()

    /**
     * Resolved once per process, from the top activity's resources or from the application's when
     * no activity is on top. It is true for the large and extra-large screen-layout size classes,
     * because the extra-large constant is greater than the large one.
     */
    @JvmStatic
    val isTablet: Boolean by lazy {
        val context = ActivityManager.getTopActivity()?.get() ?: ActivityManager.application
        (getScreenLayoutSize(context.resources) and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }


    /**
     * Checks run in order and the first hit returns true: 32-bit process, then API level below 24,
     * then total RAM under 3000000000 bytes. For example, a 64-bit device on API 30 with 4 GB
     * passes all three and gives false.
     */
    val isLowerDevice: Boolean by lazy {
        if (is64Bit.not()) {
            LOG.d("DeviceInfo", "低端设备 32位系统")
            return@lazy true
        }

        val sdk = Build.VERSION.SDK_INT

        LOG.d("DeviceInfo", "系统: ${Build.VERSION.RELEASE} - $sdk")
        // 安卓版本小于7.0
        if (sdk < Build.VERSION_CODES.N) {
            LOG.d("DeviceInfo", "低端设备")
            return@lazy true
        }

        val totalMemory = getTotalMemory(ActivityManager.application)
        if (totalMemory < 3000000000L) {
            //小于3G
            LOG.d("DeviceInfo", "低端设备 内存：$totalMemory")
            return@lazy true
        }

        return@lazy false
    }

    /**
     * Calls hidden WindowManagerGlobal members by reflection to read the default display's initial
     * density. Any exception along the way is caught, and -1 is returned.
     */
    fun getInitialDisplayDensity (): Int {
        return try {

            val windowManagerGlobal: Class<*> = Class.forName("android.view.WindowManagerGlobal")
            val getWindowManagerService: Method = windowManagerGlobal.getMethod("getWindowManagerService")
            getWindowManagerService.isAccessible = true
            val iWindowManager: Any = getWindowManagerService.invoke(windowManagerGlobal)
            val getInitialDisplayDensity: Method = iWindowManager.javaClass.getMethod("getInitialDisplayDensity", Int::class.javaPrimitiveType)
            getInitialDisplayDensity.isAccessible = true
            val baseDensity: Int = getInitialDisplayDensity.invoke(iWindowManager, Display.DEFAULT_DISPLAY) as Int
            baseDensity
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    fun getDefaultDisplayDensity(): Int {
        // Uses the stable device density unless it reads 160. In that case it returns the
        // reflective initial density instead, which can be -1.
        return if (DisplayMetrics.DENSITY_DEVICE_STABLE == 160) getInitialDisplayDensity() else DisplayMetrics.DENSITY_DEVICE_STABLE
    }

    fun onConfigurationChanged() {
        fitScreenWidth = 0
    }

    private fun getTotalMemory(context: Context): Long {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager //获取系统服务
        val memoryInfo = android.app.ActivityManager.MemoryInfo() // 设备总内存（包含系统和模块的使用的）
        am.getMemoryInfo(memoryInfo)
        // totalMem is in bytes, the same unit as the threshold in isLowerDevice.
        val memory: Long = memoryInfo.totalMem                // 以 "long byte" 的方式返回内存大小
        return memory
    }

    const val landscapeContentRatio = 1.0f

    const val webLandscapeContentRatio = 1.0f

    const val webPracticeLandscapeContentRatio = 1.0f

    val is64Bit: Boolean by lazy {
        Process.is64Bit()
    }

    var currentScreenOrientation: ScreenOrientation = ScreenOrientation.VERTICAL_0

    var OAID: String? = null

    /**
     * 刘海高度
     */
    var notchHeight: Int = -1

    /**
     * 平板且非直播版时每行4个，否则3个
     */
    val spanCount: Int
        get() = if (isTablet && !com.valletix.utils.BuildConfig.IS_LIVE) 4 else 3

    /**
     * The lowercased Build.BRAND is mapped to one of the Channel labels. Several brands share a
     * label, and unknown brands give "default". The one label that covers two brands is then split
     * using Build.MANUFACTURER, which lets openMarket choose a different store prefix for each.
     */
    val channel: String by lazy {
        when(Build.BRAND.lowercase(Locale.getDefault())){
            "xiaomi" ->  "XiaoMi"
            "meizu" ->  "Meizu"
            "huawei" ->  "Huawei"
            "vivo" ->  "Vivo"
            "oppo" ->  "Oppo"
            "redmi" ->  "XiaoMi"
            "lenovo" ->  "Lenovo"
            "oneplus" ->  "Oppo"
            "realme" ->  "Oppo"
            "iqoo" ->   "Vivo"
            "samsung" ->  "Samsung"
            "honor" -> "Huawei"
            else ->  "default"
        }.let {
            if (it == "Huawei") {
                if (Build.MANUFACTURER.equals("HONOR", true)) "Honor" else "Huawei"
            } else {
                it
            }
        }
    }

    /**
     * appName and versionName each call getPackageInfo only while their own cache is null. A
     * single call fills both caches and vCode.
     */
    val appName: String? by lazy {
        if (appNameCache == null) {
            getPackageInfo()
        }
        appNameCache
    }

    val versionName: String? by lazy {
        if (versionNameCache == null) {
            getPackageInfo()
        }
        versionNameCache
    }

    /**
     * vCode starts at -1. The literal below is all digits, so it is parsed into vCode, and the
     * package lookup would only run if that literal were empty or non-numeric.
     */
    val versionCode: Int by lazy {
        if (vCode == -1) {
            val versionCodeText = "102010"
            if (versionCodeText.isNotEmpty() && TextUtils.isDigitsOnly(versionCodeText)) {
                vCode = versionCodeText.toInt()
            } else {
                getPackageInfo()
            }
        }
        vCode
    }

    /**
     * Uses the stored value if there is one. Otherwise it reads Settings.Secure, substitutes a
     * random UUID when that is empty or equals the rejected literal below, and stores the result,
     * so even a random id repeats on later launches.
     */
    val androidId: String by lazy {
        var androidId: String? = PrivacyPreferences.androidId
        LOG.d(TAG, "sp androidId = $androidId")
        if (androidId.isNullOrEmpty()) {
            androidId = Settings.Secure.getString(ActivityManager.application.contentResolver, Settings.Secure.ANDROID_ID)
            if (androidId.isNullOrEmpty() || "9774d56d682e549c" == androidId) {
                // android_id无效，取uuid
                androidId = UUID.randomUUID().toString()
            }
            PrivacyPreferences.androidId = androidId
        }
        LOG.d(TAG, "final androidId = $androidId")

        androidId
    }

    /**
     * Falls back in this order: stored value, then OAID, then the telephony device id when
     * READ_PHONE_STATE is granted (exceptions are only logged), then androidId. Because the
     * property is lazy, an OAID that arrives after the first read is not used for this id in the
     * current process.
     */
    val deviceID: String by lazy {
        val deviceIdKey = "deviceId"
        var deviceId = PrivacyPreferences.deviceId
        LOG.d(TAG, "sp deviceId = $deviceId,oaid=$OAID")
        if (deviceId.isEmpty()) {
            if (!OAID.isNullOrEmpty()) {
                deviceId = OAID!!
            } else if (PermissionUtil.checkPermission(Manifest.permission.READ_PHONE_STATE)) {
                try {
                    deviceId = getTelephonyManager().deviceId?:""
                    LOG.d(TAG, "Tele $deviceIdKey = $deviceId")
                } catch (e: Exception) {
                    e.printStackTrace()
                    LOG.d(TAG, "TelephonyManager.$deviceIdKey: Exception= " + e.message)
                }
            }
            if (deviceId.isEmpty()) {
                deviceId = androidId
            }
            PrivacyPreferences.deviceId = deviceId
        }
        LOG.d(TAG, "final $deviceIdKey = $deviceId")

        deviceId
    }

    /**
     * A stored address wins. Otherwise the address is read from sysfs below API 24 and from the
     * wlan0 network interface from API 24 on.
     */
    val macAddress: String? by lazy {
        var macAddress: String? = PrivacyPreferences.macAddress
        if (macAddress.isNullOrEmpty()) {
            macAddress = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                getMacFromFile()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                getMacFromHardware()
            } else {
                "02:00:00:00:00:00"
            }
        }

        macAddress
    }


    /**
     * 域名与其解析出的ip及解析时间
     */
    val domainIpMap: MutableMap<String, Pair<String, Long>> = ConcurrentHashMap()

    /**
     * 获取域名真实ip
     */
    fun getDomainIpInThread(domainName: String, httpDnsIp: String, url: String) {
        // domainIpMap holds, for each domain, the resolved address and the time in milliseconds
        // when it was stored. Any exception here is only logged.
        try {
            var lastRequestTime: Long = 0
            domainIpMap[domainName]?.let {
                lastRequestTime = it.second
            }
            // Allows at most one lookup per domain every 5000 ms. A domain never seen before has
            // time 0, so it always resolves. A domain stored at time t is skipped until the
            // current time minus t exceeds 5000.
            if (System.currentTimeMillis() - lastRequestTime > 5 * 1000) {
                //5秒内只请求一次
                //开启协程获取真实ip
                CoroutineScope(Dispatchers.IO).launch {
                    // A failed lookup stores an empty string with a fresh timestamp, so the next
                    // attempt for that domain also waits out the 5000 ms.
                    domainIpMap[domainName] = Pair(getDomainIP(domainName, httpDnsIp, url), System.currentTimeMillis())
                }
            }
        } catch (e: Exception) {
            LOG.e(TAG, "域名解析时报错", e)
        }
    }

    /**
     * 获取域名真实ip
     */
    suspend fun getDomainIP(domainName: String, httpDnsIp: String, url: String): String {
        // Resolves through the system resolver on the IO dispatcher and returns the first address
        // as text, or an empty string on any exception.
        return withContext(Dispatchers.IO) {
            try {
                val address = InetAddress.getByName(domainName)
                address.hostAddress
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
    }

    /**
     * Follows the same chain and persistence as deviceID, minus the OAID step, so it can serve as
     * an OAID substitute. It writes to the same PrivacyPreferences slot, so whichever of the two
     * runs first decides the stored id.
     */
    private fun getDeviceId(): String {
        val deviceIdKey = "deviceId"
        var deviceId = PrivacyPreferences.deviceId
        LOG.d(TAG, "sp deviceId = $deviceId,oaid=$OAID")
        if (deviceId.isEmpty()) {
            if (PermissionUtil.checkPermission(Manifest.permission.READ_PHONE_STATE)) {
                try {
                    deviceId = getTelephonyManager().deviceId?:""
                    LOG.d(TAG, "Tele $deviceIdKey = $deviceId")
                } catch (e: Exception) {
                    e.printStackTrace()
                    LOG.d(TAG, "TelephonyManager.$deviceIdKey: Exception= " + e.message)
                }
            }
            if (deviceId.isEmpty()) {
                deviceId = androidId
            }
            PrivacyPreferences.deviceId = deviceId
        }

        return deviceId
    }

    /**
     * 获取OAID
     */
    fun getOAID_2(){
        // For this one Build.BRAND value the OAID SDK is skipped, and the device id is used as the
        // OAID.
        if (Build.BRAND == "Windows") {
            OAID = getDeviceId()
            return
        }

        ActivityManager.application?.let {
            // Both callbacks end in syncOAID. Success passes the result; an error passes nothing,
            // so the last stored OAID is reused.
            DeviceID.getOAID(it, object : IGetter {
                override fun onOAIDGetComplete(result: String) {
                    LOG.d(TAG, "获取OAID成功：$result")
                    syncOAID(result)
                }

                override fun onOAIDGetError(error: java.lang.Exception) {
                    LOG.e(TAG, "获取OAID报错",error)
                    syncOAID()
                }

            })
        }
    }

    /**
     * 保存OAID并同步到cookie
     */
    fun syncOAID(oaid: String? = null) {
        // A non-empty result that is not the literal below replaces the value stored in
        // AppPreferences. Otherwise the stored value is used, which may be null or empty. Only a
        // non-empty OAID is written, as an oaid=<value>; cookie, for getBaseHttpsHost().
        OAID = if (!oaid.isNullOrEmpty()&&oaid!="00000000-0000-0000-0000-000000000000") {
            AppPreferences.oaid = oaid
            oaid
        } else {
            AppPreferences.oaid
        }
        if (!OAID.isNullOrEmpty()) {
            LOG.d(TAG,"oaid-syncCookie:$OAID")
            NetworkUtil.syncCookie(getBaseHttpsHost(), "oaid=$OAID" + ";")
        }
    }

    /**
     * 动态调整宽度和间距
     */
    @JvmStatic
    fun dynamicItemCount(minimumSpace:Int,itemWidth:Int,layoutWidth:Int):kotlin.Pair<Int,Int>{

        // Spreads the leftover width across the gaps between items, or splits it over both sides
        // when there is a single item.
        fun calculateSpace(containerW:Int,widgetW:Int,count:Int):Int{
            return if (count > 1) {
                (containerW - widgetW * count) / (count - 1)
            } else {
                (containerW - widgetW) / 2
            }
        }

        // Starts with as many items as fit and drops one at a time until each gap reaches
        // minimumSpace. With minimumSpace 10, itemWidth 100 and layoutWidth 310: 3 items leave a
        // gap of 5, so it falls to 2 items with a gap of 110. itemWidth must be non-zero. A layout
        // narrower than one item gives a count of 0 and a negative gap.
        var itemCount = layoutWidth/itemWidth
        var space = calculateSpace(layoutWidth,itemWidth,itemCount)
        while ((space < minimumSpace)&& itemCount > 1) {
            itemCount--
            space = calculateSpace(layoutWidth,itemWidth,itemCount)
        }
        return Pair(itemCount,space)
    }
    /**
     * 动态调整宽度和间距
     */
    fun dynamicItemWidthWithImmutableSpace(immutableSpace:Int, oriItemWidth:Int, layoutWidth:Int):Pair<Int,Int>{
        // Keeps the gap fixed and widens the items instead. With immutableSpace 16, oriItemWidth
        // 100 and layoutWidth 360: 360/116 gives 3 items, each (360-32)/3 = 109 wide. max keeps
        // the count at least 1.
        var itemCount = max(layoutWidth / (oriItemWidth + immutableSpace), 1)
        var widgetWidth = (layoutWidth - (itemCount - 1) * immutableSpace) / itemCount
        while ((widgetWidth < 1) && itemCount > 1) {
            itemCount -= 1
            widgetWidth = (layoutWidth - (itemCount - 1) * immutableSpace) / itemCount
        }

        return Pair(itemCount,widgetWidth)
    }

    suspend fun restartApp(msg: String="") {
        if (msg.isNotEmpty()) {
            showToast(msg)
        }
        // Waits 2000 ms after the optional toast, then lets ProcessPhoenix restart the application
        // process.
        delay(2000)
        ProcessPhoenix.triggerRebirth(ActivityManager.application)
    }

    /**
     * 打开应用商店
     */
    fun openMarket(activity: Activity?) {
        val packageName = ActivityManager.application.packageName
        try {

            val pre = when(channel){
                "Huawei" -> {
                    if (isAppInstalled("com.huawei.appmarket")) "app" else ""
                }
                "Honor" -> {
                    if (isAppInstalled("com.hihonor.appmarket")) "honor" else if (isAppInstalled("com.huawei.appmarket")) "app" else ""
                }
                else -> ""
            }

            val url = "${pre}market://details?id=$packageName"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            activity?.startActivity(intent)
        } catch (e: Exception) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse("https://webcdn.m.qq.com/webapp/homepage/index.html#/appDetail?apkName=$packageName")
            activity?.startActivity(intent)
        }
    }

    /**
     * 安装apk
     */
    fun installApp(activity: Activity, apkFile: File){
        try {
            val intent = Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From API 24 on, the APK is shared through a FileProvider content Uri with read and
            // write grants. Below API 24 a plain file Uri is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The authority must match the FileProvider declared in the manifest; otherwise
                // getUriForFile throws and the failure toast is shown.
                val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileProvider", apkFile);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }

            activity.startActivity(intent);
        } catch ( e: Exception ) {
            showToast("暂时无法安装应用")
        }
    }


    /**
     * 跳到应用设置界面
     */
    fun jumpSetting(activity: Activity): Boolean {
        // Opens this app's system details page. It returns false, after logging, if starting the
        // activity throws.
        try {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            val uri = Uri.fromParts("package", activity.packageName, null)
            intent.data = uri
            activity.startActivity(intent)
        } catch (e: Exception) {
            LOG.e("PermissionActivity：" + " 跳转设置界面失败; e = $e")
            return false
        }

        return true

    }

    private var vCode = -1

    private var versionNameCache: String? = null
    private var appNameCache: String? = null
    /**
     * Fills versionNameCache, vCode and appNameCache from one PackageManager query. The label
     * comes from nonLocalizedLabel, or else from the labelRes string resource. Any exception
     * leaves the caches as they were, so appName and versionName can stay null.
     */
    private fun getPackageInfo() {
        try {
            val app = ActivityManager.application
            val manager = app.packageManager ?: return
            val info = manager.getPackageInfo(app.packageName, 0)
            versionNameCache = info.versionName
            vCode = info.versionCode
            appNameCache = info.applicationInfo?.nonLocalizedLabel?.toString()
            if (appNameCache.isNullOrEmpty()) {
                info.applicationInfo?.labelRes.takeIf {
                    it != null
                }?.let {
                    appNameCache = app.resources.getString(it)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * App是否安装
     */
    @JvmStatic
    fun isAppInstalled(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        val packageManager = ActivityManager.application.packageManager
        return try {
            // getApplicationInfo throws when the package is not found, and that case is returned
            // as false.
            packageManager.getApplicationInfo(packageName, 0)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 将shardPreference中的deviceId，androidId，macAddress数据迁移到PrivacyPreferences中
     * 数据只做迁移，不删除老的配置
     */
    fun dataTransform(preferenceManger: SharedPreferences) {
        // Missing keys are stored as empty strings, which the lazy id getters treat as not yet
        // stored and derive again.
        PrivacyPreferences.deviceId = preferenceManger.getString("deviceId", null)?:""
        PrivacyPreferences.androidId = preferenceManger.getString("androidId", null)?:""
        PrivacyPreferences.macAddress = preferenceManger.getString("macAddress", null)?:""
    }

    /**
     * 获取mac地址，默认获取方式
     */
    fun getMacDefault(): String? {
        var mac: String? = "02:00:00:00:00:00"
        try {
            val wifiManager =
                ActivityManager.application.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // Returns the fixed default address when there is no connection info, and keeps it if
            // an exception is thrown. An address read from WifiInfo is uppercased with
            // Locale.ROOT.
            val info: WifiInfo = wifiManager.connectionInfo ?: return "02:00:00:00:00:00"
            mac = info.macAddress
            if (!TextUtils.isEmpty(mac)) {
                mac = mac?.uppercase(Locale.ROOT)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return mac
    }

    private fun getMacFromFile(): String? {
        var mac: String? = "02:00:00:00:00:00"
        try {
            val br = BufferedReader(FileReader(File("/sys/class/net/wlan0/address")))
            // Keeps only the first line of the file, which is null for an empty file. An
            // IOException leaves the fixed default.
            mac = br.use { it.readLine() }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return mac
    }

    private fun getMacFromHardware(): String? {
        try {
            val all =
                Collections.list<NetworkInterface>(NetworkInterface.getNetworkInterfaces())
            for (nif in all) {
                // Only the interface named wlan0 is read. Each byte becomes two uppercase hex
                // digits and a colon, and the last colon is dropped, so bytes 0x0A and 0x1B give
                // 0A:1B. A null hardware address returns an empty string. No wlan0, or an
                // exception, returns the fixed default.
                if (!nif.name.equals("wlan0", ignoreCase = true)) continue

                val macBytes = nif.hardwareAddress ?: return ""
                val mac = StringBuilder()
                for (b in macBytes) {
                    mac.append(String.format("%02X:", b))
                }
                if (mac.isNotEmpty()) {
                    mac.deleteCharAt(mac.length - 1)
                }

                return mac.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return "02:00:00:00:00:00"
    }

    /**
     * 获取状态栏高度
     */
    @JvmStatic
    fun statusHeightDip(): Int {
        // Converts ImmersionBar's status bar height from pixels to dp and truncates it to an Int.
        return px2dp(ActivityManager.application, ImmersionBar.getStatusBarHeight(ActivityManager.application)).toInt()
    }

    fun getIntWholeVersionName(versionName: String?): Int {
        if (versionName.isNullOrEmpty()) {
            return 0
        }

        // Parses the padded digit string. A non-numeric segment, or a value beyond the Int range,
        // throws NumberFormatException, and 0 is returned.
        val versionStr = getWholeVersionName(versionName);
        var versionInt = 0;
        try {
            versionInt = Integer.parseInt(versionStr);
        } catch (e: NumberFormatException) {
            e.printStackTrace();
        }
        return versionInt;
    }

    fun getWholeVersionName(versionName:String): String {

        //按"."分隔(Regex(".")会被解析为任意字符，导致错误)，并去掉尾部的空段
        val versionNameSplit = versionName.split(Regex("\\."))
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()

        //主版本号位数
        var base = 0

        val builder = StringBuilder()

        // base is one less than the length of the first segment. Every later single-digit segment
        // gets a leading zero. For example, "1.2.3" becomes 10203 with base 0, and "10.2" becomes
        // 1002 with base 1.
        for (idx in versionNameSplit.indices){
            if (idx == 0 && versionNameSplit.size > 1) {
                base = versionNameSplit[idx].length - 1
            }

            //非第一段前面补零
            if (idx > 0 && versionNameSplit[idx].length == 1) {
                versionNameSplit[idx] = "0${versionNameSplit[idx]}"
            }

            builder.append(versionNameSplit[idx])
        }

        //保证长度,不能使用String#valueOf,因为base很可能过大
        while (builder.length < base + 5) {
            builder.append("0")
        }

        // The string has been padded with zeros to base + 5 characters, so "10.2" returns 100200.
        // A single segment such as "7" keeps base 0 and returns 70000.
        return builder.toString()
    }

    @JvmStatic
    fun getBaseHttpsHost(): String {
        // Uses the default portal host, or getAppsHost() when UAUtils.isApps() is true. syncOAID
        // and buildInfoPayload both send to this host.
        var host = "https://portal.example"
        if (UAUtils.isApps()) {
            host = getAppsHost()
        }
        return host
    }

    fun getBaseHttpsHostAddM(): String {
        return "https://m.portal.example"
    }

    fun getAppsHost(): String {
        return "https://apps.portal.example"
    }

    fun getRaceHost(): String {
        return "https://race.portal.example"
    }

    fun getPatchVersion(): String {
        return "0"
    }

    fun getBuildAPKTime(): String {
        return "2026-04-23 17:04:59"
    }

    @JvmStatic
    fun getTelephonyManager(): TelephonyManager {
        return ActivityManager.application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    @JvmStatic
    fun getConnectivityManager(): ConnectivityManager {
        return ActivityManager.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * All puts share one try block, so an exception skips the remaining fields and the partly
     * filled object is still returned. isDebug and isLoginStatus are sent as strings, not
     * booleans.
     */
    fun buildInfoPayload(): JSONObject {
        val paramObject = JSONObject()
        try {
            paramObject.put("isDebug", "false")
            paramObject.put("osType", "android")
            paramObject.put("baseUrl", getBaseHttpsHost())
            paramObject.put("userAgent", NetworkUtil.getUA())
            paramObject.put("appVersion", versionName)
            paramObject.put("sessionId", UserUtils.getSessionId())
            paramObject.put("isLoginStatus", UserUtils.isLogin().toString())
            paramObject.put("gradeKey", UserPreferences.getGradleKeyText())
            paramObject.put("areaLocation", UserPreferences.getCityUaInfo())
            paramObject.put("cookies", NetworkUtil.getCookieJson(getBaseHttpsHost()))
        } catch (e: Exception) {
            LOG.d("buildDeviceInfoPayload", "buildDeviceInfoPayload" + e.message)
            e.printStackTrace()
        }
        return paramObject
    }
}
