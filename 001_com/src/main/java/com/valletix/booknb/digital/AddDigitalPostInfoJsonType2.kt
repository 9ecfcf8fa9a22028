package com.valletix.booknb.digital

import com.renvatec.sdk.nb_tools.moshi.TypeReference
import com.valletix.booknb.bean.DigitalPostResult

// 序列化 DigitalPostResult 对象
class AddDigitalPostInfoJsonType2 : TypeReference<DigitalPostResult>()
