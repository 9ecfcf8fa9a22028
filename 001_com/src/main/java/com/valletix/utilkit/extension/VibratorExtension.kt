/*
 * Vibrates the device once for ms milliseconds. On Android 12 and later it gets the default
 * vibrator through VibratorManager, and otherwise from the older vibrator service.
 */
package com.valletix.utilkit.extension

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

fun Context.vibrator(ms: Long) {
    val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val vibratorManager =
            this.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
        vibratorManager.defaultVibrator
    } else {
        @Suppress("DEPRECATION")
        this.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    // Devices without vibration hardware are skipped silently.
    vibrator.takeIf {
        it.hasVibrator()
    }?.also { vb ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26 and later use a one-shot effect at default amplitude, and older versions use
            // the duration-only call.
            vb.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vb.vibrate(ms)
        }
    }

}
