/*
 * Shows a permission explanation banner, requests runtime permissions, and sends users to a
 * permission settings screen after a denial. requestPermission returns at once if the permission
 * is already held. Otherwise it rate-limits repeat calls using the shared permissionMap
 * timestamps, shows the banner built by showTopSnackTips, and launches the request through
 * ActivityLauncher. A quick denial hands off to showPermissionDeniedDialog. Its settings button
 * goes through openPermissionSetting to a channel-specific screen, and each of those routes falls
 * back to the standard app details screen. The banner's title and body text come from two lookups
 * that map a permission to a string.
 */
package com.valletix.utilkit.utils

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultCallback
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.androidadvance.topsnackbar.TSnackbar
import com.valletix.logkit.LOG
import com.valletix.utilkit.activityLauncher.ActivityLauncher
import com.valletix.utilkit.extension.getStatusBarHeight
import com.valletix.utilkit.manager.ActivityManager

object PermissionUtil {

    private const val TAG = "PermissionUtil"
    /**
     * Holds the last request time in milliseconds for each permission string, and is read and
     * written only by requestPermission. Entries are never removed, so the map keeps one entry for
     * each permission ever requested here.
     */
    private var permissionMap = hashMapOf<String, Long>()

    /**
     * 权限检查
     */
    fun checkPermission(permission: String): Boolean {
        // Checks against the application context, so the answer does not depend on which activity
        // is in front.
        return ContextCompat.checkSelfPermission(
            ActivityManager.application,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun requestPermission(activity: FragmentActivity, permission: String, callBack: ActivityResultCallback<Boolean>?) {
        // 检查是否已经授予权限
        if (checkPermission(permission)) {
            // An already-held permission reports true without any banner or request.
            callBack?.onActivityResult(true)
            return
        }
        // A finishing activity gets no banner, no request and no callback.
        if (activity.isFinishing) return
        // Drops a second call for the same permission within one second of the last one. For
        // example, a stored 10,000 and a current 10,700 give 700 < 1000, so nothing is shown or
        // launched and the callback is not called.
        if (null != permissionMap[permission] && (System.currentTimeMillis() - permissionMap[permission]!!) < 1000)
            return
        // The timestamp is stored before launching, so the one-second window starts at this
        // attempt whatever its outcome.
        permissionMap[permission] = System.currentTimeMillis()
        // The banner stays up until one of the result branches below dismisses it, either directly
        // or through the dialog's callback.
        val topSnackbar = showTopSnackTips(activity, permission)
        val start = System.currentTimeMillis()
        ActivityLauncher.requestPermission(activity.activityResultRegistry).launch(permission) { isGranted ->
            callBack?.onActivityResult(isGranted)
            // The callback has already received the result before the banner or dialog is handled.
            if (!isGranted) {
                val end = System.currentTimeMillis()
                // A denial that arrives within 500 ms of launch opens the settings dialog, and the
                // banner stays until that dialog is dismissed. For example, a launch at 2,000 and
                // a result at 2,300 give 300 < 500, so the dialog shows. A slower denial or a
                // grant only dismisses the banner.
                if (end - start < 500)
                    showPermissionDeniedDialog(permission, activity) { topSnackbar.dismiss() }
                else topSnackbar.dismiss()
            } else topSnackbar.dismiss()
        }
    }

    fun showPermissionDeniedDialog(permission: String, activity: Activity, callBacK: (() -> Unit)?) {
        // With no callback, the dialog was opened directly, so it shows its own banner and
        // dismisses it itself. When requestPermission passes a callback, that caller's banner is
        // dismissed through the callback instead.
        val topSnackbar = if (callBacK == null) showTopSnackTips(activity, permission) else null
        // The dialog cannot be cancelled by the back key or an outside touch, so only its buttons
        // close it. Both buttons reach the dismiss listener, and the settings button first opens
        // the settings screen.
        AlertDialog.Builder(activity).setTitle("您已拒绝\"${getPermissionTip(permission)}\"权限")
            .setMessage("如需使用该功能，请前往系统设置开启对应权限！")
            .setNegativeButton("取消", null).setPositiveButton("设置", { _, _ ->
                openPermissionSetting(activity)
            }).setOnDismissListener {
                topSnackbar?.dismiss()
                callBacK?.invoke()
            }.setCancelable(false).create().show()
    }


    /**
     * 同时请求多个运行时权限
     */
    fun requestMultiplePermissions(
        activity: FragmentActivity,
        permissions: Array<String>,
        callBack: ActivityResultCallback<Map<String, @JvmSuppressWildcards Boolean>>?
    ) {
        // Every requested permission starts in the map as true if already held and false
        // otherwise. Duplicates in the array collapse into one key.
        val resultMap = hashMapOf<String, Boolean>()
        val needRequestPermissions = mutableListOf<String>()
        for (permission in permissions) {
            if (checkPermission(permission)) {
                resultMap[permission] = true
            } else {
                resultMap[permission] = false
                needRequestPermissions.add(permission)
            }
        }

        // When nothing is missing, the callback gets the full map at once.
        if (needRequestPermissions.size == 0) {
            callBack?.onActivityResult(resultMap)
            return
        }
        if (activity.isFinishing) return

        // Removes any fragment under the same tag with an immediate commit before adding a fresh
        // one, so no more than one fragment carries this tag. The state-loss commits let this run
        // even after the activity has saved its state.
        val exceptionOrFragment = runCatching {
            val fragmentManager = activity.supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            val fragmentTag = "PermissionFragment"
            val oldPaFragment = fragmentManager.findFragmentByTag(fragmentTag)
            if (oldPaFragment != null) {
                fragmentManager.beginTransaction().remove(oldPaFragment).commitNowAllowingStateLoss()
            }
            val fragment = androidx.fragment.app.Fragment()
            fragmentTransaction.add(fragment, fragmentTag)
                .commitNowAllowingStateLoss()
        }

        // Only a failure in the fragment steps reaches the callback here, and it receives the map
        // exactly as built above.
        exceptionOrFragment.exceptionOrNull()?.let {
            LOG.e(TAG, "requestMultiplePermissions->  Throwable = $it")
            callBack?.onActivityResult(resultMap)
        }
    }


    /**
     * 通知权限检查
     */
    fun isNotificationEnabled(): Boolean {
        // Reports the app-wide notification switch, read through the application context.
        return NotificationManagerCompat.from(ActivityManager.application).areNotificationsEnabled()
    }

    private fun showTopSnackTips(activity: Activity, permission: String): TSnackbar {
        val permissionTitle = "${getPermissionTip(permission)}权限申请说明"
        val permissionContent = getPermissionContent(permission)
        val text = SpannableStringBuilder()
        text.append("${permissionTitle}\n")
        // The title and its newline take the range 0 to length+1 at 18 sp bold. For example, an
        // 8-character title gives the range 0..9, the gap takes 9..11, and the body starts at 11.
        text.setSpan(AbsoluteSizeSpan(18, true), 0, permissionTitle.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(StyleSpan(Typeface.BOLD), 0, permissionTitle.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The newline and space get a 7 sp size, which makes a small gap between title and body.
        text.append("\n ")
        text.setSpan(
            AbsoluteSizeSpan(7, true),
            permissionTitle.length + 1,
            permissionTitle.length + 1 + 2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text.append(permissionContent)
        text.setSpan(
            AbsoluteSizeSpan(15, true),
            permissionTitle.length + 1 + 2,
            permissionTitle.length + 1 + 2 + permissionContent.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val topSnackbar: TSnackbar = TSnackbar.make(
            activity.findViewById(android.R.id.content),
            text, -2
        )

        val snackbarView = topSnackbar.view
        // Gravity is changed only when the banner's parent uses frame layout params; banners under
        // other parents keep their placement.
        if (snackbarView.layoutParams is FrameLayout.LayoutParams) {
            val frameLayoutParams = snackbarView.layoutParams as FrameLayout.LayoutParams
            frameLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
            snackbarView.layoutParams = frameLayoutParams
        }
        // Top padding equal to the status bar height keeps the text below the status bar.
        snackbarView.setPadding(
            snackbarView.paddingLeft,
            activity.getStatusBarHeight(),
            snackbarView.paddingRight,
            snackbarView.paddingBottom
        )

        snackbarView.setBackgroundColor(Color.parseColor("#ffffffff"))
        // The library's own text view is restyled to black on the white background, with up to 10
        // lines so longer explanations are not cut short.
        val textView = snackbarView.findViewById(com.androidadvance.topsnackbar.R.id.snackbar_text) as TextView
        textView.setTextColor(Color.BLACK)
        textView.setMaxLines(10)
        topSnackbar.setMaxWidth(-1)
        topSnackbar.show()
        return topSnackbar
    }

    private fun getPermissionTip(permission: String): String {
        when (permission) {
            Manifest.permission.CAMERA -> {
                return "相机"
            }
            // The storage and media image permissions share one label.
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES -> {
                return "手机存储"
            }
            Manifest.permission.READ_PHONE_STATE -> {
                return "手机/电话"
            }
            Manifest.permission.ACCESS_COARSE_LOCATION -> {
                return "位置信息"
            }
            Manifest.permission.RECORD_AUDIO -> {
                return "录音/麦克风"
            }
            else -> {
                // Any unlisted permission, including location permissions other than coarse, gets
                // a generic label.
                return "其他"
            }
        }
    }

    private fun getPermissionContent(permission: String): String {
        when (permission) {
            Manifest.permission.CAMERA -> {
                return "扫描二维码，用于查看答案解析、兑换优惠券或进行拍照，用于照片上传"
            }
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                return "获得外部存储权限后，将网络图片保存到本地相册中"
            }
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES -> {
                return "识别本地相册二维码，用于查看答案解析、兑换优惠券或获取本地相册照片，用于照片上传"
            }
            Manifest.permission.ACCESS_COARSE_LOCATION -> {
                return "自动定位你所在位置，帮助用户快速选择自己所在地区"
            }
            Manifest.permission.RECORD_AUDIO -> {
                return "对孩子的发音进行评测，帮助孩子纠音打分"
            }
            else -> {
                // Unlisted permissions get empty body text, so the banner then carries only the
                // title.
                return ""
            }
        }
    }


    private fun openPermissionSetting(activity: Activity) {
        // Picks the settings screen by the build channel string, not by the device itself. Any
        // channel that does not match one of these strings exactly goes to the standard screen.
        val channel = ChannelUtil.obtainChannel()
        when (channel) {
            "Huawei" -> {
                settingHUAWEI(activity)
            }

            "XiaoMi" -> {
                settingXiaomi(activity)
            }

            "Oppo" -> {
                settingOPPO(activity)
            }

            "Vivo" -> {
                settingvivo(activity)
            }

            else -> {
                settingCommon(activity)
            }
        }
    }

    /**
     * Starts the vendor permission manager by explicit component, passing the package as an extra.
     * Any exception from starting it falls back to the standard app details screen.
     */
    private fun settingHUAWEI(activity: Activity) {
        try {
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("packageName", activity.packageName)
            val comp = ComponentName(
                "com.huawei.systemmanager",
                "com.huawei.permissionmanager.ui.MainActivity"
            )
            intent.component = comp

            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            settingCommon(activity)
        }
    }

    /**
     * Uses a custom action together with an explicit component. Unlike the other
     * explicit-component routes, it sets no new-task flag.
     */
    private fun settingXiaomi(activity: Activity) {
        try {
            val localIntent = Intent("miui.intent.action.APP_PERM_EDITOR")
            localIntent.putExtra("extra_pkgname", activity.packageName)
            localIntent.component = ComponentName(
                "com.miui.securitycenter",
                "com.miui.permcenter.permissions.PermissionsEditorActivity"
            )
            activity.startActivity(localIntent)
        } catch (e: Exception) {
            e.printStackTrace()
            settingCommon(activity)
        }

    }

    private fun settingMeizu(activity: Activity) {
        try {
            val intent = Intent("com.meizu.safe.security.SHOW_APPSEC")
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.putExtra("packageName", activity.packageName)
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            settingCommon(activity)
        }

    }

    /**
     * Follows the same pattern as the first vendor route, with a different component and the same
     * fallback.
     */
    private fun settingOPPO(activity: Activity) {
        try {
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("packageName", activity.packageName)
            val comp = ComponentName(
                "com.coloros.securitypermission",
                "com.coloros.securitypermission.permission.PermissionAppAllPermissionActivity"
            )
            intent.component = comp

            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            settingCommon(activity)
        }
    }

    private fun settingvivo(activity: Activity) {
        try {
            val intent = Intent()
            // Opens the detail activity with its action unless the model string matches one of the
            // listed exceptions. Those models open the tab activity with a tab extra instead.
            if (!(Build.MODEL.contains("Y85") && !Build.MODEL.contains("Y85A")) && !Build.MODEL.contains("vivo Y53L")) {
                intent.setClassName(
                    "com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"
                )
                intent.action = "secure.intent.action.softPermissionDetail"
            } else {
                intent.setClassName(
                    "com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.PurviewTabActivity"
                )
                intent.putExtra("tabId", "1")
            }
            // The package extra key here is all lowercase, unlike the key used by the other
            // routes.
            intent.putExtra("packagename", activity.packageName)
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            settingCommon(activity)
        }
    }

    /**
     * Every vendor route's catch block and every unmatched channel end here.
     */
    private fun settingCommon(activity: Activity) {
        jumpSetting(activity)
    }


    /**
     * 跳转到设置界面
     */
    private fun jumpSetting(activity: Activity): Boolean {
        // Returns false only when starting the standard app details screen throws. The intent
        // targets this app through a package URI.
        var success = true
        try {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            val uri = Uri.fromParts("package", activity.packageName, null)
            intent.data = uri
            activity.startActivity(intent)
        } catch (e: Exception)
        {
            LOG.e("PermissionActivity： 跳转设置界面失败; e = $e")
            success = false
        }
        return success
    }
}
