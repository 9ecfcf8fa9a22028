/*
 * Holds the content of a question as eleven nullable, mutable fields that all default to null, so
 * any subset can be set.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonClass

/**
 *     desc   : 提问内容
 */
@JsonClass(generateAdapter = true)
data class QuestionBean(
    var reference: String? = null,
    var attach_type: String? = null,
    var text: String? = null,
    var reference_type: String? = null,
    var input_type: String? = null,
    var attach: String? = null,
    var text_type: String? = null,
    var input: String? = null,
    var attach_extend: AttachExtend? = null,
    var mina_info: MinaInfo? = null,
    var oral_engine: String? = null
) {

    /**
     * Prints only four of the eleven fields, so log output omits input, mina_info, attach_extend
     * and the rest.
     */
    override fun toString(): String {
        return "QuestionBean(attach_type=$attach_type, text=$text, attach=$attach, reference=$reference)"
    }
}
