/*
 * Builds and drives the title bar of a book reader page, bound to the layout passed to the base
 * title component. initView fills the title, share icon, coin/energy view and sync-study progress
 * bar from the book data provider. viewModelStatusListener then starts coroutines that collect the
 * track mode, repeat-read scope, coin/energy and item padding flows, and updates the bar on each
 * emission. The track mode decides whether the shadow overlay, menu group and landscape title
 * show, and whether a hollow rect around the coin view is cut into the shadow. Orientation changes
 * resize the progress bar and spacer only in sync-study mode.
 */
package com.valletix.booknb.menu

import android.graphics.RectF
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.Space
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.componentui.component.PdpTitleComponent
import com.renvatec.sdk.data.StudyCoinInfo
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.valletix.app.UAUtils
import com.valletix.booknb.R
import com.valletix.booknb.bean.UpdateCoinBean
import com.valletix.booknb.bean.UpdateEnergyBean
import com.valletix.booknb.data.getSyncStudyInfo
import com.valletix.booknb.data.isSyncStudy
import com.valletix.booknb.dialog.CoinRuleDialog
import com.valletix.booknb.ui.BookReadFragment
import com.valletix.booknb.widget.EnergyCoinView
import com.valletix.core_book.util.NewClickTrackUtil
import com.valletix.core_book.widget.HollowOutShadowView
import com.valletix.core_book.widget.StudyCampHorizontalProgressBar
import com.valletix.extension.getPxWithDp
import com.valletix.utilkit.extension.show
import com.valletix.utilkit.extension.visible
import com.valletix.logkit.LOG
import com.valletix.widget.tips.ShareIconView
import kotlinx.coroutines.launch

/**
 * The constructor is private, so instances come only from getInstance in the companion.
 */
