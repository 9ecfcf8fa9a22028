package com.valletix.booknb.digital

import com.renvatec.sdk.nb_tools.moshi.TypeReference
import com.valletix.booknb.db.dao.RoomDigitalBookStatusInfo

// 创建序列化器
class UploadDataJsonType1 : TypeReference<MutableMap<Long, RoomDigitalBookStatusInfo>>()
