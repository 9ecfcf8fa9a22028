/*
 * Holds a score, star count, correct count and result type; only goodScore is nullable.
 */
package com.valletix.common.data

data class ClassConfigResult(
  var score: Int = 0,
  var totalStar: Int = 0,
  var correctCount: Int = 0,
  var resultType: Int = 0,
  var goodScore: Int? = null)
