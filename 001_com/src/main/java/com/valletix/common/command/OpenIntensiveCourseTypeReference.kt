/*
 * TypeReference that names a Map<String, Any> with non-null values as its generic type.
 */
package com.valletix.common.command

import com.valletix.utilkit.json.TypeReference

class OpenIntensiveCourseTypeReference : TypeReference<Map<String, Any>>()
