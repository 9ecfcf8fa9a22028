/*
 * Requests runtime permissions for a FragmentActivity. While the system prompt is open, an
 * explanation banner stays pinned to the top of the screen, and after a denial a dialog can send
 * the user to a settings screen. Single requests go through ActivityLauncher on the activity's
 * result registry. Batch requests go through a short-lived Fragment added under the tag
 * "PermissionFragment", which is removed again once the result arrives. Grant checks read state
 * through the application context, and the settings screen is chosen by the app channel string,
 * with each vendor screen falling back to the generic settings screen if starting it throws.
 */
package com.valletix.utils

import com.valletix.logkit.LOG
import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.androidadvance.topsnackbar.TSnackbar
import com.valletix.activityLauncher.ActivityLauncher
import com.valletix.app.AppUtil
import com.valletix.extension.getStatusBarHeight
import com.valletix.language.R
import com.valletix.manager.ActivityManager

object PermissionUtil {

    private const val TAG = "PermissionUtil"

    /**
     * Reads the grant state through the application context, so it needs no activity; only
     * PERMISSION_GRANTED counts as true.
     */
    fun checkPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            ActivityManager.getApplication(), permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 权限申请工具
     */
    fun requestPermission(activity: FragmentActivity, permission: String,callBack: ActivityResultCallback<Boolean>?) {
        // An already granted permission answers true at once, with no banner, registry launch or
        // dialog.
        if (checkPermission(permission)) {
            callBack?.onActivityResult(true)
        }else{
            // A finishing activity gets no callback at all, so a caller waiting for the result is
            // not called in this case.
            if (activity.isFinishing) return
            // The banner is LENGTH_INDEFINITE, so every branch of the result handler below has to
            // dismiss it, either directly or through the dialog's dismiss callback.
            val snackbar = showTopSnackTips(activity, permission)
            // Taken just before launch, to measure how quickly a denial comes back.
            var startTime = System.currentTimeMillis()
            activity.activityResultRegistry.let{
                ActivityLauncher.requestPermission(it).
                launch(permission) {
                    // The caller hears the result before any banner or dialog work, in both the
                    // granted and the denied case.
                    callBack?.onActivityResult(it)
                    if (!it) {
                        val time: Long = System.currentTimeMillis() - startTime
                        // A denial that returns within 500 ms opens the settings dialog and keeps
                        // the banner up until that dialog closes. For example, a denial after 200
                        // ms shows the dialog, while one after 3000 ms only removes the banner.
                        if (time < 500L) {
                            showPermissionDeniedDialog(permission, activity) {
                                snackbar.dismiss()
                            }
                        } else {
                            snackbar.dismiss()
                        }
                    }else{
                        snackbar.dismiss()
                    }
                }
            }
        }
    }

