/*
 * Describes one reader setting entry: a type string, display text, a storage key and an optional
 * default. Each is…Type property compares type with one of the four constants, and the class is
 * open so it can be subclassed.
 */
package com.renvatec.sdk.bookreader.data

/**
 * 阅读器的设置事件，type 决定设置项的类型
 */
open class ReaderSettingEvent(
    val type: String,
    val showText: String,
    val spKey: String,
    val defaultValue: Any? = null
) {
    companion object {
        const val TYPE_SWITCH = "type_switch"
        const val TYPE_MORE_ICON = "type_more_icon"
        const val TYPE_PLAY_SPEED = "type_play_speed"
        const val TYPE_SCHEDULE_STOP = "type_schedule_stop"
    }

    val isSwitchType: Boolean get() {
        return type == TYPE_SWITCH
    }

    val isMoreIconType: Boolean get() {
        return type == TYPE_MORE_ICON
    }

    val isPlaySpeedType: Boolean get() {
        return type == TYPE_PLAY_SPEED
    }

    val isScheduleType: Boolean get() {
        return type == TYPE_SCHEDULE_STOP
    }
}
