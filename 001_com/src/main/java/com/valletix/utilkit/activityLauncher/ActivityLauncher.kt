package com.valletix.utilkit.activityLauncher

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import com.valletix.utilkit.activityLauncher.api.Launcher
import com.valletix.utilkit.activityLauncher.api.LauncherImpl

/**
 * Launchers that register on a result registry at launch time, so they work after onCreate too.
 */
object ActivityLauncher {

    @JvmStatic
    fun startActivity(registry: ActivityResultRegistry): Launcher<Intent, ActivityResult> =
        LauncherImpl(registry, ActivityResultContracts.StartActivityForResult())

    @JvmStatic
    fun requestPermission(registry: ActivityResultRegistry): Launcher<String, Boolean> =
        LauncherImpl(registry, ActivityResultContracts.RequestPermission())
}
