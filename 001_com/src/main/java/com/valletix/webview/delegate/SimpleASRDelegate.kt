/*
 * Wraps a one-sentence speech recognizer so a web page can drive it. preStart discards any earlier
 * recognizer, builds a new one for the requested type and hands it credentials, first fetching and
 * decrypting them from the server when the cached app key or token is missing. startASR checks the
 * record-audio permission and starts recognition through the audio-focus request. stopASR,
 * cancelASR and release each give up audio focus before acting on the recognizer. Credentials stay
 * in fields, so later preStart calls reuse them, and registering as a lifecycle observer makes
 * activity destruction run release.
 */
package com.valletix.webview.delegate

import android.Manifest
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.valletix.app.AppUtil
import com.valletix.asrkit.onesentence.IOneSentenceASR
import com.valletix.asrkit.onesentence.OneSentenceASRHelperFactory
import com.valletix.asrkit.onesentence.data.ByteDanceASRInitParam
import com.valletix.asrkit.onesentence.data.OneSentenceASRInitParam
import com.valletix.audio_recorder.IRequestAudioFocus
import com.valletix.audio_recorder.RequestAudioFocusImpl
import com.valletix.common.book.BookHelper
import com.valletix.extension.appendRaceHost
import com.valletix.utilkit.extension.vibrator
import com.valletix.network.di.NetworkModule
import com.valletix.network.service.CommonService
import com.valletix.utilkit.utils.PermissionUtil
import com.valletix.utils.AESUtil
import com.valletix.logkit.LOG
import com.valletix.utils.UserUtils
import java.nio.charset.Charset
import kotlinx.coroutines.launch
import okio.ByteString.Companion.decodeBase64
import org.json.JSONObject

/**
 * 通用的，不做语言的区别判断
 */
