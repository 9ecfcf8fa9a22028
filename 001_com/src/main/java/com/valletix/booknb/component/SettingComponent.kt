/*
 * Builds the bottom menu of a reader settings panel and filters the panel's setting items by book
 * variant. Download, print-note and clear entries come from the book's init info; clicks are
 * tracked and handed to a command manager. Download progress reaches the panel through a listener
 * that rewrites the download item's icon and label. The menu list and `downloadData` are built
 * lazily once, and `downloadBinding` is set when the download view is created. `release` dismisses
 * any clear dialog and unregisters the listener for the same book id used when registering.
 */
package com.valletix.booknb.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvatec.sdk.bookreader.data.ReaderSettingEvent
import com.renvatec.sdk.bookreader.data.SettingFocus
import com.renvatec.sdk.bookreader.data.SettingFollowBeforePlay
import com.renvatec.sdk.bookreader.data.SettingScheduleStop
import com.renvatec.sdk.bookreader.data.SettingTranslate
import com.renvatec.sdk.bookreader.viewmodel.getBookDataProvider
import com.renvatec.sdk.componentui.component.PdpSettingComponent
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.data.BookDownload
import com.renvatec.sdk.data.PrintNote
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.valletix.booknb.common.BookOrderFragment
import com.valletix.booknb.data.getNBBookId
import com.valletix.booknb.data.isSyncStudy
import com.valletix.booknb.data.isV3
import com.valletix.booknb.data.isV4
import com.valletix.booknb.databinding.ItemSettingBottomMenuBinding
import com.valletix.booknb.databinding.LayoutSettingBottomBinding
import com.valletix.booknb.delegate.NBBookDownloadManager
import com.valletix.common.base.dialog.CommonDialog
import com.valletix.common.command.CommandManager
import com.valletix.core_book.data.FlowMenuType
import com.valletix.core_book.data.ItemMenu
import com.valletix.core_book.util.NewClickTrackUtil
import com.valletix.extension.showToast
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.image.load
import com.valletix.language.R
import com.valletix.language.getStringResource
import com.valletix.utils.NetworkUtil
import com.valletix.widget.flow.flowAddView
import org.json.JSONObject

class SettingComponent : PdpSettingComponent() {

    /**
     * Inflated lazily and only once, so every call to `initBottomContent` reuses this same root
     * view.
     */
    private val bottomBinding by lazy { LayoutSettingBottomBinding.inflate(LayoutInflater.from(context)) }
    private var dialog: CommonDialog.Builder? = null
    /**
     * Null when no order fragment is found for the context; clicks then still track and hide the
     * panel but run no action.
     */
    private val command: CommandManager? by lazy { BookOrderFragment.getOrderFragment(context)?.command }
    /**
     * Set only when the download item view is created; progress or status updates arriving earlier
     * do nothing because they go through `?.apply`.
     */
    private var downloadBinding: ItemSettingBottomMenuBinding? = null
    /**
     * Built once on first access. The order is download, then print note, then clear, and each
     * entry appears only if the init info provides it.
     */
    private val menuList: List<ItemMenu> by lazy {
        createMenuList()
    }

    /**
     * Null when the init info had no download entry; the status and progress updates then fall
     * back to null titles and icons.
     */
    private val downloadData: ItemMenu? by lazy { menuList.firstOrNull { it.type == FlowMenuType.BOOK_DOWNLOAD }  }

    /**
     * Ensures the downloading icon is loaded once per download run rather than on every progress
     * tick; it is reset when the download finishes.
     */
    private var isImageLoaded = false

    override fun initBottomContent() {
        // V4 books get no bottom menu, and an empty menu list also leaves the container untouched.
        if (bookDataProvider.isV4()) return
        if (menuList.isEmpty()) return
        bottomBinding.flowMenu.flowAddView(bottomBinding.root, menuList){
            createBottomMenuItem(it)
        }
        // Clearing first means the container holds only this root, even when called again; -1/-2
        // are match-parent width and wrap-content height.
        binding.bottomContainer.removeAllViews()
        binding.bottomContainer.addView(bottomBinding.root, ViewGroup.LayoutParams(-1, -2))
    }

