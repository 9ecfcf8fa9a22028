/*
 * Factories that wrap an ActivityResultRegistry in a Launcher: one starts an activity for a
 * result, the other requests a single runtime permission. Each call builds a new LauncherImpl. The
 * results arrive as ActivityResult and Boolean respectively.
 */
package com.valletix.activityLauncher

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import com.valletix.activityLauncher.api.Launcher
import com.valletix.activityLauncher.api.LauncherImpl

/**
 * 基于 ActivityResultRegistry 的启动器
 */
object ActivityLauncher {

    fun startActivity(registry: ActivityResultRegistry): Launcher<Intent, ActivityResult> =
        LauncherImpl(registry, ActivityResultContracts.StartActivityForResult())

    fun requestPermission(registry: ActivityResultRegistry): Launcher<String, Boolean> =
        LauncherImpl(registry, ActivityResultContracts.RequestPermission())
}
