/*
 * Describes a button whose action is a JSONObject, with oriAction holding its string form.
 * initOriAction copies action into oriAction, and initAction parses it back, so calling them in
 * that order passes the action through a plain string.
 */
package com.valletix.core_book.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONException
import org.json.JSONObject

@JsonClass(
    generateAdapter = true
)
data class RecommendButton(
    @JsonJSONObject @JvmField var action: JSONObject? = null,
    @JvmField var oriAction:String? = null,
    @JvmField var menu_popup:Int? = 0,
    @JvmField var title:String? = null,
    @JvmField var icon:String?=null,
    @JvmField var icon_bg:String? = null,
    @JvmField val show_tips:Boolean = false
) {
        fun initOriAction(){
            if(action != null) {
                oriAction = action.toString()
            }
        }
        /**
         * Throws JSONException when oriAction is not valid JSON object text; a null oriAction
         * leaves action unchanged.
         */
        @Throws(JSONException::class)
        fun initAction() {
            if(oriAction!=null) {
                action = JSONObject(oriAction!!)
            }
        }
}