class NbTitleComponent private constructor(@LayoutRes private val layout: Int) :
    PdpTitleComponent(layout) {

    /**
     * Views are looked up lazily on first access, and the !! makes a missing id throw at that
     * first access rather than at construction.
     */
    private val flShadow by lazy {
        findViewById<View>(R.id.flShadow)!!
    }

    private val bgShadow by lazy {
        findViewById<HollowOutShadowView>(R.id.bg_shadow)!!
    }

    private val group by lazy {
        findViewById<Group>(R.id.group)!!
    }


    private val menuShare by lazy {
        findViewById<ShareIconView>(R.id.menu_share)!!
    }

    private val energyCoinView by lazy {
        findViewById<EnergyCoinView>(R.id.energyCoinView)!!
    }


    private val progressView by lazy {
        findViewById<StudyCampHorizontalProgressBar>(R.id.horizontal_progress_bar)!!
    }

    private val space by lazy {
        findViewById<Space>(R.id.space)!!
    }

    /**
     * The base setup runs first, and setTitleInfo runs last, so in sync-study mode its engine
     * title or book name overwrites what setTitle wrote.
     */
    override fun initView() {
        super.initView()
        setTitle()
        clPortrait.setPadding(0, 0, 0, 0)
        setMenuShare()
        // Any null link in this chain falls back to a default StudyCoinInfo, so initCheckInView
        // always receives a value.
        val studyInfoTmp = bookDataProvider.initRepo?.bookInitializeBean?.public_init_info?.study_info ?: StudyCoinInfo()
        energyCoinView.show(!UAUtils.isApps())
        energyCoinView.initCheckInView(studyInfoTmp)
        // limitFastClick throttles taps, so rapid clicks do not open several rule dialogs.
        energyCoinView.limitFastClick {
            CoinRuleDialog().show(activity)
        }
        space.isVisible = viewModel.bookDataProvider.isSyncStudy()
        BookReadFragment.getBookFragment(context)?.syncStudyDelegate?.initSyncStudyTitle(progressView)
        setTitleInfo()
    }

    /**
     * Acts only in sync-study mode, taking the engine item title and falling back to the book name
     * when that is null.
     */
    private fun setTitleInfo() {
        if (bookDataProvider.isSyncStudy()) {
            val engineTitle =  bookDataProvider.initRepo?.bookInitializeBean?.engine_info?.item_title?:bookDataProvider.bookInfo?.bookName
           tvBookName.text = engineTitle
           tvLandscapeBookName.text = engineTitle
        }
    }

    /**
     * Each launch starts its own collector, so the flows update the bar independently of one
     * another.
     */
    override fun viewModelStatusListener() {
        val currentTrackModeFlow = viewModel.currentTrackModeFlow
        launch {
            currentTrackModeFlow.collect {
                // Every emission animates the bar in first, so any track mode change reveals it
                // even after hide was called.
                show()
                when (it) {
                    // NORMAL drops the cut rects and restores the menu, and shows the landscape
                    // title only when the view model is in landscape.
                    TrackMode.NORMAL -> {
                        changeCoinBgShadowShowing(false)
                        bgShadow.clear()
                        setMenuShow(true)
                        if (viewModel.isLandscape) {
                            tvLandscapeBookName.show(true)
                        }
                    }

                    // Repeat reading shows the shadow with a cut-out around the coin view and
                    // hides the menu and landscape title.
                    TrackMode.REPEAT_READING -> {
                        changeCoinBgShadowShowing(true)
                        bgShadow.show(true)
                        addBgShadowHollowRect()
                        setMenuShow(false)
                        tvLandscapeBookName.show(false)
                    }
                    // Unlike the other modes, this one leaves the coin background and progress-bar
                    // shadow state as they were.
                    TrackMode.CONTINUE_READING -> {
                        bgShadow.show(false)
                        setMenuShow(false)
                        tvLandscapeBookName.show(false)
                    }
                    // The shadow is shown here through changeCoinBgShadowShowing(true) before the
                    // cut rect is added.
                    TrackMode.RECITE, TrackMode.FOLLOW_READING -> {
                        changeCoinBgShadowShowing(true)
                        setMenuShow(false)
                        tvLandscapeBookName.show(false)
                        addBgShadowHollowRect()
                    }
                    else -> {
                        bgShadow.show(false)
                    }
                }
            }
        }
        val repeatReadScopeTrackFlow = viewModel.repeatReadScopeTrackFlow
        launch {
            repeatReadScopeTrackFlow.collect {
                // The shadow hides only when both parts of the pair are non-null, so a null or
                // half-filled pair leaves it showing.
                if (it?.first != null && it.second != null) {
                    bgShadow.show(false)
                }
            }
        }
        // The collector is attached only if the fragment and its flow exist when this method runs,
        // otherwise no coin or energy updates reach this view.
        BookReadFragment.getBookFragment(activity)?.bookReadViewModel?.updateCoinEnergyFlow?.let { updateCoinEnergyFlow ->
            launch {
                updateCoinEnergyFlow.collect {
                    LOG.debugD(TAG, "updateCoinEnergyFlow it = $it")
                    // Dispatches by runtime type: full info re-initialises the view, a coin bean
                    // adds coins, an energy bean updates both progress values, and anything else
                    // is only logged.
                    if (it is StudyCoinInfo) {
                        energyCoinView.initCheckInView(it)
                    } else if (it is UpdateCoinBean) {
                        energyCoinView.addCoin(it)
                    } else if (it is UpdateEnergyBean) {
                        energyCoinView.updateCheckInProgress(it.externalProgress, it.internalProgress)
                    }
                }
            }
        }
        // Each emitted value is used directly as the progress bar's left margin, so it lines up
        // with the book item padding.
        val bookItemPaddingLeft = viewModel.bookItemPaddingLeft
        launch {
            bookItemPaddingLeft.collect {
                val width = it
                progressView.updateLayoutParams<MarginLayoutParams> {
                    leftMargin = width
                }
            }
        }
    }

    /**
     * The share icon shows only when the init data has a wxshare entry. On click, a track event
     * with a fixed label is sent when bookId is non-null, and the callback value goes to the
     * fragment's command handler.
     */
    private fun setMenuShare() {
        if (viewModel.initRepo.bookInitializeBean?.public_init_info?.wxshare == null) {
            menuShare.visibility = View.GONE
        } else {
            menuShare.visibility = View.VISIBLE
            menuShare.setMenuShare(false, viewModel.initRepo.bookInitializeBean?.public_init_info?.wxshare, viewModel.initRepo.engineType) {
                viewModel.initRepo.bookId?.let {
                    NewClickTrackUtil.getInstance().trackButton(it,"快捷导航_分享")
                }
                BookReadFragment.getBookFragment(context)?.command?.handleCommand(it)
            }
        }
    }

    /**
     * The title radius dimension, converted to pixels, is passed twice together with the coin
     * view's layout rect.
     */
    fun addBgShadowHollowRect() {
        val marginTop =
            getPxWithDp(context, R.dimen.bg_digital_title_radius).toFloat()
        bgShadow.addRectF(getCoinLayoutRect(), marginTop, marginTop)
    }

    override fun orientationChange(isLandscape: Boolean) {
        super.orientationChange(isLandscape)
        flShadow.isGone = isLandscape
        if (bookDataProvider.isSyncStudy()) {
            updateProgressParams(isLandscape)
            // Posting to the root view makes refreshProgress run after this call returns, once the
            // new layout params are set.
            rootView.post {
                BookReadFragment.getBookFragment(context)?.syncStudyDelegate?.refreshProgress()
            }
        }
    }

    /**
     * h is the progress height in pixels. In landscape the spacer takes h, while in portrait it
     * copies clPortrait's height so it reserves the portrait title area.
     */
    private fun updateProgressParams(isLandscape: Boolean) {
        val h = getPxWithDp(context, com.valletix.core_book.R.dimen.sync_study_horizontal_progress_height)
        progressView.updateSize(getPxWithDp(context, com.valletix.core_book.R.dimen.sync_study_horizontal_progress_text_bg_width),getPxWithDp(context,com.valletix.core_book.R.dimen.sync_study_horizontal_progress_text_bg_height),context.resources.getDimension(com.valletix.core_book.R.dimen.sync_study_horizontal_progress_text_size))
        if (isLandscape) {
            space.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = h
            }
            progressView.updateLayoutParams<MarginLayoutParams> {
                height = h
            }
        } else {
            space.updateLayoutParams<MarginLayoutParams> {
                height = clPortrait.layoutParams.height
            }
            progressView.updateLayoutParams<MarginLayoutParams> {
                height = h
            }
        }
    }

    /**
     * show and hide animate root with alpha and a vertical slide from or to the top, with no end
     * callback.
     */
    override fun show() {
        AnimationHelper.showAlphaTranslateFromTopAnimate(root, onAnimationEnd = null)
    }

    override fun hide() {
        AnimationHelper.hideAlphaTranslateToTopAnimate(root, onAnimationEnd = null)
    }

    /**
     * Switches the shadow overlay, the progress-bar shadow, the coin background and the check-in
     * ring colour together, so these four always change as a set.
     */
    fun changeCoinBgShadowShowing(show: Boolean){
        bgShadow.show(show)
        progressView.needDrawShadow(show)
        energyCoinView.setBackgroundResource(if (show) R.drawable.bg_magic_title_bg_check else R.drawable.bg_magic_title_bg)
        energyCoinView.getCheckInView().normalCircleColor = if(show) 0x80003F8F.toInt() else 0x804F6382.toInt()
    }

    fun getCoinCircleProgressRect() = energyCoinView.getCoinCircleProgressRect()
    private fun getCoinLayoutRect(): RectF {
       return energyCoinView.getCoinLayoutRect()
    }

    /**
     * Uses the sync-study title in that mode, otherwise the engine item title, and keeps the
     * layout's text when the result is null or empty.
     */
    private fun setTitle() {
        var title =  if (bookDataProvider.isSyncStudy()){
            getSyncStudyInfo(bookDataProvider)?.title
        }else{
            bookDataProvider.initRepo?.getEngineInfo()?.item_title
        }
        if (title != null && title.isNotEmpty()) {
            tvBookName.text = title
            tvLandscapeBookName.text = title
        }
    }

    /**
     * When show is true, the catalog icon is also hidden in sync-study mode, while on hide
     * ivCatalog is not touched here.
     */
    fun setMenuShow(show: Boolean) {
        group.visible(show)
        if (show) {
            ivCatalog.isVisible = !viewModel.bookDataProvider.isSyncStudy()
        }
    }

    /**
     * Posts digital info through the fragment before the base handling, then returns the base
     * result unchanged.
     */
    override fun onBackPressed(): Boolean {
        BookReadFragment.getBookFragment(context)?.digitalDataDelegate?.postDigitalInfo()
        return super.onBackPressed()
    }

    companion object {
        fun getInstance(): IComponent {
            return NbTitleComponent(R.layout.layout_title_component);
        }
    }
}
