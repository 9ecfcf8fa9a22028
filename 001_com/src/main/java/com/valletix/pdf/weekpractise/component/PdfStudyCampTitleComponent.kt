/*
 * Supplies the title bar for a PDF exercise screen by building a StudyCampTitleLayout in code,
 * routing its back click to the controller and hiding the settings menu, the progress bar and, in
 * landscape, the back button. Each successful PDF init pushes the task info into the title and
 * keeps the data for back handling. onBackPressed intercepts back while task_info reports
 * isAllTaskUnDone: it first asks the controller to show a task guide, then, if the guide cannot be
 * added or is already showing, opens the router's not-finished dialog, whose callback finishes the
 * controller.
 */
package com.valletix.pdf.weekpractise.component

import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import com.valletix.common.router.service.IBookService
import com.valletix.core_book.widget.StudyCampTitleLayout
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.getViewRectF
import com.valletix.pdf.weekpractise.bean.ExerciseInitialize
import com.valletix.logkit.LOG
import com.valletix.utils.screenIsHorizontal
import com.therouter.TheRouter
import com.therouter.theRouterInited

class PdfStudyCampTitleComponent(private val context: Context) : BasePdfComponent(context) {
    private lateinit var titleLayout: StudyCampTitleLayout
    private var pdfData: ExerciseInitialize? = null
    /**
     * The view is constructed in inflateView rather than from a layout resource.
     */
    override fun getLayoutId(): Int = -1

    override fun inflateView(): View {
        titleLayout = StudyCampTitleLayout(context, null)
        titleLayout.screenMode = mController?.getScreenMode()
        rootView = titleLayout
        initView(titleLayout)

        return titleLayout
    }

    override fun onPdfInitSuccess(initialize: ExerciseInitialize) {
        // The last argument is true only on the first init, because pdfData is assigned after this
        // call; swapping the two lines would make it always false.
        titleLayout.setCampTaskInfoBean(null, null, initialize.task_info, 0, pdfData == null)
        pdfData = initialize
    }

    override fun initView(view: View) {
        titleLayout.setBackBackClickListener { mController?.back() }
        if (screenIsHorizontal(context)) {
            titleLayout.binding.back.gone()
        }
        titleLayout.binding.menuSetting.gone()
        titleLayout.binding.progressBar.gone()
    }

    fun getDaKaTitleRect(): RectF {
        return titleLayout.binding.viewBg.getViewRectF()
    }

    override fun release() {
        titleLayout.release()
    }

    override fun onBackPressed(): Boolean {
        // Before any init data has arrived, back is not intercepted and returns true, like the
        // final path.
        if (pdfData == null) return true
        if (pdfData?.task_info != null && pdfData?.task_info?.isAllTaskUnDone()!!) {
            val analyse = pdfData?.task_info?.tips?.answer_analyse
            val rect: Rect? = mController?.getMenuComponentRect()
            if (!analyse.isNullOrEmpty() && rect != null) {
                // The guide is added at most once: a first press with analysis text and a menu
                // rect shows the guide, and a later press while it is still attached falls through
                // to the dialog.
                if (mController?.pdfTaskGuideComponent == null) {
                    mController?.addTaskGuideComponent(analyse, rect)
                    return false
                }
            }
            // With the router not initialised, the service is null, so no dialog appears, yet back
            // is still consumed by returning false.
            val service: IBookService? = if (!theRouterInited()) {
                LOG.d("getProvider -> TheRouter\u672a\u521d\u59cb\u5316 ${IBookService::class}")
                null
            } else {
                TheRouter.get(IBookService::class.java)
            }
            service?.showTaskNotFinishDialog(context, {
                mController?.finish()
            })
            return false
        }
        return true
    }
}
