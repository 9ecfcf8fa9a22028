/*
 * Maps engine-type identifiers to display labels and back, and groups identifiers into families
 * through predicates. Both lookups match exact strings in a when-expression. Unknown or null input
 * returns a fixed prefix with the input appended instead of failing, so results are never null.
 * ENGINE_V0 has no label and falls into the unknown branch.
 */
package com.valletix.core_book.helper

object EngineType {
    const val ENGINE_V0 = "engine_v0_clickread"

    const val ENGINE_V2_BASE = "engine_v2_base"
    const val ENGINE_V2_BASE_TEXT = "V2标准版"
    const val ENGINE_SHUMEI = "engine_shumei"
    const val ENGINE_SHUMEI_TEXT = "V3数媒"
    const val ENGINE_V2_PRO = "engine_v2_pro"
    const val ENGINE_V2_PRO_TEXT = "V2高级版"
    const val ENGINE_SDK_WAIYAN = "engine_sdk_waiyan"
    const val ENGINE_SDK_WAIYAN_TEXT = "外研SDK"
    const val ENGINE_SDK_RENJIAO = "engine_sdk_renjiao"
    const val ENGINE_SDK_RENJIAO_TEXT = "人教SDK"

    const val ENGINE_DAKA = "engine_daka"
    const val ENGINE_DAKA_TEXT = "打卡营"

    /**
     * 引擎类型 -> 中文名
     */
    @JvmStatic
    fun getEngineTypeName(engineType: String?): String {
        // For example, ENGINE_SHUMEI gives ENGINE_SHUMEI_TEXT, while null gives the prefix
        // followed by "null".
        return when (engineType) {
            ENGINE_V2_BASE -> ENGINE_V2_BASE_TEXT
            ENGINE_SHUMEI -> ENGINE_SHUMEI_TEXT
            ENGINE_V2_PRO -> ENGINE_V2_PRO_TEXT
            ENGINE_SDK_WAIYAN -> ENGINE_SDK_WAIYAN_TEXT
            ENGINE_SDK_RENJIAO -> ENGINE_SDK_RENJIAO_TEXT
            ENGINE_DAKA -> ENGINE_DAKA_TEXT
            else -> "未知引擎类型：${engineType}"
        }
    }

    /**
     * 中文名 -> 引擎类型
     */
    @JvmStatic
    fun getEngineType(engineTypeName: String?): String {
        // This is the inverse of getEngineTypeName. Its unknown result is not a valid type, so
        // passing it back into getEngineTypeName adds the prefix a second time.
        return when (engineTypeName) {
            ENGINE_V2_BASE_TEXT -> ENGINE_V2_BASE
            ENGINE_SHUMEI_TEXT -> ENGINE_SHUMEI
            ENGINE_V2_PRO_TEXT -> ENGINE_V2_PRO
            ENGINE_SDK_WAIYAN_TEXT -> ENGINE_SDK_WAIYAN
            ENGINE_SDK_RENJIAO_TEXT -> ENGINE_SDK_RENJIAO
            ENGINE_DAKA_TEXT -> ENGINE_DAKA
            else -> "未知引擎类型：${engineTypeName}"
        }
    }

    @JvmStatic
    fun isSDK(engineType: String?): Boolean {
        // True only for the Renjiao and Waiyan SDK identifiers.
        return isRJ(engineType) || isWY(engineType)
    }

    @JvmStatic
    fun isRJ(engineType: String?): Boolean {
        return ENGINE_SDK_RENJIAO == engineType
    }

    @JvmStatic
    fun isWY(engineType: String?): Boolean {
        return ENGINE_SDK_WAIYAN == engineType
    }

    @JvmStatic
    fun isV2(engineType: String?): Boolean {
        // Both the base and pro identifiers count as V2. Every predicate uses ==, so null returns
        // false.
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
