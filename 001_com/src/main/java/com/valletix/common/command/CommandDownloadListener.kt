/*
 * Reports how a download ended by writing a status into the given JSON object, then passing that
 * same object to the command manager, both on completion and on error.
 */
package com.valletix.common.command

import com.valletix.network.download.listener.DownloadListener

import org.json.JSONObject

class CommandDownloadListener(
    private val jsonObject: JSONObject,
    private val commandManager: CommandManager
) : DownloadListener {

    override fun onComplete() {
        super.onComplete()
        jsonObject.put("status", "downloadfinish")
        commandManager.sendCommand(jsonObject)
    }

    override fun onError(message: String) {
        super.onError(message)
        jsonObject.put("status", "downloaderror")
        commandManager.sendCommand(jsonObject)
    }
}
