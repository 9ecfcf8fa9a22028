package com.valletix.media.bean

import com.valletix.media.event.PlayerStyle

/**
 * @description：播放器控制
 * @param autoShow 是否自动显示播放器操作UI
 * @param supportFullScreen 是否支持全屏播放
 * @param alwaysFullScreen 是否永远横向全屏,播放器
 * @param showMobileNetworkWarning 是否显示移动网络提示
 * @param enableGesture 是否使能手势控制
 * @param showLock 是否显示锁屏
 * @param showScreenCapture 是否显示截屏
 * @param showSpeed 是否显示调节速度
 * @param showBack 是否显示返回
 * @param showTitle 是否显示标题栏
 * @param videoTitle 视频标题
 * */
data class PlayerControl(
    val autoShow: Boolean,
    val hideOnTouch: Boolean,
    var isAutoRotate: Boolean,
    var showActualProgress: Boolean,
    val supportFullScreen: Boolean,
    val alwaysFullScreen: Boolean,
    var fullScreenMode: Int,
    val showMobileNetworkWarning: Boolean,
    var enableGesture: Boolean,
    val showLock: Boolean,
    val showScreenCapture: Boolean,
    val showSpeed: Boolean,
    val showBack: Boolean,
    val showBorder: Boolean,
    val showTitle: Boolean,
    var showEndView: Boolean,
    var videoTitle: String?,
    var videoSize:Long=0,
    var playerStyle:PlayerStyle=PlayerStyle.PlayerStyleNormal,
    var callback: (()->Unit)?=null

)
