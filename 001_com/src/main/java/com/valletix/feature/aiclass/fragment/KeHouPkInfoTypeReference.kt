/*
 * Supplies a type token for a nullable PkInfo, for JSON adapters.
 */
package com.valletix.feature.aiclass.fragment

import com.valletix.feature.aiclass.data.PkInfo
import com.valletix.utilkit.json.TypeReference

class KeHouPkInfoTypeReference : TypeReference<PkInfo?>()
