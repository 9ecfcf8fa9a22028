/*
 * Holds the texts for the back-press prompt. cancel and confirm each carry either JSON object text
 * with text, text_color and bg_color keys, or a plain label. The text getters try JSON first, then
 * strip surrounding double quotes, then return the raw value or a default label. The colour
 * getters read a key from the same JSON and return null when parsing fails.
 */
package com.valletix.webview.data

import android.graphics.Color
import com.valletix.json.JsonString
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class BackControlInfoTip(
    val title:String?,
    val text:String?,
    @JsonString
    val cancel:String?,
    @JsonString
    val confirm:String?,
){
    /**
     * [getCancelText]
     * 获取取消按钮上面的文字显示
     */
    fun getCancelText():String{
        try {
            // Plain text such as "\"返回\"" makes JSONObject throw; the exception is caught and the
            // quote stripping below yields 返回.
            val tip = cancel?.run { JSONObject(this) }
            tip?.let{
                // optString gives an empty string when the object lacks "text", so a JSON value
                // without that key yields an empty label rather than the default.
                return it.optString("text")
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        if(cancel!=null&&cancel.startsWith("\"")&&cancel.endsWith("\"")){
            return cancel.substring(1,cancel.length-1)
        }
        // A null cancel falls back to the fixed label 取消.
        return cancel?:"取消"

    }

    /**
     * [getConfirmText]
     * 获取确定按钮上面的文字显示
     */
    fun getConfirmText():String{
        try {
            val tip = confirm?.run { JSONObject(this) }
            tip?.let{
                return it.optString("text")
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        if(confirm!=null&&confirm.startsWith("\"")&&confirm.endsWith("\"")){
            return confirm.substring(1,confirm.length-1)
        }
        // A null confirm falls back to the fixed label 确定.
        return confirm?:"确定"
    }

    private fun getColor(
        jsonText:String?,
        key:String,
    ):Int?{
        try {
            jsonText?.run { JSONObject(this)}?.let{
                // A missing key gives an empty string, and parseColor throws on it or on a
                // malformed value; the exception is caught, so for example
                // {"text_color":"#FF0000"} yields red and {} yields null.
                return Color.parseColor(it.optString(key))
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return null
    }

    /**
     * [getCancelTextColor]
     * 取消按钮上面的文字颜色
     */
    fun getCancelTextColor() = getColor(cancel, "text_color")

    /**
     * [getCancelButtonColor]
     * 取消按钮的背景颜色
     */
    fun getCancelButtonColor() = getColor(cancel, "bg_color")

    /**
     * [getConfirmTextColor]
     * 确定按钮上面文字的颜色
     */
    fun getConfirmTextColor() = getColor(confirm, "text_color")

    /**
     * [getConfirmButtonColor]
     * 确定按钮的背景颜色
     */
    fun getConfirmButtonColor() = getColor(confirm, "bg_color")
}
