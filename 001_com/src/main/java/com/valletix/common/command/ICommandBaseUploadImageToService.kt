/*
 * Decodes the image at the given path at reduced size, compresses it to JPEG and keeps it as
 * base64. It then uploads the original file to OSS with a token taken from data, or fetched with
 * params when data has none. The result is reported back through sendCommand as an "imguploadret"
 * JSON message. On any failure it shows a toast instead, and the loading dialog is dismissed
 * either way.
 */
package com.valletix.common.command

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.valletix.common.base.dialog.LoadingDialog
import com.valletix.common.data.CommandImageUploadData
import com.valletix.extension.showToast
import com.valletix.liboss.OssUploadManager
import com.valletix.utils.DateUtil
import kotlinx.coroutines.coroutineScope
import java.io.ByteArrayOutputStream
import java.io.File
import org.json.JSONObject

suspend fun CommandManager.uploadImageToService(
    path: String,
    data: CommandImageUploadData,
    params: Map<String, String>,
    loadingDialog: LoadingDialog.Builder
) = coroutineScope<Unit> {
    // Declared outside runCatching so the onSuccess block can read it.
    var b64: String? = null
    runCatching {
        val options = BitmapFactory.Options()
        // Decodes at half width and height, so a 4000x3000 photo becomes a 2000x1500 bitmap; only
        // the base64 preview is affected, not the uploaded file.
        options.inSampleSize = 2
        //通过path获取头像缓存文件并且将文件转换为bitmap
        val bitmap = BitmapFactory.decodeFile(path, options)
        val bos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos)
        b64 = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)
        val token = data.oss_token
            ?: OssUploadManager.getOssTokenSuspend(params)
            ?: throw Exception("uploadImageToService -> ossToken == null")
        val ossToken = token.copy()
        val fileName = DateUtil.formatCurrentTime()
        // An objectKey "dir" with time string T becomes "dir/T_0.jpg".
        ossToken.objectKey = ossToken.objectKey + "/" + fileName + "_" + "0" + ".jpg"
        //要上传的头像文件
        ossToken.uploadFile = File(path)
        //上传头像至oss
        OssUploadManager.uploadFileWithOssNoProgress(ossToken)
    }.onFailure {
        //失败
        showToast("上传头像失败")
        loadingDialog.dismiss()
    }.onSuccess {
        val res = JSONObject()
        res.put("command", "imguploadret")
        res.put("obj_id", data.obj_id)
        // Here it is the value returned by uploadFileWithOssNoProgress.
        res.put("web_url", it.domain + "/" + it.objectKey)
        res.put("img_name", "/" + it.objectKey)
        res.put("object_key", it.objectKey)
        if (b64 != null) {
            res.put("real_url", "data:image/jpg;base64,$b64")
        }
        sendCommand(res)
        loadingDialog.dismiss()
    }
}
