/*
 * Builds OSS object keys for log files and keeps resumable-upload state in LogPreferences: a
 * random code, the append offset and the last uploaded file name. getOssFileKey may zero the
 * offset and calls getRandomCode, which creates and saves the code the first time it is needed.
 * insertDeviceInfo puts a multi-line device report, built by getReportInfo, at the front of a log
 * file unless the file already begins with one.
 */
package com.valletix.log

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import com.valletix.app.AppUtil
import com.valletix.liboss.data.OssToken
import com.valletix.manager.ActivityManager
import com.valletix.utils.FileUtil
import com.valletix.utils.NetworkUtil
import com.valletix.utils.PermissionUtil
import com.valletix.utils.UserUtils
import com.valletix.utils.getScreenHeight
import com.valletix.utils.getScreenPhysicSize
import com.valletix.utils.getScreenWidth
import com.valletix.utils.obtainExternalFilesDir
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

object LogHelper {

    private val logTag: String by lazy {
        "Apps.words_"
    }

    /**
     * OSS 上传的文件 key：objectKey/android_<logTag><文件名前缀>_<随机码>.txt
     * 文件名以 "0.txt" 结尾时重置续传位置
     */
    fun getOssFileKey(
        file: File, token: OssToken
    ): String {

        // The file name must contain at least one "_", or arrays[1] is out of range. Example:
        // "app_0.txt" splits into ["app", "0.txt"], which zeroes the offset and gives objectKey +
        // "/android_Apps.words_app_" + code + ".txt". A null objectKey makes the key start with
        // "/android_", and any parts after the second are dropped.
        val arrays = Regex("_").split(file.name)
        return StringBuilder(token.objectKey ?: "").apply {
            append("/android_")
            append(logTag)
            if ("0.txt" == arrays[1]) {
                resetAppendPos()
            }
            append(arrays[0])
            append("_")
            append(getRandomCode())
            append(".txt")
        }.toString()

    }

    /**
     * Returns the stored code, or creates a UUID and saves it if none is stored. Saving a new code
     * also zeroes appendPos, so a newly named remote file starts at offset 0.
     */
    private fun getRandomCode(): String? {
        var randomCode = LogPreferences.randomCodeKey
        if (TextUtils.isEmpty(randomCode)) {
            randomCode = UUID.randomUUID().toString()
            saveRandomCode(randomCode)
        }
        return randomCode
    }

    fun saveRandomCode(code: String?) {
        LogPreferences.randomCodeKey = code
        LogPreferences.appendPos = 0L
    }

    /**
     * Stores the offset and the file name together; a null name is stored as "".
     */
    fun saveAppendPosAndFileName(pos: Long, fileName: String?) {
        LogPreferences.appendPos = pos
        LogPreferences.uploadSucFileName = fileName ?: ""
    }

    private fun resetAppendPos() {
        LogPreferences.appendPos = 0L
    }

    fun getAppendPos(): Long {
        return LogPreferences.appendPos
    }

    /**
     * 获取上次续传时 的文件名
     */
    fun getUploadedFileName(): String {
        return LogPreferences.uploadSucFileName
    }

