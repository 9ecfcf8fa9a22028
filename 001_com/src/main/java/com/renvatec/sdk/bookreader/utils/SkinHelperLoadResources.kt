/*
 * Builds a Resources object from a skin APK bundled in assets. It skips RJ or unset engine types,
 * copies assets/skin.apk into filesDir, registers the copy on a new AssetManager by calling
 * addAssetPath through reflection, and wraps that manager with the app's display metrics and
 * configuration. Any exception is logged and returns null, so null means either that no skin
 * applies or that loading failed.
 */
package com.renvatec.sdk.bookreader.utils

import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.util.Log
import com.renvatec.sdk.bookreader.viewmodel.getBookViewModel
import com.renvatec.sdk.data.EngineType
import java.io.File
import java.io.FileOutputStream

internal suspend fun loadSkinResources(context: Context): Resources? {
    try {
        // A null view model gives a null engine type, and one of the two checks below then returns
        // null.
        val bookViewModel = context.getBookViewModel()
        // 获取引擎类型
        val engineType = bookViewModel?.initRepo?.getEngineType()
        // RJ类型不需要加载皮肤
        if (EngineType.isRJ(engineType)) {
            return null
        }
        if (engineType.isNullOrEmpty()) {
            return null
        }
        val skinPath = File(context.filesDir, "skin.apk")
        // 从 assets 复制文件
        context.assets.open("skin.apk").use { input ->
            FileOutputStream(skinPath).use { output ->
                input.copyTo(output)
            }
        }

        val assetManager = AssetManager::class.java.newInstance()
        val addAssetPathMethod = AssetManager::class.java.getDeclaredMethod("addAssetPath", String::class.java)
        addAssetPathMethod.isAccessible = true
        addAssetPathMethod.invoke(assetManager, skinPath.absolutePath)

        return Resources(
            assetManager,
            context.applicationContext.resources.displayMetrics,
            context.applicationContext.resources.configuration
        )
    } catch (e: Exception) {
        Log.e("ResourceLoader", "Async load from assets failed: ${e.stackTraceToString()}")
        return null
    }
}
