/*
 * Builds and drives the reader's button bar, which sits at the bottom in portrait and slides from
 * the left in landscape. It loads the bar from a fixed menu list and keeps each button's enabled
 * flag in step with the current page. Taps go either to SDK extension-button handling or to the
 * page's reading modes. Page changes and several flows from the book fragment's view model (track
 * mode, score, progress, wrong-question count) push updates into the bar; any track mode other
 * than NORMAL hides the bar, and NORMAL shows it again. Orientation changes re-lay out the bar
 * after a posted layout pass.
 */
package com.valletix.booknb.component

import android.Manifest
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.listener.BookPageChangeListener
import com.renvatec.sdk.componentui.component.BaseBindingComponent
import com.renvatec.sdk.componentui.component.BaseComponent
import com.renvatec.sdk.componentui.component.LandscapeLeftMenuComponent
import com.renvatec.sdk.componentui.data.PdpBottomFunData
import com.renvatec.sdk.data.EngineType
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.isFollow
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.nb_tools.showToast
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.nb_tools.permission.PermissionHelper
import com.valletix.app.AbsTgaEvent
import com.valletix.booknb.common.BookOrderFragment
import com.valletix.booknb.databinding.LayoutBottomMenuComponentBinding
import com.valletix.booknb.ui.BookReadFragment
import com.valletix.booknb.util.getButtonScale
import com.valletix.utilkit.extension.visible
import com.valletix.preferences.AppPreferences
import com.valletix.utilkit.utils.toJSONObjectOrNull
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * menuList is kept for the component's whole life and searched by action in handleCommand,
 * passwordComplete and updateAnswerButton, while enabled flags and badge counts are written to the
 * bar's own button data from getAllButtonDatas.
 */
