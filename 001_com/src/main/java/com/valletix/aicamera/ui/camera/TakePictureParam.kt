/*
 * Holds the settings for one picture-taking flow as a Moshi-serializable data class: ids, URLs, UI
 * texts, nullable mode flags and image compression limits. Three selection fields are kept out of
 * JSON. Helper methods turn the nullable flags into crop and correction decisions, and pack the
 * limits into a CompressParam.
 */
package com.valletix.aicamera.ui.camera

import com.valletix.aicamera.data.AIPhotoSubTab
import com.valletix.aicamera.data.CompressParam
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.math.roundToInt

/**
 * Moshi code generation builds the adapter, and JSON keys match the property names as written, so
 * keys are snake_case except needCrop.
 */
@JsonClass(generateAdapter = true)
data class TakePictureParam(
    var book_id: String? = null,
    var type_name: String? = null,
    var history_url: String? = null,
    var example_img: String? = null,
    var result_web_url: String? = null,
    var result_url: String? = null,
    var use_timestamp_name: Boolean = false,
    var ai_product_id: Int? = null,
    var ai_product_url: String? = null,
    var sub_tabs: List<AIPhotoSubTab>? = null,
    var oss_object_key: String = OSS_OBJECT_KEY,
    var max_count: Int = 5,
    var return_type: String = "url",
    var next_step_btn_name: String = "去检查",
    var center_tip_text: String? = null,
    var bottom_tip_text: String? = null,
    var first_step_btn_name: String? = null,
    var bottom_confirm_tip_text: String? = null,
    var whole_page_mode: Boolean? = null,
    var need_correction: Boolean? = null,
    var mask_type: Int? = null,
    var subjects: List<String>? = null,
    var show_example: Boolean? = null,
    var launch_for_result: Boolean? = null,
    var needCrop: Boolean? = null,
    var photo_url: String? = null,

    /** 拍照压缩参数 */
    var max_width: Int = 4000,
    var max_height: Int = 4000,
    var min_width: Int = 300,
    var min_height: Int = 300,
    var max_kbytes: Float = 500.0f,
    var max_w_h_ratio: Float = 1.0f,
    var min_w_h_ratio: Float = 0.01f,

    /**
     * 选中的子类型名称，不参与 JSON 序列化/反序列化。
     */
    @Json(ignore = true)
    var selected_sub_type_name: String? = null,

    /**
     * 选中的学科名称，不参与 JSON 序列化/反序列化。
     */
    @Json(ignore = true)
    var selected_subject: String? = null,

    /**
     * 选中的单元信息，不参与 JSON 序列化/反序列化。
     */
    @Json(ignore = true)
    var selected_unit: Pair<String, String>? = null
) {

    fun getCompressParam(): CompressParam {
        // Arguments are positional and the two ratios come before the size limit, so this order
        // must match CompressParam's constructor. The size is rounded to the nearest Int, so
        // 500.4f gives 500 and 500.5f gives 501.
        return CompressParam(
            max_width,
            max_height,
            min_width,
            min_height,
            max_w_h_ratio,
            min_w_h_ratio,
            max_kbytes.roundToInt()
        )
    }

    // Only an explicit false asks for cropping; null and true both mean no crop.
    fun isNeedCropImage(): Boolean {
        return whole_page_mode == false
    }

    // An explicit need_correction wins. When it is null, correction follows the crop rule
    // inverted: whole_page_mode null or true gives true, and false gives false.
    fun isNeedCorrection(): Boolean {
        return need_correction == true ||
            (need_correction != false && !isNeedCropImage())
    }

    companion object {
        const val OSS_OBJECT_KEY = "user/imgupload"
        const val TYPE_QUESTION_ANALYSIS = "拍照解题"
        const val TYPE_CAMERA_SEARCH = "拍照搜题"
        const val TYPE_CAMERA_CORRECTION = "拍照批改"
        const val TYPE_ORAL_CHECKING = "口算批改"

        const val TYPE_ARTICLE_CHECKING_CHINESE = "语文作文批改"

        const val TYPE_ARTICLE_CHECKING_ENGLISH = "英语作文批改"

        const val ARTICLE_TYPE_SYNC_CHINESE = "同步语文作文"
        const val ARTICLE_TYPE_CHINESE = "通用语文作文"
        const val ARTICLE_TYPE_ENGLISH = "英语作文"

        /**
         * Other fields keep their constructor defaults. selected_sub_type_name is ignored by JSON,
         * so it does not survive serialization.
         */
        fun createDefaultParam(): TakePictureParam {
            return TakePictureParam(
                type_name = TYPE_QUESTION_ANALYSIS,
                selected_sub_type_name = ARTICLE_TYPE_SYNC_CHINESE
            )
        }
    }


}
