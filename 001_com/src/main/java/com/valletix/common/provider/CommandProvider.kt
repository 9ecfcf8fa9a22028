/*
 * Exposes command handling as an ICommandService: a JSON command runs as a native action on the
 * given context, and URI parsing is handed to CommandManager.
 */
package com.valletix.common.provider

import android.content.Context
import android.net.Uri
import com.valletix.common.command.CommandManager
import com.valletix.common.extension.nativeAction
import com.valletix.service.ICommandService
import com.therouter.inject.ServiceProvider
import org.json.JSONObject

@ServiceProvider
class CommandProvider : ICommandService {
    override fun executeCommand(context: Context?, jsonObject: JSONObject?) {
        // A null context skips the command entirely.
        context?.let {
            it.nativeAction(jsonObject)
        }
    }

    override fun dealUri(uri: Uri): JSONObject? {
        return CommandManager.dealUri(uri)
    }
}