    /**
     * 为了方便排查问题，在日志里面都加上设备信息
     * @param file log 文件
     */
    fun insertDeviceInfo(file: File) {
        var raf: RandomAccessFile? = null
        var tempFile: File? = null
        var fip: FileInputStream? = null
        var fop: FileOutputStream? = null
        try {
            // 定义RandomAccessFile RAF变量
            // rw：读写
            raf = RandomAccessFile(file, "rw")
            //读取第一行
            val infoLine = raf.readLine()
            if (infoLine != null) {
                // RandomAccessFile.readLine turns each byte into one char, so encoding with
                // ISO_8859_1 recovers the raw bytes, which are then decoded as UTF-8 to compare
                // against the Chinese marker.
                val bytes = infoLine.toByteArray(Charsets.ISO_8859_1)
                val information = String(bytes, Charsets.UTF_8)
                // 第一行已是设备信息，无需重复插入
                if (information.contains("设备品牌")) {
                    // This marker is the first label written by getReportInfo, so a file is only
                    // prefixed once. The finally block still closes raf on this return.
                    return
                }
            }

            tempFile = File.createTempFile("temp", null)
            // fip is opened on the empty temp file but only read after fop's unbuffered writes
            // have filled it.
            fip = FileInputStream(tempFile)
            fop = FileOutputStream(tempFile)
            val b = ByteArray(1024)
            var n: Int
            raf.seek(0)
            while (raf.read(b).also { n = it } > 0) {
                fop.write(b, 0, n)
            }
            // After the whole file is copied to the temp file, the write position goes back to 0.
            // The report is written there and the saved content is copied after it, which shifts
            // the old text down and extends the file.
            raf.seek(0)

            // A null application throws here and is caught below, before anything has been written
            // back to raf.
            val appContext = ActivityManager.getApplication()!!
            var deviceInfo = getReportInfo(appContext)
            deviceInfo += "\n"

            raf.write(deviceInfo.toByteArray(Charsets.UTF_8))
            while (fip.read(b).also { n = it } > 0) {
                raf.write(b, 0, n)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                fip?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                fop?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The temp file is deleted only after its streams are closed and before raf is closed.
            tempFile?.delete()
            try {
                raf?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Formats the current day as yyyyMMdd and parses it as an Int, so a later day gives a larger
     * number. Locale.US keeps the digits ASCII so toInt can parse them.
     */
    fun getCurDate(): Int {
        val date = Date(System.currentTimeMillis())
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
        return simpleDateFormat.format(date).toInt()
    }

    /**
     * When ipInfoMap is omitted, as in insertDeviceInfo, the ip and location lines read "null".
     */
    private fun getReportInfo(context: Context, ipInfoMap: Map<String, String>? = null): String {
        val dm = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        display.getMetrics(dm)
        var sdCardDir = ""
        var canUsed = 0L

        // If no external files directory is returned, sdCardDir stays "" and canUsed stays 0.
        context.obtainExternalFilesDir(null)?.apply {
            sdCardDir = absolutePath
            val f = File(sdCardDir)
            canUsed = f.freeSpace
            val total = f.totalSpace
            // Appends "(free/total)" only when the directory exists.
            sdCardDir += if (f.exists()) {
                " (${FileUtil.formatLengthString(canUsed)}/${FileUtil.formatLengthString(total)})"
            } else {
                ""
            }
        }

        val mActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        val mi = android.app.ActivityManager.MemoryInfo()
        mActivityManager.getMemoryInfo(mi)
        // Integer division converts bytes to MiB. For example, 3221225472 bytes gives 3072.
        val mSystemFreeMemory = mi.availMem / (1024 * 1024)
        val mSystemTotalMemory = mi.totalMem / (1024 * 1024)

        val phoneBrand = Build.BRAND // 品牌
        val model = Build.MODEL // 型号
        val osVersionInfo = getOSVersionInfo()
        val uuid = AppUtil.getDeviceID()
        val userId = UserUtils.getUserId()
        val userPhone = UserUtils.getUserPhone()

        val screenWidth = dm.widthPixels
        val screenHeight = dm.heightPixels
        val screenWidth2 = getScreenWidth(context)
        val screenHeight2 = getScreenHeight(context)
        val xDpi = dm.xdpi
        val yDpi = dm.ydpi

        //补充设备信息x,y,屏幕尺寸v
        val size = getScreenPhysicSize(context)
        // Adds up the lengths of all files at any depth under cacheDir; directories themselves are
        // not counted.
        val cacheSize = (context.cacheDir.walkTopDown().filter { it.isFile }.map { it.length() }.sum())
        val cacheSizes = FileUtil.formatLengthString(cacheSize)

        // trimIndent removes the shared leading indentation, so the first line starts with the
        // marker that insertDeviceInfo checks for.
        val deviceInfo = """
              设备品牌:$phoneBrand
              设备型号:$model
              OS版本信息:$osVersionInfo
              UUID:$uuid
              用户id:$userId
              注册手机号:$userPhone
              设备分辨率:${screenWidth}x$screenHeight
              设备分辨率2:${screenWidth2}x$screenHeight2
              屏幕像素密度：xdpi=$xDpi;ydpi=$yDpi
              屏幕尺寸:$size
              可用存储空间:$sdCardDir
              可用内存:${mSystemFreeMemory}M/${mSystemTotalMemory}M
              已用缓存:$cacheSizes
              系统版本:Android-${Build.VERSION.RELEASE}
              版本号:${Build.VERSION.SDK_INT}
              app版本:${AppUtil.getVersionName()}-${AppUtil.getVersionCode()}
              补丁版本:${AppUtil.getPatchVersion()}
              打包时间：${AppUtil.getBuildAPKTime()}
              app渠道:${AppUtil.getChannel()}
              通知权限:${PermissionUtil.isNotificationEnabled()}
              网络类型:${NetworkUtil.getNetWorkType()}
              ip地址:${ipInfoMap?.get("ip")}
              地理位置:${ipInfoMap?.get("city")}
              适配信息:${adaptiveInfo(context)}
              ip信息:${AppUtil.getDomainIpMap()}
        """.trimIndent()

        return deviceInfo
    }

    private fun adaptiveInfo(context: Context): String {
        // Kotlin's infix and binds tighter than >=, so the masked size class is what gets compared
        // with SCREENLAYOUT_SIZE_LARGE.
        var adaptiveInfo = "isPad(SIZE_LARGE) = ${context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE}"
        adaptiveInfo += " ;dpi = ${context.resources.configuration.densityDpi}"
        adaptiveInfo += "; density = ${context.resources.displayMetrics.density};"
        // DisplayMetrics.DENSITY_DEVICE_STABLE exists only from API 24 (N), so it is read only on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            adaptiveInfo += "DENSITY_DEVICE_STABLE = ${DisplayMetrics.DENSITY_DEVICE_STABLE},  getInitialDisplayDensity = ${AppUtil.getInitialDisplayDensity()} "
        }
        return adaptiveInfo
    }

    private fun getOSVersionInfo(): String {
        var osVersionInfo = ""
        // The checks run in order and the first match wins, so a device reported as HarmonyOS
        // never reaches the EMUI branch. The Oppo and Vivo branches depend on the app channel
        // rather than the device, and if nothing matches the result is "".
        if (OSUtils.isHarmonyOs()) {
            osVersionInfo = "鸿蒙-${OSUtils.getHarmonyOsVersion()}"
        } else if (OSUtils.isXiaoMi()) {
            osVersionInfo = "MIUI-${OSUtils.getMIUIVersion()}"
        } else if (OSUtils.isEMUI() || OSUtils.isMagicOS()) {
            osVersionInfo = "EMUI-${OSUtils.getEMUIVersion()}; MagicOs-${OSUtils.getMagicOsVersion()}"
        } else if (OSUtils.isFlymeOS()) {
            osVersionInfo = "FlymeOS-${OSUtils.getFlymeOSVersion()}"
        } else if (AppUtil.getChannel() == "Oppo") {
            osVersionInfo = "ColorOS-${OSUtils.getColorOsVersion()}"
        } else if (AppUtil.getChannel() == "Vivo") {
            osVersionInfo = "FuntouchOrOriginOs-${OSUtils.getFuntouchOrOriginOsVersion()}"
        }
        return osVersionInfo
    }

}
