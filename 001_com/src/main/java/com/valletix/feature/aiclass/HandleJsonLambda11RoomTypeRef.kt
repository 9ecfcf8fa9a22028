/*
 * Subclass that fixes TypeReference's type argument to Room for JSON parsing.
 */
package com.valletix.feature.aiclass

import com.valletix.feature.aiclass.data.Room
import com.valletix.utilkit.json.TypeReference

class HandleJsonLambda11RoomTypeRef : TypeReference<Room>()
