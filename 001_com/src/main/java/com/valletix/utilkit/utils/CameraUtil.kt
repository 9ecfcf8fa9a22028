/*
 * Reports scanner support only when the legacy Camera API finds a back-facing camera and the
 * package manager declares FEATURE_CAMERA.
 */
package com.valletix.utilkit.utils

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Camera

object CameraUtil {

    /**
     * 判断设备是否支持原生二维码扫描
     */
    @JvmStatic
    fun isDeviceSupportScanner(context: Context): Boolean {
        // && short-circuits, so the feature check runs only after a back camera is found.
        return hasFacingBackCamera() && checkCameraHardware(context)
    }

    private fun hasFacingBackCamera(): Boolean {
        val cameraCount = Camera.getNumberOfCameras()
        val cameraInfo = Camera.CameraInfo()
        var cameraId = 0
        while (cameraId < cameraCount) {
            try {
                Camera.getCameraInfo(cameraId, cameraInfo)
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    return true
                }
            } catch (e: Exception) { // 不应该抛出异常
                // Any exception while reading camera info counts as a back camera being present.
                return true
            }
            cameraId++
        }
        // Reached with zero cameras or only front-facing ones.
        return false
    }

    private fun checkCameraHardware(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
    }
}
