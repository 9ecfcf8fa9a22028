package com.valletix.common.base.dialog.action

import com.valletix.common.R

/**
 * Window animation styles for dialogs.
 */
interface AnimAction {
    companion object {
        val NB_ANIM_DEFAULT: Int = R.style.DialogEnterExitAnimation
        val ANIM_TOP: Int = R.style.TopAnimStyle
        val ANIM_BOTTOM: Int = R.style.BottomAnimStyle
        val ANIM_LEFT: Int = R.style.LeftAnimStyle
        val ANIM_RIGHT: Int = R.style.RightAnimStyle
        val ANIM_LEFT_TOP: Int = R.style.LeftTopAnimStyle
    }
}
