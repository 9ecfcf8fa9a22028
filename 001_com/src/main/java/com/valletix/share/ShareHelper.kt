/*
 * Shows the share dialog activity for a share object and passes back any result that is not a
 * cancel. For screenshots, a view is captured, written as a JPEG into the app's external files
 * directory on a background dispatcher, and the file is then shared as a ShareImg. The screenshot
 * chain runs screenShotShare → screenShotSaveCompress → saveScreenFile, and each step reports
 * failure by calling its callback with null. It also turns a JSON object into ShareWebPage and
 * sends a PDF through the system ACTION_SEND chooser.
 */
package com.valletix.share

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.valletix.extension.debugToast
import com.valletix.extension.launchForResult
import com.valletix.extension.showToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.share.data.AbsShareData
import com.valletix.share.data.ShareImg
import com.valletix.share.data.ShareWebPage
import com.valletix.utils.BitmapUtils
import com.valletix.utils.DateUtil
import com.valletix.logkit.LOG
import com.valletix.utils.obtainExternalFilesDir
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 分享入口，通过 NbShareDialogActivity 弹出分享
 * 如： ShareHelper.share(activity, data)
 *
 */
object ShareHelper {

    private const val TAG = "ShareHelper"


    /**
     * 弹出分享界面，非取消的结果码通过 shareCallback 回调
     */
    @JvmStatic
    fun share(activity: FragmentActivity, shareData: AbsShareData, shareCallback: ((Int) -> Unit)? = null) {
        val intent = Intent(activity, NbShareDialogActivity::class.java).also {
            it.putExtra("shareData", shareData)
        }
        activity.launchForResult(intent) { activityResult ->
            LOG.i(TAG, "activityResult = ${activityResult.resultCode}, ${activityResult.data}")
            // Cancelled results are dropped, so shareCallback fires only for RESULT_OK (-1) or
            // other non-zero codes and never when the user backs out.
            if (activityResult.resultCode != Activity.RESULT_CANCELED) {
                shareCallback?.invoke(activityResult.resultCode)
            }
        }
        LOG.i(TAG, "分享数据: $shareData")
    }

    /**
     *保存bitmap到文件夹
     */
    fun saveScreenFile(activity: FragmentActivity, bitmap: Bitmap, screenshotCallBack: ((File?) -> Unit)? = null) {
        // The pattern gives 14 digits down to the second, so two saves within the same second get
        // the same name and the later one overwrites the earlier.
        val dateStr = DateUtil.formatCurrentTime("yyyyMMddHHmmss")
        val file = activity.applicationContext.obtainExternalFilesDir(null)
        val fileName = "${dateStr}_tmp_share.jpg"
        val destFile = File(file, fileName)
        // Compression runs on Dispatchers.Default inside withContext, while the toast and
        // callbacks run back on lifecycleScope's main-thread dispatcher.
        activity.lifecycleScope.launch {
            val result = runCatching {
                withContext(Dispatchers.Default) {
                    BitmapUtils.compressBitmapToFile(bitmap, 100, destFile)
                }
                destFile.exists()
            }
            if (result.isSuccess) {
                screenshotCallBack?.invoke(destFile)
            }
            // Success and failure are exclusive, so exactly one callback call happens: the file on
            // success, or a toast and null on any exception.
            result.exceptionOrNull()?.let {
                "图片保存失败".showToast()
                screenshotCallBack?.invoke(null)
            }
        }
    }

    /**
     *截屏保存压缩
     */
    fun screenShotSaveCompress(activity: FragmentActivity, view: View, screenshotCallBack: ((File?) -> Unit)? = null) {
        // A null capture skips the file write and reports null straight away.
        val bitmap = BitmapUtils.screenShot(view)
        if (bitmap != null) {
            saveScreenFile(activity, bitmap, screenshotCallBack)
        } else {
            screenshotCallBack?.invoke(null)
        }
    }

    /**
     *截屏后拉起分享
     */
    @JvmStatic
    fun screenShotShare(activity: FragmentActivity, view: View, screenshotCallBack: ((File?) -> Unit)? = null, shareCallback: ((Int) -> Unit)? = null) {
        screenShotSaveCompress(activity, view) {
            // Existence is checked again because saveScreenFile passes destFile back whenever
            // compression did not throw.
            if (it != null && it.exists()) {
                // The screenshot callback fires before the dialog opens; shareCallback later gets
                // only non-cancel result codes.
                screenshotCallBack?.invoke(it)
                val imgShareData = ShareImg()
                imgShareData.url_image = it.absolutePath
                share(activity, imgShareData) { shareCallback?.invoke(it) }

            } else {
                screenshotCallBack?.invoke(null)
            }
        }
    }

    /**
     *转化 jsonObject为 ShareWebPage
     */
    @JvmStatic
    fun convertShareWeb(jsonObject: JSONObject): ShareWebPage {
        // org.json optString returns an empty string for missing keys, so absent fields become ""
        // and not null; note the JSON key "subtitle" fills subTitle.
        val shareData = ShareWebPage()
        shareData.title = jsonObject.optString("title")
        shareData.subTitle = jsonObject.optString("subtitle")
        shareData.share_point = jsonObject.optString("share_point")
        shareData.share_title = jsonObject.optString("share_title")
        shareData.share_content = jsonObject.optString("share_content")
        shareData.url_image = jsonObject.optString("url_image")
        shareData.url_link = jsonObject.optString("url_link")
        // When the array is absent, sharelist is left untouched.
        val sharelist = jsonObject.optJSONArray("sharelist")
        sharelist?.let {
            val jsonShareData = sharelist.toString()
            var parsedList: List<String>? = null
            if (jsonShareData.isNotEmpty()) {
                try {
                    parsedList = MoshiUtil.moshi
                        .adapter<List<String>>(object : TypeReference<List<String>>() {}.type)
                        .fromJson(jsonShareData)
                } catch (e: Exception) {
                    e.printStackTrace()
                    LOG.debugD("moshi报错", "content:$jsonShareData")
                    ("moshi-fromJson:" + e.message).debugToast()
                }
            }
            // Assigned even after a failed parse, so a malformed array sets sharelist to null.
            shareData.sharelist = parsedList
        }
        return shareData
    }

    /**
     * 系统分享PDF文件
     */
    @JvmStatic
    fun systemSharePdf(activity: Activity, filePath: String?) {
        if (filePath.isNullOrEmpty()) {
            "文件不存在".showToast()
            return
        }
        val pdfFile = File(filePath)
        // A zero-length file is rejected with the "empty file" toast, the same as a missing one.
        if (pdfFile.exists() && pdfFile.length() > 0) {
            val uriForFile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(activity, activity.packageName + ".fileProvider", pdfFile)
            } else {
                Uri.fromFile(pdfFile)
            }
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriForFile)
            // Read and write grant flags apply to the intent's data and ClipData but not to
            // extras, so the URI is also set as ClipData.
            shareIntent.clipData = ClipData.newRawUri(pdfFile.name, uriForFile)
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            shareIntent.type = "application/pdf"
            shareIntent.addCategory(Intent.CATEGORY_DEFAULT)
            // A failed launch, such as having no app that accepts application/pdf, is caught and
            // shown as a toast.
            try {
                activity.startActivity(shareIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                "分享失败: $e".showToast()
            }
        } else {
            "文件是空的".showToast()
        }
    }
}
