/*
 * Subclass that fixes TypeReference's type argument to AIClassVideo for JSON parsing.
 */
package com.valletix.feature.aiclass

import com.valletix.feature.aiclass.data.AIClassVideo
import com.valletix.utilkit.json.TypeReference

class AIClassVideoTypeRef : TypeReference<AIClassVideo>()
