/*
 * Shows an app-update dialog described by an UpdateInfo and handles downloading and installing the
 * new APK. It shows the dialog at once for a forced update and otherwise queues it through
 * DialogQueue. The singleton holds shared state: the current updateInfo, the live dialog, at most
 * one DownloadClient, and the latest activity and binding, which the download callbacks read.
 * showUpdateDialog must run first because it sets updateInfo, which every other method reads. The
 * flow runs from binding the dialog, to a silent download on Wi-Fi, to a tap that installs or
 * downloads with progress, to installing once the download completes.
 */
package com.valletix.app.ui.dialog

import android.os.Build
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.valletix.app.AbsTgaEvent
import com.valletix.app.AppUtil
import com.valletix.app.UAUtils
import com.valletix.app.databinding.ActivityUpdateDialogBinding
import com.valletix.app.ui.adapter.UpdateItemAdapter
import com.valletix.common.base.dialog.BaseDialog
import com.valletix.common.base.dialog.CustomViewDialog
import com.valletix.common.data.UpdateInfo
import com.valletix.common.dialogqueue.DialogMessage
import com.valletix.common.dialogqueue.DialogQueue
import com.valletix.utilkit.extension.invisible
import com.valletix.extension.showToast
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.utilkit.extension.visible
import com.valletix.language.R
import com.valletix.manager.ActivityManager
import com.valletix.network.download.core.DownloadConfig
import com.valletix.network.download.core.download.DownloadClient
import com.valletix.network.download.download
import com.valletix.network.download.listener.DownloadListener
import com.valletix.utils.FileUtil
import com.valletix.logkit.LOG
import com.valletix.utils.NetworkUtil
import com.valletix.utilkit.utils.md5
import org.json.JSONObject
import java.io.File

object UpdateDialog {

    /**
     * Set only by showUpdateDialog; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var updateInfo: UpdateInfo
    var dialog: BaseDialog? = null
    var downloadClient: DownloadClient? = null
    /**
     * Reset to false each time the dialog content is bound, so an automatic Wi-Fi download shows
     * no percentage until the user taps update.
     */
    var userClicked = false
    /**
     * Replaced on every downloadAPK call and read by the listener when a callback fires, not
     * captured at start, so a download begun from an earlier dialog reports into the newest one.
     */
    private lateinit var downloadActivity: FragmentActivity
    private lateinit var downloadBinding: ActivityUpdateDialogBinding

    /**
     * Returns true only when the file exists and installation was launched. Forced updates leave
     * the dialog open so the user cannot get past it.
     */
    fun installAPK(file: File?, activity: FragmentActivity): Boolean {
        if (file?.exists() == true) {
            AppUtil.installApp(activity, file)
            if (!updateInfo.force_update) {
                dialog?.dismiss()
            }
            return true
        }
        return false
    }

    /**
     * Returns true only when the APK is already cached. False means the URL is missing or a
     * download has been started or is still running. The cache name is the URL's md5 plus ".apk",
     * so the same URL reuses one file.
     */
    private fun downloadAPK(
        activity: FragmentActivity,
        binding: ActivityUpdateDialogBinding
    ): Boolean {
        val url = updateInfo.url ?: return false
        if (url.isEmpty()) return false

        val configFile = FileUtil.getAppVersionConfigFile(url.md5() + ".apk")
        if (configFile.exists()) {
            return true
        }

        // A destroyed activity's scope has stopped the old download, which then never reports back
        if (::downloadActivity.isInitialized && downloadActivity.isDestroyed) downloadClient = null
        downloadActivity = activity
        downloadBinding = binding
        // Only one download runs at a time. Repeated calls while it runs just retarget
        // downloadActivity and downloadBinding.
        if (downloadClient == null) {
            val config = DownloadConfig(url, configFile, false)
            binding.downloadTips.setText(R.string.start_download)
            downloadClient = activity.lifecycleScope.download(config, object : DownloadListener {
                override fun onComplete() {
                    val activity = downloadActivity
                    val binding = downloadBinding
                    activity.runOnUiThread {
                        binding.downloadTips.visible()
                        binding.downloadTips.setText(R.string.download_complete)
                        binding.tvUpdate.setText(R.string.install_now)
                        // Installs only while a dialog is showing. Otherwise the file stays cached
                        // and the next tap finds it through installAPK.
                        dialog?.apply {
                            installAPK(configFile, activity)
                        }
                    }
                }

                override fun onError(message: String) {
                    val activity = downloadActivity
                    val binding = downloadBinding
                    activity.runOnUiThread {
                        showToast(activity.getString(R.string.download_failed_retry))
                        binding.tvUpdate.setText(R.string.install_now)
                        // Clearing the client lets the next tap start a fresh download instead of
                        // waiting on a failed one.
                        downloadClient = null
                    }
                }

                override fun onDownloading(downloadSize: Long, total: Long) {
                    if (!userClicked) return
                    val activity = downloadActivity
                    val binding = downloadBinding
                    activity.runOnUiThread {
                        // For example, 512 of 2048 bytes shows as "25.00%".
                        binding.tvUpdate.text =
                            String.format("%.2f%%", downloadSize * 100.00 / total)
                    }
                }
            })
        }
        return false
    }

    private fun openMarket(activity: FragmentActivity) {
        AppUtil.openMarket(activity)
        if (!updateInfo.force_update) {
            dialog?.dismiss()
        }
    }