    /**
     * 权限被拒绝提示框
     */
    fun showPermissionDeniedDialog(permission: String,activity: Activity,callBack: (() -> Unit)?) {
        // With no callback, the dialog shows its own explanation banner and removes it on dismiss.
        // With a callback, as from requestPermission, removing the caller's banner is left to that
        // callback.
        var explainSnackBar: TSnackbar? = null
        if (callBack==null) {
            explainSnackBar = showTopSnackTips(activity, permission)
        }
        // The dialog is not cancelable, so it closes only through Cancel or Settings, and both
        // paths run the dismiss listener; the title wraps the permission's display name in double
        // quotes.
        AlertDialog.Builder(activity)
            .setTitle(
                activity.getString(
                    R.string.permission_denied,
                    "\"" + getPermissionTip(permission) + "\""
                )
            )
            .setMessage(activity.getString(R.string.permission_setting_tip))
            .setNegativeButton(
                activity.getString(R.string.cancel), null
            )
            .setPositiveButton(
                activity.getString(R.string.settings)
            ) { dialog: DialogInterface?, id: Int ->
                openPermissionSetting(activity)
            }
            .setOnDismissListener {
                // Runs for both buttons, so the banner goes away whether or not the user opens
                // settings.
                explainSnackBar?.dismiss()
                callBack?.invoke()
            }
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * 申请多个权限
     */
    fun requestMultiplePermissions(
        activity: FragmentActivity,
        permissions: Array<out String>,
        callBack: ActivityResultCallback<Map<String, Boolean>>?
    ) {
        // Gets one entry per distinct requested permission: true for ones already granted, and
        // false for the rest until the system result overwrites them. A duplicate that is not yet
        // granted collapses into one key here but is added twice to permissionList.
        var map = HashMap<String, Boolean>()
        var permissionList = mutableListOf<String>()
        permissions.forEach { permission ->
            if (checkPermission(permission)) {
                map[permission] = true
            } else {
                map[permission] = false
                permissionList.add(permission)
            }
        }
        //如果请求权限为空或者申请权限都已被允许
        if (permissionList.size == 0) {
            callBack?.onActivityResult(map)
        }else{
            // As with single requests, a finishing activity produces no callback.
            if (activity.isFinishing) return
            kotlin.runCatching {
                var requestMultiplePermissions: ActivityResultLauncher<Array<String>>? = null
                val fragmentManager = activity.supportFragmentManager
                val beginTransaction = fragmentManager.beginTransaction()
                // Any fragment left from an earlier batch is removed first, so at most one
                // fragment with this tag is attached at a time.
                var fragment = fragmentManager.findFragmentByTag("PermissionFragment")
                fragment?.let {
                    fragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
                }
                // The launcher is registered on a fresh Fragment that has not yet been added,
                // before it reaches CREATED as registerForActivityResult requires. The result
                // lambda reads fragment only later, when it already holds this new instance.
                fragment = Fragment().also {
                    requestMultiplePermissions  = it.registerForActivityResult(
                        ActivityResultContracts.RequestMultiplePermissions()
                    ){
                        kotlin.runCatching {
                            // Only the permissions actually sent to the system come back here;
                            // entries already granted keep the true set in the loop above.
                            it.keys.forEach { key ->
                                map[key] = it[key]!!
                            }
                            callBack?.onActivityResult(map)
                            // The helper fragment is removed after the callback, so the next batch
                            // starts without it.
                            fragmentManager.beginTransaction().remove(fragment!!).commitNowAllowingStateLoss()
                        }.onFailure {
                            LOG.e(TAG,"requestMultiplePermissions-> registerForActivityResult  Throwable = $it")
                        }
                    }
                }
                // The add is committed synchronously so that the fragment is attached before
                // launch is called on the next line.
                beginTransaction.add(fragment, "PermissionFragment").commitNowAllowingStateLoss()
                requestMultiplePermissions!!.launch(permissionList.toTypedArray())
            }.onFailure {
                LOG.e(TAG,"requestMultiplePermissions->  Throwable = $it")
                // If any setup step throws, the callback still fires with the pre-check map, so
                // permissions not yet granted read as false.
                callBack?.onActivityResult(map)
            }
        }
    }

    /**
     * 判断是否打开了通知权限
     */
    fun isNotificationEnabled(): Boolean{
        // Asks the notification manager, through the application context, whether the app may post
        // notifications.
        return NotificationManagerCompat.from(ActivityManager.getApplication()).areNotificationsEnabled()
    }
    /**
     * 权限说明 SnackBar
     */
    private fun showTopSnackTips(activity: Activity, permission: String): TSnackbar {
        // Builds a two-part message: a title naming the permission, then the explanation text,
        // separated by a small spacer line.
        val title = activity.getString(R.string.permission_explain_title, getPermissionTip(permission))
        val content = getPermissionContent(permission)
        val text = SpannableStringBuilder()
        // 标题
        text.append(
            title+"\n"
        )
        // The title spans cover the title plus its newline. For a 6-character title they cover 0
        // to 7, the 7 dp spacer covers 7 to 9, and the content starts at 9.
        text.setSpan(
            AbsoluteSizeSpan(18, true),
            0, title.length+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text.setSpan(
            StyleSpan(Typeface.BOLD),
            0, title.length+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 内容
        text.append("\n ")
        text.setSpan(
            AbsoluteSizeSpan(7, true),
            title.length+1, title.length+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text.append(content)
        // When getPermissionContent returns an empty string, this span has zero length and the
        // banner shows only the title and spacer.
        text.setSpan(
            AbsoluteSizeSpan(15, true),
            title.length+3, title.length+3+content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Attached to the activity's content view, the banner stays until a caller dismisses it.
        val snackbar = TSnackbar.make(
            activity.findViewById(android.R.id.content),
            text,
            TSnackbar.LENGTH_INDEFINITE
        )
        val snackBarView = snackbar.getView()
        // Centering applies only when the view sits in a FrameLayout; any other parent keeps its
        // own layout params.
        if (snackBarView.getLayoutParams() is FrameLayout.LayoutParams) {
            val params = snackBarView.getLayoutParams() as FrameLayout.LayoutParams
            params.gravity = Gravity.CENTER_HORIZONTAL
            snackBarView.setLayoutParams(params)
        }
        // Top padding equal to the status bar height pushes the text below the status bar.
        snackBarView.setPadding(
            snackBarView.getPaddingLeft(),
            activity.getStatusBarHeight(),
            snackBarView.getPaddingRight(),
            snackBarView.getPaddingBottom()
        )
        snackBarView.setBackgroundColor(Color.parseColor("#ffffffff"))
        val messageView = snackBarView.findViewById<TextView>(com.androidadvance.topsnackbar.R.id.snackbar_text)
        messageView.setTextColor(Color.BLACK)
        // Allows up to 10 lines of title, spacer and explanation before the text is cut.
        messageView.setMaxLines(10)
        snackbar.setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        snackbar.show()
        return snackbar
    }

    /**
     * 获取权限说明的名称
     */
    private fun getPermissionTip(permission: String?): String {
        // Supplies the display name used in titles. Both storage permissions and READ_MEDIA_IMAGES
        // share one name, and any permission not listed gets the permission_other text.
        when (permission) {
            Manifest.permission.CAMERA -> return getString(R.string.permission_camera)
            Manifest.permission.READ_MEDIA_IMAGES -> return getString(R.string.permission_storage2)
            Manifest.permission.RECORD_AUDIO -> return getString(R.string.permission_record_audio)
            Manifest.permission.ACCESS_COARSE_LOCATION -> return getString(R.string.permission_location2)
            Manifest.permission.READ_EXTERNAL_STORAGE -> return getString(R.string.permission_storage2)
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> return getString(R.string.permission_storage2)
            Manifest.permission.READ_PHONE_STATE -> return getString(R.string.permission_phone2)
            else -> return getString(R.string.permission_other)
        }
    }

    /**
     * 获取权限说明
     */
    private fun getPermissionContent(permission: String?): String {
        // READ_PHONE_STATE and any unlisted permission get an empty explanation, which leaves the
        // banner with only its title and spacer.
        when (permission) {
            Manifest.permission.CAMERA -> return getString(R.string.permission_camera_explain)
            Manifest.permission.READ_MEDIA_IMAGES -> return getString(R.string.permission_storage_explain_album)
            Manifest.permission.RECORD_AUDIO -> return getString(R.string.permission_record_audio_explain)
            Manifest.permission.ACCESS_COARSE_LOCATION -> return getString(R.string.permission_location_explain)
            Manifest.permission.READ_EXTERNAL_STORAGE -> return getString(R.string.permission_storage_explain_album)
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> return getString(R.string.permission_storage_explain_save)
            else -> return ""
        }
    }

    private fun getString(resId: Int): String {
        // Strings come from the application context, not from the activity passed to the callers.
        return ActivityManager.getApplication().getString(resId)
    }

    /**
     * 打开设置界面
     */
    private fun openPermissionSetting(activity: Activity) {
        // The channel string must match exactly, including case; any other value goes straight to
        // the generic settings screen.
        when(AppUtil.getChannel()){
            "Huawei"->{
                settingHUAWEI(activity)
                return
            }
            "XiaoMi"->{
                settingXiaomi(activity)
                return
            }
            "Oppo"->{
                settingOPPO(activity)
                return
            }
            "Vivo"->{
                settingvivo(activity)
                return
            }
            else->{
                //其他
            }
        }
        // Reached only through the else branch, since every vendor branch returns early.
        settingCommon(activity)
    }

    /**
     * 华为设置
     */
    private fun settingHUAWEI(activity: Activity) {
        // Opens the vendor's permission manager by explicit component. If the component cannot be
        // started, the catch block falls back to the generic settings screen.
        try {
            val intent = Intent()
            // NEW_TASK starts the settings screen in its own task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("packageName", activity.packageName)
            val comp = ComponentName(
                "com.huawei.systemmanager",
                "com.huawei.permissionmanager.ui.MainActivity"
            )
            intent.setComponent(comp)
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            //抛出异常就直接打开设置页面
            settingCommon(activity)
        }
    }

    /**
     * 小米
     */
    private fun settingXiaomi(activity: Activity) {
        // Same fallback pattern as the Huawei branch; this screen is addressed by both an action
        // and an explicit component, with the package passed as extra_pkgname.
        try {
            val localIntent = Intent("miui.intent.action.APP_PERM_EDITOR")
            localIntent.putExtra("extra_pkgname", activity.packageName)
            localIntent.setComponent(
                ComponentName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity"
                )
            )
            activity.startActivity(localIntent)
        } catch (e: Exception) {
            e.printStackTrace()
            //抛出异常就直接打开设置页面
            settingCommon(activity)
        }
    }

    /**
     * 魅族
     */
    private fun settingMeizu(activity: Activity) {
        try {
            val intent = Intent("com.meizu.safe.security.SHOW_APPSEC")
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.putExtra("packageName", activity.packageName)
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            //抛出异常就直接打开设置页面
            settingCommon(activity)
        }
    }

    /**
     * Oppo
     */
    private fun settingOPPO(activity: Activity) {
        // Same pattern as the Huawei branch, with a different component.
        try {
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("packageName", activity.packageName)
            val comp = ComponentName(
                "com.coloros.securitypermission",
                "com.coloros.securitypermission.permission.PermissionAppAllPermissionActivity"
            )
            intent.setComponent(comp)
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            //抛出异常就直接打开设置页面
            settingCommon(activity)
        }
    }

    /**
     * Vivo
     */
    private fun settingvivo(activity: Activity) {
        try {
            val intent = Intent()
            // Models whose name contains Y85 but not Y85A, and the vivo Y53L, open the tab screen
            // with tabId 1. Every other model opens the detail screen through its action, so a
            // Y85A takes the last branch.
            if (Build.MODEL.contains("Y85") && !Build.MODEL.contains("Y85A")) {
                intent.setClassName(
                    "com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.PurviewTabActivity"
                )
                intent.putExtra("tabId", "1")
            } else if (Build.MODEL.contains("vivo Y53L")) {
                intent.setClassName(
                    "com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.PurviewTabActivity"
                )
                intent.putExtra("tabId", "1")
            } else {
                intent.setClassName(
                    "com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"
                )
                intent.action = "secure.intent.action.softPermissionDetail"
            }
            // Here the package goes under the lowercase key packagename, unlike in the other
            // vendor branches.
            intent.putExtra("packagename", activity.packageName)
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            //抛出异常就直接打开设置页面
            settingCommon(activity)
        }
    }

    private fun settingCommon(activity: Activity){
        // Shared fallback for every vendor branch and for unknown channels.
        AppUtil.jumpSetting(activity)
    }
}
