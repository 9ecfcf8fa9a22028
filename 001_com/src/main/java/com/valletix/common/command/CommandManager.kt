/*
 * Routes JSON commands to handler methods on an Activity or Fragment target. A generated companion
 * class, named after the target, lists which methods accept which command names. A command enters
 * through sendCommand, handleCommand or an EventBus MessageEvent. handleCommand resolves nested
 * "ifcommand" blocks, drops repeated navigation commands sent within a second, reports the
 * tga_event block, and may defer to a login flow before calling invokeMethod. invokeMethod lets
 * local and then global interceptors claim the command; otherwise realExecuteCommand calls the
 * matching method by reflection on the UI thread, with arguments shaped by its parameter count.
 * The manager follows the target's lifecycle, and dealUri turns deep-link and web URIs into
 * command JSON.
 */
package com.valletix.common.command

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.valletix.annotations.data.CommandMethodInfo
import com.valletix.app.AbsTgaEvent
import com.valletix.app.AppUtil
import com.valletix.audio_recorder.AudioManger
import com.valletix.common.event.MessageEvent
import com.valletix.common.router.service.ILoginService
import com.valletix.extension.addUrlQuery
import com.valletix.extension.debugToast
import com.valletix.extension.getParameter
import com.valletix.extension.QueryUri
import com.valletix.logkit.LOG
import com.valletix.utilkit.listener.MethodCallBack
import com.valletix.utils.UserUtils
import com.valletix.utils.safetyEventBusRegister
import com.valletix.utils.safetyEventBusUnRegister
import com.valletix.utils.uiThread
import com.therouter.TheRouter
import com.therouter.theRouterInited
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.lang.reflect.InvocationTargetException
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Built only through register, which supplies methodList from the generated class; an empty list
 * makes sendCommand refuse every command and keeps onCreate from subscribing to EventBus.
 */
class CommandManager private constructor(private val target: Any, private val methodList: List<CommandMethodInfo>) : DefaultLifecycleObserver {

    /**
     * Set from the target in init or by setFragment; stays null when the target is neither a
     * FragmentActivity nor a Fragment.
     */
    var activity: FragmentActivity? = null
        private set

    var fragment: Fragment? = null
        private set

    var context: Context? = null
        private set

    /**
     * For a Fragment target this is its childFragmentManager, assigned only while the fragment has
     * a context.
     */
    var fragmentManager: FragmentManager? = null
        private set

    /**
     * Compared with MessageEvent.destViewName; while null, events aimed at a named view are never
     * executed here and go to handlerMessageCommand instead.
     */
    var viewName: String? = null

    init {
        // For any other target type no lifecycle observer is added, so onCreate and onDestroy
        // never run automatically and release must be called by hand.
        when (target) {
            is FragmentActivity -> {
                activity = target
                fragment = null
                context = activity
                fragmentManager = activity!!.supportFragmentManager
                // Adding an observer to a lifecycle already past CREATED replays ON_CREATE at
                // once, so EventBus registration still happens for a started Activity.
                setLifecycleOwner(activity)
            }
            is Fragment -> {
                // A Fragment without a view gets no lifecycle binding here; calling setFragment
                // again after its view exists attaches one.
                setFragment(target)
            }
        }
    }

    /**
     * When the target is itself an interceptor, unknown commands in realExecuteCommand fail
     * silently instead of calling commandExecuteFail.
     */
    private val isInterceptorManager = target is BaseModuleCommandInterceptor

    /**
     * Keyed by this manager itself, so the map holds at most one entry: the last accepted
     * repeat-prone command and its timestamp.
     */
    private val lastCommandMap: MutableMap<CommandManager, Pair<JSONObject, Long>> = mutableMapOf()

    /**
     * Only these command names get the one-second duplicate check in handleCommand.
     */
    private val repeatCommandList = mutableListOf("openview", "openpopup", "open_paperinfo", "openloginview")

    var audioManager: AudioManger? = null
    /**
     * Receives events that are not executed as commands, and JSON commands whose "command" field
     * is "message".
     */
    private var handlerMessageCommand: ((messageName: String, data: JSONObject?) -> Unit)? = null
    /**
     * When set, sendCommand hands every non-null input to it and skips parsing and dispatch
     * entirely.
     */
    private var sendCommandIntercept: ((message: Any) -> Unit)? = null
    var shareCallBack: MethodCallBack? = null

