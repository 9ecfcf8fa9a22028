/*
 * Singleton service contract: run a JSON command, or convert a Uri into nullable JSON.
 */
package com.valletix.service

import android.content.Context
import android.net.Uri
import com.therouter.inject.Singleton
import org.json.JSONObject

@Singleton
interface ICommandService {
    fun executeCommand(context: Context?, jsonObject: JSONObject?)

    fun dealUri(uri: Uri): JSONObject?
}
