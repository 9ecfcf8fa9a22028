/*
 * Subclass that fixes TypeReference's type argument to a nested list of Double, whose inner type
 * is erased at runtime.
 */
package com.valletix.feature.aiclass

import com.valletix.utilkit.json.TypeReference

class DoubleListTypeRef : TypeReference<List<List<Double>>>()
