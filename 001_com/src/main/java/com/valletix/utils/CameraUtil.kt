/*
 * Reports scanner support only when both checks pass: a back-facing camera found through the
 * legacy Camera API, and the FEATURE_CAMERA system feature.
 */
package com.valletix.utils

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Camera
import kotlin.jvm.JvmStatic

object CameraUtil {

    /**
     * Exposed as a static method for Java callers.
     */
    @JvmStatic
    fun isDeviceSupportScanner(context: Context): Boolean {
        return hasFacingBackCamera() && checkCameraHardware(context)
    }

    // 判断设备是否存在后置摄像头
    private fun hasFacingBackCamera(): Boolean {
        val numberOfCameras = Camera.getNumberOfCameras()
        val info = Camera.CameraInfo()
        // Returns true at the first back-facing camera and skips front ones. With zero cameras it
        // returns false.
        for (i in 0 until numberOfCameras) {
            try {
                Camera.getCameraInfo(i, info)
                return if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    true
                } else {
                    continue
                }
            } catch (e: Exception) {
                // If getCameraInfo fails, the device is treated as having a back camera.
                return true
            }

        }
        return false
    }

    // 检查设备是否存在摄像头
    private fun checkCameraHardware(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(
            PackageManager.FEATURE_CAMERA)
    }
}