    /**
     * The download item gets no icon or title here; they are filled in by `updateDownloadStatus`
     * once the downloaded check answers.
     */
    private fun createBottomMenuItem(data: ItemMenu): View {
        val binding = ItemSettingBottomMenuBinding.inflate(LayoutInflater.from(context))
        when (data.type) {
            FlowMenuType.BOOK_DOWNLOAD -> {
                downloadBinding = binding
                // Registers the progress listener as soon as the download view exists, so a
                // download already running updates this item.
                observeDownloadProgress()
                val bookId = bookDataProvider.getNBBookId()
                PdpSDKManager.bookIsDownloaded(bookId.orEmpty()){
                    updateDownloadStatus(it)
                }
            }
            else -> {
                binding.imgMenu.load(data.normalIcon)
                binding.tvName.text = data.title
            }
        }

        binding.imgMenu.clickScaleEffect()
        binding.imgMenu.throttleFirst {
            when (data.type) {
                //缓存清理需要二次提示
                FlowMenuType.CLEAR -> showClearHistoryDialog(data)
                FlowMenuType.BOOK_DOWNLOAD -> {
                    handleBookDownload()
                }
                else ->{
                //打点
                val bookId = viewModel.initRepo.bookId
                NewClickTrackUtil.getInstance().trackButton(
                    bookId.orEmpty(),
                    "更多_${data.title}",
                    ""
                )
                //执行Action
                command?.handleCommand(data.action)
                hide()
            }
            }
        }
        return binding.root
    }

    private fun createMenuList(): List<ItemMenu> {
        // Reads the provider from the context rather than from the component; when it is null, the
        // list is empty and no bottom menu is shown.
        val bookDataProvider = context.getBookDataProvider()
        val menuInfo = bookDataProvider?.initRepo?.bookInitializeBean?.public_init_info
        return mutableListOf<ItemMenu>().apply {
            //下载
            menuInfo?.download?.let {
                val item = createDownloadMenu(it)
                add(item)
            }
            //打印笔记
            menuInfo?.print_note?.let {
                val item = createMenu(FlowMenuType.PRINT_NOTE, it)
                add(item)
            }
            //清理
            menuInfo?.clean?.let {
                // The clean entry is passed to the same `createMenu` as the print-note entry, so
                // it must carry the same fields.
                val item = createMenu(FlowMenuType.CLEAR, it)
                add(item)
            }
        }
    }

    private fun createDownloadMenu(data: BookDownload): ItemMenu {
        // Keeps the downloading icon and titles in `extra` so `downloading` can read them by these
        // exact keys during progress.
        val extra = JSONObject().apply {
            put("icon_downloading", data.icon_downloading)
            put("icon_grey", data.icon_grey)
            put("downloading_title", data.downloading_title)
            put("disable_title",data.disable_title)
        }
        return ItemMenu(
            type = FlowMenuType.BOOK_DOWNLOAD,
            normalIcon = data.icon,
            disableIcon = data.icon_grey,
            title = context.getStringResource(data.title),
            disableTitle = context.getStringResource(data.disable_title),
            action = data.action,
            extra = extra
        )
    }

    private fun createMenu(type: FlowMenuType, data: PrintNote): ItemMenu {
        return ItemMenu(
            type = type,
            normalIcon = data.icon,
            pressedIcon = data.highlighticon,
            title = data.title,
            action = data.action,
            tips = data.tips
        )
    }

    /**
     * Offline, nothing is tracked or downloaded, and only a reminder dialog with a cancel button
     * is shown.
     */
    private fun handleBookDownload() {
        if (NetworkUtil.isNetworkConnected()) {
            val bookId = viewModel.initRepo.bookId.orEmpty()
            //打点
            NewClickTrackUtil.getInstance().trackButton(
                bookId,
                "更多_下载",
                ""
            )
            NBBookDownloadManager.downloadBook(bookId)
            // Registers only when no listener exists for this book, so a listener is not
            // registered a second time when one is already present.
            if (!NBBookDownloadManager.isRegisterListener(bookId)){
                observeDownloadProgress()
            }
        } else {
            CommonDialog.Builder(context)
                .setTitle(getString(R.string.reminder))
                .setContent(getString(R.string.no_network_cannot_download))
                .setFirstButton(getString(R.string.cancel))
                .show()
        }
    }