    /**
     * 拦截器
     */
    private var interceptorList: MutableList<CommandInterceptor> = mutableListOf()

    /**
     * Message names that handleMessageEvent executes as commands; filled by registerBroadcast
     * without duplicates and cleared by release.
     */
    private val registerMessages: CopyOnWriteArrayList<String> by lazy { CopyOnWriteArrayList<String>() }

    val memoryConfigData by lazy { JSONObject() }

    /**
     * The manager subscribes to EventBus only when it has at least one command method.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        if (methodList.isNotEmpty()) {
            safetyEventBusRegister()
        }
    }

    /**
     * Passing null clears fragment, activity and context but keeps the previous fragmentManager,
     * because that field changes only when a context exists.
     */
    fun setFragment(fragment: Fragment?) {
        this.fragment = fragment
        activity = fragment?.activity
        context = fragment?.context
        if (fragment?.context != null) {
            fragmentManager = fragment.childFragmentManager
        }
        if (fragment?.view != null) {
            // Binding to the view lifecycle means release runs when the fragment's view is
            // destroyed, not the fragment itself.
            setLifecycleOwner(fragment.viewLifecycleOwner)
        }
    }

    private fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        // Removing first keeps the observer registered once, and re-adding replays events up to
        // the owner's current state, so onCreate fires even for an owner that is already created.
        lifecycleOwner?.lifecycle?.removeObserver(this)
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    /**
     * 获取当前命令的Activity，用于命令的handler在Activity上操作
     * @return FragmentActivity?
     */
    val handlerActivity: FragmentActivity? get() {
        if (activity != null) {
            return activity
        }

        // Falls back to the shared fallbackCommandManger's activity; the self check returns null
        // when this manager is the fallback.
        return if (this != fallbackCommandManger) {
            fallbackCommandManger?.activity
        } else {
            null
        }
    }

    /**
     * Null or empty lists are ignored and names already present are skipped.
     */
    fun registerBroadcast(messages: List<String>?) {
        if (!messages.isNullOrEmpty()) {
            messages.forEach {
                if (!registerMessages.contains(it)) {
                    this.registerMessages.add(it)
                }
            }
        }
    }

    fun unRegisterBroadcast(messages: List<String>?) {
        if (!messages.isNullOrEmpty()) {
            messages.forEach {
                this.registerMessages.remove(it)
            }
        }
    }

    /**
     * Returns the backing list itself, so later add, remove and clear calls show through it;
     * setInterceptors replaces the list, so a list obtained earlier is no longer live afterwards.
     */
    fun getInterceptors(): List<CommandInterceptor> {
        return interceptorList
    }

    fun addInterceptor(interceptor: CommandInterceptor) {
        interceptorList.add(interceptor)
    }

    /**
     * Wraps the lambda as a CommandInterceptor; returning true claims the command and stops
     * invokeMethod.
     */
    fun addInterceptor(interception: (CommandManager, String, JSONObject, MethodCallBack?) -> Boolean) {
        interceptorList.add(object : CommandInterceptor {
            override fun interception(
                commandManager: CommandManager,
                commandName: String,
                jsonObject: JSONObject,
                callBack: MethodCallBack?
            ): Boolean {
                return interception(commandManager, commandName, jsonObject, callBack)
            }
        })
    }

    fun addInterceptors(interceptors: MutableList<CommandInterceptor>?) {
        if (!interceptors.isNullOrEmpty()) {
            interceptorList.addAll(interceptors)
        }
    }

    fun setInterceptors(interceptors: MutableList<CommandInterceptor>?) {
        // Keeps the caller's list object, so later addInterceptor calls modify it; null resets to
        // a new empty list.
        interceptorList = interceptors ?: mutableListOf()
    }

    fun clearAllInterceptor() {
        interceptorList.clear()
    }

