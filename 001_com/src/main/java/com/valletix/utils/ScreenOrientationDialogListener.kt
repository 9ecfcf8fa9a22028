package com.valletix.utils

/**
 * 监听旋转,切换界面方向.
 */
interface ScreenOrientationDialogListener {

    /**
     * 是否拦截屏幕改变的弹出，默认false.
     */
    fun interceptScreenChangeDialogShow() = false

    /**
     * 获取屏幕改变的弹窗文案.
     */
    fun getScreenChangeDialogContent(orientation: ScreenOrientation) = "亲爱的同学，设备转动会切换屏幕方向哦\n如果正在跟读，背诵等模式下屏幕切换后任务会被终止掉"

    /**
     * 拦截屏幕改变的弹窗确定按钮，默认false.
     */
    fun confirmChangeScreenOrientation(isVertical: Boolean) = false

    /**
     * 切换成横竖屏即ContentView的高宽会改变，设置对应的改变.
     */
    fun changeOrientationSetContentLayoutParams() { }
}
