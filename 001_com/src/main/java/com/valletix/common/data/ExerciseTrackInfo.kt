/*
 * Holds one exercise tracking event: three required identifiers, four optional ids plus
 * trans_param, and three counts and a duration that default to zero, with the shared fields passed
 * up to BaseTrackModel.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonClass
import org.json.JSONObject

/**
 * Moshi generates ExerciseTrackInfoJsonAdapter for this class from this annotation.
 */
@JsonClass(generateAdapter = true)
data class ExerciseTrackInfo @JvmOverloads constructor(
    override val scene: String,
    override val business: String,
    override val eid: String,
    override var task_id: String? = null,
    override var milesson_item_id: String? = null,
    override var book_id: String? = null,
    override var page_id: String? = null,
    override var trans_param: JSONObject? = null,
    var finish_timu: Int = 0,
    var right_timu: Int = 0,
    var total_timu: Int = 0,
    var duration: Long = 0L
) : BaseTrackModel(
    scene, business, eid,
    task_id, milesson_item_id, book_id, page_id, trans_param
)