    /**
     * Removes every equal entry, not only the first.
     */
    fun removeInterceptor(interceptor: CommandInterceptor) {
        val iterator = interceptorList.iterator()
        while (iterator.hasNext()) {
            val commandInterceptor = iterator.next()
            if (commandInterceptor == interceptor) {
                iterator.remove()
            }
        }
    }

    fun getCommandMessageIntercept() = handlerMessageCommand

    fun setCommandMessageIntercept(f: (messageName: String, data: JSONObject?) -> Unit) {
        this.handlerMessageCommand = f
    }

    fun setSendCommandIntercept(f: (message: Any) -> Unit) {
        this.sendCommandIntercept = f
    }

    /**
     * Example: destViewName "a" with viewName "a" runs the message as a command; viewName "b"
     * passes it to handlerMessageCommand. Without destViewName, only names added by
     * registerBroadcast run as commands.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMessageEvent(event: MessageEvent) {
        // 指定了destViewName时按viewName分发命令
        if (!event.destViewName.isNullOrEmpty()) {
            if (viewName != null && viewName == event.destViewName) {
                sendCommand(event.message)
            } else {
                handlerMessageCommand?.invoke(event.messageName.orEmpty(), event.message)
            }
        } else if (!TextUtils.isEmpty(event.messageName) && registerMessages.contains(event.messageName)) {
            sendCommand(event.message)
        } else {
            handlerMessageCommand?.invoke(event.messageName.orEmpty(), event.message)
        }
    }

    fun sendCommand(data: Any?) {
        // This check comes before interceptors, so a manager without generated methods cannot run
        // commands even when an interceptor would claim them.
        if (methodList.isEmpty()) {
            showErrorTips("命令执行失败,methodList为空,请检查@CommandScope及apt依赖")
            return
        }
        data ?: return

        sendCommandIntercept?.let {
            it.invoke(data)
            return
        }

        // A String must be valid JSON, since the constructor throws for anything else; other types
        // become null and handleCommand reports "data is null".
        val jsonObject: JSONObject? = when (data) {
            is String -> JSONObject(data)
            is JSONObject -> data
            else -> null
        }

        // The "message" field becomes the message name, and the whole object is passed as its
        // data.
        if (jsonObject?.opt("command") == "message") {
            handlerMessageCommand?.invoke(jsonObject.optString("message"), jsonObject)
        } else {
            handleCommand(jsonObject, null)
        }
    }

    fun handleCommand(data: JSONObject?, callBack: MethodCallBack? = null): Boolean {
        LOG.d(TAG, "handleCommand：$data")
        // Both null and {} count as empty; returns false after notifying the callback.
        if (data == null || data.length() == 0) {
            callBack?.fail("data is null")
            return false
        }

        val commandJson = try {
            JSONObject(data.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            // JSONObject复制失败，防止对原对象修改，直接使用原对象
            data
        }

        // 处理'ifcommand'
        commandJson.optJSONObject("ifcommand")?.apply {
            // Example: if_version 120 on app version 125 runs only the nested command and returns
            // its result; on version 110 the nested block is skipped and the outer command runs.
            // Without if_version the nested command is tried first, and the outer one runs only
            // when it returns false.
            if (has("if_version")) {
                val ifVersionCode = optInt("if_version")
                //当前版本大于等于目标版本，执行跳转
                if (AppUtil.versionCode >= ifVersionCode) {
                    return handleCommand(this, callBack)
                }
                //当前版本小于目标版本，不执行跳转
            } else {
                if (handleCommand(this@apply, callBack)) {
                    return true
                }
            }
        }

        // A missing or empty "command" defaults to "openview", which is how URL-only objects from
        // dealUri open a view.
        val commandName: String = commandJson.optString("command").ifEmpty { "openview" }
        val lastStampData = lastCommandMap[this@CommandManager]
        if (repeatCommandList.contains(commandName)) {
            // Example: the same openview JSON at 0 ms and again at 600 ms fails the second time
            // with "data is redundant"; at 1200 ms it runs. The timestamp moves only when a
            // command is accepted, and the whole original data string is compared.
            if (lastStampData != null
                && lastStampData.first.toString() == data.toString()
                && System.currentTimeMillis() - lastStampData.second < 1000L
            ) {
                LOG.d(TAG, "重复命令,owner:$lastStampData")
                callBack?.fail("data is redundant")
                return false
            } else {
                lastCommandMap[this@CommandManager] = Pair(data, System.currentTimeMillis())
            }
        }

        // 处理新旧命令名称不一致的情况
        val newCommandName =
            if (commandJson.optBoolean(BEGIN_NEED_COMMAND, true)) "command_$commandName"
            else commandName

        // The event is reported only when a properties object exists, and before the login check,
        // so it is sent even when the command waits for login.
        commandJson.optJSONObject("tga_event")?.apply {
            val eventName = optString("event_name")
            val properties = optJSONObject("properties")
            properties?.let {
                AbsTgaEvent.event(eventName, it)
            }
        }


        // The login gate that follows: forcelogin "true" requires a real login, needloginalert
        // "true" requires any login.
        val jsonCommand = commandJson
        // 如果需要登录，直接走登录
        if (commandJson.optString("forcelogin") == "true" && !UserUtils.isRealLogin()
            || commandJson.optString("needloginalert") == "true" && !UserUtils.isLogin()
        ) {
            // Success is reported before login finishes, and the deferred command later goes to
            // invokeMethod without the repeat or ifcommand checks.
            callBack?.success()
            if (!theRouterInited()) {
                LOG.d("getProvider -> TheRouter未初始化 ${ILoginService::class}")
                // Without the router the command is dropped but still reported as handled.
                return true
            }
            val service = TheRouter.get(ILoginService::class.java)
            service?.login {
                nextAction = {
                    invokeMethod(newCommandName, jsonCommand, callBack)
                }
            }
            return true
        }

        // The name passed on is "command_" plus commandName unless begin_need_command_ is false;
        // for example openview becomes command_openview, which must match an entry in methodList.
        return invokeMethod(newCommandName, jsonCommand, callBack)
    }

    /**
     * 调用反射执行命令
     */
    private fun invokeMethod(commandName: String, jsonObject: JSONObject, callBack: MethodCallBack? = null): Boolean {
        // Iterating a copy lets an interceptor add or remove interceptors during dispatch; local
        // interceptors run before global ones, and the first to return true ends the search.
        interceptorList.toList().forEach {
            if (it.interception(this, commandName, jsonObject, callBack)) {
                return true
            }
        }
        CommandInterceptorManager.globalInterceptorList.forEach {
            if (it.interception(this, commandName, jsonObject, callBack)) {
                return true
            }
        }
        return realExecuteCommand(commandName, this, jsonObject, callBack)
    }

