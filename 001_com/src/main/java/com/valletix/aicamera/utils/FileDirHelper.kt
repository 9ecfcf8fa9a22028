package com.valletix.aicamera.utils

import com.valletix.utilkit.manager.ActivityManager
import com.valletix.utilkit.utils.obtainExternalCacheDir

import java.io.File

/**
 * 存储路径管理帮助类
 */
object FileDirHelper {

    /**
     * 上传图片暂存路径
     */
    fun getUploadImageDir(): File = File(ActivityManager.application.obtainExternalCacheDir(), "upload_image")
}
