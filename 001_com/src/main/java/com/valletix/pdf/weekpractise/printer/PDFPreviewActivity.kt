/*
 * Previews book pages laid out for printing and turns them into a PDF that is sent to the printer.
 * initData asks PDFPreviewViewModel to load the pages; when dataFlow reports true, the option
 * chips are built and refreshPage asks the view model for a list shaped by pages per sheet, mode
 * and scope, which a MultiTypeAdapter draws with one of two binders. Pressing print downloads page
 * resources with BookPageDownload, then prints an existing PDF whose name hashes the current
 * options, or builds one with PDFHelper first. pageCount, pageMode and pageScope are written by
 * chip listeners and read when refreshing, naming and generating the PDF.
 */
package com.valletix.pdf.weekpractise.printer

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.drakeet.multitype.MultiTypeAdapter
import com.valletix.app.AbsTgaHelper
import com.valletix.common.base.BaseBindingActivity
import com.valletix.common.base.dialog.BaseDialog
import com.valletix.common.base.dialog.CustomViewDialog
import com.valletix.extension.isTablet
import com.valletix.extension.showToast
import com.valletix.extension.tabletDp2px
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.pdf.databinding.ActivityPdfPreviewBinding
import com.valletix.pdf.databinding.DialogNoteExplanationBinding
import com.valletix.pdf.databinding.DialogPdfCreateLoadingBinding
import com.valletix.pdf.weekpractise.printer.binder.PureContentBinder
import com.valletix.pdf.weekpractise.printer.binder.TextbookNoteBinder
import com.valletix.pdf.weekpractise.printer.helper.BookPageDownload
import com.valletix.pdf.weekpractise.printer.helper.PDFHelper
import com.valletix.pdf.weekpractise.printer.model.PDFInfo
import com.valletix.pdf.weekpractise.printer.model.PageData
import com.valletix.pdf.weekpractise.ui.PrinterManager
import com.valletix.utils.FileDirHelper
import com.valletix.utils.FileUtil
import com.valletix.utils.getScreenWidth
import com.valletix.utilkit.utils.md5
import com.valletix.widget.flow.CheckGroupLayout
import com.valletix.widget.flow.FlowHelper
import com.valletix.widget.flow.bean.OptionData
import com.valletix.widget.recyclerview.ItemSpacingDecoration
import com.valletix.widget.textview.FlatTextView
import com.valletix.widget.title.TitleBar
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PDFPreviewActivity : BaseBindingActivity<ActivityPdfPreviewBinding>() {

    /**
     * Activity-scoped view model that owns dataList and builds the preview list for the chosen
     * options.
     */
    private val viewModel: PDFPreviewViewModel by viewModels()

    private val adapter = MultiTypeAdapter()

    /**
     * Kept so the loading dialog's cancel listener can stop the download; replaced on every print
     * tap.
     */
    private var pageDownload: BookPageDownload? = null

    /**
     * Created on the first print, not when the activity opens.
     */
    private val printerManager: PrinterManager by lazy {
        PrinterManager(this, null)
    }

    /**
     * Mutable because the three-per-sheet option is added and removed at runtime; optionValue is
     * the number of pages per sheet.
     */
    private val pageNumberList = mutableListOf(
        OptionData("1页1张", 1, true),
        OptionData("1页2张", 2, false)
    )

    /**
     * Note mode starts selected, which matches the initial pageMode.
     */
    private val printerModeList = listOf(
        // 仅内容
        OptionData(
            "纯内容",
            MODE_PURE_CONTENT,
            false,
        ),
        // 笔记模式
        OptionData("笔记模式", MODE_TEXTBOOK_NOTE, true),
    )

    /**
     * Mutable because an "all" scope is appended for readable textbooks in initCheckAdapter.
     */
    private val printerScopeList = mutableListOf(
        OptionData(
            "当前页",
            "current_page",
            true
        ),
        OptionData(
            "当前章节",
            "current_chapter",
            false
        )
    )

    /**
     * Pages per sheet. Any value above 1 makes printing landscape, and the value is part of the
     * cached PDF name.
     */
    private var pageCount = 1

    /**
     * Page data is only requested when both bookId and jsonUrl are non-null.
     */
    var bookId: String? = null

    var jsonUrl: String? = null

    // 点读电子教材才有
    var bookType: String? = null

    // 页面模式：纯内容、笔记模式（点读教材才有）
    private var pageMode = MODE_TEXTBOOK_NOTE

    // 页面范围：当前页、当前章节、全部（点读教材才有）
    private var pageScope = ""

    // 当前进入的pageID
    var currentPageId: Int? = null

    // 当前进入的pageNo
    var currentPageNo: Int? = null

    override fun immersionBarView(): TitleBar = binding.title

    // 笔记说明弹框
    private val noteBuilder by lazy {
        // Built on the first tap of the question icon.
        createNoteExplanationDialog()
    }

    // 加载中弹框
    internal val loadingBuilder by lazy {
        // The loading dialog stays up across download, generation and the start of printing. Its
        // progress text is set through updatePDFCreateLoading.
        CustomViewDialog.Builder<DialogPdfCreateLoadingBinding>(this)
            .bindingLayout(DialogPdfCreateLoadingBinding::inflate)
            .setBackgroundDimEnabled(false)
    }

    override fun initView() {
        super.initView()
        // The adapter and its binders are registered before listeners so the print tap always
        // finds a configured adapter.
        initRecyclerView()
        initListener()

        // 页面进入埋点
        AbsTgaHelper.trackingEventPageEnter(PAGE_NAME) { prop ->
            prop.put("book_id", bookId)
        }
    }

    private fun initRecyclerView() {
        adapter.run {
            // Every PageData shares one registration. The linker picks PureContentBinder or
            // TextbookNoteBinder from data.mode.
            register(PageData::class)
                .to(
                    PureContentBinder(this@PDFPreviewActivity, bookId),
                    TextbookNoteBinder(this@PDFPreviewActivity, bookId)
                )
                .withKotlinClassLinker { _, data ->
                    when (data.mode) {
                        MODE_PURE_CONTENT -> {
                            PureContentBinder::class
                        }

                        MODE_TEXTBOOK_NOTE -> {
                            TextbookNoteBinder::class
                        }

                        else -> {
                            // Any unrecognised mode falls back to the pure-content layout.
                            PureContentBinder::class
                        }
                    }
                }
        }

        binding.previewRecyclerView.run {
            // Item spacing uses tabletDp2px so the gap scales on tablets.
            addItemDecoration(
                ItemSpacingDecoration(
                    this@PDFPreviewActivity.tabletDp2px(
                        5F
                    ).toInt()
                )
            )
            adapter = this@PDFPreviewActivity.adapter
        }
    }

    private fun initListener() {
        binding.title.setLeftClickListener {
            finish()
        }

        // throttleFirst ignores rapid repeat taps so the dialog is not opened twice.
        binding.icQuestion.throttleFirst {
            trackEvent("笔记模式说明")
            noteBuilder.show()
        }

        // Flow: show loading, download every item in dataList, then print an existing file or
        // generate one. The progress lambda reports download counts such as "3/10".
        binding.btnPrinter.throttleFirst {
            showPDFCreateLoading()
            // 下载数据
            pageDownload = BookPageDownload(
                bookId, viewModel.dataList
            ) { (index, total) ->
                updatePDFCreateLoading("正在下载数据（${index}/${total}）")
            }.also { download ->
                download.downloadPage { isSuccess ->
                    if (isSuccess) {
                        // Only the first page id of the first preview item is read, and it is used
                        // only to name the PDF file.
                        val pageId = adapter.items.firstOrNull()
                            ?.let { it as? PageData }
                            ?.pageResource?.firstOrNull()?.page_id
                        // Without a page id the let block below is skipped, so the dialog is
                        // hidden and nothing prints.
                        if (pageId == null) hidePDFCreateLoading()
                        pageId?.let {
                            val pdfFile = getPDFFile(it)
                            // A file with the same name was produced from the same options and
                            // page, so it is printed without regenerating.
                            if (pdfFile.exists()) {
                                // 打印
                                printerPDF(pdfFile.absolutePath)
                            } else {
                                generatePDF(pdfFile)
                            }
                        }
                    } else {
                        // On a failed download the user is told to retry and the dialog is closed.
                        showToast("下载资源失败，请重试")
                        hidePDFCreateLoading()
                    }
                }
            }

            // Recorded on every tap, whatever the download's outcome.
            trackEvent("去打印")
        }

        loadingBuilder.addOnCancelListener(object : BaseDialog.OnCancelListener {
            override fun onCancel(dialog: BaseDialog?) {
                // Closing the loading dialog by cancelling stops the running download.
                pageDownload?.cancel()
            }

        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Nothing loads unless both jsonUrl and bookId are set.
        jsonUrl?.let { url ->
            bookId?.let { it ->
                viewModel.getBookPageData(url, it)
            }
        }
        viewModel.dataFlow.observe(this@PDFPreviewActivity) {
            // A false value leaves the chips and list unchanged.
            if (it) {
                initCheckAdapter()

                refreshPage()
            }
        }
    }

    private fun getPDFFile(pageId: Int): File {
        // Any change of option gives a different name. Example: bookId b1, 2 per sheet, note mode,
        // scope current_page, page 7 hashes "preview_b1_2_mode_textbook_note_current_page_7" and
        // adds ".pdf".
        val md5Name =
            "preview_${bookId}_${pageCount}_${pageMode}_${pageScope}_${pageId}".md5()
        val pdfFile = File(FileDirHelper.PDFPrinterDir, "$md5Name.pdf")
        return pdfFile
    }

    private fun generatePDF(pdfFile: File) {
        lifecycleScope.launch {
            // Generation gets the full dataList, pageCount and pageMode. pageScope only affects
            // the file name, not PDFInfo.
            PDFHelper(
                this@PDFPreviewActivity,
                bookId,
                PDFInfo(
                    viewModel.dataList,
                    pageCount,
                    pageMode,
                    bookId,
                    pdfFile,
                ),
                { current ->
                    if (current == viewModel.dataList.size) {
                        // When the count reaches the size of dataList, every item is processed, so
                        // the message switches to PDF generation.
                        updatePDFCreateLoading("PDF 生成中...")
                    } else {
                        updatePDFCreateLoading("正在处理打印数据（${current}/${adapter.items.size}）")
                    }
                }
            ).createPdf {
                // 打印
                printerPDF(it)
            }
        }
    }

    private fun printerPDF(path: String) {
        printerManager.let { manager ->
            manager.filePath = path
            // Two or three pages per sheet are printed landscape.
            manager.pdfLandscape = pageCount > 1
            // The callback deletes the PDF once doPdfPrint invokes it.
            manager.doPdfPrint {
                // 删除生成的PDF 文件
                FileUtil.fileDelete(File(path))
            }
        }
        // The dialog closes as soon as printing is started, without waiting for the print
        // callback.
        hidePDFCreateLoading()
    }

    // 显示加载中
    private fun showPDFCreateLoading() {
        loadingBuilder.show()
    }

    // 隐藏加载中
    private fun hidePDFCreateLoading() {
        if (loadingBuilder.isShowing) loadingBuilder.dismiss()
    }

    // 刷新加载进度
    private fun updatePDFCreateLoading(content: String) {
        // Switches to the main thread before touching the view. Progress that arrives after the
        // dialog is dismissed is dropped.
        lifecycleScope.launch(Dispatchers.Main) {
            if (loadingBuilder.isShowing) {
                loadingBuilder.binding.tvProgress.text = content
            }
        }
    }

    private fun refreshPage() {
        // The list is rebuilt from the view model for the current scope, starting page, page count
        // and mode.
        val list = viewModel.getListingData(
            pageScope, currentPageId, currentPageNo, pageCount, pageMode
        )
        adapter.items = list
        // Returns to the top so the new layout is seen from its first page.
        binding.previewRecyclerView.scrollToPosition(0)
        adapter.notifyDataSetChanged()
    }

    private fun initCheckAdapter() {
        // 只有点读教材才有可选模式
        val readableTextbook = bookType == "mode_digital_media"
        // One instance is kept so the mode listener can put the same option back after removing
        // it.
        val threePage = OptionData("1页3张", 3, false)
        if (readableTextbook) {
            pageNumberList.add(threePage)
            printerScopeList.add(
                OptionData(
                    "全部",
                    "all",
                    false
                )
            )
        }
        // 页码选择
        chipAdapter(
            this,
            pageNumberList,
            pageNumberList.filter { it.isSelected }
        ).also { adapter ->
            adapter.setOnSelectedListener { isSelected, data ->
                pageCount = data.optionValue ?: 1
                // The listener runs for both selection and deselection and writes pageCount either
                // way; only a selection reloads the list.
                if (isSelected) {
                    // 刷新列表数据
                    refreshPage()
                }
            }
            binding.checkPageNumber.register(adapter)
        }

        // For other book types the mode group is hidden and pageMode stays MODE_TEXTBOOK_NOTE.
        binding.groupMode.visibility = if (readableTextbook) View.VISIBLE else View.GONE

        if (readableTextbook) {
            // 模式选择
            chipAdapter(
                this,
                printerModeList,
                printerModeList.filter { it.isSelected }
            ).also { adapter ->
                adapter.setOnSelectedListener { isSelected, data ->
                    pageMode = data.optionValue ?: ""

                    // 查找 1页3张 选项
                    val threeItem = pageNumberList.firstOrNull { it.optionValue == 3 }
                    // 选中了笔记模式，但是 1页3张 在列表中，则移出 1页3张 选项
                    if (data.optionValue == MODE_TEXTBOOK_NOTE && threeItem != null) {
                        // 移出 1页3张 选项
                        pageNumberList.remove(threeItem)
                        // Note mode has no three-per-sheet layout, so that option is removed and
                        // the chip group redrawn.
                        binding.checkPageNumber.notifyDataSetChange()
                    }
                    // 选中了纯内容模式，但是 1页3张 不在列表中，则添加 1页3张 选项
                    if (data.optionValue == MODE_PURE_CONTENT && threeItem == null) {
                        // 添加 1页3张 选项
                        pageNumberList.add(threePage)
                        // Returning to pure-content mode appends the same threePage instance at
                        // the end of the list.
                        binding.checkPageNumber.notifyDataSetChange()
                    }
                    if (isSelected) {
                        // 刷新列表数据
                        refreshPage()
                    }
                }
                binding.checkMode.register(adapter)
            }
        }

        // 范围选择
        chipAdapter(
            this,
            printerScopeList,
            printerScopeList.filter { it.isSelected }
        ).also { adapter ->
            adapter.setOnSelectedListener { isSelected, data ->
                pageScope = data.optionValue ?: ""
                // An unset optionValue becomes an empty scope string.
                if (isSelected) {
                    // 刷新列表数据
                    refreshPage()
                }
            }
            binding.checkScope.register(adapter)
        }
    }

    // 创建 chip adapter
    private fun <T> chipAdapter(
        context: Context,
        chipData: List<OptionData<T>>,
        selectedData: List<OptionData<T>>
    ) = object : CheckGroupLayout.Adapter<OptionData<T>>(
        chipData,
        selectedData,
    ) {

        override fun onCreateView(position: Int, data: OptionData<T>): View {
            // Creates the label text view with fixed text size and padding values.
            val textView = FlowHelper.createLabelTextView(context, 12F, 0F, 24F, 70)
            textView.setShapeCornerRadius(context.tabletDp2px(12F))
            textView.text = data.name
            return textView
        }

        // Besides restyling, it writes the flag back to the OptionData, so the filter on
        // isSelected used when building chips matches what is shown.
        override fun onUnSelectedView(view: View, data: OptionData<T>) {
            (view as FlatTextView).run {
                setShapeFillColor(Color.parseColor("#F3F8FC"))
                setTextColor(Color.parseColor("#788295"))
            }
            data.isSelected = false
        }

        override fun onSelectedView(view: View, data: OptionData<T>) {
            (view as FlatTextView).run {
                // The fill uses the accent colour with a 0x1A alpha, a light tint behind
                // accent-coloured text.
                setShapeFillColor(Color.parseColor("#1A00B9FF"))
                setTextColor(Color.parseColor("#00B9FF"))
            }
            data.isSelected = true
        }
    }

    // 笔记说明弹框
    private fun createNoteExplanationDialog(): CustomViewDialog.Builder<DialogNoteExplanationBinding> {
        // The confirm button only dismisses the dialog, throttled against repeated taps.
        val builder = CustomViewDialog.Builder<DialogNoteExplanationBinding>(this)
            .bindingLayout(DialogNoteExplanationBinding::inflate)
            .setDataConvertListener { dialog, binding ->
                binding.btnConfirm.throttleFirst { dialog?.dismiss() }
            }
        // Width is 57% of the screen on tablets and 83% otherwise. Example: a 1080-pixel phone
        // gets 896 pixels.
        builder.setWidth(
            (this.getScreenWidth() * if (this.isTablet()) 0.57 else 0.83).toInt()
        )
        return builder
    }

    companion object {
        // 页面模式：纯内容
        const val MODE_PURE_CONTENT = "mode_pure_content"

        // 页面模式：笔记模式
        const val MODE_TEXTBOOK_NOTE = "mode_textbook_note"

        /**
         * Page name passed with every tracking event from this screen.
         */
        private const val PAGE_NAME = "打印笔记页面"
    }

    /**
     * Click tracking tagged with this page and the current bookId.
     */
    private fun trackEvent(buttonName: String) {
        // 点击事件埋点
        AbsTgaHelper.trackingEventClick(
            PAGE_NAME, buttonName
        ) { prop ->
            prop.put("book_id", bookId)
        }
    }

}
