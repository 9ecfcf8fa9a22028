/*
 * Subclass that fixes TypeReference's type argument to a String-to-String map for parsing.
 */
package com.valletix.feature.aiclass

import com.valletix.utilkit.json.TypeReference

class StringMapTypeRef : TypeReference<Map<String, String>>()
