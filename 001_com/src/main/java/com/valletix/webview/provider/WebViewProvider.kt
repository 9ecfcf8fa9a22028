/*
 * Opens web pages through the "home/web_view" route, shows web dialogs built from JSON commands,
 * and passes HTTP commands and orientation changes on to the current activity. A dialog command
 * first passes a once-per-day check for one alert id. It then configures a WebDialogFragment,
 * shows it at once or on the activity's next resume, and shows it again after a configuration
 * change. A normal dismiss unregisters the configuration listener and moves the DialogQueue on to
 * its next message.
 */
package com.valletix.webview.provider

import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import androidx.core.util.Consumer
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.valletix.application.ApplicationStatusManger
import com.valletix.common.command.CommandInterceptor
import com.valletix.common.dialogqueue.DialogQueue
import com.valletix.common.extension.nativeAction
import com.valletix.common.router.service.IWebViewService
import com.valletix.data.WebIntentParams
import com.valletix.extension.isBookActivity
import com.valletix.extension.isLockOrientation
import com.valletix.manager.ActivityManager
import com.valletix.preferences.AppPreferences
import com.valletix.router.NavigationUtils
import com.valletix.utils.DateUtil
import com.valletix.logkit.LOG
import com.valletix.utils.ScreenOrientation
import com.valletix.webview.dialog.WebDialogFragment
import com.valletix.webview.manager.isNeedSceneChange
import com.valletix.webview.ui.WebViewActivity
import com.therouter.inject.ServiceProvider
import org.json.JSONException
import org.json.JSONObject

@ServiceProvider
class WebViewProvider : IWebViewService {
    private val TAG = "WebViewProvider"

    override fun openWebViewActivity(url: String?) {
        // Wraps the bare url so a null or empty value is rejected by the overload below.
        openWebViewActivity(WebIntentParams(url))
    }

    override fun openWebViewActivity(params: WebIntentParams) {
        if (params.url.isNullOrEmpty()) {
            LOG.d(TAG, "url为空，跳转webView失败")
            return
        }
        val url = params.url
        var enterAnim: Int? = null
        var exitAnim: Int? = null
        var current: Context? = null
        // Only scene-change URLs get fade animations and are launched from the top activity;
        // otherwise the animations and context are passed as null.
        val needSceneChange = url.isNeedSceneChange()
        if (needSceneChange) {
            enterAnim = android.R.anim.fade_in
            exitAnim = android.R.anim.fade_out
            // This can still be null when no top activity is tracked.
            current = ActivityManager.getTopActivity()?.get()
        }
        NavigationUtils.routerNavigation("home/web_view", params = mapOf("params" to params), enterAnim = enterAnim, exitAnim = exitAnim, context = current)
    }

    override fun openWebViewActivity(context: Context?, fragment: Fragment?, params: WebIntentParams, requestCode: Int) {
        if (params.url.isNullOrEmpty()) {
            LOG.d(TAG, "url为空，跳转webView失败")
            return
        }
        // Uses no custom animations; the caller's context, fragment and requestCode are forwarded
        // as given.
        NavigationUtils.routerNavigation("home/web_view", params = mapOf("params" to params), context = context, fragment = fragment, requestCode = requestCode)
    }


