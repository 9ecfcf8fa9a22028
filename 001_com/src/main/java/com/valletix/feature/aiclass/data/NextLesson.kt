/*
 * Holds four optional text fields, all null by default, with no @JsonClass annotation.
 */
package com.valletix.feature.aiclass.data

data class NextLesson(
        var time: String? = null,
        var tips: String? = null,
        var desc: String? = null,
        var name: String? = null
)
