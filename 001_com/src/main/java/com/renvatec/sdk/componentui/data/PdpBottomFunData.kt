/*
 * Models one button on a reader's bottom function bar, either a built-in reading mode or a
 * server-described extension button. The companion factories build the built-in buttons from local
 * drawables and string resources, and build extension buttons from a PdpBottomMenuItem using icon
 * URLs, colors, a per-page map and an action object. getTextColor picks the enabled or disabled
 * color string and turns it into a color int, but only when the global animation setting is on.
 * The type-check properties compare the button type, getExtraInfo resolves page-specific data, and
 * getCenterButtonImageList reads image groups out of the action JSON.
 */
package com.renvatec.sdk.componentui.data

import android.graphics.Color
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.moshi.forEachJSONObject
import com.renvatec.sdk.sdk_rj.R
import org.json.JSONObject

data class PdpBottomFunData(
    val iconSrc: Int? = null,
    val iconDisableSrc: Int? = null,
    var iconSwitch: Int? = null,
    var iconUrl: String? = null,
    val iconPressedUrl: String? = null,
    val iconDisableUrl: String? = null,
    var name: String,
    val type: PdpSDKButton,
    var isEnable: Boolean = true,
    private val textColor: String? = null,
    private val disableTextColor: String? = null,
    val pdpPageMap: Map<String, JSONObject>? = null,
    var extra: JSONObject? = null,
    var action: JSONObject? = null,
) {
    companion object {
        /**
         * isPep selects fixed text colors; when it is false both colors stay null, so getTextColor
         * returns null for this button.
         */
        fun getRepeatReadData(isPep: Boolean): PdpBottomFunData {
            return PdpBottomFunData(
                iconSrc = R.drawable.pdp_bottom_repeat_reading,
                iconDisableSrc = R.drawable.pdp_bottom_repeat_reading_disable,
                name = PdpSDKManager.application.getString(R.string.pdp_repeat),
                type = PdpSDKButton.REPEAT,
                textColor = if (isPep) "#71A532" else null,
                disableTextColor = if (isPep) "#D4F4AE" else null,
            )
        }

        fun getContinueReadData(isPep: Boolean): PdpBottomFunData {
            return PdpBottomFunData(
                iconSrc = R.drawable.pdp_bottom_continue_reading,
                iconDisableSrc = R.drawable.pdp_bottom_continue_reading_disable,
                name = PdpSDKManager.application.getString(R.string.pdp_chain_reading),
                type = PdpSDKButton.CONTINUE,
                textColor = if (isPep) "#FE7386" else null,
                disableTextColor = if (isPep) "#FDD6DC" else null,
            )
        }

        fun getFollowReadData(isPep: Boolean): PdpBottomFunData {
            return PdpBottomFunData(
                iconSrc = R.drawable.pdp_bottom_follow_reading,
                iconDisableSrc = R.drawable.pdp_bottom_follow_reading_disable,
                name = if (isPep) PdpSDKManager.application.getString(R.string.pdp_assessment) else PdpSDKManager.application.getString(R.string.pdp_follow_reading),
                type = PdpSDKButton.FOLLOW,
                textColor = if (isPep) "#E4930F" else null,
                disableTextColor = if (isPep) "#FFDCA2" else null,
            )
        }

        fun getReciteReadData(isPep: Boolean): PdpBottomFunData {
            return PdpBottomFunData(
                iconSrc = R.drawable.pdp_bottom_recite_reading,
                iconDisableSrc = R.drawable.pdp_bottom_recite_reading_disable,
                name = PdpSDKManager.application.getString(R.string.pdp_recite),
                type = PdpSDKButton.RECITE,
                textColor = if (isPep) "#57D8D1" else null,
                disableTextColor = if (isPep) "#C4F8F5" else null,
            )
        }

        /**
         * Sets no disabled icon and no colors, so getTextColor always returns null for this button
         * whatever isEnable is.
         */
        fun getListeningChallengeData(): PdpBottomFunData {
            return PdpBottomFunData(
                iconSrc = R.drawable.ic_listening_challenge_robot,
                name = PdpSDKManager.application.getString(R.string.book_reader_listen_challenge_label),
                type = PdpSDKButton.LISTENING_CHALLENGE,
            )
        }

        /**
         * Extension buttons carry icon URLs rather than resource ids, and a missing name becomes
         * an empty string. Callers can override the default EXTENSION_BUTTON type, for example to
         * make a center or AI button.
         */
        fun getBottomFunData(item: PdpBottomMenuItem, type: PdpSDKButton = PdpSDKButton.EXTENSION_BUTTON): PdpBottomFunData {
            return PdpBottomFunData(
                name = item.name ?: "",
                iconUrl = item.icon,
                iconDisableUrl = item.icon_disable,
                type = type,
                textColor = item.title_color,
                disableTextColor = item.disable_title_color,
                pdpPageMap = item.getPageNumberMap(),
                action = item.action,
            )
        }

    }

    /**
     * Returns null in three cases: animations are disabled in the SDK config, the chosen color
     * string is null, or parsing fails. For example, with isEnable false and only textColor set,
     * the result is null.
     */
    fun getTextColor(): Int? {
        if (!PdpSDKManager.config.isEnableAnimation) return null
        val text = if (isEnable) {
            textColor
        } else {
            disableTextColor
        }
        if (text == null) return null
        // Color.parseColor throws on strings it cannot parse, so the error is logged here and the
        // button falls back to no custom color.
        return try {
            Color.parseColor(text)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * True only for the plain extension type; center and AI extension buttons have their own
     * checks below.
     */
    val isExtraButton: Boolean get() {
        return this.type == PdpSDKButton.EXTENSION_BUTTON
    }
    
    /**
     * 是否为拓展中心按钮
     */
    val isExtraCenterButton: Boolean get() {
        return this.type == PdpSDKButton.EXTENSION_BUTTON_CENTER
    }

    val isExtraAIButton: Boolean get() {
        return this.type == PdpSDKButton.EXTENSION_AI_BUTTON
    }

    val isRepeatRead: Boolean get() {
        return this.type == PdpSDKButton.REPEAT
    }

    val isContinueRead: Boolean get() {
        return this.type == PdpSDKButton.CONTINUE
    }

    val isFollowRead: Boolean get() {
        return this.type == PdpSDKButton.FOLLOW
    }

    val isRecite: Boolean get() {
        return this.type == PdpSDKButton.RECITE
    }

    val isListeningChallenge: Boolean get() = this.type == PdpSDKButton.LISTENING_CHALLENGE

    /**
     * A page-specific entry wins. A null pageNo, a page that is not in the map, or a missing map
     * all fall back to extra.
     */
    fun getExtraInfo(pageNo: String?): JSONObject? {
        return pdpPageMap?.get(pageNo) ?: extra
    }

    // 自定义 右侧中心按钮的图片列表
    fun getCenterButtonImageList(): List<List<String>>? {
        // Returns an empty list when action or its "tools" array is missing, and null only when
        // reading the JSON throws.
        try {
            val rst: MutableList<List<String>> = mutableListOf()
            val tools = action?.optJSONArray("tools") ?:return rst
            // Each tool object adds one inner list of its image_list strings, in order. Tools with
            // no images are skipped, so outer positions need not match tool positions. For
            // example, tools [{image_list:[a,b]},{},{image_list:[c]}] give [[a,b],[c]].
            tools.forEachJSONObject {
                val list: MutableList<String> = mutableListOf()
                val imageList = it.optJSONArray("image_list")
                if (imageList != null) {
                    for (i in 0 until imageList.length()) {
                        list.add(imageList.optString(i))
                    }
                }
                if (list.isNotEmpty()) {
                    rst.add(list)
                }
            }
            return rst
        } catch (e: Exception) {
            NBLog.e("PdpBottomFunData", "getCenterButtonImageList 报错", e)
            return null
        }
    }
}
