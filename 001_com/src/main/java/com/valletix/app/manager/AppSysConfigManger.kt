/*
 * Keeps the app's system config and resource config in memory and in per-environment cache files,
 * and refreshes both from the network. requestSysConfig drives the flow: an optional IP lookup,
 * the config request, a sticky EventBus post, a save, a callback guarded by a 2-second timeout,
 * and then a resource config download. It also queues tourist login, a foreground-refresh listener
 * and token registration. getResourceConfigData reads the cache file named after the stored system
 * config's resource_config URL. If that file is absent, it starts a download and falls back to the
 * bundled asset. The shared state is localData, cacheResourceConfig and the single listener.
 */
package com.valletix.app.manager

import com.valletix.app.data.EventSysConfig
import com.valletix.app.repository.AppBaseRepository
import com.valletix.application.ApplicationStatusManger
import com.valletix.application.TimingAppVisibleStatusListener
import com.valletix.common.data.ResourceConfig
import com.valletix.common.data.SysConfigData
import com.valletix.common.router.service.ILoginService
import com.valletix.extension.debugToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.manager.ActivityManager
import com.valletix.preferences.AppPreferences
import com.valletix.preferences.UserPreferences
import com.valletix.service.IShanYanUtilService
import com.valletix.utils.FileUtil
import com.valletix.logkit.LOG
import com.valletix.utils.ioThread
import com.valletix.utilkit.utils.md5
import com.valletix.utils.uiThreadDelay
import com.therouter.TheRouter
import com.therouter.theRouterInited
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object AppSysConfigManger {

    /**
     * Created on first use and shared by every request made through this object.
     */
    private val appBaseRepository by lazy {
        AppBaseRepository()
    }

    /**
     * A getter, so it re-reads AppPreferences.releaseEnv on each access and keeps release and dev
     * caches in separate files.
     */
    private val sysConfigPath
        get() = if (AppPreferences.releaseEnv) {
            "sysconfig"
        } else {
            "dev_sysconfig"
        }

    /**
     * 资源配置缓存文件名，由资源配置地址的md5区分
     * @param url : 资源配置地址
     */
    private fun getResourceConfigPath(url: String?) = if (AppPreferences.releaseEnv) {
        "resource_config_${url?.md5()}"
    } else {
        "dev_resource_config_${url?.md5()}"
    }

    /**
     * Once non-null, getSysConfigData returns it without touching the disk; saveSysConfigData
     * replaces it.
     */
    var localData: SysConfigData? = null
    /**
     * Set from the cache file, from the bundled asset, or when a download succeeds; a null value
     * is not treated as cached.
     */
    var cacheResourceConfig: ResourceConfig? = null


    /**
     * Registered at most once by addAppStatusListener and stays null until the first
     * requestSysConfig reaches its finally block.
     */
    private var appStatusEventListener: TimingAppVisibleStatusListener? = null

    fun getChangeSysConfigRefreshTime():String{
        // Returns an empty string until the listener has been registered.
        return appStatusEventListener?.restartTime?.toString() ?: ""
    }

    /**
     * 修改sys-config刷新时间，当前不做修改
     * @param time : 修改的时间毫秒
     * @return :始终返回false
     */
    fun debugChangeSysConfigRefreshTime(time: Long): Boolean {
        return false
    }

    /**
     * 回到前台时重新请求sys-config的间隔时间
     */
    private const val SYS_CONFIG_REFRESH_TIME = 10L * 60 * 1000

    /**
     * 获取本地sysconfig参数
     */
    fun getSysConfigData(): SysConfigData? {
        // A failed parse leaves localData null, so the next call tries the file again.
        if (localData == null) {
            val file = FileUtil.getAppVersionConfigFile(sysConfigPath)
            if (file.exists() && file.length() > 0) {
                val content = file.readText()
                // If MoshiUtil.moshi is null, localData stays null.
                localData = MoshiUtil.moshi?.let {
                    try {
                        if (content.isNotEmpty())
                            it.adapter<SysConfigData?>(object : TypeReference<SysConfigData>() {}.type)
                                .fromJson(
                                    content
                                )
                        else
                            null
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LOG.debugD("moshi报错", "content:$content")
                        debugToast("moshi-fromJson:${e.message}")
                        null
                    }
                }
            }
        }
        return localData
    }

    /**
     * 缓存sysConfig数据
     */
    fun saveSysConfigData(data: SysConfigData) {
        // The memory copy is updated at once, so getSysConfigData sees the new data before the
        // file write on the IO thread finishes.
        localData = data
        ioThread {
            MoshiUtil.moshi?.let {
                // If serialization throws, an empty string is passed to the writer instead of
                // JSON.
                FileUtil.writeStringToFile(try {
                    it.adapter<SysConfigData>(object : TypeReference<SysConfigData>() {}.type)
                        .toJson(
                            data
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                    debugToast("moshi-toJson:${e.message}")
                    ""
                }, FileUtil.getAppVersionConfigFile(sysConfigPath))

            }
        }
    }

    /**
     * 获取本地资源配置
     */
    fun getResourceConfigData(): ResourceConfig? {
        // Only a non-null cache short-circuits; a null result makes every call read the file or
        // asset again.
        if (cacheResourceConfig != null) return cacheResourceConfig
        var result: ResourceConfig? = null
        // The file name is built from the md5 of resource_config; with no stored system config the
        // template yields "resource_config_null".
        val file = FileUtil.getAppVersionConfigFile(getResourceConfigPath(getSysConfigData()?.resource_config))
        if (file.exists() && file.length() > 0) {
            val content = file.readText()
            result = MoshiUtil.moshi?.let {
                try {
                    if (content.isNotEmpty())
                        it.adapter<ResourceConfig>(object : TypeReference<ResourceConfig>() {}.type)
                            .fromJson(
                                content
                            )
                    else
                        null
                } catch (e: Exception) {
                    e.printStackTrace()
                    LOG.debugD("moshi报错", "content:$content")
                    debugToast("moshi-fromJson:${e.message}")
                    null
                }
            }
            // A parse failure stores null here, so the next call re-reads the file.
            cacheResourceConfig = result
        } else {
            //再请求网络获取资源配置
            requestResourceConfig()
            try {
                /**
                 * 如果本地没有资源配置，那么就从assets里获取
                 */
                var path = if (AppPreferences.releaseEnv)
                    "app_config/app_config_resource.json"
                else
                    "app_config/app_config_resource_test.json"
                val inputStream =
                    ActivityManager.application.assets.open(path)
                // The buffer is sized from what the stream reports as available.
                val size = inputStream.available()
                // Read the entire asset into a local byte buffer.
                val buffer = ByteArray(size)
                inputStream.read(buffer)
                inputStream.close()

                // Convert the buffer into a string.
                val content = String(buffer)
                result = MoshiUtil.moshi?.let {
                    try {
                        if (content.isNotEmpty())
                            it.adapter<ResourceConfig>(object : TypeReference<ResourceConfig>() {}.type)
                                .fromJson(content)
                        else
                            null
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LOG.debugD("moshi报错", "content:$content")
                        debugToast("moshi-fromJson:${e.message}")
                        null
                    }
                }
                // A later successful download overwrites this value in requestResourceConfig.
                cacheResourceConfig = result
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.e(TAG, "getResourceConfigData 报错", e)
            }
        }
        return result
    }

    /**
     * 请求SysConfig和IP的数据
     * @param isLoginTriggered : 是否登录触发的该操作
     * @param callBack : 请求到数据时回调
     */
    suspend fun requestSysConfig(
        isLoginTriggered: Boolean = false,
        data: JSONObject? = null,
        callBack: ((SysConfigData?) -> Unit)?
    ) {
        // Lets the timeout and the real response race, with only the first of them delivering a
        // full result.
        var hasCallBack = false
        val forwardToCallBack: (SysConfigData?) -> Unit = {
            val isFirst = synchronized(this) {
                val wasCalled = hasCallBack
                hasCallBack = true
                !wasCalled
            }
            if (isFirst) {
                callBack?.invoke(it)
            } else {
                //sys-config结果在超时之后才返回时，仅在有update_info的情况下再回调一次
                it?.update_info?.let { update ->
                    callBack?.invoke(SysConfigData(update_info = update))
                }
            }
        }
        //如果没有收到sys-config，那么就返回一个null回去
        uiThreadDelay(2000L) {
            if (!hasCallBack) {
                LOG.d("AppProtocol", "sys-config超时")
                forwardToCallBack(null)
            }
        }
        // Null when data is null; it is passed straight to the repository request.
        val dataObj = data?.optJSONObject("trans_param")
        // With an empty city and data null, the comparison against null is true, so needLocation
        // is true; a refresh_sysconfig command always makes it false.
        val needLocation = (UserPreferences.userCity.value.isNullOrEmpty() ||
                UserPreferences.userProvince.isNullOrEmpty()) && "refresh_sysconfig" != data?.optString("command")
        val needTouristAccountLogin = !isLoginTriggered && "refresh_sysconfig" != data?.optString("command")
        var cacheSysConfig: SysConfigData? = null
        try {
            if (needLocation) {
                //先请求IP定位信息
                appBaseRepository.requestUserIpInfo()
            }
            // The IP lookup, when needed, is awaited before this request starts.
            val sysConfig = appBaseRepository.requestSysConfig(dataObj)
            cacheSysConfig = sysConfig
            // Sticky, so subscribers that register later still receive the latest config.
            EventBus.getDefault().postSticky(EventSysConfig(sysConfig))
            sysConfig.isLoginTriggered = isLoginTriggered
            saveSysConfigData(sysConfig)
            forwardToCallBack(sysConfig)

            // When the router is not initialised, the service is null and the flag is not applied.
            val shanYanService = if (!theRouterInited()) {
                LOG.d("getProvider -> TheRouter未初始化 ${IShanYanUtilService::class}")
                null
            } else {
                TheRouter.get(IShanYanUtilService::class.java)
            }
            shanYanService?.setShanYanEnable(sysConfig.shanyan_login)
            // Passes the fresh config so its resource_config URL is used rather than the stored
            // one.
            requestResourceConfig(sysConfig)
        } catch (e: Exception) {
            e.printStackTrace()
            // Non-null only if the failure came after the fetch; the callback then gets the
            // fetched config, or null if the fetch itself failed.
            forwardToCallBack(cacheSysConfig)
            LOG.e(TAG, "sysConfig请求失败", e)
        } finally {
            // The finally block runs on both success and failure.
            if (needTouristAccountLogin) {
                val loginService = if (!theRouterInited()) {
                    LOG.d("getProvider -> TheRouter未初始化 ${ILoginService::class}")
                    null
                } else {
                    TheRouter.get(ILoginService::class.java)
                }
                loginService?.requestTouristLoginOrGetUserInfo()
            }
            // Because of these delays, the suspend function returns only after at least 1 s, or 5
            // s when needLocation is false.
            delay(1000L)

            // Only the first call's callBack is captured, because later calls find the listener
            // already set.
            addAppStatusListener(callBack)
            //执行注册token操作
            if ("refresh_sysconfig" != data?.optString("command")) {
                requestRegisterToken()
            }

            //不需要定位时，延时后再请求一次IP信息
            if (!needLocation) {
                delay(1000L * 4)
                appBaseRepository.requestUserIpInfo()
            }
        }
    }


    /**
     * The listener is built with SYS_CONFIG_REFRESH_TIME (10 * 60 * 1000 = 600000 ms). Its
     * re-request uses the default arguments, so tourist login and token registration run again.
     */
    private fun addAppStatusListener(callBack: ((SysConfigData?) -> Unit)?) {
        if (appStatusEventListener == null) {
            val listener = object :
                TimingAppVisibleStatusListener(SYS_CONFIG_REFRESH_TIME) {
                override fun appRestartForeground() {
                    CoroutineScope(Dispatchers.IO).launch {
                        requestSysConfig(callBack = callBack)
                    }
                }
            }
            appStatusEventListener = listener
            ApplicationStatusManger.addStatusListener(appStatusEventListener!!)
        }
    }

    /**
     * 获取到registrationID后上报token，并保存返回的old_device
     */
    private fun requestRegisterToken() {
        // Replaces the callback on every call; the upload happens only when AppPreferences invokes
        // it with a token.
        AppPreferences.getRegistrationID = { token ->
            CoroutineScope(Dispatchers.IO).launch {
                kotlin.runCatching {
                    appBaseRepository.requestRegisterToken(token)
                }.onSuccess {
                    // A missing old_device field gives false through optBoolean; invalid JSON is
                    // logged and leaves oldDevice unchanged.
                    val content = it.string()
                    //请求成功时保存返回的old_device字段
                    try {
                        AppPreferences.oldDevice = JSONObject(content).optBoolean("old_device")
                    } catch (e: Exception) {
                        LOG.e(TAG, "regToken 转json报错", e)
                    }
                    LOG.d("regToken,请求成功:${content}，${AppPreferences.oldDevice}")
                }.onFailure {
                    it.printStackTrace()
                    LOG.d("regToken,请求失败 ${it.message}")
                }
            }
        }
    }


    /**
     * Takes the URL from the argument when one is given, otherwise from the stored system config.
     */
    private fun requestResourceConfig(sysConfig: SysConfigData? = null){
        val url = if (sysConfig == null) getSysConfigData()?.resource_config else sysConfig.resource_config
        if(!url.isNullOrEmpty()){
            val file = FileUtil.getAppVersionConfigFile(getResourceConfigPath(url))
            // The file name is tied to the URL's md5, so an existing file means this URL was
            // already fetched, and a changed URL gets a new file.
            if(file.exists()){
                //已经存在该请求结果，那么就直接走以后的逻辑
                LOG.i(TAG,"requestResourceConfig-> file exists; url = $url")
            }else{
                CoroutineScope(Dispatchers.IO).launch {
                    kotlin.runCatching {
                        appBaseRepository.requestResourceConfig(url)
                    }.onSuccess {
                        // The memory cache is set before the file write, so getResourceConfigData
                        // sees it immediately.
                        cacheResourceConfig = it
                        // A null response, a serialization error or a missing Moshi instance all
                        // write an empty string.
                        FileUtil.writeStringToFile(MoshiUtil.moshi?.let { model ->
                            if (it != null) {
                                try {
                                    model.adapter<ResourceConfig?>(object : TypeReference<ResourceConfig?>() {}.type).toJson(it)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    debugToast("moshi-toJson:${e.message}")
                                    ""
                                }
                            } else {
                                ""
                            }
                        }?:"", file)
                        LOG.i(TAG,"requestResourceConfig-> cacheResourceConfig = $cacheResourceConfig")
                    }.onFailure {
                        it.printStackTrace()
                        LOG.i(TAG,"requestResourceConfig-> onFailure = $it")
                    }
                }

            }
        }else{
            LOG.i(TAG,"requestResourceConfig-> url is empty")
        }
    }

    /**
     * Log tag used by all error and info logging in this object.
     */
    private const val TAG = "AppConfigManger"
}
