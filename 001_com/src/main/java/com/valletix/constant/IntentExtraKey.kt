package com.valletix.constant

/**
 * Description  intent extra key
 * 关键Key
 */
object IntentExtraKey {

    /**
     * 主页跳转的tab位置标识
     */
    const val KEY_MAIN_JUMP_TAB = "KEY_MAIN_JUMP_TAB"
}
