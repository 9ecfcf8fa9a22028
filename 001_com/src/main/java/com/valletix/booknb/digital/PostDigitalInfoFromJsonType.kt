/*
 * Type reference for a map from Long keys to RoomDigitalBookStatusInfo records.
 */
package com.valletix.booknb.digital

import com.renvatec.sdk.nb_tools.moshi.TypeReference
import com.valletix.booknb.db.dao.RoomDigitalBookStatusInfo

class PostDigitalInfoFromJsonType :
    TypeReference<Map<Long, RoomDigitalBookStatusInfo>>()
