/*
 * Declares the PDF page controller contract on top of IBaseController: screen mode, the bottom
 * footer buttons, the current page and the isDakaType flag, plus refreshing from a directory item,
 * finishing the page and handling JSON actions with an optional callback.
 */
package com.valletix.pdf.weekpractise.controller

import com.valletix.core_book.controller.IBaseController
import com.valletix.core_book.screenmode.SCREEN_MODE
import com.valletix.pdf.weekpractise.bean.DirItem
import com.valletix.pdf.weekpractise.bean.Footer
import com.valletix.utilkit.listener.MethodCallBack
import org.json.JSONObject

interface IPdfController : IBaseController {

    val screenMode: SCREEN_MODE?

    fun refreshData(data: DirItem)

    fun finishPage()

    fun getPdfCurrentPage(): Int

    val bottomButtons: List<Footer>

    fun handleAction(action: JSONObject?, callBack: MethodCallBack?)

    val isDakaType: Boolean

}
