package com.valletix.utilkit.sound

/**
 * 声音资源
 */
data class SoundPoolData(
    // 声音名称
    var name: Any,
    // 声音id
    var id: Int,
    // 是否加载完成
    var complete: Boolean = false,
    // 是否要立即播放
    var immediatePlay: Boolean = false,
    // 立即播放时的循环次数
    var immediatePlayLoop: Int = 0
) {

}
