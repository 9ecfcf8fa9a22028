/*
 * Callbacks for the screen-orientation dialog, all with defaults: no interception,
 * ScreenOrientationHelper.DEFAULT_HINT_TEXT as the content, no confirmation of the switch, and an
 * empty layout hook.
 */
package com.valletix.utilkit.screen

interface ScreenOrientationDialogListener {
    // 允许拦截弹窗
    fun interceptScreenChangeDialogShow(): Boolean {
        return false;
    }

    /**
     * 展示diaog的时候调用
     * @param orientation 当前屏幕方向
     */
    fun getScreenChangeDialogContent(orientation: ScreenOrientation): String {
        return ScreenOrientationHelper.DEFAULT_HINT_TEXT;
    }

    // 屏幕切换，是否确认切换屏幕
    fun confirmChangeScreenOrientation(isVertical: Boolean): Boolean {
        return false;
    }

    /**
     *屏幕旋转后，对 host 的 contentView 设置新的布局参数
     */
    fun changeOrientationSetContentLayoutParams() {

    }
}
