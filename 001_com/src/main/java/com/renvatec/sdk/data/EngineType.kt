/*
 * Converts engine-type codes to Chinese display names and back, and sorts a code into families
 * such as textbook SDK, V2, V3, V4 or click-read by plain string equality. Every method is
 * stateless and @JvmStatic, so Java callers can call them on EngineType directly. Each check
 * accepts null and answers false for it.
 */
package com.renvatec.sdk.data

/**
 * 引擎类型
 */
object EngineType {
    /** 标准版 */
    const val ENGINE_V2_BASE = "engine_v2_base"

    /** 高级版 */
    const val ENGINE_V2_PRO = "engine_v2_pro"

    /** 人教sdk */
    const val ENGINE_SDK_RENJIAO = "engine_sdk_renjiao"

    /** 外研sdk */
    const val ENGINE_SDK_WAIYAN = "engine_sdk_waiyan"

    /** 数美 */
    const val ENGINE_SHUMEI = "engine_shumei"

    /** 打卡营 */
    const val ENGINE_DAKA = "engine_daka"

    /** 点读机 */
    const val ENGINE_V0 = "engine_v0_clickread"

    /** 标准版 */
    const val ENGINE_V2_BASE_TEXT = "V2标准版"

    /** 高级版 */
    const val ENGINE_V2_PRO_TEXT = "V2高级版"

    /** 人教sdk */
    const val ENGINE_SDK_RENJIAO_TEXT = "人教SDK"

    /** 外研sdk */
    const val ENGINE_SDK_WAIYAN_TEXT = "外研SDK"

    /** 数美 */
    const val ENGINE_SHUMEI_TEXT = "V3数媒"

    /** 打卡营 */
    const val ENGINE_DAKA_TEXT = "打卡营"

    /**
     * 根据enginType编码获取中文
     */
    @JvmStatic
    fun getEngineTypeName(engineType: String?): String? {
        // The match is exact and case-sensitive. Any other input, null included, falls to else:
        // null yields the prefix followed by "null". ENGINE_V0 also lands here, because it has no
        // matching text constant.
        return when (engineType) {
            ENGINE_V2_BASE -> ENGINE_V2_BASE_TEXT
            ENGINE_V2_PRO -> ENGINE_V2_PRO_TEXT
            ENGINE_SDK_RENJIAO -> ENGINE_SDK_RENJIAO_TEXT
            ENGINE_SDK_WAIYAN -> ENGINE_SDK_WAIYAN_TEXT
            ENGINE_SHUMEI -> ENGINE_SHUMEI_TEXT
            ENGINE_DAKA -> ENGINE_DAKA_TEXT
            else -> "未知引擎类型：" + engineType
        }
    }

    /**
     * 根据中文名称获取enginType编码
     */
    @JvmStatic
    fun getEngineType(engineTypeName: String?): String? {
        // Reverses getEngineTypeName for the six named engines. An unmatched name comes back as
        // the prefixed string rather than null, so a null check cannot detect a failed lookup.
        return when (engineTypeName) {
            ENGINE_V2_BASE_TEXT -> ENGINE_V2_BASE
            ENGINE_V2_PRO_TEXT -> ENGINE_V2_PRO
            ENGINE_SDK_RENJIAO_TEXT -> ENGINE_SDK_RENJIAO
            ENGINE_SDK_WAIYAN_TEXT -> ENGINE_SDK_WAIYAN
            ENGINE_SHUMEI_TEXT -> ENGINE_SHUMEI
            ENGINE_DAKA_TEXT -> ENGINE_DAKA
            else -> "未知引擎类型：" + engineTypeName
        }
    }

    /**
     * 是否是sdk（人教sdk/外研sdk）引擎
     */
    @JvmStatic
    fun isSDK(engineType: String?): Boolean {
        // True for exactly two codes, the Renjiao and Waiyan SDK engines.
        return isRJ(engineType) || isWY(engineType)
    }

    /**
     * 是否是人教
     */
    @JvmStatic
    fun isRJ(engineType: String?): Boolean {
        // == on String? compares values and is null-safe, so null returns false.
        return engineType == ENGINE_SDK_RENJIAO
    }

    /**
     * 是否是外研
     */
    @JvmStatic
    fun isWY(engineType: String?): Boolean {
        return engineType == ENGINE_SDK_WAIYAN
    }

    @JvmStatic
    fun isV2(engineType: String?): Boolean {
        // Both the base and the pro codes count as V2.
        return engineType == ENGINE_V2_BASE || engineType == ENGINE_V2_PRO
    }

    @JvmStatic
    fun isV3(engineType: String?): Boolean {
        return engineType == ENGINE_SHUMEI
    }

    @JvmStatic
    fun isV4(engineType: String?): Boolean {
        return engineType == ENGINE_DAKA
    }

    @JvmStatic
    fun isV0Tape(engineType: String?): Boolean {
        return engineType == ENGINE_V0
    }


}
