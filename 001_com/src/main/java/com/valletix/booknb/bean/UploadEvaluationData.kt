/*
 * Upload payload made of a book id, a study type and a list of EvaluationResultData; Moshi
 * generates its JSON adapter.
 */
package com.valletix.booknb.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadEvaluationData (val book_id: String,
                                 val study_type: String,
                                 val data: List<EvaluationResultData>)
