package com.valletix.dialogkit.action

import com.valletix.dialogkit.R

/**
 * Window animation styles of the dialogs, by the side they enter from.
 */
interface AnimAction {
    companion object {
        val NB_ANIM_DEFAULT = R.style.DialogEnterExitAnimation
        val ANIM_TOP = R.style.TopAnimStyle
        val ANIM_BOTTOM = R.style.BottomAnimStyle
        val ANIM_LEFT = R.style.LeftAnimStyle
        val ANIM_LEFT_TOP = R.style.LeftTopAnimStyle
        val ANIM_RIGHT = R.style.RightAnimStyle
    }
}