    override fun commandShowWebDialogFragment(activity: FragmentActivity?, commandInterceptor: CommandInterceptor?, jsonObject: JSONObject?) {
        // The check runs before any preference is written, so a finishing or destroyed activity
        // does not use up the daily slot.
        if (jsonObject == null || activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        val alertId = jsonObject.optString("alert_id")
        if (alertId == "remind_user_get_fish") {
            // 一天只弹一次
            val topicTimestamp = AppPreferences.remind_user_get_fish
            val currentTimestamp = System.currentTimeMillis()
            // A stored value of 0 means not yet shown, or reset by the configuration-change path
            // below. Example: stored at 09:00 today and now 15:00 on the same day returns without
            // showing anything.
            if (topicTimestamp > 0 && DateUtil.isSameDay(topicTimestamp, currentTimestamp)) {
                LOG.d(TAG, "remind_user_get_fish 一天只弹一次")
                return
            }
            // The timestamp is written before the url is checked, so a command with an empty url
            // still uses up the day's slot.
            AppPreferences.remind_user_get_fish = currentTimestamp
        }

        val url = jsonObject.optString("url")
        if (url.isNullOrEmpty()) return
        val viewName = jsonObject.optString("view_name")
        val hasAnim = jsonObject.optBoolean("hasAnim")
        // Accepts the string "YES" in any case, the integer 1, or a boolean. Anything else,
        // including an absent key, gives false. For example, "yes" gives true and 2 gives false.
        val hasLoading = jsonObject.opt("hasLoading").let { hasLoading ->
            when (hasLoading) {
                is String -> {
                    if (hasLoading.equals("YES", true)) {
                        true
                    } else {
                        false
                    }
                }

                is Int -> {
                    if (hasLoading == 1) {
                        true
                    } else {
                        false
                    }
                }

                is Boolean -> {
                    hasLoading
                }

                else -> {
                    false
                }
            }
        }.let { hasLoading ->
            if (url.contains("/share-poster-page/index.html")) {
                true
            } else {
                hasLoading
            }
        }
        // Defaults to true when the key is missing.
        val cancelable = jsonObject.optBoolean("cancelable", true)

        // An empty placeholder, reassigned inside apply so the lambda can call the configured
        // fragment's show.
        var show = { }

        var dialogFragment = WebDialogFragment().apply {
            setLoadUrl(url)
            setCancelable(cancelable)
            hasLoading(hasLoading)
            if (hasAnim) {
                setWebGravity(Gravity.BOTTOM)
            } else {
                setWebGravity(Gravity.NO_GRAVITY)
            }
            setViewName(viewName)
            show = {
                if (ActivityManager.isTop(activity) && ApplicationStatusManger.appIsForeground()) {
                    show(activity, false)
                    LOG.d(TAG, "commandShowWebDialogFragment check：立即执行")
                } else {
                    // A one-shot observer that removes itself after the first onResume, so later
                    // resumes do not show the dialog again.
                    activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                        override fun onResume(owner: LifecycleOwner) {
                            super.onResume(owner)
                            LOG.d(TAG, "commandShowWebDialogFragment check：onResume时执行")
                            show(activity, false)
                            activity.lifecycle.removeObserver(this)
                        }
                    })
                }
            }
            // Replacing the dismiss listener before calling dismiss stops the queue-advancing
            // listener set below from running. The command is then replayed with the same JSON,
            // which builds a new fragment, except in a book activity. The daily timestamp is reset
            // first so the replay is not blocked.
            val onConfigurationChangedListener = object : Consumer<Configuration> {
                override fun accept(configuration: Configuration) {
                    // 关闭并重新显示
                    setOnDismissListener {
                        LOG.i(TAG, "commandShowWebDialogFragment, configuration  dismiss")
                    }
                    dismiss()
                    activity.removeOnConfigurationChangedListener(this)
                    if (!activity.isBookActivity()) {
                        if (alertId == "remind_user_get_fish") AppPreferences.remind_user_get_fish = 0L
                        commandShowWebDialogFragment(activity, commandInterceptor, jsonObject)
                    }
                }
            }
            if (commandInterceptor != null) {
                // loadSuccess is ignored, so the interceptor is added after every page load,
                // whether it succeeded or failed.
                setLoadFinishListener { _, loadSuccess ->
                    command.addInterceptor(commandInterceptor)
                }
            }
            // Runs before the dismiss and configuration listeners are set, even when the show
            // itself is deferred to onResume.
            show.invoke()
            setOnDismissListener {
                // Unregistering here keeps an already dismissed dialog from being replayed on a
                // later configuration change.
                activity.removeOnConfigurationChangedListener(onConfigurationChangedListener)
                DialogQueue.clearDiscardQueue()
                val mainFragment: String? = DialogQueue.getMainActFragment(ActivityManager.getNotLoginAvailableActivity()?.get())
                DialogQueue.nextMessage(mainFragment)
            }
            activity.addOnConfigurationChangedListener(onConfigurationChangedListener)
        }
    }


    override fun showWebDialogFragment(activity: FragmentActivity, url: String?, finishShow: Boolean) {
        if (url.isNullOrEmpty()) return
        // No gravity, loading or queue handling is set here; finishShow is simply passed to show.
        WebDialogFragment().setLoadUrl(url).show(activity, finishShow)
    }

    override fun showWebDialogFragment(fragment: Fragment, url: String?, finishShow: Boolean) {
        if (url.isNullOrEmpty()) return
        WebDialogFragment().setLoadUrl(url).show(fragment, finishShow)
    }

    override fun handleHttpCommand(activity: FragmentActivity, command: JSONObject) {
        // A WebViewActivity handles the command through its web fragment's command handler; any
        // other activity goes through nativeAction.
        if (activity is WebViewActivity) {
            activity.getWebFragment().command.handleCommand(command)
        } else {
            activity.nativeAction(command)
        }
    }

    @Throws(JSONException::class)
    override fun globalScreenOrientationChange(orientation: ScreenOrientation) {
        // Acts only when the most recent usable activity is a WebViewActivity whose orientation is
        // not locked; in every other case nothing happens.
        val activity = ActivityManager.getRecentUsableActivity()?.get()
        if (activity is WebViewActivity) {
            if (activity.isLockOrientation()) return
            activity.handleScreenOrientationChange(orientation)
        }

    }

}
