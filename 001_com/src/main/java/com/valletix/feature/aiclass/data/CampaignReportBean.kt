/*
 * Mutable campaign report record for Moshi, with every property optional and state defaulting to
 * 0.
 */
package com.valletix.feature.aiclass.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CampaignReportBean {
    /**
     * 互动ID
     */
    var activityid : String? = null
    var trans_params : String? = null
    var text : String? = null
    var result : ResultBean?= null

    var state : Int = 0
}