class SimpleASRDelegate(
    private val activity: FragmentActivity,
    private val asrResultCallback: (JSONObject) -> Unit,
) : DefaultLifecycleObserver, IRequestAudioFocus {

    companion object {
        const val TAG = "OneSentenceASRDelegate"
    }

    private var asrHelper: IOneSentenceASR? = null
    private val audioFocus = RequestAudioFocusImpl(activity)
    private var asrData: JSONObject? = null

    private var appKey: String? = null
    private var englishAppKey: String? = null
    private var yueYuAppKey: String? = null
    private var byteDanceASRInitParam: ByteDanceASRInitParam? = null
    private var token: String? = null
    private var url: String? = null

    init {
        activity.lifecycle.addObserver(this)
    }

    /**
     * 通用的，不区分语言类型
     */
    fun preStart(data: JSONObject) {
        // 将旧的销毁
        asrHelper?.cancelASR()
        asrHelper?.release()
        asrHelper = null

        val language = data.optString("lang")
        val type = data.optString("type")
        // The factory picks the engine from the type field, and the helper receives
        // asrResultCallback directly.
        asrHelper = OneSentenceASRHelperFactory.create(activity, type, asrResultCallback)

        // The callback checks appKey and token again because a fetch can report success even when
        // decryption left either of them null or empty.
        if (appKey.isNullOrEmpty() || token.isNullOrEmpty()) {
            requestInitParam(activity) {
                if (!it || appKey.isNullOrEmpty() || token.isNullOrEmpty()) {
                    LOG.e(TAG, "请求asr 接口数据报错")
                } else {
                    internalPreStart(language)
                }
            }
        } else {
            internalPreStart(language)
        }
    }

    /**
     * Runs on the activity's lifecycleScope. The callback fires only after a data object is
     * parsed. A null body, a missing data field or an exception only logs, and the callback is
     * then never called, so preStart skips internalPreStart without telling the page.
     */
    private fun requestInitParam(activity: FragmentActivity, ResultCallBack: ((Boolean) -> Unit)? = null) {
        val commonService = NetworkModule.retrofit.create(CommonService::class.java)
        activity.lifecycleScope.launch {
            try {
                val responseBody = commonService.commonGet("/api/ai/aliyun-nls-token/".appendRaceHost())
                responseBody?.let {
                    val body = JSONObject(it.string())
                    Log.d(TAG, "preInit:$body")
                    if (body.has("data")) {
                        body.optJSONObject("data")?.let {
                            // Each field is decrypted on its own, and a missing or non-Base64
                            // field becomes null instead of failing the whole response.
                            appKey = decryptKey(it, "app_key_safe")
                            englishAppKey = decryptKey(it, "app_key_eng_safe")
                            yueYuAppKey = decryptKey(it, "app_key_yueyu_safe")
                            token = decryptKey(it, "token_safe")
                            url = "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1"
                            Log.d(TAG, "requestInitParam:${appKey != null},${englishAppKey != null},${token != null}")

                            // The volcano block is optional. Its parameters are stored only when
                            // both appid and token decrypt; otherwise any value stored by an
                            // earlier fetch stays.
                            it.optJSONObject("volcano")?.let { obj ->
                                val appid = decryptKey(obj, "appid_safe")
                                val vToken = decryptKey(obj, "token_safe")
                                val resourceId = obj.optString("resourceId")
                                val address = obj.optString("address")
                                val uri = obj.optString("uri")
                                if (appid != null && vToken != null) {
                                    byteDanceASRInitParam = ByteDanceASRInitParam(appid, vToken, resourceId, address, uri)
                                }
                            }
                            ResultCallBack?.invoke(true)
                        }
                    } else {
                        LOG.e(TAG, "请求asr 接口数据报错")
                    }
                }
            } catch (e: Exception) {
                LOG.e(TAG, "requestInitParam 报错", e)
            }
        }
    }

    /**
     * Takes the Base64 value under key and passes the bytes after the first four to
     * AESUtil.decrypt together with the key name. The plaintext is then cut to the length
     * BookHelper.calLength derives from the whole byte array. An absent field gives an empty
     * string, which decodes to an empty array and returns null; invalid Base64 or a null
     * decryption result also returns null.
     */
    internal fun decryptKey(jsonObject: JSONObject, key: String): String? {
        val decodeBase64 = jsonObject.optString(key).decodeBase64()
        val byteArray = decodeBase64?.toByteArray()?.takeIf { it.isNotEmpty() }
        byteArray?.let {
            val length = BookHelper.calLength(byteArray)
            val ivByteArray = byteArray.copyOfRange(4, byteArray.size)
            val decodeByteArray = AESUtil.decrypt(key, ivByteArray)
            val deBody = decodeByteArray?.copyOfRange(0, length)?.let {
                String(it, Charset.forName("utf-8"))
            }
            return deBody
        }
        return null
    }

    private fun internalPreStart(language: String?) {
        // The non-null assertions rely on both callers reaching this point only after checking
        // that appKey and token are non-empty. A missing url or language is passed as an empty
        // string.
        asrHelper?.preStart(OneSentenceASRInitParam(appKey!!, englishAppKey, yueYuAppKey, byteDanceASRInitParam, token!!, url ?: "",
            AppUtil.deviceID, UserUtils.getUserId(), language ?: ""))
    }

    fun startASR(data: JSONObject) {
        // The vibration happens before the permission check, so it also fires when recording is
        // refused.
        activity.vibrator(50)
        // Without the permission, a request is launched and the callback gets code 1 at once.
        // Nothing is retried here, so startASR has to be called again after the user grants
        // access.
        if (!PermissionUtil.checkPermission(Manifest.permission.RECORD_AUDIO)) {
            PermissionUtil.requestPermission(activity, Manifest.permission.RECORD_AUDIO, null)
            val result =
                JSONObject().apply {
                    put("code", 1)
                    put("msg", "正在申请权限")
                }
            asrResultCallback.invoke(result)
            return
        }
        // Recognition starts from the action given to requestAudioFocus, so whether and when it
        // runs depends on RequestAudioFocusImpl.
        requestAudioFocus {
            asrData = data
            asrHelper?.startASR(data)
        }
    }

    /**
     * Unlike cancelASR, stopASR keeps asrData.
     */
    fun stopASR() {
        releaseAudioFocus()
        asrHelper?.stopASR()
    }

    fun cancelASR() {
        releaseAudioFocus()
        asrHelper?.cancelASR()
        asrData = null
    }

    /**
     * After release, there is no recognizer until preStart runs again, while the cached
     * credentials are kept.
     */
    fun release() {
        releaseAudioFocus()
        asrHelper?.release()
        asrHelper = null
        asrData = null
    }

    /**
     * Because init registered this observer on the activity, destroying the activity frees the
     * recognizer and audio focus even if release was never called.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        release()
    }

    override fun releaseAudioFocus() {
        audioFocus.releaseAudioFocus()
    }

    /**
     * Both focus methods delegate to the single audioFocus instance created for the activity.
     */
    override fun requestAudioFocus(action: (() -> Unit)?) {
        audioFocus.requestAudioFocus(action)
    }
}
