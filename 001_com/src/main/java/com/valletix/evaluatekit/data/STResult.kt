/*
 * Holds one evaluation response, with ids, reference text and a nested ResultBeanWord; Moshi
 * generates its adapter, and every property has a default.
 */
package com.valletix.evaluatekit.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class STResult(
  var recordId: String? = null,
  var tokenId: String? = null,
  var applicationId: String? = null,
  var audioUrl: String? = null,
  var dtLastResponse: String? = null,
  var eof: Int = 0,
  var refText: String? = null,
  var result: ResultBeanWord? = null
)