    /**
     * 反射执行命令
     * @param commandName 原始命令名
     * @return Boolean isHandleCompleted，是否处理完命令，callback回调，false表示还在处理命令的某一步，可等待回调
     */
    fun realExecuteCommand(
            commandName: String,
            commandManager: CommandManager,
            jsonObject: JSONObject,
            callBack: MethodCallBack?
    ): Boolean {
        // Returns true only when the method ran; false means it failed or is still waiting for its
        // callback.
        if (commandName.isEmpty()) {
            commandExecuteFail(commandName, "commandName为空", jsonObject, callBack)
            return false
        }
        // Lookup relies on CommandMethodInfo equality matching an entry built from the name alone.
        val index = methodList.indexOf(CommandMethodInfo(commandName))
        if (index != -1) {
            val methodInfo = methodList[index]
            // 参数为1个，或2个并且expandFunction == true，在方法调用结束后默认回调成功
            val invokeSuccessInMethod = methodInfo.paramsSize <= 1 || (methodInfo.paramsSize == 2 && methodInfo.expandFunction)
            try {
                val javaClass = target::class.java
                // getMethod finds public methods only, including inherited ones, with the exact
                // parameter types from getInvokeMethodArgsType.
                val realMethod = javaClass.getMethod(
                        methodInfo.methodName,
                        *getInvokeMethodArgsType(methodInfo)
                )
                realMethod.isAccessible = true

                val args: MutableList<Any?> = getInvokeMethodArgs(
                        methodInfo,
                        commandManager,
                        jsonObject,
                        callBack
                )
                var resultFlag = true
                // If uiThread runs the block at once, resultFlag takes the method's Boolean return
                // and keeps true for other returns; if the block is deferred, true is returned
                // before the method runs.
                uiThread {
                    val invokeReturn = realMethod.invoke(
                            target,
                            *args.toTypedArray()
                    )
                    resultFlag = invokeReturn as? Boolean ?: resultFlag
                    if (invokeSuccessInMethod) callBack?.success()
                }
                return resultFlag
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
                commandExecuteFail(commandName, "反射失败,未找到对应方法", jsonObject, callBack)
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
                commandExecuteFail(commandName, "反射失败,命令内部实现有未被捕获的异常", jsonObject, callBack)
            }
        } else {
            if (!isInterceptorManager) {
                commandExecuteFail(commandName, "未在methodList中找到此命令", jsonObject, callBack)
            }
        }
        return false
    }

