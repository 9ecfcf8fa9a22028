package com.valletix.core_book.screenmode

/**
 * ScreenModeViewModel itself derives only PORTRAIT or LANDSCAPE, never LANDSCAPE_HALF.
 */
enum class SCREEN_MODE {
    LANDSCAPE,//横屏
    PORTRAIT,//竖屏
    LANDSCAPE_HALF,//横屏折叠
}
