/*
 * Shows a row of reading functions at the bottom in portrait, or a column on the left in
 * landscape, and enables each entry from the current book page's track data. initData subscribes
 * to page changes and to the view model's track-mode flow. Each event recomputes the enabled
 * flags, and the flow also shows the menu in NORMAL mode and hides it in any other mode. Clicks go
 * through itemClickListener, which either hands extension buttons to viewModel.onButtonPress or,
 * once page resources are loaded, enters a reading mode, asking for microphone permission first
 * where needed. orientationChange swaps the layout manager, then resizes the list and background
 * after posted layout passes.
 */
package com.renvatec.sdk.componentui.component

import android.Manifest
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.listener.BookPageChangeListener
import com.renvatec.sdk.bookreader.utils.ResourcesUtil
import com.renvatec.sdk.componentui.adapter.PdpBottomFunAdapter
import com.renvatec.sdk.componentui.data.PdpBottomFunData
import com.renvatec.sdk.componentui.databinding.PdpLayoutBottomFunctionComponentBinding
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.nb_tools.permission.PermissionHelper
import com.renvatec.sdk.nb_tools.showToast
import com.renvatec.sdk.sdk_rj.R
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * menuList must hold at least one entry, because its size becomes the GridLayoutManager span
 * count, which must not be below one.
 */
