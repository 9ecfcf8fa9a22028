/*
 * Opens one fixed, private preferences file through the application object held by ToolsCore.
 */
package com.renvatec.sdk.nb_tools.persistence.sp

import android.content.Context
import android.content.SharedPreferences
import com.renvatec.sdk.nb_tools.ToolsCore

/**
 * 类描述：SharedPreferences工具类
 */
@Deprecated("使用SPUtil代替")
object SPManager {

    private const val DEFAULT_NAME = "nb_book_default"

    /**
     * 获取默认的SP对象
     */
    fun getDefaultSP(): SharedPreferences =
        ToolsCore.application.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE)

}
