/*
 * Wraps TheRouter for page navigation, Intent creation, router actions and action interceptors,
 * and each entry point returns early on an empty path or action. The navigation methods build a
 * request, pass params through buildParams and start it; routerNavigation first applies flags,
 * animations and options. addActionInterceptor registers an interceptor and, when a lifecycle
 * owner is given, also records it in a RouterActionManger stored in actionManagerMap under the
 * owner's toString. That manager's destroy callback removes the map entry.
 */
package com.valletix.router

import android.content.Context
import android.content.Intent
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.valletix.extension.buildParams
import com.valletix.extension.getReasonableLifecycle
import com.valletix.logkit.LOG
import com.therouter.TheRouter
import com.therouter.theRouterInited
import com.therouter.router.Navigator
import com.therouter.router.action.interceptor.ActionInterceptor
import com.therouter.router.interceptor.NavigationCallback

object NavigationUtils {
    /**
     * Holds one manager per owner string. Entries are removed only by a manager's destroy
     * callback. It is a plain HashMap with no locking.
     */
    private val actionManagerMap = hashMapOf<String, RouterActionManger>()

    @JvmStatic
    fun navigate(path: String, params: Map<String, Any?>? = null) {
        navigate(path, params, null)
    }

    @JvmStatic
    fun navigate(
        path: String,
        params: Map<String, Any?>? = null,
        callback: NavigationCallback? = null
    ) {
        if (path.isEmpty()) return
        // The !! throws if buildParams returns null, whereas createIntent and routerAction use ?.
        // for that case.
        val navigationResponse = TheRouter.build(path).buildParams(params)!!
        navigationResponse.navigation(null as Context?, callback)
    }


    @JvmStatic
    fun createIntent(ctx: Context?, path: String, params: Map<String, Any?>? = null): Intent? {
        if (path.isEmpty()) return null
        val navigationResponse = TheRouter.build(path).buildParams(params)
        return navigationResponse?.createIntent(ctx)
    }

    @JvmStatic
    @JvmOverloads
    fun routerNavigation(
        path: String,
        params: Map<String, Any?>? = null,
        context: Context? = null,
        fragment: Fragment? = null,
        requestCode: Int = -1,
        callback: NavigationCallback? = null,
        flag: Int? = null,
        enterAnim: Int? = null,
        exitAnim: Int? = null,
        compat: ActivityOptionsCompat? = null
    ) {
        if (path.isEmpty()) return
        val routerResponse = TheRouter.build(path)

        flag?.let {routerResponse.withFlags(it)  }
        enterAnim?.let { routerResponse.withInAnimation(it) }
        exitAnim?.let { routerResponse.withOutAnimation(it) }
        compat?.let {  routerResponse.withOptionsCompat(compat.toBundle())}
        val response = routerResponse.buildParams(params)
        // A request code needs a context or a fragment. For example, requestCode 100 with both
        // null logs and returns without navigating, while -1 with both null falls through to the
        // context-less navigation below.
        if (requestCode != -1 && context == null && fragment == null) {
            LOG.d("$path  --> requestCode 需要传递 context | fragment")
            return
        }
        when {
            context != null -> response.navigation(context, requestCode, callback)
            fragment != null -> response.navigation(fragment, requestCode, callback)
            else -> response.navigation(null as Context?, callback)
        }
    }


    @JvmStatic
    fun routerAction(action: String, params: Map<String, Any?>? = null) {
        if (action.isEmpty()) return
        TheRouter.build(action).buildParams(params)?.action()
    }

    /**
     *
     * @param action String
     * @param lifecycleOwner LifecycleOwner?
     * @param priority Function0<Int>?
     * @param finish Function0<Unit>?
     * @param handle Function2<Context, Navigator, Boolean>
     */
    @JvmStatic
    fun addActionInterceptor(
        action: String,
        lifecycleOwner: LifecycleOwner? = null,
        priority: (() -> Int)? = null,
        finish: (() -> Unit)? = null,
        handle: (context: Context, navigator: Navigator) -> Boolean
    ) {
        if (action.isEmpty()) return
        val interceptor = object : ActionInterceptor() {
            override fun handle(context: Context, navigator: Navigator): Boolean {
                // The base handle runs first, but its result is discarded; the caller's lambda
                // decides the return value.
                super.handle(context, navigator)
                return handle.invoke(context, navigator)
            }


            override val priority: Int get() {
                return priority?.invoke() ?: super.priority
            }

            override fun onFinish() {
                super.onFinish()
                finish?.invoke()
            }
        }
        TheRouter.addActionInterceptor(action, interceptor)

        // Owners are grouped by toString, so two owners with equal strings share one manager. A
        // null owner skips tracking, and the interceptor stays registered until it is removed by
        // hand.
        val key = lifecycleOwner?.toString()

        if (!key.isNullOrEmpty()) {
            if (!actionManagerMap.containsKey(key)) {
                val manger = RouterActionManger {
                    actionManagerMap.remove(key)
                }
                // If no lifecycle is returned, the manager is stored anyway but never sees
                // onDestroy, so its entry stays in the map.
                lifecycleOwner?.getReasonableLifecycle()?.addObserver(manger)
                actionManagerMap[key] = manger
            }
            val manger = actionManagerMap[key]
            manger?.let {
                it.putAction(action, interceptor)
                actionManagerMap[key] = it
            }
        }
    }

    @JvmStatic
    fun removeActionInterceptor(action: String) {
        // This does not touch actionManagerMap, so a manager that tracks this action keeps its
        // references until its owner is destroyed.
        TheRouter.removeAllInterceptorForKey(action)
    }

    @JvmStatic
    inline fun <reified T> getProvider(vararg params: Any?): T? {
        // T is reified at each call site. The function returns null with a debug log when
        // theRouterInited is false, instead of calling TheRouter.get.
        return if (theRouterInited()) {
            TheRouter.get(T::class.java, *params)
        } else {
            LOG.d("getProvider -> TheRouter未初始化 ${T::class}")
            null
        }

    }

}
