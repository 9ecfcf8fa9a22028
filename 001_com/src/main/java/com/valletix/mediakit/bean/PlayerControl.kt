/*
 * Mutable settings for a video player's controller, covering visibility switches, full-screen and
 * gesture behaviour, title and style; the fields without defaults must be passed at construction,
 * while videoSize, playerStyle and callback default to 0, PlayerStyleSimple and null.
 */
package com.valletix.mediakit.bean

import com.valletix.mediakit.event.PlayerStyle

/**
 * As a data class with var properties, every field, including the callback lambda, takes part in
 * equals and hashCode, so changing one after storing the instance in a hash set or map changes its
 * hash.
 */
data class PlayerControl(

    /**
     * 播放时自动显示控制器
     */
    var autoShow: Boolean,

    /**
     * 触屏时，自动显示或隐藏控制器
     */
    var hideOnTouch: Boolean,

    /**
     * 启动自动旋转
     */
    var isAutoRotate: Boolean,

    /**
     * 显示实际的播放的时间。
     */
    var showActualProgress:Boolean,

    /**
     * 是否支持控制器中的全屏按钮
     */
    var supportFullScreen:Boolean,

    /**
     * 始终全屏播放
     */
    var alwaysFullScreen:Boolean,


    /**
     * 全屏方向控制
     */
    var fullScreenMode:Int,

    /**
     * 在可用移动网络提示
     */
    var showMobileNetworkWarning:Boolean,

    /**
     * 全屏下滑动手势控制
     */
    var enableGesture:Boolean,

    /**
     * 是否显示全屏锁
     */
    var showLock:Boolean,

    /**
     * 是否显示截图
     */
    var showScreenCapture:Boolean,

    /**
     * 是否显示倍率
     */
    var showSpeed:Boolean,

    /**
     * 显示返回
     */
    var showBack:Boolean,

    /**
     * 是否显示顶部与底部边界
     */
    var showBorder:Boolean,

    /**
     * 是否显示视频标题
     */
    var showTitle:Boolean,

    /**
     * 是否显示结束视图
     */
    var showEndView :Boolean,

    /**
     * 视频标题
     */
    var videoTitle:String?,

    /**
     * 视频大小
     */
    var videoSize:Long = 0,

    /**
     * 播放视图样式
     */
    var playerStyle: PlayerStyle = PlayerStyle.PlayerStyleSimple,

    /**
     * 回调
     */
    var callback:(()->Unit)? = null
)
