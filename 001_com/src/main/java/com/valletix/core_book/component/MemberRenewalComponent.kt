/*
 * Builds a membership renewal panel for a book reader that shows a purchase area, a row of menu
 * actions, or a collapsed expand button, depending on SDK mode and the order info. Instances come
 * from getInstanceIfCanBeAttach, which returns null unless all three buy, vip and exp buttons are
 * absent and there is something to show. initData binds buy_area, decides visibility, and then
 * picks between the member and expand containers. menuList is filled during that setup and read
 * later by the collapse, print-tip and download-progress paths. Collapse, expand, listener setup
 * and orientation changes are forwarded to MemberRenewalComponentDelegate, and download progress
 * arrives through DownloadTaskListener callbacks.
 */
package com.valletix.core_book.component

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.coroutineScope
import com.valletix.common.base.dialog.CommonDialog
import com.valletix.core_book.controller.BaseBookController
import com.valletix.core_book.controller.IComponentController
import com.valletix.core_book.data.BookMagicInfo
import com.valletix.core_book.data.BookState
import com.valletix.core_book.data.FlowMenuType
import com.valletix.core_book.data.ItemMenu
import com.valletix.core_book.databinding.ItemMenuBinding
import com.valletix.core_book.databinding.LayoutMemberRenewalBinding
import com.valletix.core_book.download.GlobalBookDownload
import com.valletix.core_book.download.listener.DownloadTaskListener
import com.valletix.core_book.preference.BaseBookPreference
import com.valletix.core_book.widget.getMenuData
import com.valletix.core_book.widget.loadImage
import com.valletix.core_book.widget.showMenu
import com.valletix.extension.getLifecycle
import com.valletix.extension.getPxWithDp
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.utilkit.extension.visible
import com.valletix.image.getDrawableByLoad
import com.valletix.image.load
import com.valletix.service.INewClickTrackService
import com.valletix.utils.DateUtil
import com.valletix.logkit.LOG
import com.valletix.utils.NetworkUtil
import com.valletix.utilkit.utils.isNullOrEmpty
import com.valletix.widget.R
import com.therouter.TheRouter
import com.therouter.theRouterInited
import java.time.LocalDate
import kotlin.math.floor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 功能：续费组件
 *
 */

