/*
 * Holds one score entry: personal and average values with key, desc and explain text.
 */
package com.valletix.feature.aiclass.data

data class ScoreItem(
    var personal:Int = 0,
    var average:Int = 0,
    var key: String? = null,
    var desc: String? = null,
    var explain: String? = null
)
