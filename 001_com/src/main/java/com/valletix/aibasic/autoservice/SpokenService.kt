/*
 * Contract for spoken features driven mostly by JSON actions, covering the asr and tts steps,
 * video playback, orientation, and buy and login prompts. Only ttsPreStart, asrPreStart and
 * initPlayerDelegate receive an activity together with an ISendCommand. The later asr and tts
 * calls take only JSON, a string, or nothing.
 */
package com.valletix.aibasic.autoservice

import android.app.Activity
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.valletix.aibasic.web.ISendCommand
import org.json.JSONObject

interface SpokenService {
    fun isGlobal(): Boolean
    fun spokenResult(actionJson: JSONObject)
    fun playHumanVideo(actionJson: JSONObject)
    fun preDownloadHumanVideo(actionJson: JSONObject)
    fun ttsPreStart(activity: FragmentActivity, sendCommand: ISendCommand)
    fun ttsStart(actionJson: JSONObject)
    fun ttsChangeState(state: String)
    fun spokenBuyPrompt(activity: Activity, actionJson: JSONObject)
    fun loginPrompt(activity: Activity, actionJson: JSONObject)
    fun asrPreStart(activity: FragmentActivity, sendCommand: ISendCommand,actionJson: JSONObject)
    fun asrStart(actionJson: JSONObject)
    fun asrStop(data: JSONObject?)
    fun asrCancel()
    fun initPlayerDelegate(activity: FragmentActivity, rootContainer: ViewGroup, sendCommand: ISendCommand)
    fun orientationChange(actionJson: JSONObject)
}
