/*
 * Supplies a type token for a nullable IntArray, for JSON adapters.
 */
package com.valletix.feature.aiclass.fragment

import com.valletix.utilkit.json.TypeReference

class SortNextTypeReference : TypeReference<IntArray?>()
