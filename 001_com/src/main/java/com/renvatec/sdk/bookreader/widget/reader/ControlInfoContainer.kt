/*
 * Hosts a page's control elements and hands data setup, view refresh and clicks to the first
 * loaded IControlService, passing itself so the service can read bookPageData.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.content.Context
import android.util.AttributeSet
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.ControlInfo
import com.renvatec.sdk.bookreader.service.IControlService
import com.renvatec.sdk.nb_tools.AutoServiceHelper

/**
 * 控制信息元素的容器
 */
class ControlInfoContainer(context: Context, attributeSet: AttributeSet) :
    BaseElementContainer<ControlInfo>(context, attributeSet) {

    override fun getElementInfoList(): MutableList<ControlInfo> {
        // Empty when no page is bound or it lacks control entries.
        return this.bookPage?.control_info ?: mutableListOf()
    }

    /**
     * Looked up once on first use; when null, every service call below is skipped.
     */
    private val controlService: IControlService? by lazy {
        AutoServiceHelper.loadFirst(IControlService::class.java)
    }

    val bookPageData: BookPage?
        get() = this.bookPage

    override fun initContainerData() {
        controlService?.dispatchControlInfoData(this)
    }

    fun updateView() {
        controlService?.updateView(this)
    }

    override fun onElementClick(info: BaseElementInfo?, clickX: Float, clickY: Float): Boolean {
        return if (info is ControlInfo) {
            // Without a service the click still counts as handled; only non-ControlInfo elements
            // return false.
            return controlService?.onElementClick(this, info) ?: true
        } else {
            false
        }
    }

    override fun flowStatusCollect() {

    }
}
