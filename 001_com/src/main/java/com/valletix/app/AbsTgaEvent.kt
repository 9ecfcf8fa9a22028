/*
 * Routes analytics events to one pluggable AbsTgaEvent implementation, and lets callers record
 * events before that implementation exists. When instance is set, the companion's methods forward
 * each call to the instance's protected hooks. When it is not set, each call is logged and wrapped
 * as a closure in a queue. Assigning a non-null instance replays that queue in call order and then
 * clears it, so each early event is delivered once. The base hooks do nothing, so a subclass
 * decides where events actually go. The Map overloads only convert their argument to a JSONObject
 * and take the same path.
 */
package com.valletix.app

import com.valletix.logkit.LOG
import java.util.LinkedList
import org.json.JSONObject

abstract class AbsTgaEvent {

    open fun login() {}
    open fun logout() {}

    protected open fun setSuperProperty(key: String, property: String) {}

    protected open fun eventPageEnter(jsonObject: JSONObject) {}
    protected open fun eventPageClose(jsonObject: JSONObject) {}
    protected open fun eventStatus(jsonObject: JSONObject) {}
    protected open fun eventClick(jsonObject: JSONObject) {}
    protected open fun event(name: String, jsonObject: JSONObject) {}


    companion object {
        /**
         * Assigning null leaves the queue alone, and later calls keep queueing until a non-null
         * value arrives. Replay runs on the thread that assigns. Each queued closure reads
         * instance when it runs, so it reaches the newly assigned object.
         */
        var instance: AbsTgaEvent? = null
            set(value) {
                field = value
                if (value != null) {
                    if (initSuccessBlocks.isNotEmpty()) {
                        initSuccessBlocks.forEach {
                            it.invoke()
                        }
                    }
                    initSuccessBlocks.clear()
                }
            }
        const val tga_event_page_enter = "nb_app_view_enter"
        const val tga_event_page_close = "nb_app_view_close"
        const val tga_event_status = "nb_app_status"
        const val tga_event_button_click = "nb_app_click"
        const val tga_property_page = "page"
        const val tga_property_status_name = "status_name"
        const val tga_property_button = "button"

        private const val TAG = "AbsTgaEvent"
        private val initSuccessBlocks: LinkedList<() -> Unit> by lazy {
            LinkedList()
        }

        /**
         * The closure keeps a reference to jsonObject rather than a snapshot. Anything a caller
         * adds to that object after this call is therefore included when the queued event is
         * replayed.
         */
        fun event(name: String, jsonObject: JSONObject) {
            if (instance == null) {
                LOG.d(TAG, "event-> 请先初始化埋点:$jsonObject")

                initSuccessBlocks.add {
                    instance?.event(name, jsonObject)
                }
            } else {
                instance?.event(name, jsonObject)
            }
        }

        /**
         * 打点页面进入
         */
        fun eventPageEnter(jsonObject: JSONObject) {
            if (instance == null) {
                LOG.d(TAG, "eventPageEnter-> 请先初始化埋点:$jsonObject")

                initSuccessBlocks.add {
                    instance?.eventPageEnter(jsonObject)
                }
            } else {
                instance?.eventPageEnter(jsonObject)
            }

        }

        fun eventPageClose(jsonObject: JSONObject) {
            if (instance == null) {
                LOG.d(TAG, "eventPageClose-> 请先初始化埋点:$jsonObject")
                initSuccessBlocks.add {
                    instance?.eventPageClose(jsonObject)
                }
            } else {
                instance?.eventPageClose(jsonObject)
            }
        }

        fun eventStatus(jsonObject: JSONObject) {
            if (instance == null) {
                LOG.d(TAG, "eventStatus-> 请先初始化埋点:$jsonObject")
                initSuccessBlocks.add {
                    instance?.eventStatus(jsonObject)
                }
            } else {
                instance?.eventStatus(jsonObject)
            }
        }

        fun eventClick(jsonObject: JSONObject) {
            if (instance == null) {
                LOG.d(TAG, "eventClick-> 请先初始化埋点:$jsonObject")
                initSuccessBlocks.add {
                    instance?.eventClick(jsonObject)
                }
            } else {
                instance?.eventClick(jsonObject)
            }
        }


        /**
         * Each Map overload builds a JSONObject from the map and then follows the same
         * forward-or-queue path as its JSONObject counterpart.
         */
        fun eventPageEnter(map: Map<String, Any?>) {
            eventPageEnter(JSONObject(map))
        }

        fun eventPageClose(map: Map<String, Any>) {
            eventPageClose(JSONObject(map))

        }

        fun eventStatus(map: Map<String, Any>) {
            eventStatus(JSONObject(map))
        }

        fun eventClick(map: Map<String, Any>) {
            eventClick(JSONObject(map))
        }


        /**
         * Super properties queue the same way as events. A property set before initialisation is
         * applied in call order, among the events queued around it.
         */
        fun setSuperProperty(key: String, property: String) {
            if (instance == null) {
                LOG.d(TAG, "setSuperProperty-> 请先初始化埋点")
                initSuccessBlocks.add {
                    instance?.setSuperProperty(key, property)
                }
            } else {
                instance?.setSuperProperty(key, property)
            }
        }


    }

}