    private fun observeDownloadProgress() {
        val bookId = bookDataProvider.getNBBookId().orEmpty()
        NBBookDownloadManager.registerListener(bookId, object : NBBookDownloadManager.BookDownloadListener{
            override fun onDownloadProgress(nBookId: String, progress: Int) {
                // Events for other books are ignored, since the manager may report downloads of
                // any book to this listener.
                if (nBookId ==bookId){
                    downloading(downloadData?.extra, progress)
                }
            }

            override fun onDownloadFinish(nBookId: String, isSuccess: Boolean) {
                if (nBookId == bookId){
                    // Cleared so that the next download reloads the downloading icon.
                    isImageLoaded = false
                    updateDownloadStatus(isSuccess)
                }
            }
        })
    }

    /**
     * For example, progress 42 shows the resolved downloading title immediately followed by "42%".
     */
    private fun downloading(extra: JSONObject?, progress: Int) {
        downloadBinding?.apply {
            if (!isImageLoaded){
                imgMenu.background = null
                imgMenu.isEnabled = true
                imgMenu.load(extra?.optString("icon_downloading"))
                isImageLoaded = true
            }
            val downloadingTitle =
                context.getStringResource(extra?.optString("downloading_title").orEmpty())
            tvName.text = "${downloadingTitle}${progress}%"
        }
    }

    private fun updateDownloadStatus(isDownloaded: Boolean) {
        downloadBinding?.apply {
            // Downloaded books get a disabled button with the grey icon and disabled title;
            // otherwise the normal icon and title are restored.
            imgMenu.isEnabled = !isDownloaded
            tvName.text = if (isDownloaded) downloadData?.disableTitle else downloadData?.title
            imgMenu.load( if (isDownloaded) downloadData?.disableIcon else downloadData?.normalIcon)
            imgMenu.background = null
        }
    }

    private fun showClearHistoryDialog(menu: ItemMenu) {
        // Offline, a toast replaces the confirmation dialog and no action runs.
        if (!NetworkUtil.isNetworkConnected()) {
            showToast("网络异常 数据加载失败 请检查网络后重试")
            return
        }
        // Kept in a field so `release` can dismiss the dialog if the component is released while
        // it is open.
        dialog = CommonDialog.Builder(context)
            .setTitle("确认擦除")
            .setContent("确认擦除后会将本页的学习痕迹全部擦除哦～")
            .setLeftButton("再想想") { dialog, _ ->
                dialog?.dismiss()
            }
            .setRightButton("确认擦除") { dialog, _ ->
                val bookId = viewModel.initRepo.bookId
                //打点
                NewClickTrackUtil.getInstance().trackButton(
                    bookId.orEmpty(),
                    "更多_${menu.title}",
                    ""
                )
                //执行Action
                command?.handleCommand(menu.action)
                // The click is tracked and the command runs before the dialog is dismissed and the
                // panel is hidden.
                dialog?.dismiss()
                hide()
            }
        dialog?.show()
    }

    override fun release() {
        super.release()
        dialog?.dismiss()
        // Unregisters with the same id that `observeDownloadProgress` registered under.
        NBBookDownloadManager.unregisterListener(bookDataProvider.getNBBookId().orEmpty())
    }

    /**
     * V3, V4 and sync-study books lose translate and follow-before-play. V4 also loses
     * schedule-stop and focus, and non-V4 sync-study loses schedule-stop; so a V3 book that is not
     * sync-study keeps schedule-stop and focus.
     */
    override fun processItemData(data: MutableList<ReaderSettingEvent>) {
        val isV3 = bookDataProvider.isV3()
        val isV4 = bookDataProvider.isV4()
        val isSync = bookDataProvider.isSyncStudy()

        if (isV3 || isV4 || isSync) {
            data.removeIf { it is SettingTranslate }
            data.removeIf { it is SettingFollowBeforePlay }
        }
        if (isV4){
            data.removeIf {  it is SettingScheduleStop }
            data.removeIf { it is SettingFocus }
        }else if (isSync){
            data.removeIf { it is SettingScheduleStop }
        }
    }
}
