/*
 * Supplies a type token for a nullable PkInfo, which RankFragment uses to build its Moshi adapter.
 */
package com.valletix.feature.aiclass.fragment

import com.valletix.feature.aiclass.data.PkInfo
import com.valletix.utilkit.json.TypeReference

class RankPkInfoTypeReference : TypeReference<PkInfo?>()
