/*
 * TypeReference that names a Map<String, Any> with non-null values for video play data.
 */
package com.valletix.common.command

import com.valletix.utilkit.json.TypeReference

class VideoPlayTypeReference: TypeReference<Map<String, Any>>()
