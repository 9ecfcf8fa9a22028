package com.valletix.common.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @description :首页PPT数据
 */
@JsonClass(generateAdapter = true)
data class PPTHomeUIBean(

   val slides : MutableList<Slide>? ,

   /**
    * 拼接用的基础地址，不参与序列化
    */
   @Json(ignore = true)
   var baseUrl : String? =null,

   /**
    * 处理后的数据，不参与序列化
    */
   @Json(ignore = true)
   var processedData: MutableList<Shape>? = null
)
