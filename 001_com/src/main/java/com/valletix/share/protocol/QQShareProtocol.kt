/*
 * Starts a QQ share by packing a CommandShareData into a Bundle and launching QQEntryActivity with
 * it, then reports the outcome through a MethodCallBack. channelShare picks the request type from
 * shareType, shareFile and which of link, title and image are set. Image-only shares first fetch
 * the picture with Glide into a local cache file. The callback is kept in a field so that the
 * IUiListener methods, reached when onActivityResult hands the SDK result back with this object as
 * listener, answer the same caller. channelShare must therefore run before onActivityResult for
 * results to reach anyone.
 */
package com.valletix.share.protocol

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.valletix.app.AppUtil
import com.valletix.extension.encode
import com.valletix.extension.showToast
import com.valletix.manager.ActivityManager
import com.valletix.share.QQEntryActivity
import com.valletix.share.data.CommandShareData
import com.valletix.utils.FileUtil
import com.valletix.logkit.LOG
import com.valletix.utils.MD5Util
import com.valletix.utilkit.listener.MethodCallBack
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import java.io.File
import org.json.JSONObject

class QQShareProtocol : ShareProtocol, IUiListener {

    /**
     * Replaced by each channelShare call that passes the install check, so the listener methods
     * report to whichever callback was set last.
     */
    var callBack: MethodCallBack? = null

    /**
     * Returns false on every path; the real outcome arrives later through the callback, for
     * example 9999 when no client is installed and -10 when an image download fails.
     */
    override fun channelShare(activity: FragmentActivity, shareObject: CommandShareData, callBack: MethodCallBack?): Boolean {
        if (!isQQInstalled()) {
            callBack?.onResult(9999, JSONObject(hashMapOf("description" to "未安装QQ客户端")).toString())
            "未安装QQ".showToast()
            return false
        }
        // Stored before any branch so the SDK's later listener calls can reach this caller, even
        // when the share starts from an asynchronous download.
        this.callBack = callBack
        val bundle = Bundle()
        if (shareObject.shareType == "qq") {
            bundle.putString("appName", AppUtil.getAppName())
            bundle.putInt("req_type", 1)
            // File share: the title falls back to the file URL when share_title is null, and the
            // image URL is passed without encoding.
            if (shareObject.shareFile) {
                bundle.putString("title", shareObject.share_title ?: shareObject.share_file_url)
                bundle.putString("targetUrl", shareObject.share_file_url)
                bundle.putInt("cflag", 0x02)
                bundle.putString("imageUrl", shareObject.url_image)
                val intent = Intent(activity, QQEntryActivity::class.java).putExtras(bundle).putExtra("shareType", shareObject.shareType)
                activity.startActivity(intent)
            } else if (shareObject.url_image.isNullOrEmpty() || !shareObject.share_title.isNullOrEmpty() || !shareObject.url_link.isNullOrEmpty()) {
                // Taken when there is no image, or when a title or link exists. For example,
                // url_image set with title and link both null skips this branch and goes to the
                // download branch.
                bundle.putString("title", shareObject.share_title)
                bundle.putString("targetUrl", shareObject.url_link?.encode())
                bundle.putString("summary", shareObject.share_content)
                if (shareObject.url_image != null) {
                    bundle.putString("imageUrl", shareObject.url_image?.encode())
                }
                val intent = Intent(activity, QQEntryActivity::class.java).putExtras(bundle).putExtra("shareType", shareObject.shareType)
                activity.startActivity(intent)
            } else {
                // Image-only share: download the image first and share the local file
                downloadImag(activity, shareObject.url_image) {
                    // Runs after Glide finishes, so channelShare has already returned; a null or
                    // empty path means the download failed and no activity is started.
                    if (it.isNullOrEmpty()) {
                        callBack?.onResult(-10, JSONObject(hashMapOf("description" to "图片下载失败")).toString())
                        return@downloadImag
                    }
                    bundle.putString("imageLocalUrl", it)
                    // Replaces the req_type 1 put earlier, because a Bundle keeps one value per
                    // key; the image now goes by its local path, not a URL.
                    bundle.putInt("req_type", 5)
                    val intent = Intent(activity, QQEntryActivity::class.java)
                        .putExtras(bundle).putExtra("shareType", shareObject.shareType)
                    activity.startActivity(intent)
                }
                return false
            }
        } else {
            // Any other shareType: a link gives a req_type 1 share whose imageUrl is a list, which
            // is empty when url_image is null.
            if (!shareObject.url_link.isNullOrEmpty()) {
                bundle.putInt("req_type", 1)
                bundle.putString("title", shareObject.share_title)
                bundle.putString("summary", shareObject.share_content)
                bundle.putString("targetUrl", shareObject.url_link?.encode())
                val mUrls = ArrayList<String>()
                shareObject.url_image?.let { mUrls.add(it.encode()) }
                bundle.putStringArrayList("imageUrl", mUrls)
                val intent = Intent(activity, QQEntryActivity::class.java).putExtras(bundle).putExtra("shareType", shareObject.shareType)
                activity.startActivity(intent)
            } else {
                // No link: an image is downloaded and shared as a one-entry list holding its local
                // path; with neither link nor image nothing is launched and no callback fires.
                if (!shareObject.url_image.isNullOrEmpty()) {
                    bundle.putInt("req_type", 3)
                    downloadImag(activity, shareObject.url_image) {
                        if (it.isNullOrEmpty()) {
                            callBack?.onResult(-10, JSONObject(hashMapOf("description" to "图片下载失败")).toString())
                            LOG.d("QQShareProtocol", "图片下载失败")
                            return@downloadImag
                        }
                        val mUrls = ArrayList<String>().apply {
                            add(it)
                        }
                        bundle.putStringArrayList("imageUrl", mUrls)
                        val intent = Intent(activity, QQEntryActivity::class.java).putExtras(bundle).putExtra("shareType", shareObject.shareType)
                        activity.startActivity(intent)
                    }
                }
            }
        }
        return false
    }