class BottomMenuComponent(private val menuList: List<PdpBottomFunData>) :
    BaseBindingComponent<LayoutBottomMenuComponentBinding>() {

    override val componentType = ComponentType.BOTTOM_MENU

    override fun initView() {
        // The root starts fully transparent, so the first show animation fades it in from nothing.
        rootView.alpha = 0f
    }

    override fun initData() {
        viewModelStatusListener()
        initRecyclerView()
    }
    /**
     * Only the button whose name equals this literal, and whose extra already has a tip_number
     * key, gets the new count; a button without the key gets no badge. The data is changed in
     * place, so notifyButtonState is needed to redraw. The one caller in this component passes
     * exercise_count ?: 0, so it never passes null.
     */
    fun refreshBottomMenu(wrongCount: Int? = 0) {
        binding.buttonBar.getAllButtonDatas().forEach {
            if (it.name == "错题本"){
                it.extra?.let { te ->
                    if (te.has("tip_number")){
                        te.put("tip_number", wrongCount)
                    }
                }
            }

        }
        binding.buttonBar.notifyButtonState()
    }
    private fun initRecyclerView() {
        // Progress is requested straight after the buttons are set, so the new buttons pick up the
        // current page's values.
        binding.buttonBar.setButtons(EngineType.isRJ(viewModel.initRepo.engineType), menuList)
        updateFollowReciteProgress()
        // Every tap is reported as a click event, disabled buttons included, because the enabled
        // check runs later in itemClickListener.
        binding.buttonBar.setItemClickListener { item ->
            AbsTgaEvent.eventClick(
                mapOf(
                    "page" to "书本",
                    "book_name" to viewModel.getPDPSDKBookInfo().bookName,
                    "book_id" to viewModel.getPDPSDKBookInfo().openedBookId,
                    "button" to item.name,
                )
            )
            itemClickListener(item)
        }
    }

    private fun viewModelStatusListener() {
        // On a page change the enabled flags are recomputed first, then progress for the new page
        // is requested.
        viewModel.addPageChangeListener(object : BookPageChangeListener {
            override fun onBookPageChange(position: Int, currentPage: BookPage?) {
                updateTrackFunctionEnable()
                updateFollowReciteProgress()
            }
        })
        // This flow is collected in the component's own scope, only while the activity is at
        // least STARTED, and restarts on every start. The other flows have no such gate.
        BookReadFragment.getBookFragment(activity)?.bookReadViewModel?.aiBookInfoFlow?.run {
            launch {
                activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    collect {
                        updateTrackFunctionEnable()
                    }
                }
            }
        }
        launch {
            viewModel.currentTrackModeFlow.collect {
                // Progress is refreshed whenever the previous mode was recite or follow-read,
                // whatever the new mode is.
                if (viewModel.lastTrackMode?.isRecite() == true || viewModel.lastTrackMode?.isFollow() == true) {
                    updateFollowReciteProgress()
                }
                if (it != TrackMode.NORMAL) {
                    hide()
                } else {
                    show()
                }
            }
        }
        launch {
            // Each of these flows is looked up once when its coroutine starts; if the fragment or
            // its view model is null then, that collector ends at once and is never retried.
            BookReadFragment.getBookFragment(activity)?.bookReadViewModel?.pageScoreFlow?.collect {
                updateFollowReciteProgress()
            }
        }
        launch {
            BookReadFragment.getBookFragment(activity)?.bookReadViewModel?.pageProgressFlow?.collect {
                binding.buttonBar.updateProgressBar(it.first.toInt(), it.second.toInt())
            }
        }
        launch {
            BookReadFragment.getBookFragment(activity)?.bookReadViewModel?.wrongBookCountFlow?.collect {
                refreshBottomMenu(it.exercise_count ?: 0)
            }
        }

    }

    /**
     * Does nothing when no book fragment is found; otherwise hands this component's viewModel to
     * the fragment's view model to compute the progress.
     */
    fun updateFollowReciteProgress() {
        BookReadFragment.getBookFragment(activity)?.bookReadViewModel?.getPageFollowReciteProgress(
            viewModel
        )
    }

    /**
     * A disabled button gets a toast naming it and the disabled sound, then stops. Enabled buttons
     * play the click sound. The three extension kinds are then checked in order, and each returns
     * after its button press, so only plain buttons reach the page-loaded check below.
     */
    private fun itemClickListener(item: PdpBottomFunData) {
        if (!item.isEnable) {
            showToast("当前页暂不支持${item.name}")
            activity.playBookSound("sounds/1_按钮点击、开关音效_禁用.mp3")
            return
        }
        activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
        when {
            item.isExtraButton -> {
                // The return inside apply leaves itemClickListener, not just the apply block.
                viewModel.getPDPSDKBookInfo().apply {
                    controller = activity.controller
                    // The left and right page numbers come from the current page and its right
                    // page; either may be null, and getExtraInfo is then called with null.
                    val leftId = viewModel.currentBookPage?.pageNo
                    leftPage?.extensionInfo = item.getExtraInfo(leftId)
                    val rightId = viewModel.currentBookPage?.rightBookPage?.pageNo
                    rightPage?.extensionInfo = item.getExtraInfo(rightId)
                    viewModel.onButtonPress(PdpSDKButton.EXTENSION_BUTTON, this)
                    return
                }
            }

            item.isExtraCenterButton -> {
                viewModel.getPDPSDKBookInfo().apply {
                    buttonAction = item.action?.toString()
                    viewModel.onButtonPress(PdpSDKButton.EXTENSION_BUTTON_CENTER, this)
                    return
                }
            }

            item.isExtraAIButton -> {
                viewModel.getPDPSDKBookInfo().apply {
                    // For checkanswer the book config is parsed on every tap. A
                    // password_modal_status of "1" toggles the answer button and sends the private
                    // action. A missing config or any other value sends the popup action.
                    if (item.action?.optString("command") == "checkanswer") {
                        val config = AppPreferences.bookConfig.toJSONObjectOrNull()
                        val publicAction = item.extra?.optString("popupaction")
                        val privateAction = item.extra?.optString("action")
                        if (config?.optString("password_modal_status") == "1") {
                            updateAnswerButton()
                            buttonAction = privateAction
                        } else {
                            buttonAction = publicAction
                        }
                    } else {
                        buttonAction = item.action?.toString()
                    }
                    viewModel.onButtonPress(PdpSDKButton.EXTENSION_AI_BUTTON, this)
                    return
                }
            }
        }
        // Plain reading modes need a current page whose resources have finished loading; otherwise
        // only the loading toast is shown.
        val currentBookPage = viewModel.currentBookPage
        if (currentBookPage != null && currentBookPage.resourceLoadComplete()) {
            when {
                item.isRepeatRead -> {
                    viewModel.enterRepeatReadingMode()
                }

                item.isContinueRead -> {
                    viewModel.enterContinueReadingMode()
                }

                item.isListeningChallenge -> {
                    viewModel.enterListeningChallengeMode()
                }

                item.isFollowRead -> {
                    // Follow-read and recite ask for microphone permission first; the mode is
                    // entered only when it is granted, and a denial shows a toast instead.
                    PermissionHelper.requestPermission(
                        activity,
                        Manifest.permission.RECORD_AUDIO,
                        BaseComponent.animationDuration
                    ) {
                        if (!it) {
                            showToast("请开启麦克风权限")
                            return@requestPermission
                        }
                        viewModel.enterFollowReadingMode()
                    }
                }

                item.isRecite -> {
                    PermissionHelper.requestPermission(
                        activity,
                        Manifest.permission.RECORD_AUDIO,
                        BaseComponent.animationDuration
                    ) {
                        if (!it) {
                            showToast("请开启麦克风权限")
                            return@requestPermission
                        }
                        viewModel.enterReciteMode()
                    }
                }
            }
        } else {
            showToast("资源加载中")
        }
    }

    // Toggles the answer button between its normal and selected title/image.
    private fun updateAnswerButton() {
        // Takes the first checkanswer button in menuList and uses its menuList index as the bar
        // position. If its name still equals the normal title, the selected title and image are
        // shown; otherwise the normal ones come back. So two calls restore the original.
        val button =
            menuList.firstOrNull { it.action?.optString("command") == "checkanswer" } ?: return
        val title = button.extra?.optString("title")
        val imageUrl = button.extra?.optString("image")
        val selectedTitle = button.extra?.optString("title_selected")
        val selectedImageUrl = button.extra?.optString("image_selected")
        val buttonIndex = menuList.indexOf(button)
        if (button.name == title) {
            binding.buttonBar.updateButtonByName(buttonIndex, selectedTitle, selectedImageUrl)
        } else {
            binding.buttonBar.updateButtonByName(buttonIndex, title, imageUrl)
        }
    }

    /**
     * org.json's JSONObject does not override equals, so only the very same action instance
     * matches. The matched button then runs the full tap path, including the enabled check and
     * sounds, but no click event is reported.
     */
    fun handleCommand(command: JSONObject) {
        val button =
            menuList.firstOrNull { it.action == command } ?: return
        itemClickListener(button)
    }

    /**
     * The answer button is toggled before the checkanswer action is forwarded to the order
     * fragment's command handler; without such a button both steps do nothing.
     */
    fun passwordComplete() {
        updateAnswerButton()
        val button =
            menuList.firstOrNull { it.action?.optString("command") == "checkanswer" } ?: return
        (BookOrderFragment.getOrderFragment(context)?.command)?.handleCommand(button.action)
    }

    /**
     * Resets the axis that the animation leaves alone, clearing any offset left by a hide in the
     * other orientation.
     */
    override fun show() {
        if (viewModel.isLandscape) {
            rootView.translationY = 0f
            AnimationHelper.run {
                rootView.showAlphaTranslateFromLeftAnimate(BaseComponent.animationDuration)
            }
        } else {
            rootView.translationX = 0f
            AnimationHelper.run {
                rootView.showAlphaTranslateFromBottomAnimate(BaseComponent.animationDuration)
            }
        }
    }

    override fun hide() {
        if (viewModel.isLandscape) {
            AnimationHelper.run {
                rootView.hideAlphaTranslateToLeftAnimate(BaseComponent.animationDuration)
            }
        } else {
            AnimationHelper.run {
                rootView.hideAlphaTranslateToBottomAnimate(BaseComponent.animationDuration)
            }
        }
    }

    /**
     * The branches are tested in order, so a button matching several flags takes the first one.
     * Center buttons are always enabled. Recite and follow-read need tracks of their own kind.
     * Extension buttons need extra info for at least one of the two shown page numbers. All others
     * need any track. With no current page, recite, follow-read and other plain buttons are
     * disabled.
     */
    fun updateTrackFunctionEnable() {
        val page = viewModel.currentBookPage
        binding.buttonBar.getAllButtonDatas().forEach {
            if (it.isExtraCenterButton) {
                it.isEnable = true
            } else if (it.isExtraAIButton) {
                it.isEnable = aiButtonEnable(it)

            } else if (it.isRecite) {
                it.isEnable = !page?.allReciteTrackInfoList.isNullOrEmpty()
            } else if (it.isFollowRead) {
                it.isEnable = !page?.allFollowReadTrackInfoList.isNullOrEmpty()
            } else if (it.isExtraButton) {
                it.isEnable =
                    !(it.getExtraInfo(page?.pageNo) == null && it.getExtraInfo(page?.rightBookPage?.pageNo) == null)
            } else {
                it.isEnable =
                    !page?.getAllTrackInfoList().isNullOrEmpty()
            }
        }
        binding.buttonBar.notifyButtonState()
    }

    // The answer button is only enabled when an empty track on the shown pages has AI content.
    private fun aiButtonEnable(it: PdpBottomFunData): Boolean {
        // Only the button whose extra name equals this literal is checked; every other AI button
        // is always enabled.
        if (it.extra?.optString("name") == "查看答案") {
            val aiDelegate = BookReadFragment.getBookFragment(activity)?.aiBookContentDelegate ?: return false
            val page = viewModel.currentBookPage ?: return false
            val emptyTracks = page.getAllTrackInfoList(true).filter { it.isEmptyTrack() }
            if (emptyTracks.isEmpty()) {
                return false
            }
            val aiBookContentOfAudio =
                aiDelegate.getAIBookContentOfAudio(
                    viewModel.getAudioIdWithBookPage(page)
                )
            // A track counts if either shown page has AI content for its track id. The !! is
            // reached only when lastAiBookContentOfAudio is non-null, which needs rightBookPage to
            // be non-null.
            val lastAiBookContentOfAudio =
                page.rightBookPage?.let {
                    aiDelegate.getAIBookContentOfAudio(
                        viewModel.getAudioIdWithBookPage(it)
                    )
                }
            return emptyTracks.any { track ->
                aiBookContentOfAudio?.getAIContentOfTrack(
                    page.page_id,
                    track.track_id
                ) != null || lastAiBookContentOfAudio?.getAIContentOfTrack(
                    page.rightBookPage!!.page_id,
                    track.track_id
                ) != null
            }
        } else return true
    }

    override fun orientationChange(isLandscape: Boolean) {
        // Posted so the work runs after the pending layout pass. sectionTop comes from the left
        // menu only in landscape with that component present and is 0 otherwise; rootWidth stays
        // null when the component is absent.
        rootView.post {
            val leftMenuComponent =
                componentManger.getAllComponent().firstOrNull { it is LandscapeLeftMenuComponent } as? LandscapeLeftMenuComponent
            val rootWidth = leftMenuComponent?.rootWidth
            val sectionTop = if (isLandscape && leftMenuComponent != null) {
                leftMenuComponent.sectionTop
            } else {
                0
            }
            Log.d(
                TAG,
                "wzp--rootWidth:$rootWidth--isLandscape:$isLandscape-${leftMenuComponent?.sectionTop}"
            )
            // After the bar is re-laid out with the new scale, enabled states are recomputed and
            // the background and padding are resized.
            binding.buttonBar.orientationChange(isLandscape, getButtonScale(isLandscape, this.context), rootWidth ,sectionTop)
            updateTrackFunctionEnable()
            updateLayout(isLandscape)
        }
    }

    private fun updateLayout(isLandscape: Boolean) {
        // The nested posts wait for the root and then the button bar to be laid out, so
        // measuredHeight is current.
        rootView.post {
            binding.buttonBar.post {
                if (binding.viewBg.visibility == View.INVISIBLE && !isLandscape) {
                    binding.viewBg.visible()
                }
                val layoutParam = binding.viewBg.layoutParams
                val rjHeight = tabletDp2px(this.context, 29f).toInt()
                layoutParam.width = if (isLandscape) 0 else ViewGroup.LayoutParams.MATCH_PARENT
                // In portrait the background is the bar's height minus 29 tablet dp: with a 200 px
                // bar and 29 dp at 58 px, it is 142 px tall. In landscape it collapses to 0 by 0.
                layoutParam.height =
                    if (isLandscape) 0 else binding.buttonBar.measuredHeight - rjHeight
                binding.viewBg.layoutParams = layoutParam
                // The bottom padding follows viewModel.isLandscape rather than the isLandscape
                // parameter: it is the full bar height in portrait and 0 in landscape.
                viewModel.setBookItemPaddingBottom(if (!viewModel.isLandscape) binding.buttonBar.measuredHeight else 0)
            }
        }
    }


    companion object {
        /**
         * Same as calling the constructor with the given menu list.
         */
        fun getInstance(menuList: List<PdpBottomFunData>): BottomMenuComponent {
            return BottomMenuComponent(menuList)
        }
    }
}
