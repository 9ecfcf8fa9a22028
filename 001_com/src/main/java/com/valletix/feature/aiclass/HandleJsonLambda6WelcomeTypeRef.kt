/*
 * Subclass that fixes TypeReference's type argument to Welcome for JSON parsing.
 */
package com.valletix.feature.aiclass

import com.valletix.feature.aiclass.data.Welcome
import com.valletix.utilkit.json.TypeReference

class HandleJsonLambda6WelcomeTypeRef : TypeReference<Welcome>()
