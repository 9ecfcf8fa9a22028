/*
 * Holds the characters shown for writing practice, along with the material id, default duration,
 * textbook version and function code tied to them. It is Serializable, so it can be passed around
 * as a whole.
 */
package com.valletix.booknb.bean

import com.valletix.app.AppUtil
import java.io.Serializable

class ChineseBean: Serializable{
    var content: String? = null // 需要展示练习的文字
    @JvmField
    var chineseList:MutableList<String> = ArrayList() // 需要展示练习的文字列表
    @JvmField
    var trackId: Int = 0 // 素材的id
    var duration: Float = 0F // 素材的默认时长
    @JvmField
    var bookVersion: String? = null // 课本的版本
    var bookId: String? = null // 绘本的id
    @JvmField
    var orderState: String? = null // 该位置运用的功能的code


    /**
     * Returns true only when the list has exactly one entry; an empty list gives false.
     */
    fun isSingle():Boolean{
        return chineseList.size == 1
    }


    /**
     * Appends the character-detail route to the host that AppUtil returns; no character or id is
     * added here.
     */
    fun getBaseUrl():String{
        return AppUtil.getBaseHttpsHostAddM()+"/textbook-page/#/hanzi-detail"
    }

    class GifBean(
        var url:String, var duration:Int
        )
}
