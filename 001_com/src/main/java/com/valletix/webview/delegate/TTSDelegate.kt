/*
 * Connects text-to-speech commands from the web page to a TTSHelper that the host activity owns.
 * preInit creates the helper. When the shared companion credentials are missing, preInit first
 * fetches them through requestInitParam, whose callback then runs internalPreStart; cached
 * credentials go straight to internalPreStart. startSynthesis and changeTTSState pass calls to the
 * helper only once it exists, and each result the helper reports is tagged as a tts_result command
 * and sent through CommandManager. The delegate registers itself as a lifecycle observer when it
 * is built, so the helper is released when the activity is destroyed.
 */
package com.valletix.webview.delegate

import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.valletix.app.AppUtil
import com.valletix.app.UAUtils
import com.valletix.common.book.BookHelper
import com.valletix.common.command.CommandManager
import com.valletix.extension.appendRaceHost
import com.valletix.network.di.NetworkModule
import com.valletix.network.service.CommonService
import com.valletix.ttskit.TTSHelper
import com.valletix.ttskit.data.TTSInitParam
import com.valletix.utils.AESUtil
import com.valletix.logkit.LOG
import com.valletix.utils.UserUtils
import com.k2fsa.sherpa.onnx.DictDownloadManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import okio.ByteString.Companion.decodeBase64
import org.json.JSONObject

/**
 * Android TTS语音合成代理类
 *
 * 主要功能：
 * - 管理TTS引擎生命周期
 * - 将TTS结果发送到H5页面
 * - 支持播放状态控制（恢复、暂停、停止）
 *
 * 技术特性：
 * - 支持在线TTS服务（火山引擎）
 * - 集成Lifecycle自动释放TTS引擎
 *
 * @param activity 关联的FragmentActivity，用于生命周期管理
 * @param commandManager 命令管理器，用于发送结果回调到H5
 */
