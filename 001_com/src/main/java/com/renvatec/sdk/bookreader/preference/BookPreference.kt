/*
 * Stores reader settings in the default shared preferences from SPManager: on/off switches under
 * keys the caller picks, and the play speed under one fixed key.
 */
package com.renvatec.sdk.bookreader.preference

import androidx.core.content.edit

import com.renvatec.sdk.nb_tools.persistence.sp.SPManager

object BookPreference {


    //保存开关数据
    fun saveSettingSwitchStatus(spKey: String, isOpen: Boolean) {
        // The androidx edit extension applies the change asynchronously by default, so the write
        // may land after this method returns.
        SPManager.getDefaultSP().edit {
            putBoolean(spKey, isOpen)
        }

    }

    //获取开关状态
    fun getSettingSwitchStatus(spKey: String, defaultValue: Boolean): Boolean {
        return SPManager.getDefaultSP().getBoolean(spKey, defaultValue)
    }

    fun savePlaySpeed(speed: Float) {
        SPManager.getDefaultSP().edit {
            putFloat("setting_play_speed", speed)
        }
    }

    fun getPlaySpeed(): Float {
        // Returns 1.0f until a speed has been saved.
        return SPManager.getDefaultSP().getFloat("setting_play_speed", 1.0f)
    }


}
