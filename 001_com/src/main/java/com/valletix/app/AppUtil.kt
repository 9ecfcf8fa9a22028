package com.valletix.app

import com.valletix.utils.BuildConfig

/**
 * 获取适配屏幕的分辨率
 */
var fitScreenWidth: Int = 0
    get() {
        // Zero means not yet computed: the first read caches 700, 768 or 375.
        if (field == 0) {
            field = when {
                BuildConfig.IS_LIVE -> 700
                AppUtil.isTablet() -> 768
                else -> 375
            }

        }
        return field

    }