class TTSDelegate(
    private val activity: FragmentActivity,
    /**
     * 命令管理器，用于发送TTS结果回调到H5页面
     */
    private val commandManager: CommandManager
) : DefaultLifecycleObserver {
    /**
     * These fields are process-wide and shared by every delegate instance: requestInitParam writes
     * them and internalPreStart reads them. Once appId and token are set, later preInit calls from
     * any delegate skip the network request.
     */
    companion object {
        const val TAG = "TTSDelegate"
        var appId: String? = null
        var token: String? = null
        var cluster: String? = null
        var onLineVoiceType: String? = null
        var onLineVoiceTypeYueYu: String? = null
        var onLineVoice: String? = null
        var onLineVoiceYueYu: String? = null
        var forceBytedance: Boolean = false
        /**
         * Runs in the activity's lifecycleScope, so destroying the activity cancels it, and
         * cancellation is not reported as a failure. A null response enters neither branch, so the
         * callback is never invoked in that case.
         */
        fun requestInitParam(activity: FragmentActivity, resultCallBack: ((Boolean) -> (Unit))?=null){
            val  commonService = NetworkModule.retrofit.create(CommonService::class.java)
            activity.lifecycleScope.launch {
                // Stops a second callback: once true has been reported, an exception from the
                // later dictionary download steps is only logged and does not also report false.
                var notified = false
                try {
                    val response = commonService.commonGet("/api/ai/volcano-nls-token/".appendRaceHost())
                    response?.let {
                        val jsonObject = JSONObject(it.string())
                        Log.d(TAG,"preInit:$jsonObject")
                        if (jsonObject.optJSONObject("data") != null) {
                            val data = jsonObject.optJSONObject("data")
                            data?.let {
                                //app id解密
                                val appIdSafe = data.optString("appid_safe")
                                // decodeBase64 returns null for input that is not valid Base64,
                                // and then this block is skipped and the previous appId is kept.
                                val appIdBytes = appIdSafe.decodeBase64()?.toByteArray()
                                // BookHelper.calLength derives a length from the decoded buffer,
                                // the bytes after the first four are decrypted, and the plaintext
                                // is cut to that length before UTF-8 decoding. A null decrypt
                                // result keeps the old value. A buffer shorter than four bytes, or
                                // a length longer than the plaintext, makes copyOfRange throw,
                                // which leads to the catch block and a false callback.
                                appIdBytes?.let { it ->
                                    val appIdLength = BookHelper.calLength(appIdBytes)
                                    val appIdByteArray = appIdBytes.copyOfRange(4, appIdBytes.size)
                                    appId =AESUtil.decrypt("appid_safe", appIdByteArray)?.copyOfRange(0, appIdLength)?.let { String(it, Charsets.UTF_8) } ?: appId
                                }

                                //token解密
                                val tokenSafe = data.optString("token_safe")
                                val tokenBytes = tokenSafe.decodeBase64()?.toByteArray()
                                // The token is handled the same way as appId: length prefix,
                                // decrypt the remainder, truncate, then fall back to the previous
                                // token on a null result.
                                tokenBytes?.let {
                                    val tokenLength = BookHelper.calLength(tokenBytes)
                                    val tokenByteArray = tokenBytes.copyOfRange(4, tokenBytes.size)
                                    token = AESUtil.decrypt("token_safe", tokenByteArray)?.copyOfRange(0, tokenLength)?.let { String(it, Charsets.UTF_8) } ?: token
                                }

                                // optString yields "" rather than null for absent keys, so empty
                                // values are mapped to null and the defaults in internalPreStart apply.
                                cluster =  data.optString("cluster").takeIf { it.isNotEmpty() }
                                onLineVoiceType =  data.optString("voice_type").takeIf { it.isNotEmpty() }
                                onLineVoice = data.optString("voice_id").takeIf { it.isNotEmpty() }
                                //粤语
                                onLineVoiceTypeYueYu =  data.optString("voice_type_yueyu").takeIf { it.isNotEmpty() }
                                onLineVoiceYueYu = data.optString("voice_id_yueyu").takeIf { it.isNotEmpty() }
                                //是否转火山引擎
                                forceBytedance = data.optBoolean("force_bytedance")
                                // Reports success before the dict downloads start, so TTS setup
                                // does not wait on them. On a missing "data", a failed request or
                                // an exception before this point it is invoked with false.
                                notified = true
                                resultCallBack?.invoke(true)

                                //下载dict
                                val enDictUrl =  data.optString("en_dict_url")
                                val wordMappingUrl =  data.optString("word_mapping_url")
                                // Started only after success has been reported. optString passes
                                // an empty string when a URL key is absent.
                                DictDownloadManager.downloadEnDict(enDictUrl)
                                DictDownloadManager.downloadWordMapping(wordMappingUrl)
                            }
                        }else{
                            LOG.e(TAG, "tts预初始化失败")
                            resultCallBack?.invoke(false)
                        }
                    }
                } catch (e:Exception){
                    LOG.e(TAG, "requestInitParam 报错",e)
                    // With a successful callback already sent, or when the coroutine was
                    // cancelled, the failure is logged and nothing else is reported.
                    if (!notified && e !is CancellationException) resultCallBack?.invoke(false)
                }
            }



        }

    }
    /**
     * Changes the helper's own params object in place by adding or overwriting its "command" key
     * before forwarding it to the page.
     */
    private val resultCallback: (JSONObject) -> Unit = { params ->
        params.put("command","tts_result")
        commandManager.sendCommand(params)
    }

    private var ttsHelper: TTSHelper? = null

    init {
        activity.lifecycle.addObserver(this)
    }

    fun preInit() {
        // Repeated calls are no-ops while a helper exists; a failed credential request clears
        // it so a later call sends the request again.
        if (ttsHelper!=null){
            Log.d(TAG, "已有ttsHelper实例")
            return
        }
        // The helper is assigned before the credential request starts, so a second preInit during
        // the fetch returns early instead of starting another request.
        ttsHelper = TTSHelper(activity,resultCallback)
        if (appId.isNullOrEmpty() || token.isNullOrEmpty()){
            Log.d(TAG, "preInit appId,token为空")
            // The callback has to see both true and non-empty credentials. Otherwise the
            // half-built helper is released and cleared so preInit can try again.
            requestInitParam(activity){ resultParam ->
                if (resultParam && !appId.isNullOrEmpty() && !token.isNullOrEmpty()){
                    internalPreStart()
                }else {
                    LOG.e("OneSentenceASRDelegate", "请求tts 接口数据报错")
                    ttsHelper?.release()
                    ttsHelper = null
                }
            }
        }else {
            Log.d(TAG, "preInit appId :$appId")
            internalPreStart()
        }
    }

    private fun internalPreStart(){
        // isGangXue picks the Cantonese voice pair. Either value may still be null, and then the
        // defaults inside TTSInitParam apply.
        val onlineVoice = if (UAUtils.isGangXue()) onLineVoiceYueYu else onLineVoice
        val onlineVoiceType = if (UAUtils.isGangXue()) onLineVoiceTypeYueYu else onLineVoiceType
        // Both call paths reach this point only after checking that appId and token are non-empty,
        // which the non-null assertions depend on.
        ttsHelper?.preInit(
            TTSInitParam(
                userId = UserUtils.getUserId(),
                deviceId = AppUtil.getDeviceID(),
                appId = appId!!,
                token = token!!,
                address = "wss://openspeech.bytedance.com",
                uri = "/api/v1/tts/ws_binary",
                cluster = cluster ?: "volcano_tts",
                onLineVoice = onlineVoice ?: "BV421_i61XVSk-B_-GsjFG",
                onLineVoiceType = onlineVoiceType ?: "BV421_streaming",
                emotion = "happy",
                forceBytedance = forceBytedance
            )
        )
    }


    /**
     * 开始文本转语音合成
     * @param textList JSONObject类型的文本列表
     */
    fun startSynthesis(textList:List<JSONObject>?) {
        // Only the first item is logged. Without a helper the whole call does nothing.
        Log.d(TAG, "startSynthesis：${textList?.firstOrNull()}")
        ttsHelper?.startSynthesis(textList)
    }

    /**
     * 改变TTS播放状态
     * @param state 播放状态：resume(恢复播放)、pause(暂停播放)、stop(停止播放)
     */
    fun changeTTSState(state:String) {
         // Only the exact strings resume, pause and stop act. Any other value is logged, and every
         // branch does nothing when no helper exists.
         Log.d(TAG, "changeTTSState,engineStarted,state:$state")
           when (state) {
            "resume" -> {
                ttsHelper?.resumePlayback()
            }
            "pause" -> {
               ttsHelper?.pausePlayback()
            }
            "stop" -> {
              ttsHelper?.stopTTS()
            }
            else -> {
                Log.e(TAG, "changeTTSState 未知的状态：$state")
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The lifecycle calls this when the activity is destroyed. The same event cancels any
        // coroutine that requestInitParam started in this activity's scope.
        ttsHelper?.release()
    }
}
