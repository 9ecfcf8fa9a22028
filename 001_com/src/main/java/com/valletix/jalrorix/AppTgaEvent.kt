package com.valletix.jalrorix

import com.valletix.app.AbsTgaEvent
import org.json.JSONObject
import standin.analytics.Analytics

/**
 * The app's tracker: page, status and click events under their event names, and the super
 * properties, handed to the analytics SDK.
 */
class AppTgaEvent : AbsTgaEvent() {

    override fun setSuperProperty(key: String, property: String) = Analytics.setSuperProperty(key, property)

    override fun eventPageEnter(jsonObject: JSONObject) = event(tga_event_page_enter, jsonObject)

    override fun eventPageClose(jsonObject: JSONObject) = event(tga_event_page_close, jsonObject)

    override fun eventStatus(jsonObject: JSONObject) = event(tga_event_status, jsonObject)

    override fun eventClick(jsonObject: JSONObject) = event(tga_event_button_click, jsonObject)

    override fun event(name: String, jsonObject: JSONObject) = Analytics.track(name, jsonObject)
}
