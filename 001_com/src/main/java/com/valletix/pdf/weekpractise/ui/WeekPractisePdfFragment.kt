/*
 * Shows a weekly-practice exam paper as a PDF inside a component frame, letting the reader move
 * between catalogue chapters, print the paper and share a copy. Once arguments are read, getData
 * asks the view model for paper info, InitializeCollector stores the result and requests the PDF
 * download, and the download-state observer then loads the file into pdfContainer. Chapter changes
 * from swipes, the catalogue or commands all take the same route: update currentDirItem and the
 * saved selection, pre-download the neighbouring chapters, swap intentData.url and call getData
 * again. Screen-mode changes reload the current file and re-lay out the scroll container, and any
 * failure on the status flow shows the error page with a retry.
 */
package com.valletix.pdf.weekpractise.ui

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.valletix.common.state.Failure
import com.valletix.core_book.screenmode.SCREEN_MODE
import com.valletix.pdf.weekpractise.bean.ExerciseInitialize
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import java.io.File
import android.content.Context
import android.os.Bundle
import android.system.ErrnoException
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.valletix.app.AbsTgaEvent
import com.valletix.common.base.BaseBindingFragment
import com.valletix.common.base.dialog.BaseDialog
import com.valletix.common.base.dialog.CommonDialog
import com.valletix.common.command.CommandInterceptor
import com.valletix.common.command.CommandManager
import com.valletix.common.event.RefreshHomeBookEvent
import com.valletix.common.event.StudyCampTaskFinishEvent
import com.valletix.common.listener.LoginEventListener
import com.valletix.common.router.service.ILoginService
import com.valletix.core_book.data.BookLayoutSizeMode
import com.valletix.core_book.preference.BaseBookPreference
import com.valletix.core_book.screenmode.ScreenModeViewModel
import com.valletix.core_book.util.getBottomMenuHeight
import com.valletix.core_book.util.getTopAreaHeight
import com.valletix.extension.dp2px
import com.valletix.extension.getPxWithDp
import com.valletix.extension.showToast
import com.valletix.manager.ActivityManager
import com.valletix.network.download.core.download.DownloadClient
import com.valletix.pdf.databinding.FragmentWeekPractiseBinding
import com.valletix.pdf.weekpractise.bean.DirItem
import com.valletix.pdf.weekpractise.bean.Footer
import com.valletix.pdf.weekpractise.bean.PdfFile
import com.valletix.pdf.weekpractise.bean.SimpleNestChildScrollChange
import com.valletix.pdf.weekpractise.bean.StateFailDownload
import com.valletix.pdf.weekpractise.bean.StatePreDownload
import com.valletix.pdf.weekpractise.bean.StateSuccessDownloaded
import com.valletix.pdf.weekpractise.bean.WeekPractiseCommandModel
import com.valletix.pdf.weekpractise.controller.IPdfController
import com.valletix.pdf.weekpractise.controller.PdfComponentController
import com.valletix.pdf.weekpractise.preference.PdfPreference
import com.valletix.router.NavigationUtils
import com.valletix.share.ShareHelper
import com.valletix.share.data.ShareFile
import com.valletix.utils.EventBusUtils
import com.valletix.logkit.LOG
import com.valletix.utils.MD5Util
import com.valletix.utilkit.listener.MethodCallBack
import com.valletix.utils.NBTimer
import com.valletix.utils.SoundPoolDelegate
import com.valletix.utils.SoundPoolInterface
import com.valletix.utils.UserUtils
import com.valletix.utils.getScreenWidth
import com.valletix.utils.screenIsVertical
import com.therouter.TheRouter
import com.therouter.router.Navigator
import com.therouter.theRouterInited
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class WeekPractisePdfFragment : BaseBindingFragment<FragmentWeekPractiseBinding>(),
    IPdfController, SoundPoolInterface by SoundPoolDelegate() {

    /**
     * Command names here are matched by the interceptor registered in initCommand.
     */
    companion object {

        const val DIR_NAME = "weekpractise_pdf" // 周周练 pdf
        const val SUFFIX_PDF = ".pdf"
        const val SUFFIX_TMP = ".tmp"

        // 打印试卷
        const val COMMAND_PRINT_PAPER = "command_print_paper"
        const val COMMAND_SEND_PAPER_PDF = "command_send_paper_pdf" // 发送试卷pdf
        const val COMMAND_REFRESH_PAPERINFO = "command_refresh_paperinfo" // 刷新PDF信息

    }

    /**
     * Minimum vertical drag, in pixels, that a released over-scroll must exceed before it switches
     * chapter; resolved lazily because it needs the application resources.
     */
    private val MINDELTAY: Int by lazy {
        ActivityManager.getApplication().getPxWithDp(com.valletix.widget.R.dimen.book_dp_70)
    }

    lateinit var intentData: WeekPractiseCommandModel
    private val viewModel: WeekPractiseViewModel by viewModels()
    /**
     * Created in initController, which initData calls last, so it is still null while the first
     * layout pass and getData run; every use goes through a safe call.
     */
    var pdfComponentController: PdfComponentController? = null

    var pdfFilePath = "" // pdf的路径
    private var isTracked = false      // 是否已打点
    var pdfName: String = ""

    private var currentDirItem: DirItem? = null // 当前页面选中的目录项
    /**
     * Counts load attempts for the current file; getData resets it to 1, and onPdfLoadError
     * retries while the incremented value stays at 3 or below.
     */
    private var pdfErrorCount = 1               //pdf加载错误次数设置
    private var printManager: PrinterManager? = null
    /**
     * Set from the first page's size after each successful load and handed to the printer so
     * output follows the paper's orientation.
     */
    private var pdfLandscape = false

    /**
     * Latest paper info delivered by InitializeCollector; chapter navigation, the footer buttons
     * and load-error recovery all read it.
     */
    var exerciseInitialize: ExerciseInitialize? = null

    private val screenViewModel by activityViewModels<ScreenModeViewModel>()
    /**
     * Pre-download clients keyed by pdf_url, so a pending background download can be cancelled
     * once that same URL is requested for display.
     */
    private val preDownloadClientMap = mutableMapOf<String, DownloadClient>()
    /**
     * Ensures that getSelectedData starts neighbour pre-downloads only for the first paper info it
     * handles; later chapter changes pre-download through their own paths.
     */
    private var firstRequest = true

    /**
     * Only logged by updatePdfLayout; the margin itself comes from leftAreaWidth.
     */
    private val leftWidth: Int by lazy {
        ActivityManager.getApplication().getPxWithDp(com.valletix.core_book.R.dimen.component_left_menu_bg_width)
    }


    override fun initView() {
        super.initView()
        initNestedTouchScrollingLayout()
        initOnClickListener()
        initCommand()
        initRouterAction()
    }


    private fun initNestedTouchScrollingLayout() {
        binding.ntsl.setDampingDown(0.4f)
        binding.ntsl.setDampingUp(0.4f)
        // On release the container springs back first, and only then is the drag distance judged,
        // so a short drag just bounces.
        binding.ntsl.registerNestScrollChildCallback(
            object : SimpleNestChildScrollChange() {

                override fun onNestChildScrollRelease(deltaY: Float, velocityY: Int) {
                    binding.ntsl.recover(0) {
                        if (exerciseInitialize != null && exerciseInitialize?.isV4() ==
                            true
                        ) { // v4版不通过纵向滑动切换章节
                            return@recover
                        }
                        // With the 70dp threshold, a release at +80dp goes to the previous
                        // chapter, one at -80dp goes to the next chapter, and one at ±50dp changes
                        // nothing.
                        if (deltaY > MINDELTAY) {
                            // 从上滑动到下，上一章
                            skipToPre()
                        } else if (deltaY < -MINDELTAY) {
                            // 从下滑动到上，下一章
                            skipToNext()
                        }

                    }
                }

            }
        )
    }

    private fun initController() {
        val controller: PdfComponentController = PdfComponentController(requireActivity(), this)
        pdfComponentController = controller
        binding.pdfLayout.addView(controller, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private fun initCommand() {
        // 关闭pdf
        command.setCommandMessageIntercept { action, data ->
            if (action == "closepaper") {
                val directory_id  = data?.opt("directory_id")?.toString()
                if (intentData.directory_id?.toString() == directory_id) {
                    finish()
                }
            }
        }
        command.addInterceptor(object : CommandInterceptor {
            // Returns true to claim the three paper commands and false for every other name, so
            // the command manager can deal with those elsewhere.
            override fun interception(commandManager: CommandManager, commandName: String, data: JSONObject, callBack: MethodCallBack?): Boolean {
                LOG.i(TAG, "commandIntercept = $commandName ; $data")
                when (commandName) {
                    COMMAND_PRINT_PAPER -> {
                        command_print_paper(data)
                        callBack?.success()
                        return true
                    }
                    COMMAND_SEND_PAPER_PDF -> {
                        command_send_paper_pdf(data)
                        callBack?.success()
                        // 标记为已使用
                        currentDirItem?.used = 1
                        return true
                    }
                    COMMAND_REFRESH_PAPERINFO -> {
                        getData()
                        callBack?.success()
                        return true
                    }
                }

                return false
            }
        })
    }



    override fun statePageRootView(): ConstraintLayout {
        return binding.root
    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        EventBusUtils.safetyRegister(EventBus.getDefault(), this)
        // The page cannot work without a command model that carries a URL, so either gap closes
        // the activity before any request is made.
        val argument = arguments?.getParcelable<WeekPractiseCommandModel?>("intentData")
        if (argument == null) {
            LOG.d(TAG, "commandModel为空，无法查看pdf内容")
            finish()
            return
        } else {
            intentData = argument
            if (intentData.url.isNullOrEmpty()) {
                finish()
                return
            }
            // Runs before the controller exists, so topAreaHeight falls back to the
            // activity-provided height for this first layout.
            updatePdfLayout(requireContext().screenIsVertical())
            // Must run before getData, because getData sends intentData.url as it stands.
            intentData.urlAddDirectoryId()
            getData()
        }

        // Collectors are registered after the first request; the flows are read from the view
        // model, so a result that arrives first is still delivered once collection starts.
        registerFlow()

        val service = if (!theRouterInited()) {
            LOG.d("getProvider -> TheRouter未初始化 ${ILoginService::class}")
            null
        } else {
            TheRouter.get(ILoginService::class.java)
        }
        // A successful login reloads the paper info, since the first request may have been made
        // while logged out.
        service?.addLoginEventListener(this, object : LoginEventListener {
            override fun loginSuccess() {
                // 登录成功回调
                getData()
            }
        })
        // Added as a full-size child of pdfLayout; the controller then calls back into this
        // fragment through IPdfController.
        initController()
    }

    private fun registerFlow() {
        // 获取试卷详情
        lifecycleScope.launch {
            // The catalogue opens once the initialize collector has handed the paper to the components.
            collectInitialize(this@WeekPractisePdfFragment, Lifecycle.State.CREATED,
                viewModel.pagerInfoLiveData.transform { emit(it); autoOpenCatalogue() })
        }

        // 下载PDF
        viewModel.fileDownloadState.observe(this) {
            // Download states drive the blocking loader: pre-download shows it, success loads the
            // file and hides it, and failure closes the page.
            when (it) {
                is StatePreDownload -> {
                    showBlockLoading("下载文件中...")
                }
                is StateFailDownload -> {
                    finish()// PDF加载失败，结束页面
                }
                is StateSuccessDownloaded -> {
                    // 下载成功显示pdf
                    showPdfView(it.file)
                    hideBlockLoading()
                }
                else -> LOG.d(TAG, "未知的pdf文件下载状态")
            }
        }

        // 状态事件
        lifecycleScope.launch { collectFailure(this@WeekPractisePdfFragment, Lifecycle.State.STARTED, viewModel.statusFlow) }

        lifecycleScope.launch { collectScreenMode(this@WeekPractisePdfFragment, Lifecycle.State.CREATED, screenViewModel.screenModeFlow) }
    }

    private fun loginVerify() {
        // Returns at once for a logged-in user; otherwise it asks the login service, and
        // cancelling that login closes the page.
        if (UserUtils.isLogin()) return

        val service = if (!theRouterInited()) {
            LOG.d("getProvider -> TheRouter未初始化 ${ILoginService::class}")
            null
        } else {
            TheRouter.get(ILoginService::class.java)
        }
        service?.login {
            cancelAction = { finish() }
        }
    }

    /**
     * The single entry point for (re)loading paper info from intentData.url; chapter switches,
     * login, commands, the router action and error retries all call it.
     */
    internal fun getData() {
        if (intentData.url.isNullOrEmpty()) {
            LOG.d(TAG, "url为空，无法下载周周练")
            return
        }

        // Each new request gets a fresh retry budget for loading the PDF that follows.
        pdfErrorCount = 1
        viewModel.getPaperInfo(intentData.url ?: "")
        LOG.i(TAG, "getdata(): url= ${intentData.url}")
    }

    /**
     * Converts paper info into a download of its pdf_url; a null info or a blank URL only logs.
     */
    private fun showPdfView(initialize: ExerciseInitialize?) {
        if (initialize?.pdf_url.isNullOrEmpty()) {
            LOG.e(TAG, "showPdfView-> pdf_url为空")
            return
        }
        val u = initialize?.pdf_url ?: ""
        // Cancels any pre-download of this URL before the view model downloads it for display, so
        // the same file is not fetched twice.
        val client = preDownloadClientMap.remove(u)
        client?.cancel()
        viewModel.downLoadPdfFile(u)
    }

    /**
     * 加载pdf文件，并管理pdf文件
     */
    private fun showPdfView(pdfFile: File, isRetry: Boolean = false) {
        // Ignores a repeat of the file already shown unless it is a retry; this is why the error
        // paths clear pdfFilePath before asking for a new download.
        if (pdfFilePath.isNotEmpty() && pdfFilePath == pdfFile.path && !isRetry) {
            LOG.i(TAG, "showPdfView  pdfFilePath = $pdfFilePath")
            return
        }
        (requireActivity() as? WeekPractisePDFActivity)?.hideBar()
        pdfFilePath = pdfFile.path
        loadPdf(pdfFile)
    }

    /**
     * Loads straight into pdfContainer with no duplicate check; ScreenModeCollector relies on this
     * to re-render the current file after rotation.
     */
    private fun loadPdf(pdfFile: File) {
        binding.pdfContainer
            .fromFile(pdfFile)
            .linkHandler(null)
            .onError { onPdfLoadError(pdfFile, it) }
            .onLoad {
                try {//加载成功后来判断pdf页面是否是横屏
                    // A successful load restores the one-time automatic re-download for the next
                    // failure sequence.
                    isFirstLoadError = true
                    val pageSize = binding.pdfContainer.getPageSize(0) //这里页码是从0开始的，也就是第一页是0
                    // For example, a 842×595 first page is treated as landscape, while 595×842 is
                    // treated as portrait.
                    if (pageSize.width > pageSize.height) {
                        pdfLandscape = true
                        LOG.d(TAG, "pdf是横屏")
                    } else {
                        pdfLandscape = false
                        LOG.d(TAG, "pdf是竖屏")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            .onRender {
                if (it > 0) {
                    binding.pdfContainer.fitToWidth(0)
                }
            }
            .spacing(5)
            .load()
    }

    /**
     * True until one load failure has already been handled by re-downloading; a later failure
     * shows a dialog that asks the user to retry.
     */
    private var isFirstLoadError = true
    private fun onPdfLoadError(pdfFile: File, throwable: Throwable) {
        // 加载异常
        LOG.e(TAG,
            "showPdfView onError: pdfFile = ${pdfFile.absolutePath} ; $pdfErrorCount ,Throwable = $throwable")
        // Traced from getData (count 1): the first and second errors raise the count to 2 and 3
        // and reload the same file, and the third raises it to 4, so the file is deleted and a
        // download is requested. A missing file is left alone.
        if (pdfFile.exists()) {
            if (++pdfErrorCount <= 3) {
                showPdfView(pdfFile, isRetry = true)
            } else {
                pdfFile.delete()
                if (isFirstLoadError) {//第一次重试直接重新请求服务器
                    // Clearing the path lets the freshly downloaded file, which may have the same
                    // path, get past the duplicate check in showPdfView.
                    pdfFilePath = ""
                    showPdfView(exerciseInitialize)
                    isFirstLoadError = false
                } else {
                    CommonDialog.Builder(requireContext())
                        .setTitle("提示")
                        .setContent("加载文件出错，请重试")
                        .setLeftButton("取消")
                        .setRightButton("确定") { dialog: BaseDialog?, _: View ->
                            dialog?.dismiss()
                            pdfFilePath = ""
                            showPdfView(exerciseInitialize)
                        }
                        .show()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The printer manager is created lazily, so it may be null here.
        printManager?.release() //释放
        // 通知首页刷新书籍
        EventBus.getDefault().post(RefreshHomeBookEvent.create(exerciseInitialize?.book_id))
        EventBus.getDefault().unregister(this)
        pdfComponentController?.removeAllComponent()
    }

    /**
     * Shares a renamed copy of the displayed PDF; the optional "sharelist" array is passed on as
     * strings, and the optional "pdf_url" becomes the share URL, defaulting to an empty string.
     */
    fun command_send_paper_pdf(jsonObject: JSONObject) {
        // Sharing is skipped entirely when no copy could be made.
        val tmpFile = copyFile() ?: return
        //分享文件
        val shareList: MutableList<String> = ArrayList()
        if (jsonObject.has("sharelist")) {
            val jsonArray = jsonObject.getJSONArray("sharelist")
            for (i in 0 until jsonArray.length()) {
                shareList.add(jsonArray[i].toString())
            }
        }
        val file = ShareFile()
        file.sharelist = shareList
        file.shareTitle = pdfName
        file.share_content = tmpFile.absolutePath
        file.share_file_url = jsonObject.optString("pdf_url", "")
        ShareHelper.share(requireActivity(), file)
    }

    /**
     * Returns a copy of the current PDF named after pdfName, or after the file's own name when
     * pdfName is empty, with ".pdf" added if needed; it returns null when the source is missing or
     * empty or the copy fails.
     */
    private fun copyFile(): File? {
        val file = File(pdfFilePath)
        var tmpFile: File? = null
        if (file.exists() && file.length() > 0) {
            var name = if (pdfName.isNotEmpty()) pdfName else File(pdfFilePath).name
            if (name.isNotEmpty()) {
                if (!name.endsWith(SUFFIX_PDF)) { //如果没加后缀名，给文件加上
                    name += SUFFIX_PDF
                }
                // Copies are kept in a folder named by the MD5 of the view model's pdf URL, so
                // each paper's copies share one folder.
                val tmpDir = File(PdfFile.pdfDir, MD5Util.md5(viewModel.pdfUrl))
                if (!tmpDir.exists()) { //文件夹不存在先创建
                    tmpDir.mkdirs()
                }
                val targetFile = File(tmpDir, name)
                try {
                    // An existing file with the target name is reused rather than copied again;
                    // copyTo without overwrite would otherwise fail on it.
                    tmpFile = if (targetFile.exists()) targetFile else file.copyTo(targetFile) //复制文件到重命名文件中
                } catch (e: ErrnoException) {
                    e.printStackTrace()
                    showToast("磁盘空间不足,请清理后重试")
                } catch (e: Exception) {
                    e.printStackTrace()
                    showToast("需要发送的文件未下载成功,请稍后重试")
                }
            }
        }
        return tmpFile
    }

    /**
     * Reuses one printer manager per fragment and passes it the orientation and file path as they
     * stand at call time, so it prints whatever file is currently shown.
     */
    fun command_print_paper(jsonObject: JSONObject) {
        // 打印试卷
        if (printManager == null) {
            printManager = PrinterManager(requireActivity(), null)
        }
        printManager?.apply {
            pdfLandscape = this@WeekPractisePdfFragment.pdfLandscape
            filePath = pdfFilePath
            doPdfPrint()
        }
        currentDirItem?.used = 1 // 标记为已使用
    }

    /**
     * 页面进入打点，只打一次
     */
    private fun trackEvent(exerciseInitialize: ExerciseInitialize?) {
        // The flag is set before any payload check, so a first call with null info still prevents
        // any later tracking.
        if (isTracked) return
        isTracked = true
        exerciseInitialize?.let {
            val params: JSONObject = JSONObject()
                .apply {
                    put("page", "智能教辅详情页面")
                    put("book_id", it.book_id)
                    put("publisher", it.publisher)
                    put("module_name", it.module_name)
                }
            AbsTgaEvent.eventPageEnter(params)
        }

        // A second page-enter event is sent only for papers opened from a check-in task,
        // identified by task_info.
        exerciseInitialize?.task_info?.let {
            val map = JSONObject()
                .apply {
                    put("page", "打卡学习页面")
                    put("id", it.schedule_id)
                    put("sub_task_id", it.task_id)
                    put("type", "打印教辅")
                }
            AbsTgaEvent.eventPageEnter(map)
        }
    }
    private fun initRouterAction() {
        // Lets a router action reload the paper info while this fragment is registered as that
        // action's owner.
        NavigationUtils.addActionInterceptor("jalrorix://action/refresh_pagerinfo", this) { _: Context, _: Navigator ->
            getData()
            false
        }
    }


    private fun skipToNext() {
        val selectedData = exerciseInitialize ?: return
        // 切换下一章节
        val cItem = selectedData.contents ?: return
        val dirItemList = cItem.list ?: return
        // indexOf gives -1 when the current item is missing from the list, so this moves to the
        // first entry; for a 4-item list at index 3, the check below stops with a "last page"
        // toast.
        val nextIndex = dirItemList.indexOf(currentDirItem)
        if (nextIndex >= dirItemList.size - 1) {
            LOG.i(TAG, "onPageScrolled -> 当前处于最后，无法切换下一页")
            showToast("已经是最后一页啦！")
            return
        }
        val nextDirItem = dirItemList[nextIndex + 1]
        // Guards against a list that holds the same item twice in a row.
        if (currentDirItem == nextDirItem) return
        showToast("已为您切换到下一章节内容")
        currentDirItem = nextDirItem
        // The selection is saved before preDownloadPdf, which reads the saved id back to find the
        // neighbours.
        PdfPreference.setSelectedDirId(intentData.book_id, currentDirItem?.id)
        preDownloadPdf()
        // An entry without a URL still becomes current and triggers pre-downloads, but the
        // displayed paper does not change.
        nextDirItem.url?.let {
            intentData.url = it
            getData()
        }
    }

    private fun skipToPre() {
        val selectedData = exerciseInitialize ?: return
        // 切换上一章节
        val cItem = selectedData.contents ?: return
        val dirItemList = cItem.list ?: return
        // A missing current item (-1) or the first entry (0) both stop here; unlike skipToNext, no
        // toast is shown.
        val nextIndex = dirItemList.indexOf(currentDirItem)
        if (nextIndex <= 0) {
            LOG.i(TAG, "onPageScrolled -> 当前处于第一页，无法切换上一页")
            return
        }
        val nextDirItem = dirItemList[nextIndex - 1]
        if (currentDirItem == nextDirItem) return
        showToast("已为您切换到上一章节内容")
        currentDirItem = nextDirItem
        PdfPreference.setSelectedDirId(intentData.book_id, currentDirItem?.id)
        preDownloadPdf()
        nextDirItem.url?.let {
            intentData.url = it
            getData()
        }
    }

    // 获取选中的目录项
    private fun getSelectedData() {
        // Takes the first catalogue entry with selected == 1 as current and saves its id; if no
        // entry is marked, currentDirItem keeps its previous value.
        val cItem = exerciseInitialize?.contents ?: return
        val cDirItemList = cItem.list ?: return
        cDirItemList.forEach { dirItem ->
            dirItem.selected?.let {
                if (it == 1) {
                    currentDirItem = dirItem
                    PdfPreference.setSelectedDirId(intentData.book_id, currentDirItem?.id)
                    if (firstRequest) {
                        preDownloadPdf()
                    }
                    firstRequest = false
                    return
                }
            }
        }
    }

    private fun autoOpenCatalogue() {
        // Opens the catalogue at most once across sessions, as tracked by a book preference, and
        // only for a logged-in user outside sync-study papers; a timer then closes it again.
        if (exerciseInitialize?.isSyncStudy() == true) return
        if (!UserUtils.isLogin()) return
        if (BaseBookPreference.isBookDirShow()) return
        pdfComponentController?.apply {
            showDir()
            BaseBookPreference.bookDirShowed()
            NBTimer.startTimer(this@WeekPractisePdfFragment, 1000L, 0L, 1000L) {
                onFinish = { this@apply.hideDir() }
            }
        }
    }

    fun collapseMemberRenewalComponent() {
        pdfComponentController?.collapseMemberRenewalComponent()
    }

    private fun updatePdfLayout(isVertical: Boolean) {
        LOG.i(TAG, "updatePdfLayout-> leftWidth = $leftWidth")
        // Portrait: full width below the top area. Landscape: offset by the left menu and given
        // 85% of the rest, e.g. screen 2000px with a 200px menu gives (2000-200)*0.85 = 1530px.
        binding.ntsl.updateLayoutParams<ConstraintLayout.LayoutParams> {
            if (isVertical) {
                topMargin = topAreaHeight
                leftMargin = 0
                width = ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                topMargin = if (isDakaType) topAreaHeight else 0
                leftMargin = leftAreaWidth
                width = ((ActivityManager.getApplication().getScreenWidth() - leftMargin) * 0.85f).toInt()
            }
        }
        // Bottom padding keeps the last page clear of the bottom menu, which is only reserved in
        // portrait.
        binding.ntsl.setPadding(0, 0, 0, if (isVertical) bottomMenuHeight else 0)
    }

    private fun preDownloadPdf() {
        // Starts background downloads of the chapters on either side of the saved selection; for 5
        // entries with the selection at index 2, indices 1 and 3 are fetched.
        val selectedDirId = PdfPreference.getSelectedDirId(intentData.book_id)
        if (selectedDirId.isNotEmpty() && exerciseInitialize?.contents != null && exerciseInitialize?.contents?.list != null) {
            val dirList = exerciseInitialize?.contents?.list
            dirList?.let { list ->
                val size = list.size
                for (index in 0 until size) {
                    if (selectedDirId == "${dirList[index].id}") {
                        //第index个目录为第一个
                        if (index <= 0) {
                            if (index + 1 < size) {
                                dirList[index + 1].pdf_url?.let { u -> enqueMap(u) }
                            }
                            return
                        }
                        //第index个目录为最后一个
                        if (index >= size - 1) {
                            dirList[index - 1].pdf_url?.let { u -> enqueMap(u) }
                            return
                        }
                        dirList[index + 1].pdf_url?.let { u -> enqueMap(u) }
                        dirList[index - 1].pdf_url?.let { u -> enqueMap(u) }
                        return
                    }
                }
            }
        }
    }

    private fun enqueMap(pdf_url: String) {
        // Only clients that the view model actually returns are recorded, so showPdfView can later
        // cancel them by URL.
        val client = viewModel.preDownload(pdf_url)
        client?.apply { preDownloadClientMap[pdf_url] = this }
    }


    override fun back() {
        finish()
    }

    override fun finishPage() {
        finish()
    }

    /**
     * Returns null when back is forbidden or when the controller exists, whether or not it closed
     * the page, and returns false only when there is no controller yet.
     */
    fun onBackPressed(): Boolean? {
        if (intentData.forbidback) return null
        pdfComponentController?.let {
            if (it.onBackPressed()) {
                back()
            }
        } ?: return false
        return null
    }

    override fun handleAction(action: JSONObject?, callBack: MethodCallBack?) {
        command.handleCommand(action, callBack)
    }

    /**
     * Catalogue selection from the components; picking the current item again does nothing, and
     * otherwise it follows the same steps as the swipe navigation.
     */
    override fun refreshData(dirItem: DirItem) {
        if (currentDirItem != dirItem) {
            currentDirItem = dirItem
            PdfPreference.setSelectedDirId(intentData.book_id, currentDirItem?.id)
            preDownloadPdf()
            dirItem.url?.let {
                intentData.url = it
                getData()
            }
        }
    }

    /**
     * Height in order of precedence: a fixed 101dp when the study-camp title is shown, then the
     * top component's measured height, then the activity default; a missing context also falls
     * through to that default.
     */
    override val topAreaHeight: Int get() {
        pdfComponentController?.apply {
            val h: Int? =
                if (this.studyCampTitleComponent != null) {
                    dp2px(this@WeekPractisePdfFragment.context ?: return@apply , 101f).toInt()
                } else {
                    this.topAreaComponent?.getViewHeight()
                }
            if (h != null) {
                return h
            }
        }
        return requireActivity().getTopAreaHeight(getSizeMode(null))
    }

    /**
     * The left menu takes width only outside portrait mode.
     */
    override val leftAreaWidth: Int get() {
        return if (screenViewModel.screenMode == SCREEN_MODE.PORTRAIT) {
            0
        } else {
            context?.getPxWithDp(com.valletix.core_book.R.dimen.component_left_menu_bg_width) ?: 0
        }
    }

    override val bottomMenuHeight: Int get() {
        return requireActivity().getBottomMenuHeight(getSizeMode(null))
    }

    override fun getPdfCurrentPage(): Int {
        return binding.pdfContainer.currentPage
    }

    fun getPdfController(): PdfComponentController? {
        return pdfComponentController
    }

    override val bottomButtons: List<Footer> get() {
        return exerciseInitialize?.footer ?: emptyList()
    }

    /**
     * The engine type is ignored; the size mode comes from the controller and is null before it
     * exists.
     */
    override fun getSizeMode(engineType: String?): BookLayoutSizeMode? {
        return pdfComponentController?.sizeMode
    }

    override val screenMode: SCREEN_MODE? get() {
        return screenViewModel.screenMode
    }

    // =============================音效播放============================
    override fun playSound(id: String?): Int {
        if (id != null) {
            playSound(id, 0)
        }
        return -1
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun studyCampTaskFinish(event: StudyCampTaskFinishEvent){
        // After handling the task event, the paper info is reloaded every time the activity
        // returns to RESUMED, for as long as this fragment's lifecycle scope lasts.
        handleStudyCampTaskFinish(event, this)
        lifecycleScope.launch { requireActivity().repeatOnLifecycle(Lifecycle.State.RESUMED) { getData() } }
    }

    /**
     * Set once the initialize collector has run, so screen-mode changes re-check login only after
     * paper info has arrived.
     */
    private var hasInitScreenOrientationHelper = false
    private var statusCollectJob: Job? = null
    private var pdfActivityInstance: IPdfActivityInstance? = null
    fun setPdfActivityInstance(activityInstance: IPdfActivityInstance) {
        pdfActivityInstance = activityInstance
    }

    override val isDakaType: Boolean get() {
        return intentData.daka
    }

    private fun initOnClickListener() {}

    private fun finish() {
        activity?.finish()
    }

    /**
     * The three collect helpers restart collection each time the owner re-enters the given state
     * and cancel it when the owner drops below that state.
     */
    private suspend fun collectInitialize(owner: LifecycleOwner, state: Lifecycle.State, flow: Flow<ExerciseInitialize?>) {
        owner.repeatOnLifecycle(state) {
            flow.collect(InitializeCollector(this@WeekPractisePdfFragment))
        }
    }
    private suspend fun collectScreenMode(owner: LifecycleOwner, state: Lifecycle.State, flow: Flow<SCREEN_MODE>) {
        owner.repeatOnLifecycle(state) {
            flow.collect(ScreenModeCollector(this@WeekPractisePdfFragment))
        }
    }
    private suspend fun collectFailure(owner: LifecycleOwner, state: Lifecycle.State, flow: Flow<Failure>) {
        owner.repeatOnLifecycle(state) {
            flow.collect(FailureCollector(this@WeekPractisePdfFragment))
        }
    }


    /**
     * Handles each paper-info result: it sets up orientation and the title or check-in component,
     * stores the info and selection, then either shows and downloads the paper or shows the error
     * page with a retry.
     */
    class InitializeCollector(private val fragment: WeekPractisePdfFragment) : FlowCollector<ExerciseInitialize?>{
        override suspend fun emit(value: ExerciseInitialize?) {
            fragment.pdfActivityInstance?.initScreenOrientationHelper()
            fragment.hasInitScreenOrientationHelper = true

            // 进行考勤 ,判断是否使用考勤组件模式
            if(fragment.isDakaType){
                fragment.pdfComponentController?.addDakaComponent()
            }else{
                fragment.pdfActivityInstance?.initScreenOrientationHelper()
                fragment.loginVerify()
                fragment.hasInitScreenOrientationHelper = true
                fragment.pdfComponentController?.addDefaultTitleComponent()
            }

            // Must be stored before getSelectedData and showPdfView, which both read
            // exerciseInitialize.
            fragment.exerciseInitialize = value
            fragment.getSelectedData()
            fragment.pdfName = value?.pdf_name ?: ""

            fragment.statusCollectJob?.cancel()
            fragment.statusCollectJob = fragment.lifecycleScope.launch {
                fragment.viewModel.statusFlow.collect {  }
            }

            val r = value
            if (r != null) {
                fragment.pdfComponentController?.onPdfInitSuccess(r)
                fragment.statePage?.showSuccess()
                fragment.showPdfView(r)
                fragment.trackEvent(r)
            } else {
                fragment.statePage?.showError { fragment.getData() }
            }

            // 会员续费
            if (value?.buy_area != null) {
                fragment.pdfComponentController?.addMemberRenewalComponent(value.buy_area)
            } else {
                fragment.pdfComponentController?.removeMemberRenewalComponent()
            }
        }
    }
    /**
     * On each screen-mode change, updates the components, dismisses any open dialog fragments,
     * reloads the current PDF and re-lays out the container for the new orientation.
     */
    class ScreenModeCollector(private val fragment: WeekPractisePdfFragment) : FlowCollector<SCREEN_MODE>{
        override suspend fun emit(value: SCREEN_MODE) {
            fragment.pdfComponentController?.notifyComponentScreenOrientationChange(value == SCREEN_MODE.PORTRAIT)
            fragment.pdfComponentController?.changeBookScreenComponent(value)
            fragment.requireActivity().supportFragmentManager.fragments.forEach {
                if(it is DialogFragment){
                    it.dismissAllowingStateLoss()
                }
            }
            if(fragment.pdfFilePath.isNotEmpty()){
                fragment.loadPdf(File(fragment.pdfFilePath))
            }
            if(fragment.hasInitScreenOrientationHelper){
                fragment.loginVerify()
            }
            fragment.updatePdfLayout(value == SCREEN_MODE.PORTRAIT)
        }
    }
    /**
     * Any status failure replaces the content with the error page, whose retry calls getData.
     */
    class FailureCollector(private val fragment: WeekPractisePdfFragment) : FlowCollector<Failure>{
        override suspend fun emit(value: Failure) {
            fragment.statePage?.showError { fragment.getData() }
        }
    }
}
