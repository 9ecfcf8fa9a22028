/*
 * Posts the string form body through the repository and returns its JSONObject reply.
 */
package com.valletix.booknb.digital

import org.json.JSONObject

internal suspend fun DigitalUserDataDelegate.uploadData(body: MutableMap<String, String>): JSONObject {
    return this.repository.postDigitalInfo(body)
}
