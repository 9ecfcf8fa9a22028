/*
 * Builds JSONObject payloads for page-enter and click events and hands them to AbsTgaEvent's
 * companion, which queues them while no instance is set. Blank page or button names are left out
 * rather than sent empty. The block runs last, so it can add fields or overwrite page and button.
 */
package com.valletix.app

import org.json.JSONObject

object AbsTgaHelper {
    const val KEY_BOOK_ID = "book_id"

    /**
     * nb_app_view_enter	页面进入
     */
    fun trackingEventPageEnter(pageName: String = "", block: (JSONObject) -> Unit = {}) {
        val jsonObject = JSONObject()
        if (pageName.isNotBlank()) {
            jsonObject.put(AbsTgaEvent.tga_property_page, pageName)
        }
        block.invoke(jsonObject)
        AbsTgaEvent.eventPageEnter(jsonObject)

    }

    /***
     *  nb_app_click	按钮点击
     */

    fun trackingEventClick(pageName: String = "", buttonName: String = "", block: (JSONObject) -> Unit = {}) {
        val jsonObject = JSONObject()
        if (pageName.isNotBlank()) {
            jsonObject.put(AbsTgaEvent.tga_property_page, pageName)
        }
        if (buttonName.isNotBlank()) {
            jsonObject.put(AbsTgaEvent.tga_property_button, buttonName)
        }
        block.invoke(jsonObject)
        AbsTgaEvent.eventClick(jsonObject)
    }
}
