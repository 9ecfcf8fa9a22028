package com.valletix.common.data

import com.squareup.moshi.JsonClass

/**
 *资源对象
 */
@JsonClass(generateAdapter = true)
data class Origin(

    /**
     *全路径/URL地址
     */
    val full_url:String?,

    /**
     *相对路径
     */
    val rel_path:String?,

)
