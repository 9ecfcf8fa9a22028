/*
 * Subclass that fixes TypeReference's type argument to ExperienceData for JSON parsing.
 */
package com.valletix.feature.aiclass

import com.valletix.common.data.ExperienceData
import com.valletix.utilkit.json.TypeReference

class ExperienceDataTypeRef : TypeReference<ExperienceData>()
