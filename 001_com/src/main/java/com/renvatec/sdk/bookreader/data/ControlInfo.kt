/*
 * Holds a control's bounds, id, related-object strings and a mutable detail map, passing the
 * bounds to BaseElementInfo. The three JSON-ignored fields are local state and never round-trip
 * through JSON. makeAnimator puts a flag into the detail map, and isMakeAnimator reads that flag
 * once and clears it.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ControlInfo(
    var control_left: Float = 0f,
    var control_right: Float = 0f,
    var control_top: Float = 0f,
    var control_bottom: Float = 0f,
    var control_id: Int = 0,
    var rel_object_id: String? = null,
    var rel_object_type: String? = null,
    var control_type: String? = null,

    @Json(ignore = true) var isLike: Boolean = false, //是否点赞(自定义)
    @Json(ignore = true) var likeNum: Int = 0,//点赞数量(自定义)
    @Json(ignore = true) var digitalScore: Int = 0,//数字分数(自定义)

    /**
     * 会发生变化的control_detail(因为要有一个状态,要做状态记忆)
     * need_animator
     */
    var control_detail: MutableMap<String, String>? = null,
) : BaseElementInfo(control_id, control_left, control_top, control_right, control_bottom){

    /**
     * 获取detail
     */
    fun getDetail(key: String): String {
        return control_detail?.get(key) ?: ""
    }

    /**
     * 制作动画
     */
    fun makeAnimator(){
        control_detail?.put("need_animator", "1")
    }

    fun isMakeAnimator():Boolean {
        // Reading removes the flag, so a second call returns false until makeAnimator runs again;
        // with a null map both methods do nothing and this returns false.
        var needAnimator = control_detail?.get("need_animator") == "1"

        //只允许嵌套播放一次
        control_detail?.remove("need_animator")
        return needAnimator
    }

}
