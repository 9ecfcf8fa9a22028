package com.valletix.log

/**
 * ROM checks for LogHelper: the served ImmersionBar OSUtils, plus the HarmonyOS, MagicOS, ColorOS
 * and Funtouch/OriginOS versions that its 3.2.2 release lacks, read from system properties.
 */
internal object OSUtils {
    fun isXiaoMi() = com.gyf.immersionbar.OSUtils.isXiaoMi()
    fun getMIUIVersion(): String? = com.gyf.immersionbar.OSUtils.getMIUIVersion()
    fun isEMUI() = com.gyf.immersionbar.OSUtils.isEMUI()
    fun getEMUIVersion(): String? = com.gyf.immersionbar.OSUtils.getEMUIVersion()
    fun isFlymeOS() = com.gyf.immersionbar.OSUtils.isFlymeOS()
    fun getFlymeOSVersion(): String? = com.gyf.immersionbar.OSUtils.getFlymeOSVersion()
    fun isHarmonyOs() = getHarmonyOsVersion().isNotEmpty()
    fun getHarmonyOsVersion() = prop("hw_sc.build.platform.version")
    fun isMagicOS() = getMagicOsVersion().isNotEmpty()
    fun getMagicOsVersion() = prop("ro.build.version.magic")
    fun getColorOsVersion() = prop("ro.build.version.opporom")
    fun getFuntouchOrOriginOsVersion() = prop("ro.vivo.os.version")

    private fun prop(key: String): String = try {
        Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java, String::class.java)
            .invoke(null, key, "") as String
    } catch (e: Exception) {
        ""
    }
}
