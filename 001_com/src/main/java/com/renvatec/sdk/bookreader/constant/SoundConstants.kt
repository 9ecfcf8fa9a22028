/*
 * Holds relative mp3 paths under sounds/ as compile-time constants for button, slider, flower,
 * follow-read and recitation success or failure effects.
 */
package com.renvatec.sdk.bookreader.constant

object SoundConstants {
    const val SOUND_1 = "sounds/1_按钮点击、开关音效.mp3"
    const val SOUND_1_DISABLE = "sounds/1_按钮点击、开关音效_禁用.mp3"

    const val SOUND_9 = "sounds/9_播放速度调整滑动音效.mp3"

    const val SOUND_FLOWERS = "sounds/listening_challenge_撒花.mp3"

    // 跟读框出现
    const val SOUND_FOLLOW_ENTER = "sounds/跟读框出现.mp3"


    const val SOUND_RECITE_ONE_SUCC = "sounds/背诵成功音效.mp3"
    const val SOUND_RECITE_ONE_SUCC_BOOM = "sounds/背诵成功音效_爆炸.mp3"

    const val SOUND_RECITE_ONE_FAIL = "sounds/单句背诵失败音效.mp3"
}
