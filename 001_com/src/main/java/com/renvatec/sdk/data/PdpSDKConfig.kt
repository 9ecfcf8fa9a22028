/*
 * Holds SDK settings that are fixed when the object is built, plus mutable user identity state
 * kept on the same instance. Builder collects flags with the defaults named in the field docs,
 * passes them to the constructor, and then copies its optional userId into the private _userId.
 * getUserId resolves an id per book: a non-empty entry in userBookMap wins, then the global
 * _userId, then "guest". clearUserId resets both sources, so later lookups give "guest" again.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.callback.PdpSDKCallback
import com.renvatec.sdk.nb_tools.ifEmpty

/**
 * PDPSDK 配置
 */
data class PdpSDKConfig(
    /**
     * APP身份标识
     */
    val appKey: String,

    /**
     * 是否为调试模式，默认为false
     */
    val isDebug: Boolean,


    /**
     * 是否禁用动画，默认为false
     */
    private val disableAnimation: Boolean,

    /**
     * 设置是否显示分享按钮，默认为不显示
     */
    val showShareButton: Boolean,

    /**
     * 是否显示内容反馈功能，默认为不显示
     */
    val showContentFeedback: Boolean,

    /**
     * 是否需要护眼模式，默认为true
     */
    val showEyeProtectionMode: Boolean,

    /**
     * 是否需要调整书本页图片大小，默认为false
     */
    val needAdjustBookPageImage: Boolean,

    /**
     * 是否只支持横屏，默认为false
     */
    val onlySupportLandscape: Boolean,

    /**
     * 回调接口
     */
    val sdkCallback: PdpSDKCallback?,
) {


    /**
     * This is the inverse of the private disableAnimation; callers read animation state only
     * through this flag and the duration helpers.
     */
    val isEnableAnimation: Boolean
        get() = !disableAnimation

     /**
      * A null id is stored as empty, so getUserId's empty check treats null and empty ids alike.
      */
     private var _userId: String = ""
    fun setUserId(userId: String?) {
        this._userId = userId ?: ""
    }

    fun getUserId(bookId: String?): String {
        // A null bookId skips the map lookup. For example, with userBookMap {"b1" to "u9"} and
        // _userId "u1", getUserId("b1") returns "u9".
        val defaultUserId = bookId?.let { userBookMap[it] }
        return defaultUserId.ifEmpty {
            _userId.ifEmpty {
                "guest"
            }
        }
    }

    /**
     * The map is cleared in place rather than replaced, so any code holding the same map reference
     * sees it emptied.
     */
    fun clearUserId() {
        _userId = ""
        userBookMap.clear()
    }

    /**
     * Returns 300 ms when animations are on and 0 when they are disabled, so callers can pass it
     * straight through as a duration.
     */
    fun getAnimationDuration() = if (isEnableAnimation) 300L else 0L

    val animationDuration: Long @JvmName("animationDurationValue") get() = getAnimationDuration()

    /**
     * Maps a book id to a user id. It is declared in the body rather than the constructor, so
     * equals, hashCode and copy ignore it and each instance starts with an empty map.
     */
    var userBookMap = mutableMapOf<String, String>()

    class Builder(private val appKey: String) {
        private var isDebug = false
        private var userId: String? = null
        private var disableAnimation = false
        private var showShareButton = false
        private var showContentFeedback = false
        private var showEyeProtectionMode = true
        private var needAdjustBookPageImage = false
        private var onlySupportLandscape = false
        private var sdkCallback: PdpSDKCallback? = null

        fun isDebug(isDebug: Boolean): Builder {
            this.isDebug = isDebug;
            return this
        }

        fun userId(userId: String?): Builder {
            this.userId = userId
            return this
        }

        fun disableAnimation(disable: Boolean):Builder {
            this.disableAnimation = disable
            return this
        }

        fun showShareButton(show: Boolean):Builder {
            this.showShareButton = show
            return this
        }

        fun showEyeProtectionMode(show: Boolean):Builder {
            this.showEyeProtectionMode = show
            return this
        }

        fun showContentFeedback(show: Boolean):Builder {
            this.showContentFeedback = show
            return this
        }

        fun needAdjustBookPageImage(needAdjustBookPageImage: Boolean): Builder {
            this.needAdjustBookPageImage = needAdjustBookPageImage
            return this
        }

        fun onlySupportLandscape(onlySupportLandscape: Boolean): Builder {
            this.onlySupportLandscape = onlySupportLandscape
            return this
        }

        fun sdkCallback(sdkCallback: PdpSDKCallback): Builder {
            this.sdkCallback = sdkCallback
            return this
        }

        // userId is not a constructor parameter, so it is applied after construction; the nested
        // Builder is allowed to write the outer class's private _userId.
        fun build(): PdpSDKConfig {
            return PdpSDKConfig(
                appKey,
                isDebug,
                disableAnimation,
                showShareButton,
                showContentFeedback,
                showEyeProtectionMode,
                needAdjustBookPageImage,
                onlySupportLandscape,
                sdkCallback
            ).also {
                it._userId = userId ?: ""
            }
        }
    }
}