    private fun createDialog(activity: FragmentActivity): BaseDialog {
        AbsTgaEvent.eventPageEnter(JSONObject().apply {
            put("page", "升级弹框")
            put("update_version", updateInfo.version)
        })
        val d = CustomViewDialog.Builder<ActivityUpdateDialogBinding>(activity)
            .bindingLayout(ActivityUpdateDialogBinding::inflate)
            .setDataConvertListener { baseDialog, binding ->
                dialog = baseDialog
                userClicked = false
                // Downloads start automatically only on Wi-Fi. If the APK is already cached, the
                // tips view is simply shown.
                if (NetworkUtil.isWifi()) {
                    if (downloadAPK(activity, binding)) {
                        binding.downloadTips.visible()
                    }
                }
                // With no URL the app market is opened. Otherwise a cached APK is installed, or
                // else progress display is turned on and a download is started or continued.
                binding.tvUpdate.throttleFirst {
                    val url = updateInfo.url
                    if (url.isNullOrEmpty()) {
                        openMarket(activity)
                    } else {
                        val configFile =
                            FileUtil.getAppVersionConfigFile(url.md5() + ".apk")
                        if (!installAPK(configFile, activity)) {
                            userClicked = true
                            downloadAPK(activity, binding)
                        }
                    }
                    AbsTgaEvent.eventClick(JSONObject().apply {
                        put("page", "升级弹框")
                        put("update_version", updateInfo.version)
                        put("button", "升级")
                    })
                }
                if (updateInfo.force_update) {
                    binding.ivClose.invisible()
                } else {
                    binding.ivClose.setOnClickListener {
                        AbsTgaEvent.eventClick(JSONObject().apply {
                            put("page", "升级弹框")
                            put("update_version", updateInfo.version)
                            put("button", "关闭")
                        })
                        baseDialog?.dismiss()
                    }
                }
                if (UAUtils.isGangXue()) {
                    binding.ivBg.setImageResource(com.valletix.app.R.drawable.bg_upgrade_gx)
                } else {
                    binding.ivBg.setImageResource(com.valletix.app.R.drawable.bg_upgrade)
                }
                binding.tvVersion.text = "V" + updateInfo.version
                binding.tvUpdate.setText(R.string.install_now)
                binding.ivClose.visibility = if (updateInfo.force_update) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
                val list = updateInfo.update_item_list
                if (!list.isNullOrEmpty()) {
                    val adapter = UpdateItemAdapter(list)
                    binding.rvUpdateList.layoutManager = LinearLayoutManager(activity)
                    binding.rvUpdateList.adapter = adapter
                    // A list longer than three items hides the spacer, so 4 items give GONE and 2
                    // give VISIBLE.
                    binding.space.visibility = if (list.size > 3) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }
            }
            .setCancelable(false)
            .addOnDismissListener(object : BaseDialog.OnDismissListener {
                // Clears the shared dialog reference and reopens the queue, which the forced path
                // closed. It then drops discarded messages and advances the queue for the top
                // activity's simple class name, or "MainActivity" when there is none.
                override fun onDismiss(dialog: BaseDialog) {
                    this@UpdateDialog.dialog = null
                    DialogQueue.canAddDialog = true
                    DialogQueue.clearDiscardQueue()
                    DialogQueue.nextMessage(
                        ActivityManager.getTopActivity()?.get()?.javaClass?.simpleName
                            ?: "MainActivity"
                    )
                }
            })
            .create()
        d.show()
        return d
    }

    /**
     * Returns silently for a null UpdateInfo, when there is no update, or when the OS is below the
     * required minimum. Any dialog already showing is dismissed before the new one is created.
     */
    fun showUpdateDialog(activity: FragmentActivity, updateInfo: UpdateInfo?) {
        if (updateInfo == null || !updateInfo.has_update) {
            return
        }
        this@UpdateDialog.updateInfo = updateInfo
        // 检查系统最低版本，小于最低版本时不提示升级
        if (updateInfo.os_mini_version.isNullOrEmpty().not()) {
            // toFloat throws NumberFormatException for a non-numeric value. A value of 0 or less
            // turns the OS check off.
            val miniVersion = updateInfo.os_mini_version!!.toFloat()
            if (miniVersion > 0) {
                val currentOsVersion = Build.VERSION.RELEASE
                // Only the first two parts are kept, so "8.1.0" becomes 8.1 and "13" becomes 13.0.
                // A minimum of "9" therefore blocks the update on 8.1.
                val currentVersion = currentOsVersion.split(".").take(2).joinToString(".").toFloat()
                if (miniVersion > currentVersion) {
                    LOG.d("UpdateDialog", "当前系统版本${currentOsVersion}较低，不支持升级")
                    return
                }
            }
        }

        dialog?.dismiss()
        // A forced update skips the queue and stops queue additions until it is dismissed. An
        // optional update is queued once under the id "UpdateDialog", and the queue builds it
        // through dialogListener when its turn comes.
        if (updateInfo.force_update) {
            DialogQueue.canAddDialog = false
            createDialog(activity)
        } else {
            DialogQueue.addMessage(
                DialogMessage.Builder(activity)
                    .tag("升级弹框")
                    .targetPage(activity::class.java.simpleName)
                    .dialogId("UpdateDialog")
                    .singleInstance(true)
                    .dialogListener { createDialog(activity) }
                    .build(),
                true
            )
        }
    }
}
