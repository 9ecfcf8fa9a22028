/*
 * Gates actions behind login: callers queue a LoginResultAction, and if the user is not logged in,
 * a main-scope coroutine opens a login dialog route or LoginActivity and then suspends until
 * loginFinished resumes it with a LoginState. dispatchState runs the queued callbacks that match
 * that state and clears the queue. On success it also posts an EventBus broadcast and notifies
 * LoginEventListeners, which are grouped by Lifecycle and dropped when that Lifecycle is
 * destroyed. The continuation field and the action list are shared by every check.
 */
package com.valletix.login.manager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.valletix.common.dialogqueue.DialogQueue
import com.valletix.common.event.LoginResultAction
import com.valletix.common.event.MessageEvent
import com.valletix.common.listener.LoginEventListener
import com.valletix.extension.debugToast
import com.valletix.extension.getReasonableLifecycle
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.login.data.LoginFunctionType
import com.valletix.login.data.LoginParams
import com.valletix.login.ui.activity.LoginActivity
import com.valletix.router.NavigationUtils
import com.valletix.logkit.LOG
import com.valletix.utils.UserUtils
import com.valletix.utils.uiThread
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class LoginInterceptManager private constructor() : DefaultLifecycleObserver,
    CoroutineScope by MainScope() {


    /**
     * Holds the continuation of the most recently suspended check; loginFinished takes and clears
     * it, and onDestroy cancels it.
     */
    private var cancellableContinuation: CancellableContinuation<LoginState>? = null

    /**
     * Pending callbacks from every caller since the last reset, all served by the next dispatched
     * state.
     */
    private var actionListener: CopyOnWriteArrayList<LoginResultAction> = CopyOnWriteArrayList()
    /**
     * Listener lists keyed by getKey of a Lifecycle, or by DEFAULT_KEY when there is none.
     */
    private var eventListenerMap = ConcurrentHashMap<String, CopyOnWriteArrayList<LoginEventListener>>()

    companion object {
        private const val TAG = "LoginInterceptManager"
        private const val DEFAULT_KEY = "default_key"

        private var instance: LoginInterceptManager? = null

        private fun getInstance(): LoginInterceptManager? {
            if (instance == null) instance = LoginInterceptManager()
            return instance
        }

        @JvmStatic
        fun get(): LoginInterceptManager {
            return getInstance()!!
        }
    }

    /*
    * 验证登陆逻辑
     */
    fun checkLogin(jsonObject: JSONObject? = null, listener: ((LoginResultAction) -> Unit)? = null) {
        // The caller's lambda configures a fresh LoginResultAction, which is queued before
        // launching so the coroutine below sees it.
        listener?.let {
            actionListener.add(LoginResultAction().also(it))
        }
        launch {
            // Already logged in: run the next actions and clear the queue without showing any
            // login UI.
            if (UserUtils.isRealLogin()) {
                actionListenerForEach {
                    it.nextAction.invoke()
                }
                resetActionListener()
                return@launch
            }
            actionListenerForEach {
                it.loginAction.invoke()
            }
            //参数解析
            val content = jsonObject.toString()
            var parserToJsonObject: LoginParams? = null
            if (content.isNotEmpty()) {
                // A parse exception is caught and leaves the params null, which routes to the
                // dialog with default LoginParams.
                try {
                    parserToJsonObject = MoshiUtil.moshi
                        .adapter<LoginParams>(object : TypeReference<LoginParams>() {}.type)
                        .fromJson(content)
                } catch (e: Exception) {
                    e.printStackTrace()
                    LOG.debugD("moshi报错", "content:$content")
                    debugToast("moshi-fromJson:${e.message}")
                }
            }

            // Missing params, or params asking for an alert, take the dialog route; the
            // DialogQueue lock set here is released only after the coroutine resumes.
            if (parserToJsonObject == null || parserToJsonObject.needAlert) {
                DialogQueue.removeDiscardQueueMsg()
                DialogQueue.locked = true
                NavigationUtils.navigate(
                    "page/login_dialog",
                    mapOf("params" to (parserToJsonObject ?: LoginParams()))
                )
            } else {
                LoginActivity.startActivity(LoginFunctionType.TYPE_VERIFY_LOGIN, parserToJsonObject)
            }
            // Suspends until loginFinished resumes it; if the continuation is cancelled,
            // CancellationException ends the coroutine and the lines below do not run.
            val result = suspendCancellableCoroutine<LoginState> {
                cancellableContinuation = it
                LOG.d(TAG, "暂停协程，等待唤醒")
            }
            DialogQueue.locked = false
            LOG.d(TAG, "已经恢复协程，继续执行")
            dispatchState(result)
        }
    }

    /**
     * Same flow as checkLogin, but it always opens LoginActivity in password mode with the parsed
     * params, which may be null, and leaves DialogQueue untouched.
     */
    fun checkPasswordLogin(
        jsonObject: JSONObject? = null,
        listener: ((LoginResultAction) -> Unit)? = null
    ) {
        listener?.let {
            actionListener.add(LoginResultAction().also(it))
        }
        launch {
            if (UserUtils.isRealLogin()) {
                actionListenerForEach {
                    it.nextAction.invoke()
                }
                resetActionListener()
                return@launch
            }
            actionListenerForEach {
                it.loginAction.invoke()
            }

            //参数解析
            val content = jsonObject.toString()
            var parserToJsonObject: LoginParams? = null
            if (content.isNotEmpty()) {
                try {
                    parserToJsonObject = MoshiUtil.moshi
                        .adapter<LoginParams>(object : TypeReference<LoginParams>() {}.type)
                        .fromJson(content)
                } catch (e: Exception) {
                    e.printStackTrace()
                    LOG.debugD("moshi报错", "content:$content")
                    debugToast("moshi-fromJson:${e.message}")
                }
            }
            LoginActivity.startActivity(LoginFunctionType.TYPE_PWD_LOGIN, parserToJsonObject)
            val result = suspendCancellableCoroutine<LoginState> {
                cancellableContinuation = it
                LOG.d(TAG, "暂停协程，等待唤醒")
            }
            LOG.d(TAG, "已经恢复协程，继续执行")
            dispatchState(result)
        }
    }

    /**
     * Resumes the waiting coroutine, which then calls dispatchState itself; when nothing is
     * waiting, or the wait was cancelled, the state is dispatched here at once.
     */
    fun loginFinished(state: LoginState){
        val coroutine = cancellableContinuation
        cancellableContinuation = null
        if (coroutine == null || coroutine.isCancelled) {
            dispatchState(state)
            return
        }
        // The reference is cleared before resuming, so a repeated call dispatches directly; any
        // exception on resume is swallowed.
        try {
            coroutine.resume(state, null)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Runs the queued callback that matches the state, then empties the queue; on SUCCESS,
     * broadcasting and listener notification happen before nextAction.
     */
    fun dispatchState(state: LoginState) {
        LOG.d(TAG, "dispatchLoginState:$state")
        when (state) {
            LoginState.SUCCESS -> {
                sendLoginEvent()
                loginSuccessNotification()
                actionListenerForEach {
                    it.nextAction.invoke()
                }
            }
            LoginState.FAIL -> {
                actionListenerForEach {
                    it.failAction.invoke()
                }
            }
            LoginState.CANCEL -> {
                actionListenerForEach {
                    it.cancelAction.invoke()
                }
            }
        }
        resetActionListener()
    }

    /**
     * Posts a MessageEvent tagged broadcast_login with the JSON payload {command: message,
     * message: broadcast_login}.
     */
    fun sendLoginEvent() {
        val jsonObject = JSONObject()
        jsonObject.put("command", "message")
        jsonObject.put("message", "broadcast_login")
        EventBus.getDefault().post(MessageEvent(null, "broadcast_login", jsonObject))
    }

    fun sendLogoutEvent() {
        val jsonObject = JSONObject()
        jsonObject.put("command", "message")
        jsonObject.put("message", "broadcast_logout")
        EventBus.getDefault().post(MessageEvent(null, "broadcast_logout", jsonObject))
    }

    /**
     * Cancels the waiting continuation, then the whole scope, which also cancels any coroutine
     * launched afterwards.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        LOG.d(TAG, "LoginInterceptManager - onDestroy")
        cancellableContinuation?.cancel()
        cancel()
    }

    /**
     * Registers a listener under its lifecycle's key and ignores duplicates. Example: the first
     * listener for an owner creates a list and a destroy observer, and a second one only joins
     * that list. Listeners without a lifecycle share DEFAULT_KEY and stay until
     * removeAllEventListener.
     */
    fun addToEventListenerMap(lifecycleOwner: LifecycleOwner?, listener: LoginEventListener) {
        val lifecycle = getReasonableLifecycle(lifecycleOwner)
        val key = getKey(lifecycle)
        var listenerList = eventListenerMap[key]
        if (null == listenerList) {
            listenerList = CopyOnWriteArrayList()
        }
        // An empty list means the key has no observer yet, so one is attached that clears this key
        // on destroy.
        if (listenerList.size == 0 && lifecycle != null) {
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                    removeEventListener(owner.lifecycle)
                }
            })
        }
        if (!listenerList.contains(listener)) {
            listenerList.add(listener)
            eventListenerMap[key] = listenerList
        }
    }

    /**
     * Keys come from the Lifecycle's toString, so the same Lifecycle object maps to the same key.
     */
    private fun getKey(lifecycle: Lifecycle?): String {
        return (lifecycle?.toString() ?: DEFAULT_KEY)
    }

    private fun removeEventListener(lifecycle: Lifecycle?) {
        val key = getKey(lifecycle)
        val listeners = eventListenerMap[key]
        listeners?.clear()
        eventListenerMap.remove(key)
    }

    /**
     * Removes the listener from every list; lists left empty stay in the map.
     */
    fun removeAllEventListener(eventListener: LoginEventListener) {
        eventListenerMap.entries.forEach { entry ->
            entry.value?.filter { item ->
                item == eventListener
            }?.forEach {
                entry.value?.remove(it)
            }
        }
    }

    private fun resetActionListener() {
        actionListener.clear()
    }

    //通知界面：监听了登录
    private fun loginSuccessNotification() {
        // Every listener under every key gets loginSuccess inside the block passed to uiThread.
        uiThread {
            eventListenerMap.entries.forEach { entry ->
                entry.value?.forEach {
                    it.loginSuccess()
                }
            }
        }
    }

    //通知界面：监听了登出
    fun logoutSuccessNotification() {
        uiThread {
            eventListenerMap.entries.forEach { entry ->
                entry.value?.forEach {
                    it.logoutSuccess()
                }
            }
        }
    }

    /**
     * Iterates the copy-on-write list's snapshot, so actions added during the loop are not invoked
     * in it.
     */
    private fun actionListenerForEach(f: (LoginResultAction) -> Unit) = run {
        for (element in actionListener) f(element)
    }

}