    /**
     * Passes the result to the SDK with this object as listener, so the SDK can call onComplete,
     * onError, onCancel or onWarning here.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Tencent.onActivityResultData(requestCode, resultCode, data, this)
    }

    /**
     * True when either of the two client package names is installed.
     */
    private fun isQQInstalled(): Boolean {
        return AppUtil.isAppInstalled("com.tencent.mobileqq") || AppUtil.isAppInstalled("com.tencent.tim")
    }

    override fun onComplete(response: Any?) {
        LOG.d("QQShareProtocol", "onComplete$response")
        "QQ分享成功".showToast()
        callBack?.onResult(0, response)
    }

    /**
     * Reports -2 with the UiError object itself rather than a JSON string, then closes
     * QQEntryActivity if it is on top.
     */
    override fun onError(error: UiError?) {
        LOG.d("QQShareProtocol", "onError$error")
        "QQ分享失败".showToast()
        callBack?.onResult(-2, error)
        finshQQEntry()
    }

    /**
     * Reports -1 with a JSON description but leaves the entry activity open.
     */
    override fun onCancel() {
        "QQ取消分享".showToast()
        callBack?.onResult(-1, JSONObject(hashMapOf("description" to "onCancel")).toString())
        LOG.d("QQShareProtocol", "onCancel")
    }

    /**
     * The SDK warning code is passed to the caller unchanged as the result code.
     */
    override fun onWarning(code: Int) {
        callBack?.onResult(code, JSONObject(hashMapOf("description" to "onWarning")).toString())
        LOG.d("QQShareProtocol", "onWarning$code")
        finshQQEntry()
    }

    /**
     * Finishes the top activity only when it is a QQEntryActivity, so an unrelated screen on top
     * stays open.
     */
    private fun finshQQEntry() {
        if (ActivityManager.getTopActivity()?.get() is QQEntryActivity)
            ActivityManager.getTopActivity()?.get()?.finish()
    }

    /**
     * Fetches url into Glide's disk cache without a view target and copies the file into the app
     * cache dir as md5(url).jpg, replacing any earlier copy, so one URL always maps to one file.
     * callback gets the absolute path, or null when loading fails; returning false from the
     * listener lets Glide go on with its own handling.
     */
    private fun downloadImag(activity: FragmentActivity, url: String?, callback: (String?) -> Unit) {
        Glide.with(activity)
            .downloadOnly()
            .load(url)
            .addListener(object : RequestListener<File> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>, isFirstResource: Boolean): Boolean {
                    LOG.e("QQshareprotocol", "exception = $e")
                    callback.invoke(null)
                    return false
                }

                override fun onResourceReady(resource: File, model: Any, target: Target<File>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    val cacheUrl = resource.copyTo(File(FileUtil.getFileCacheDir(activity), "${MD5Util.md5(url)}.jpg"), true)
                    callback.invoke(cacheUrl.absolutePath)
                    return false
                }

            })
            .preload()
    }
}
