/*
 * Installs command handling on the fragment's command manager. A message intercept re-requests
 * sale data when a gift-package broadcast arrives. An interceptor adds book, page, audio and
 * payment parameters to every message, then dispatches on the command name to answer toggling,
 * printing, app actions, event reports, the tools popup or clearing user data, and returns false
 * for any other name. handleAnswerCheck and showAnswerImage share showAnswer and answerRequestUrl.
 * initCommandInterceptor must run before any commands arrive for them to be seen.
 */
package com.valletix.booknb.common

import com.valletix.booknb.data.isBuy
import com.valletix.booknb.delegate.CleanDataDelegate
import com.valletix.common.command.CommandInterceptor
import com.valletix.common.command.CommandManager
import com.valletix.extension.showToast
import com.valletix.router.NavigationUtils
import com.valletix.logkit.LOG
import com.valletix.utilkit.listener.MethodCallBack
import org.json.JSONObject

class BookCommandDelegate(private val orderFragment: BookOrderFragment) {
    /**
     * command and dataProvider are read once at construction, so the fragment must already hold
     * them when this delegate is created.
     */
    private val command = orderFragment.command
    private val dataProvider = orderFragment.bookDataProvider
    /**
     * null means no answer command has arrived yet; after that the value alternates between true
     * and false.
     */
    private var showAnswer: Boolean? = null
    private var answerRequestUrl: String = ""
    fun initCommandInterceptor() {
        command.setCommandMessageIntercept { e, msg ->
            if (e == "broadcast_gift_package") {
                orderFragment.requestSaleData()
            }
        }
        command.addInterceptor(object : CommandInterceptor {
            override fun interception(comd: CommandManager, e: String, msg: JSONObject, callBack: MethodCallBack?): Boolean {

                LOG.d(TAG, "书本内执行命令： commandName = $e message = $msg")
                val currentBookPage = orderFragment.bookVM.currentBookPage
                // This is null when the page has no audio id or the id is not numeric.
                val audioId = orderFragment.bookVM.getAudioIdWithBookPage(currentBookPage)?.toIntOrNull()
                val bookId = orderFragment.getOpenedBookId()
                val leftPageNo = currentBookPage?.page_id?.toInt()
                val rightPageNo = currentBookPage?.rightBookPage?.page_id?.toInt()
                val pageNo = currentBookPage?.pageNo
                val orderState = orderFragment.bookVM.initRepo.engineType ?: ""
                val isPaid = isBuy(orderFragment.bookVM.bookDataProvider).let { if (it) 1 else 0 }
                // The message is changed before dispatch, so it carries these parameters even when
                // the command is not handled here.
                msg.addCommonParam(bookId, pageNo, audioId)
                msg.addUrlExtentInfo(bookId, orderState, leftPageNo, rightPageNo, pageNo, audioId, isPaid)
                LOG.d(TAG, "书本内执行命令，增加参数后： message = $msg")


                // Returning true marks the command as handled, and callBack.success is called only
                // on handled paths.
                when (e) {
                    "command_checkanswer" -> {
                        val url = msg.optString("url")
                        handleAnswerCheck(url)
                        callBack?.success()
                        return true
                    }

                    "command_printBrowser" -> {
                        // The result is true whenever the parameters are valid and a page number
                        // exists, even if that page cannot be printed and only a toast appears.
                        val handleSuccess = handlePrinterCommand(callback = { p, supportPrinter ->
                            jumpToPrinter(p, supportPrinter)
                        })
                        if (handleSuccess) {
                            callBack?.success()
                        }
                        return handleSuccess
                    }

                    "command_app_action" -> {
                        val handleSuccess = msg.commandAppAction(command, audioId)
                        if (handleSuccess) {
                            callBack?.success()
                        }
                        return handleSuccess
                    }

                    "command_event_report" -> {
                        val handleSuccess = msg.commandEventReport()
                        if (handleSuccess) {
                            callBack?.success()
                        }
                        return handleSuccess
                    }

                    "command_tools_popup" -> {
                        // Without an attached activity the command is reported as unhandled and no
                        // callback fires.
                        val activity = orderFragment.activity ?: return false
                        msg.commandToolsPopup(command, bookId, activity)
                        callBack?.success()
                        return true
                    }

                    "command_cleanUserData" -> {
                        CleanDataDelegate(orderFragment).clearPageData()
                        callBack?.success()
                        return true
                    }

                    else -> return false
                }
            }
        })
    }

