package com.valletix.common.router.service

import androidx.fragment.app.FragmentActivity
import com.therouter.inject.Singleton
import org.json.JSONObject

/**
 * 全局命令组件服务
 */
@Singleton
interface ICommandPlayerService {

    /**
     * 播放新的语音
     * @param[fragmentActivity] Fragment 所在的 Activity
     * @param[jsonObject] 指令内容
     * @param[complete] 播放完成的回调
     */
    fun play(
        fragmentActivity: FragmentActivity,
        jsonObject: JSONObject,
        complete: (JSONObject) -> Unit
    )

    /**
     * 播放语音
     */
    fun play()

    /**
     * 停止播放语音
     */
    fun stop()

    /**
     * 暂停播放器
     */
    fun pause()
}
