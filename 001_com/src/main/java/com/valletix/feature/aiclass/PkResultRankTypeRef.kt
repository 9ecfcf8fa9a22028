/*
 * Subclass that fixes TypeReference's type argument to PkResult.Rank for JSON parsing.
 */
package com.valletix.feature.aiclass

import com.valletix.feature.aiclass.data.PkResult
import com.valletix.utilkit.json.TypeReference

class PkResultRankTypeRef : TypeReference<PkResult.Rank>()