    /**
     * 处理答案检查命令
     */
    private fun handleAnswerCheck(url: String?) {
        answerRequestUrl = url ?: ""
        // Each check command flips the state: null becomes true, true becomes false, and false
        // becomes true.
        showAnswer = !(showAnswer ?: false)
        showAnswerImage()
    }

    fun showAnswerImage() {
        // Nothing is drawn or hidden until the first check command, so calling this earlier does
        // nothing.
        showAnswer ?: return
        val currentPage = orderFragment.bookVM.currentBookPage
        val bookId = currentPage?.bookInfo?.bookId ?: return

        // The same state is applied to the left page and, when present, to the right page of the
        // spread.
        if (showAnswer == true) {
            processPageAnswer(bookId, orderFragment.bookVM.currentBookPage?.page_id?.toString())
            orderFragment.bookVM.currentBookPage?.rightBookPage?.let {
                processPageAnswer(bookId, it.page_id.toString())
            }
        } else {
            hidePageAnswer(orderFragment.bookVM.currentBookPage?.page_id?.toString())
            orderFragment.bookVM.currentBookPage?.rightBookPage?.let {
                hidePageAnswer(it.page_id.toString())
            }
        }
    }

    /**
     * 处理页面答案显示
     */
    private fun processPageAnswer(bookId: String, pageId: String?) {
        // Null, empty and negative ids are skipped. A non-numeric id counts as 0 and passes; for
        // example "-1" is skipped but "abc" is requested.
        if (pageId.isNullOrEmpty() || (pageId.toIntOrNull() ?: 0) < 0) return

        orderFragment.viewModel.requestCheckAnswer(answerRequestUrl, bookId, pageId)
    }

    /**
     * 隐藏页面答案
     */
    private fun hidePageAnswer(pageId: String?) {
        if (pageId.isNullOrEmpty() || (pageId.toIntOrNull() ?: 0) < 0) return

        val viewModel = orderFragment.viewModel
        // The image is cleared only for pages the view model records as showing an answer, and
        // then that record is reset to false.
        if (viewModel.getAnswerPageByPageId(pageId)) {
            orderFragment.updateAnswerImage(pageId, "")
            viewModel.updateAnswerPageByPageId(pageId, false)
        }
    }

    //处理打印命令
    private fun handlePrinterCommand(callback: (Map<String, Any>, Boolean) -> Unit): Boolean {
        val printerParams = mutableMapOf<String, Any>()
        val bookId = orderFragment.getOpenedBookId()
        val jsonUrl = dataProvider.initRepo?.bookInitializeBean?.engine_info?.jsonurl

        // 验证必要参数
        if (jsonUrl.isNullOrEmpty() || bookId.isEmpty()) {
            return false
        }

        printerParams["bookId"] = bookId
        printerParams["bookType"] = "mode_textbook"
        printerParams["jsonUrl"] = jsonUrl

        // 获取当前页码
        val currentBookPage = orderFragment.bookVM.currentBookPage
        val pageNo = currentBookPage?.page_no
        if (pageNo != null) {
            printerParams["currentPageNo"] = pageNo
            // Only page numbers above zero can be printed. For example, page_no 0 leads
            // jumpToPrinter to show the unsupported toast.
            callback(printerParams, pageNo > 0)
            return true
        }
        // A missing page number leaves the command unhandled without calling the callback.
        return false
    }

    private fun jumpToPrinter(params: Map<String, Any>, isSupport: Boolean) {
        if (isSupport) {
            NavigationUtils.navigate("pdf/printer_preview", params)
        } else {
            showToast("该页不支持打印")
        }
    }

    companion object {
        private const val TAG = "BookCommandDelegate"
    }
}
