/*
 * Contract that exposes an integer level and opens a book by id, with optional JSON parameters.
 */
package com.valletix.aibasic.autoservice

import androidx.fragment.app.FragmentActivity
import org.json.JSONObject

interface CommonService {
    fun getLevel(): Int
    fun openBook(
        activity: FragmentActivity,
        bookId: String,
        transParam: JSONObject?
    )
}