class MemberRenewalComponent(
    context: Context,
    private val orderInfo: BookMagicInfo.OrderInfoBean
) : BaseSDKComponent<LayoutMemberRenewalBinding>(context), IMemberRenewalComponent,
    DownloadTaskListener {
    /**
     * Receives buy_area as it stands, which can be null when only the SDK menu is shown.
     */
    private val delegate = MemberRenewalComponentDelegate(context, orderInfo.buy_area)
    /**
     * Holds only the base menu from getMenuData, filled in SDK mode during setup; the upgrade and
     * sync-study items added in setMenuList are not in it, so isSdkMenuVisibility, isShowPrintTips
     * and the download lookup see the base list only.
     */
    private val menuList = mutableListOf<ItemMenu>()
    /**
     * Passed to showMenu; setDownloadingInfo looks up the download item's binding under the key
     * BOOK_DOWNLOAD, and progress updates do nothing while no entry has that key.
     */
    private val menuChildBinding = mutableMapOf<String, ItemMenuBinding>()

    /**
     * setViewVisible must run before setViewStatus, because it fills menuList, and
     * isSdkMenuVisibility reads menuList to choose the visible container.
     */
    override fun initData() {
        initListener(mController, binding)
        binding.data = orderInfo.buy_area
        setViewVisible()
        setViewStatus()
        initViewListener()
    }

    private fun initViewListener() {
        // Tapping either the collapse background or its icon has the same effect.
        binding.bgCollapse.throttleFirst {
            collapseView()
        }
        binding.imgCollapse.throttleFirst {
            collapseView()
        }
    }

    /**
     * isSdkMenuVisibility is passed to the delegate as a predicate rather than a value. The first
     * collapse that happens while the print tip is showing clears the preference, so the tip stays
     * hidden afterwards.
     */
    private fun collapseView() {
        collapse(binding, ::isSdkMenuVisibility)
        if (isShowPrintTips()) {
            BaseBookPreference.isShowSDKPrintTips = false
            binding.tvExpandTips.gone()
        }
    }

    /**
     * True only in SDK mode with no recommend button, while the preference flag is still set and
     * the base menu contains a PRINT_NOTE item.
     */
    private fun isShowPrintTips(): Boolean {
        return if (mController.isSDK() && !isSyncStudy() && BaseBookPreference.isShowSDKPrintTips) {
            menuList.any { it.type == FlowMenuType.PRINT_NOTE }
        } else {
            false
        }
    }

    private fun setViewVisible() {
        if (mController.isSDK()) {
            // Outside SDK mode menuList stays empty, so isSdkMenuVisibility and isShowPrintTips
            // are always false there.
            menuList.addAll(getMenuData(mController))
            binding.dashLine.visibility =
                if (menuList.isNotEmpty() && orderInfo.buy_area != null)
                    View.VISIBLE
                else View.GONE
            // setMenuList fetches the menu data again and renders it, so allMenuData can be
            // non-empty even when menuList is empty, for example when only an upgrade item exists.
            val allMenuData = setMenuList()
            // Without a buy area, every purchase view is hidden and only the menu remains.
            if (orderInfo.buy_area == null) {
                binding.space.gone()
                binding.tvTitle.gone()
                binding.tvMemberExpireInfo.gone()
                binding.tvTips.gone()
                binding.llRenewal.gone()
            }
            // A null buy_area also takes this branch, because its extra is then null too. Whenever
            // menu items exist, the renewal row gets a 15dp bottom margin.
            if (orderInfo.buy_area?.extra.isNullOrEmpty() && allMenuData.isNotEmpty()) {
                binding.llRenewal.run {
                    val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.bottomMargin =
                        getPxWithDp(this@MemberRenewalComponent.context, R.dimen.book_dp_15)
                    this.layoutParams = layoutParams
                }
            }
            if (allMenuData.isNotEmpty()) {
                binding.imgSdkExpand.visible()
                binding.tvExpandTips.visibility =
                    if (isShowPrintTips()) View.VISIBLE
                    else View.GONE
            } else {
                binding.imgExpand.visible()
            }
        } else {
            binding.imgExpand.visible()
        }
        // The collapse controls appear when the buy area is marked hide, or when the component is
        // showing the SDK menu alone.
        val hasCollapse = orderInfo.buy_area?.hide == true || isSdkMenuVisibility()
        binding.bgCollapse.visibility =
            if (hasCollapse) View.VISIBLE else View.GONE
        binding.imgCollapse.visibility =
            if (hasCollapse) View.VISIBLE else View.GONE
    }

    /**
     * Returns the rendered list: the base menu, plus an upgrade item when free_upgrade exists,
     * plus a sync-study item in SDK mode when a recommend button is configured.
     */
    private fun setMenuList(): MutableList<ItemMenu> {
        val menuData = getMenuData(mController)
        orderInfo.free_upgrade?.let { upgradeData ->
            menuData.add(
                ItemMenu(
                    FlowMenuType.UPGRADE,
                    upgradeData.icon,
                    upgradeData.highlighticon,
                    upgradeData.icon_grey,
                    upgradeData.title,
                    upgradeData.action,
                    upgradeData.tips,
                    upgradeData.disable_title
                )
            )
        }
        if (mController.isSDK()) {
            mController.lifecycleInstance.bookInitData?.public_init_info?.recommend_button?.let {
                // Inserts the item in the middle. Five items give index 2, four give 2, and an
                // empty list gives 0, which is the same as integer division for these non-negative
                // sizes.
                menuData.add(
                    floor(menuData.size / 2.0).toInt(),
                    ItemMenu(
                        FlowMenuType.SYNC_STUDY,
                        it.icon,
                        action = it.action
                    )
                )
            }
        }
        // A textColor of -1 is the ARGB int for opaque white.
        binding.flowMenu.showMenu(
            container = binding.memberContainer,
            controller = mController,
            menuList = menuData,
            iconSize = getPxWithDp(
                context,
                R.dimen.book_dp_40
            ),
            textColor = -1,
            menuChildBinding = menuChildBinding
        ) {
            // Only sync-study and download clicks are handled here. Sync-study is tracked only
            // when a book id exists.
            when {
                it.type == FlowMenuType.SYNC_STUDY && mController.getBookId().isNotEmpty() -> {
                    // When TheRouter is not initialized, the click is only logged and nothing is
                    // tracked.
                    val trackService = if (!theRouterInited()) {
                        LOG.d("getProvider -> TheRouter未初始化 " + INewClickTrackService::class)
                        null
                    } else {
                        TheRouter.get(INewClickTrackService::class.java)
                    }
                    trackService?.trackButton(
                        mController.getBookId(),
                        "点击同步学",
                        ""
                    )
                }
                it.type == FlowMenuType.BOOK_DOWNLOAD -> {
                    // A download that is already in progress goes back to bookDownload without a
                    // network check. Starting a new one needs a connection; otherwise a dialog
                    // with a single cancel button is shown.
                    if (GlobalBookDownload.taskIsDownloading(mController.getBookId())) {
                        bookDownload()
                    } else {
                        if (NetworkUtil.isNetworkConnected()) {
                            bookDownload()
                        } else {
                            CommonDialog.Builder(context)
                                .setTitle("温馨提示")
                                .setContent("当前没有网络，无法下载")
                                .setFirstButton("取消")
                                .show()
                        }
                    }
                }
            }
        }
        return menuData
    }

    /**
     * Registers this component as the task listener, which is how onProgressListener receives
     * updates.
     */
    private fun bookDownload() {
        val publishBookid =
            mController.lifecycleInstance.bookInitData?.engine_info?.publishBookid
        GlobalBookDownload.startDownloadRJBook(publishBookid, mController.getBookId(), this)
    }

    private fun loadExpandViewBg(url: String) {
        // The view's drawable is replaced even when loading yields null; in that case sizing is
        // skipped.
        context.getDrawableByLoad(url) { drawable ->
            binding.imgSdkExpand.setImageDrawable(drawable)
            if (drawable == null) {
                return@getDrawableByLoad
            }
            binding.imgSdkExpand.layoutParams?.run {
                // The width is fixed at 77dp, and the height follows the image's aspect ratio. A
                // 200×100 image gives ratio 2, so the height is width / 2. A zero ratio or zero
                // width falls back to 68dp.
                width = getPxWithDp(context, R.dimen.book_dp_77)
                val ratio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
                height = if (ratio == 0f || width == 0)
                    getPxWithDp(context, R.dimen.book_dp_68)
                else
                    (width / ratio).toInt()
            }
        }
    }

    /**
     * Picks which container is visible. SDK menu-only mode shows expand. A hidden buy area shows
     * the member container only when no date is stored or DateUtil.isAfter accepts the stored
     * date, and then stores today. Every other case shows the member container.
     */
    private fun setViewStatus() {
        val buyArea = orderInfo.buy_area
        if (isSdkMenuVisibility()) {
            binding.memberContainer.gone()
            binding.expandContainer.visible()
        } else if (buyArea != null && buyArea.hide) {
            val memberRenewal = BaseBookPreference.memberRenewal
            val renewal =
                memberRenewal.isNullOrEmpty() || DateUtil.isAfter(memberRenewal)
            binding.memberContainer.visibility = if (renewal) View.VISIBLE else View.GONE
            binding.expandContainer.visibility = if (renewal) View.GONE else View.VISIBLE
            if (renewal) {
                BaseBookPreference.memberRenewal = LocalDate.now().toString()
            }
        } else {
            binding.memberContainer.visible()
            binding.expandContainer.gone()
        }
    }

    private fun isSyncStudy(): Boolean {
        return mController.lifecycleInstance.bookInitData?.public_init_info?.recommend_button !=
                null
    }

    companion object {
        private const val TAG = "MemberRenewalComponent"

        /**
         * 创建续费组件
         */
        fun getInstanceIfCanBeAttach(
            context: Context,
            controller: BaseBookController<*>,
            orderInfo: BookMagicInfo.OrderInfoBean,
        ): MemberRenewalComponent? {
            // Returns null whenever any buy, vip or exp button is present. In SDK mode either a
            // buy area or base menu data is enough; outside SDK mode a buy area is required.
            if (orderInfo.buy_button == null &&
                orderInfo.vip_button == null &&
                orderInfo.exp_button == null
            ) {
                if (controller.isSDK()) {
                    val menuData = getMenuData(controller)
                    if (orderInfo.buy_area != null || menuData.isNotEmpty()) {
                        return MemberRenewalComponent(context, orderInfo)
                    }
                } else {
                    if (orderInfo.buy_area != null) {
                        return MemberRenewalComponent(context, orderInfo)
                    }
                }
            }
            return null
        }
    }


    /**
     * The mapping is inverted: true hides this view. false shows it and stores today's date, the
     * same preference that setViewStatus reads.
     */
    fun showingMemberComponent(isShowing: Boolean) {
        getView().visibility = if (isShowing) View.GONE else View.VISIBLE
        if (!isShowing) {
            BaseBookPreference.memberRenewal = LocalDate.now().toString()
        }
    }

    /**
     * True only in SDK mode when the base menu has items and there is no buy area.
     */
    fun isSdkMenuVisibility(): Boolean {
        return mController.isSDK() && menuList.isNotEmpty() && orderInfo.buy_area == null
    }

    override fun collapse(binding: LayoutMemberRenewalBinding, block: (() -> Boolean)?) {
        delegate.collapse(binding, block)
    }

    override fun expand(binding: LayoutMemberRenewalBinding) {
        delegate.expand(binding)
    }

    override fun initListener(
        mController: IComponentController,
        binding: LayoutMemberRenewalBinding,
    ) {
        delegate.initListener(mController, binding)
    }

    override fun onScreenOrientationChange(isVertical: Boolean) {
        super.onScreenOrientationChange(isVertical)
        // Runs the base handling first, then forwards to the delegate overload with this
        // component's controller and binding.
        onScreenOrientationChange(mController, binding, isVertical)
    }

    override fun onScreenOrientationChange(
        mController: IComponentController,
        binding: LayoutMemberRenewalBinding,
        isVertical: Boolean,
    ) {
        delegate.onScreenOrientationChange(mController, binding, isVertical)
    }

    override fun onProgressListener(progress: Int, state: BookState) {
        setDownloadingInfo(progress, state)
    }

    private fun setDownloadingInfo(progress: Int, bookState: BookState) {
        val downloadMenuBinding = menuChildBinding["BOOK_DOWNLOAD"]
        val downloadBookInfo = menuList.firstOrNull { it.type == FlowMenuType.BOOK_DOWNLOAD }
        downloadMenuBinding?.let {
            // Updates are posted to the main dispatcher on the context's lifecycle scope; if no
            // lifecycle is found, the update is dropped.
            context.getLifecycle()?.coroutineScope?.launch(Dispatchers.Main) {
                LOG.d(TAG, "setDownloadingInfo ===> progress = $progress; state = $bookState")
                val extra = downloadBookInfo?.extra
                when (bookState) {
                    // A finished download disables the item and switches it to the disabled icon
                    // and title.
                    BookState.SUCCEEDED -> {
                        downloadMenuBinding.clickMenu.imageView.background = null
                        downloadMenuBinding.clickMenu.isEnabled = false
                        downloadMenuBinding.clickMenu.imageView.load(downloadBookInfo?.disableIcon)
                        downloadMenuBinding.tvName.text = downloadBookInfo?.disableTitle
                    }
                    BookState.RUNNING -> {
                        downloadMenuBinding.clickMenu.imageView.background = null
                        downloadMenuBinding.clickMenu.isEnabled = true
                        // While downloading, the label is the configured downloading title
                        // followed by the percent, so progress 45 shows the title then "45%".
                        downloadMenuBinding.clickMenu.imageView.load(extra?.optString("icon_downloading"))
                        downloadMenuBinding.tvName.text =
                            (extra?.optString("downloading_title")
                                ?: "") + "$progress%"
                    }
                    else -> {
                        // Any other state clears the icon and restores the item's normal icons,
                        // title and clickability.
                        downloadMenuBinding.clickMenu.imageView.setImageDrawable(null)
                        downloadMenuBinding.clickMenu.isEnabled = true
                        downloadMenuBinding.clickMenu.loadImage(
                            downloadBookInfo?.normalIcon,
                            downloadBookInfo?.pressedIcon
                        )
                        downloadMenuBinding.tvName.text = downloadBookInfo?.title
                    }
                }
            }
        }
    }

    override fun hide() {
        super.hide()
        // Removes this listener for the current book id, ending the progress callbacks that
        // bookDownload registered.
        GlobalBookDownload.removeOnTaskListener(
            mController.getBookId(),
            "engine_sdk_renjiao",
            this
        )
    }
}
