/*
 * Wraps a WsManager WebSocket connection whose lifetime follows a LifecycleOwner: construction
 * registers the observer and builds a reconnecting client, and onDestroy stops the connection.
 * Callers attach a listener with setWsStatusListener and then call startConnect. The wrapper
 * listener starts a keep-alive ping on every open and forwards each event to the caller's
 * listener. All outgoing commands go through sendWsMessage, which wraps a type and a raw JSON data
 * string into one text frame.
 */
package com.valletix.feature.aiclass

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.valletix.feature.aiclass.utils.WxUtils
import com.valletix.manager.ActivityManager
import com.valletix.network.di.NetworkModule
import com.valletix.logkit.LOG
import com.rabtman.wsmanager.WsManager
import com.rabtman.wsmanager.listener.WsStatusListener
import kotlinx.coroutines.Job
import okhttp3.Response
import okio.ByteString
import org.json.JSONObject

class AIClassSocket(val lifecycleOwner: LifecycleOwner, url: String) :
    DefaultLifecycleObserver {
    private val TAG = "AIClassSocket"

    private val wsManager: WsManager

    /**
     * Command names sent as the type field of the outgoing envelope.
     */
    companion object {
        const val CMD_ENTER_STAGE = "enter_stage"
        const val CMD_FAVOR = "dian_zan"
        const val CMD_GET_SCHEDULE = "get_schedule"
        const val MD_GET_GROUPS = "get_groups"
        const val CMD_SUBMIT_EXERCISE = "submit_exercise"
        const val CMD_FINISHED_GROUP = "finished_group"
        const val CMD_MESSAGE = "random_message_to_my_group"
        const val CMD_CHOOSE_GROUP = "choose_group"
        const val CMD_GET_CLASS = "get_class"
        const val CMD_GET_USERS = "get_users"
        const val CMD_GET_ROOM = "get_room"
    }

    init {
        // Registering here lets onDestroy close the socket when the owner is destroyed.
        lifecycleOwner.lifecycle.addObserver(this)

        wsManager = WsManager.Builder(ActivityManager.getApplication())
            .wsUrl(url)
            .client(NetworkModule.provideOkHttpClientBuilder().build())
            .needReconnect(true)
            .build()
    }

    private var pingTimerJob: Job? = null;

    fun setWsStatusListener(statusListener: WsStatusListener?): AIClassSocket {
        // Replaces any earlier listener on wsManager; if this is never called the ping timer never
        // starts, because only this wrapper's onOpen starts it.
        wsManager.setWsStatusListener(object : WsStatusListener() {
            override fun onOpen(response: Response) {
                super.onOpen(response)
                startPingTimer()
                statusListener?.onOpen(response)
            }

            override fun onMessage(text: String) {
                super.onMessage(text)
                statusListener?.onMessage(text)
            }

            override fun onMessage(bytes: ByteString) {
                super.onMessage(bytes)
                statusListener?.onMessage(bytes)
            }

            override fun onReconnect() {
                super.onReconnect()
                statusListener?.onReconnect()
            }

            override fun onClosing(code: Int, reason: String) {
                super.onClosing(code, reason)
                statusListener?.onClosing(code, reason)
            }

            override fun onClosed(code: Int, reason: String) {
                super.onClosed(code, reason)
                statusListener?.onClosed(code, reason)
            }

            override fun onFailure(t: Throwable, response: Response?) {
                super.onFailure(t, response)
                statusListener?.onFailure(t, response)
            }
        })
        // Returns this so the call can be chained before startConnect.
        return this
    }

    // Keep-alive: send a ping after 10s, then every 15s.
    private fun startPingTimer() {
        // Each reconnect fires onOpen again, so the previous job is cancelled first to keep a
        // single ping loop running.
        pingTimerJob?.cancel()
        pingTimerJob = WxUtils.startTimer(lifecycleOwner, Int.MAX_VALUE.toLong(), 10000L, 15000L) {
            onTick = {
                sendWsMessage("ping", null)
            }
        }
    }

    fun isConnected(): Boolean = wsManager.isWsConnected

    fun startConnect() {
        wsManager.startConnect()
    }

    fun getSchedule(noContent: Boolean) {
        sendWsMessage(
            CMD_GET_SCHEDULE, if (noContent) JSONObject().apply {
                put("no_content", true)
            }.toString() else null
        )
    }

    fun reportStageMessage(stageIndex: Int, offset: Long) {
        val json = JSONObject().apply {
            put("stage_index", stageIndex)
            put("passed_time", offset)
        }

        sendWsMessage(CMD_ENTER_STAGE, json.toString())
    }

    fun sendWsMessage(type: String, data: String?) {
        // data is spliced in unescaped, so it must already be JSON text; null or empty becomes {},
        // e.g. type ping with null gives {"type":"ping","data":{}}.
        sendMessage("{\"type\":\"$type\",\"data\":${data?.takeIf { it.isNotEmpty() } ?: "{}"}}")
    }

    private fun sendMessage(msg: String) {
        LOG.d(TAG, "sendWSMessage:$msg")
        wsManager.sendMessage(msg)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        wsManager.stopConnect()
    }
}
