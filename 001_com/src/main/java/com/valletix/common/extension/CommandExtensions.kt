/*
 * Finds the command handler tied to the activity behind a Context and sends JSON actions to it.
 * getCommand checks the activity itself first, then its fragments, and returns the first ICommand
 * it finds. nativeAction is the shared entry point and falls back to the global manager when the
 * lookup fails. The web view and customer service helpers only build a {"url": ...} action and
 * pass it to nativeAction.
 */
package com.valletix.common.extension

import android.content.Context
import android.os.Build

import androidx.fragment.app.FragmentActivity

import com.valletix.app.AppUtil
import com.valletix.common.command.CommandManager
import com.valletix.common.command.ICommand
import com.valletix.extension.getActivity
import com.valletix.extension.isAvailable
import com.valletix.preferences.AppPreferences
import com.valletix.utilkit.listener.MethodCallBack

import org.json.JSONObject

/**
 *     desc   : 从上下文取出CommandManager
 */
fun Context.getCommand(): CommandManager? {
    // With no resolvable activity, or one that fails isAvailable, no lookup is attempted and the
    // result is null.
    val activity = this.getActivity()
    if (activity == null) {
        return null
    }
    if (!activity.isAvailable()) {
        return null
    }
    if (activity is ICommand) {
        return activity.command
    } else if (activity is FragmentActivity) {
        with(activity) {
            // Fragments are checked in list order, and the first ICommand returns straight out of
            // getCommand, since forEach is inline.
            supportFragmentManager.fragments.forEach {
                if (it is ICommand) {
                    return it.command
                }
            }
        }
    } else {
        // From Android O on, the platform fragment list can be read directly; it may be null,
        // hence the safe call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            with(activity) {
                fragmentManager.fragments?.forEach {
                    if (it is ICommand) {
                        return it.command
                    }
                }
            }
        } else {
            // Below O, each back stack entry name is looked up as a fragment tag, so only
            // fragments added under a tag equal to their entry name can be found. Any exception is
            // printed and the result falls through to null.
            try {
                activity.apply {
                    val manager = fragmentManager
                    (0 until manager.backStackEntryCount).forEach {
                        val entry = manager.getBackStackEntryAt(it)
                        with(manager.findFragmentByTag(entry.name)) {
                            if (this is ICommand) return command
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
    return null
}

fun Context.nativeAction(action: JSONObject?, callBack: MethodCallBack? = null) {
    (getCommand() ?: CommandManager.fallbackCommandManger)?.let {
        it.handleCommand(action, callBack)
    }
}

fun Context.openWebView(url: String?) {
    // A null or empty url does nothing, so no action without a url is ever sent.
    if (url.isNullOrEmpty()) {
        return
    } else {
        val action = JSONObject()
        action.put("url", url)
        nativeAction(action)
    }
}

fun Context.appName(): String {
    val packageManager = packageManager
    val applicationInfo = applicationInfo
    return packageManager.getApplicationLabel(applicationInfo).toString()
}

/**
 * 跳转到客服
 */
fun Context.openKefu() {
    var kfUrl = AppPreferences.customerServiceUrl
    // An empty or missing stored URL falls back to the base HTTPS host plus "/auth/cs_center".
    kfUrl = if (kfUrl.isNullOrEmpty()) AppUtil.getBaseHttpsHost() + "/auth/cs_center" else kfUrl
    val action = JSONObject()
    action.put("url", kfUrl)
    nativeAction(action)
}
