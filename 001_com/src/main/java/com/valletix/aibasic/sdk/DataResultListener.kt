/*
 * Listener whose buy and error callbacks default to no-ops, so an implementer only has to supply
 * onDataResult.
 */
package com.valletix.aibasic.sdk

import android.app.Activity
import org.json.JSONObject

interface DataResultListener {
    fun onDataResult(data: JSONObject)
    fun onBuy(activity: Activity, bookId: String) {}
    fun onError(activity: Activity, error: String) {}
}