open class PdpBottomFunctionComponent(private val menuList: List<PdpBottomFunData>) :
    BaseBindingComponent<PdpLayoutBottomFunctionComponentBinding>() {
    companion object {
        fun getInstance(menuList: List<PdpBottomFunData>) = PdpBottomFunctionComponent(menuList)
    }

    /**
     * Built on first use, so context is read at that point rather than when the component is
     * constructed.
     */
    val adapter by lazy { PdpBottomFunAdapter(context, this) }

    override val componentType: ComponentType = ComponentType.BOTTOM_MENU

    override fun initView() {
        // The menu stays invisible until show() runs its animation, which happens when the
        // track-mode flow reports NORMAL.
        rootView.alpha = 0f
        ResourcesUtil.setSkinBackground(binding.viewBg, R.drawable.pdp_bottom_function_bg)
    }

    override fun initData() {
        // Listeners are attached before the adapter gets its data; updateTrackFunctionEnable reads
        // adapter.data with ?., so an event that arrives earlier changes nothing.
        viewModelStatusListener()
        initRecyclerView()
    }

    fun clearProgress() {
        adapter.updateReciteProgress()
        adapter.updateFollowReadProgress()
    }

    private fun initRecyclerView() {
        // The span count equals the number of entries, so in portrait every entry sits in a single
        // row.
        binding.recyclerView.layoutManager = GridLayoutManager(context, menuList.size)
        adapter.setOnItemClickListener {
            itemClickListener(it)
        }
        binding.recyclerView.adapter = adapter
        // Only the list is copied; the PdpBottomFunData objects are the same ones in menuList, so
        // isEnable changes made later show up there too.
        adapter.data = menuList.toMutableList()
    }

    private fun viewModelStatusListener() {
        viewModel.addPageChangeListener(object : BookPageChangeListener {
            override fun onBookPageChange(index: Int, bookPage: BookPage) {
                updateTrackFunctionEnable()
            }
        })
        // Each emission first refreshes the enabled flags and then toggles visibility; any mode
        // other than NORMAL hides the menu.
        launch {
            viewModel.currentTrackModeFlow.collect {
                updateTrackFunctionEnable()
                if (it == TrackMode.NORMAL) show() else hide()
            }
        }
    }

    private fun itemClickListener(data: PdpBottomFunData) {
        // A disabled entry only gives feedback: a toast naming the entry and a sound, with no
        // action taken.
        if (data.isEnable.not()) {
            showToast(getString(R.string.pdp_page_not_supported, data.name))
            activity.playBookSound(
                "sounds/1_按钮点击、开关音效_禁用.mp3"
            )
            return
        }
        activity.playBookSound(
            "sounds/1_按钮点击、开关音效.mp3"
        )
        // Extension buttons skip the resource-loaded check below; getExtraInfo gets a null page
        // number when there is no right page.
        if (data.isExtraButton) {
            val info = viewModel.pdpSDKBookInfo
            info.controller = activity.controller
            info.leftPage?.extensionInfo = data.getExtraInfo(viewModel.currentBookPage?.pageNo)
            info.rightPage?.extensionInfo =
                data.getExtraInfo(viewModel.currentBookPage?.rightBookPage?.pageNo)
            viewModel.onButtonPress(PdpSDKButton.EXTENSION_BUTTON, info)
            return
        } else if (data.isExtraCenterButton) {
            val info = viewModel.pdpSDKBookInfo
            info.buttonAction = data.action?.toString()
            viewModel.onButtonPress(PdpSDKButton.EXTENSION_BUTTON_CENTER, info)
            return
        }

        // A != true check treats a null current page the same as resources that are still loading.
        if (viewModel.currentBookPage?.resourceLoadComplete() != true) {
            showToast(getString(R.string.pdp_resource_loading))
            return
        }

        // Flags are tested in this order, so an entry with several flags takes the first match,
        // and an entry with none of them does nothing after the click sound.
        if (data.isRepeatRead) {
            viewModel.enterRepeatReadingMode()
        } else if (data.isContinueRead) {
            viewModel.enterContinueReadingMode()
        } else if (data.isListeningChallenge) {
            viewModel.enterListeningChallengeMode()
        } else if (data.isFollowRead) {
            // The callback receives whether RECORD_AUDIO was granted. The mode is entered only
            // when it was; otherwise a toast asks the user to enable the microphone.
            PermissionHelper.requestPermission(
                activity,
                Manifest.permission.RECORD_AUDIO,
                animationDuration
            ) {
                if (it) {
                    viewModel.enterFollowReadingMode()
                } else showToast(getString(R.string.pdp_please_enable_microphone))
            }
        } else if (data.isRecite) {
            PermissionHelper.requestPermission(
                activity,
                Manifest.permission.RECORD_AUDIO,
                animationDuration
            ) {
                if (it) {
                    viewModel.enterReciteMode()
                }
                else showToast(getString(R.string.pdp_please_enable_microphone))
            }
        }
    }

    override fun show() {
        // Translation on the axis that is not animated is reset to 0, so each animation works from
        // a zero offset on that axis.
        if (viewModel.isLandscape) {
            rootView.translationY = 0f
            with(AnimationHelper) {
                rootView.showAlphaTranslateFromLeftAnimate(
                    animationDuration
                )
            }
        } else {
            rootView.translationX = 0f
            with(AnimationHelper) {
                rootView.showAlphaTranslateFromBottomAnimate(
                    animationDuration
                )
            }
        }
    }

    override fun hide() {
        if (viewModel.isLandscape) {
            with(AnimationHelper) {
                rootView.hideAlphaTranslateToLeftAnimate(animationDuration)
            }
        } else {
            with(AnimationHelper) {
                rootView.hideAlphaTranslateToBottomAnimate(
                    animationDuration
                )
            }
        }

    }

    /**
     * For example, a page with follow-read tracks but no recite tracks enables follow-read and
     * disables recite. With a null page, only the center and AI extension buttons stay enabled,
     * and extension buttons depend on what getExtraInfo(null) returns.
     */
    private fun updateTrackFunctionEnable() {
        val bookPage = viewModel.currentBookPage
        adapter.data?.forEachIndexed { index, pdpBottomFunData ->
            val enable = when {
                pdpBottomFunData.isExtraCenterButton -> true
                pdpBottomFunData.isExtraAIButton -> true
                pdpBottomFunData.isRecite ->
                    bookPage?.allReciteTrackInfoList?.isNotEmpty() == true

                pdpBottomFunData.isFollowRead ->
                    bookPage?.allFollowReadTrackInfoList?.isNotEmpty() == true

                pdpBottomFunData.isExtraButton ->
                    pdpBottomFunData.getExtraInfo(bookPage?.pageNo) != null ||
                            pdpBottomFunData.getExtraInfo(bookPage?.rightBookPage?.pageNo) != null
                else -> bookPage?.getAllTrackInfoList()?.isNotEmpty() == true
            }
            // isChange is taken before the assignment, so only entries whose flag actually changes
            // are redrawn, using the "enable" payload for a partial bind.
            val isChange = enable != pdpBottomFunData.isEnable
            pdpBottomFunData.isEnable = enable
            if (isChange) {
                adapter.notifyItemChanged(index, "enable")
            }
        }
    }

    override fun orientationChange(
        isLandscape: Boolean
    ) {
        adapter.isLandscape = isLandscape
        adapter.updateItemScale(isLandscape)
        // Flags are refreshed before the layout manager is swapped, and the layout manager is
        // swapped before the list is resized.
        updateTrackFunctionEnable()
        /**
         * 横屏 纵向布局
         * 竖屏 横向布局
         */
        binding.recyclerView.layoutManager = if (isLandscape) {
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        } else {
            // The portrait grid uses the adapter's item count as its span count, giving one row
            // again.
            GridLayoutManager(context, adapter.itemCount)
        }
        updateLayout(isLandscape)
    }

    private fun updateLayout(isLandscape: Boolean) {
        // The landscape left menu is found by type; if it is missing, the list's width and top
        // margin fall back to 0.
        val leftComponent =
            componentManger.getAllComponent().firstNotNullOfOrNull { it as? LandscapeLeftMenuComponent }
        // Posting waits for the current layout pass. The nested post then waits until the list is
        // measured with its new params before measuredHeight is read.
        rootView.post {
            val recyclerView = binding.recyclerView
            val params = recyclerView.layoutParams as ViewGroup.MarginLayoutParams
            params.width =
                if (isLandscape) leftComponent?.rootWidth ?: 0 else ViewGroup.LayoutParams.MATCH_PARENT
            params.topMargin =
                if (isLandscape) leftComponent?.sectionTop ?: 0 else 0
            recyclerView.layoutParams = params
            binding.recyclerView.post {
                val bg = binding.viewBg
                val bgLayoutParams = bg.layoutParams
                // In portrait the background is the list height minus this margin; for example, a
                // 120px list with a 38px margin gives an 82px background.
                val margin = context.tabletDp2px(19f).toInt()

                bgLayoutParams.width =
                    if (isLandscape) 0 else ViewGroup.LayoutParams.MATCH_PARENT
                bgLayoutParams.height = if (isLandscape) {
                    0
                } else binding.recyclerView.measuredHeight - margin
                bg.layoutParams = bgLayoutParams
                // This uses viewModel.isLandscape rather than the parameter: book items get bottom
                // padding equal to the list height in portrait and none in landscape.
                viewModel.setBookItemPaddingBottom(
                    if (viewModel.isLandscape) 0 else binding.recyclerView.measuredHeight
                )
            }
        }
    }

    /**
     * 返回跟读学习百分比
     */
    open suspend fun getFollowReadProgress(): Int {
        // Gives the share of follow-read evaluations that have a result, rounded; for example, 3
        // of 8 gives 37.5, which rounds to 38. A null or empty list gives 0.
        val bookPage = viewModel.currentBookPage
        val allList = viewModel.getPageTrackFollowEvaluationFromDB(bookPage)
        var percent = 0
        if (!allList.isNullOrEmpty()) {
            val total = allList.size
            val studyCount = allList.count { it.evaluationResult != null }
            percent = ((studyCount.toFloat() / total) * 100).roundToInt()
        }
        return percent

    }

    /**
     * 返回背诵学习百分比
     */
    open suspend fun getReciteProgress(): Int {
        // Same calculation for recite evaluations; for example, 2 of 3 gives 66.67, which rounds
        // to 67.
        val bookPage = viewModel.currentBookPage
        val allList = viewModel.getPageTrackReciteEvaluationFromDB(bookPage)
        var percent = 0
        if (!allList.isNullOrEmpty()) {
            val total = allList.size
            val studyCount = allList.count { it.evaluationResult != null }
            percent = ((studyCount.toFloat() / total) * 100).roundToInt()
        }
        return percent
    }
}