    /**
     * Tells the callback which command could not be handled, then logs and shows the reason with
     * the raw JSON.
     */
    private fun commandExecuteFail(
            commandName: String,
            failMessage: String,
            jsonObject: JSONObject,
            callBack: MethodCallBack?
    ) {
        callBack?.commandFailUnSolve(commandName)
        showErrorTips("$commandName-$failMessage, 原始数据$jsonObject")
    }

    /**
     * Signatures by parameter count: 1 is (CommandManager) or (JSONObject); 2 is (CommandManager,
     * JSONObject) or (JSONObject, MethodCallBack); 3 is all three; any other count means no
     * parameters.
     */
    private fun getInvokeMethodArgsType(methodInfo: CommandMethodInfo): Array<Class<*>> {
        return when (methodInfo.paramsSize) {
            1 -> if (methodInfo.expandFunction) arrayOf(CommandManager::class.java) else arrayOf(JSONObject::class.java)
            2 -> if (methodInfo.expandFunction) arrayOf(CommandManager::class.java, JSONObject::class.java) else arrayOf(JSONObject::class.java, MethodCallBack::class.java)
            3 -> arrayOf(CommandManager::class.java, JSONObject::class.java, MethodCallBack::class.java)
            else -> arrayOf()
        }
    }

    /**
     * Must yield arguments in exactly the order getInvokeMethodArgsType declares; other counts
     * give an empty list to match the no-parameter signature.
     */
    private fun getInvokeMethodArgs(
            methodInfo: CommandMethodInfo,
            commandManager: CommandManager,
            jsonObject: JSONObject,
            callBack: MethodCallBack?
    ): MutableList<Any?> {
        val args: MutableList<Any?> = mutableListOf()
        when (methodInfo.paramsSize) {
            1 -> {
                args.add(if (!methodInfo.expandFunction) jsonObject else commandManager)
            }
            2 -> {
                if (methodInfo.expandFunction) {
                    args.add(commandManager)
                    args.add(jsonObject)
                } else {
                    args.add(jsonObject)
                    args.add(callBack)
                }
            }
            3 -> {
                args.add(commandManager)
                args.add(jsonObject)
                args.add(callBack)
            }
            else -> {

            }
        }
        return args
    }

    fun showErrorTips(message: String) {
        LOG.d(TAG, "===ljp,$message")
        debugToast(message)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        release()
    }

    /**
     * Callable directly; interceptors and the lifecycle observer stay in place.
     */
    fun release() {
        safetyEventBusUnRegister()
        registerMessages.clear()
        audioManager?.release()
        audioManager = null
    }

