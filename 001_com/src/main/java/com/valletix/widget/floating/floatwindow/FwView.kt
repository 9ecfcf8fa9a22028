/*
 * Supplies the content of the floating window and wires its two actions. Close removes every
 * floating window and sends a click event. Tapping the window parses the action string from
 * FwViewManager, adds the current page to any tracking properties, and hands the result to the
 * command service. Visibility follows the host: the window is shown on resume and on each layout
 * update, and hidden on pause.
 */
package com.valletix.widget.floating.floatwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.valletix.app.AbsTgaEvent
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.image.load
import com.valletix.service.ICommandService
import com.valletix.logkit.LOG
import com.valletix.widget.R
import com.valletix.widget.floating.floatwindow.api.AbsFwView
import com.valletix.widget.floating.floatwindow.data.VisibleType
import com.valletix.widget.floating.floatwindow.manager.FwViewManager
import com.therouter.TheRouter
import com.therouter.theRouterInited
import org.json.JSONObject

class FwView : AbsFwView() {

    init {
        viewProps.edgePinned = true
    }

    private var iv_img: ImageView? = null

    override fun onCreateView(context: Context, view: FrameLayout?): View {
        // With attachToRoot false, the parent only supplies layout params; the inflated view is
        // returned unattached.
        return LayoutInflater.from(context).inflate(R.layout.layout_float_window, view, false)
    }

    override fun onViewCreated(view: FrameLayout?) {
        iv_img = view?.findViewById(R.id.iv_img)
        view?.findViewById<View>(R.id.view_close)?.throttleFirst {
            LOG.d(TAG, "主动关闭悬浮框")
            // Closing detaches all floating windows, not just this one, before the event is
            // reported.
            FwViewManager.detachAll()
            val jsonObject = JSONObject()
            jsonObject.put("page", activity?.localClassName)
            jsonObject.put("button", "关闭全局悬浮球")
            AbsTgaEvent.eventClick(jsonObject)
        }

        fwView?.id = R.id.float_icon_id
        fwView?.setOnClickListener {
            FwViewManager.action?.let { action ->
                try {
                    // The string is parsed again on each click, so the page written in does not
                    // build up across clicks. Example: {"tga_event":{"properties":{}}} gets
                    // properties {"page": activity class name}. Invalid JSON is caught below and
                    // logged, and that click does nothing.
                    val jsonObject = JSONObject(action)
                    if (jsonObject.has("tga_event")) {
                        jsonObject.optJSONObject("tga_event")?.let {
                            if (it.has("properties")) {
                                jsonObject.optJSONObject("tga_event")?.optJSONObject("properties")?.put("page", activity?.localClassName)
                            }
                        }
                    }

                    // The command service is only available once TheRouter has been initialised
                    val service: ICommandService? = if (!theRouterInited()) {
                        LOG.d("getProvider -> TheRouter未初始化 ${ICommandService::class}")
                        null
                    } else {
                        TheRouter.get(ICommandService::class.java)
                    }
                    // With no service, or TheRouter not initialised, the click has no effect.
                    service?.executeCommand(activity, jsonObject)
                } catch (e: Exception) {
                    LOG.e(TAG, "点击悬浮框报错", e)
                }
            }
        }
        // In this class the image is loaded only here, when the view is created.
        iv_img?.load(FwViewManager.img)
    }

    override fun updateViewLayout() {
        super.updateViewLayout()
        // Every layout update shows the window again, so moving it also makes it visible.
        changeFwVisible(VisibleType.SHOW)
    }

    override fun onCreate(context: Context) {}

    override fun onResume() {
        super.onResume()
        changeFwVisible(VisibleType.SHOW)
    }

    override fun onPause() {
        super.onPause()
        changeFwVisible(VisibleType.HIDE)
    }
}
