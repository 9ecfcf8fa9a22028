package com.valletix.booknb.ui

import com.valletix.booknb.bean.CheckInPostResult
import com.valletix.utilkit.json.TypeReference

/**
 * Type reference for parsing a map of check-in post results.
 */
class CheckInPostResultMapTypeReference : TypeReference<Map<String, CheckInPostResult>>()