    companion object {
        private const val TAG = "CommandManager"
        const val PAY_RESULT_ACTION = "jalrorix.action.pay_result"

        fun register(any: Any): CommandManager {
            try {
                // Example: a target class com.a.MainActivity loads com.a.MainActivity_Command;
                // splitting at the last dot and joining again yields the same name.
                val interceptorClassName = any::class.java.name + "_Command"
                val clsName = interceptorClassName.substring(interceptorClassName.lastIndexOf('.') + 1)
                val packageName = interceptorClassName.substring(0, interceptorClassName.lastIndexOf('.'))
                val clz = Class.forName("$packageName.$clsName")
                // The generated class needs a public no-argument constructor and a getMethodList
                // method returning the command list.
                val methodListHolder = clz.newInstance()
                val methodListMethod = clz.getMethod("getMethodList")
                val methodList = methodListMethod.invoke(methodListHolder)
                return CommandManager(any, methodList as List<CommandMethodInfo>)
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.d("Command.register失败，${e.message}")
            }
            // Any failure yields a manager with no methods, which sendCommand rejects.
            return CommandManager(any, mutableListOf())
        }

        /**
         * Shared manager whose activity handlerActivity uses when a manager has none.
         */
        var fallbackCommandManger: CommandManager? = null

        /**
         * 将uri转换为命令JSONObject
         */
        fun dealUri(uri: Uri): JSONObject {
            val uriString = uri.toString()
            // Only the four listed schemes are converted here; any other scheme becomes an openurl
            // command.
            if (uri.scheme != null && listOf("app", "http", "https", "jinxintechwords").contains(uri.scheme)) {
                val uriScheme = uri.scheme
                val url = if (uriScheme == "app" || uriScheme == "jinxintechwords") {
                    val host = URLDecoder.decode(uri.host, "utf-8")

                    // A URL-decoded host that looks like a JSON object is returned directly as the
                    // command.
                    if (host.trim().startsWith("{") && host.trim().endsWith("}")) {
                        return JSONObject(host.trim())
                    }
                    // Otherwise the scheme is swapped for https and the result becomes a bare url
                    // command.
                    uriString.replaceFirst(uriScheme, "https")
                } else {

                    // On this path a JSON app_action parameter becomes the command; a parse
                    // failure is logged and conversion continues.
                    if (uri.path == "/appnative/redirect_page") {
                        try {
                            uri.getParameter("app_action")?.let {
                                //看起来是json
                                return JSONObject(it)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LOG.d(TAG, "转换JSONObject异常:${e.message}")
                        }
                    }
                    val q = uri.QueryUri()

                    // The redirect is the redirect parameter unless it points to the login page;
                    // without that parameter it is this URI, unless it is the login page itself.
                    fun loginJson(): JSONObject {
                        JSONObject().apply {
                            put("command", "openloginview")
                            put("needAlert", true)
                            put("tips", q.getQueryParameter("tips") ?: "")
                            q.getQueryParameter("redirect")?.let {
                                if (Uri.parse(it).path != "/auth/loginpage") {
                                    put("redirect", it)
                                }
                            } ?: run {
                                if (uri.path != "/auth/loginpage") {
                                    put("redirect", uri.toString())
                                }
                            }
                            return this
                        }
                    }
                    // The login page path always yields a login command, whatever the login state.
                    if (uri.path == "/auth/loginpage") {
                        return loginJson()
                    }
                    //处理登录操作
                    if (!UserUtils.isLogin()) {
                        // Forced login applies only when the user is neither logged in nor really
                        // logged in.
                        val needLogin = q.getQueryParameter("_app_needloginalert") == "true"
                        if (needLogin) {
                            return loginJson()
                        }
                        if (!UserUtils.isRealLogin()) { //真实登录
                            val forceLogin = q.getQueryParameter("_app_forcelogin") == "true"
                            if (forceLogin) {
                                return loginJson()
                            }
                        }
                    }
                    // statusBarHeight is added once, only for fullscreen pages that lack it.
                    var url = if (uriString.contains("_app_fullscreen=true") && !uriString.contains("statusBarHeight")) {
                        uriString.addUrlQuery("statusBarHeight" to AppUtil.statusHeightDip())
                    } else {
                        uriString
                    }
                    url = url.replaceFirst(uriScheme, "https")
                    url
                }
                // No "command" key is set, so handleCommand treats this as openview.
                return JSONObject().apply {
                    put("url", url)
                }
            } else {
                // 其他scheme按openurl命令处理
                return JSONObject().apply {
                    // The raw URI string is kept unchanged for openurl.
                    put("command", "openurl")
                    put("url", uriString)
                }
            }
        }

        /**
         * 命令模式下的默认命令名称，新规则默认使用带前缀命令。老规则下，如果配置“begin_need_command_”:false，则使用老命令
         */
        const val BEGIN_NEED_COMMAND = "begin_need_command_"
    }
}
