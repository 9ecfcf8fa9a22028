/*
 * Subclass that fixes TypeReference's type argument to Schedule for JSON parsing.
 */
package com.valletix.feature.aiclass

import com.valletix.feature.aiclass.data.Schedule
import com.valletix.utilkit.json.TypeReference

class HandleJsonScheduleTypeRef : TypeReference<Schedule>()
