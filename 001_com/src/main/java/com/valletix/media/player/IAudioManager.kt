package com.valletix.media.player

import android.media.AudioManager

/**
 * 播放器音频焦点控制能力。
 *
 * 将音频焦点获取/释放、监听器管理及配置收敛到一个接口。
 */
interface IAudioManager {

    /** 是否忽略焦点丢失 */
    var ignoreFocusLoss: Boolean

    /** 音频焦点增益类型 */
    var audioFocusGain: Int

    /** 音频焦点变化监听器 */
    var onAudioFocusChangeListener: AudioManager.OnAudioFocusChangeListener

    /** 请求音频焦点 */
    fun requestAudioFocus()

    /** 放弃音频焦点 */
    fun abandonAudioFocus()
}
