/*
 * Builds the landscape left reading menu on top of LandscapeLeftMenuComponent. It wires up a share
 * icon, an energy and coin check-in view, and a view group whose visibility follows the current
 * track mode. initView hides the root and seeds the coin view from the book's init data. initData
 * then starts two flow collectors: one shows the menu in landscape and toggles the group, and the
 * other pushes coin and energy updates into the coin view. orientationChange rescales the coin
 * view and the root to a 768 design width.
 */
package com.valletix.booknb.menu

import android.graphics.RectF
import android.view.View
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.Group
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.componentui.component.LandscapeLeftMenuComponent
import com.renvatec.sdk.data.StudyCoinInfo
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.valletix.app.UAUtils
import com.valletix.booknb.R
import com.valletix.booknb.data.isSyncStudy
import com.valletix.booknb.dialog.CoinRuleDialog
import com.valletix.booknb.bean.UpdateCoinBean
import com.valletix.booknb.bean.UpdateEnergyBean
import com.valletix.booknb.ui.BookReadFragment
import com.valletix.booknb.widget.EnergyCoinLandView
import com.valletix.core_book.util.NewClickTrackUtil
import com.valletix.extension.getScaleByDesignSize
import com.valletix.extension.reverseModifySize
import com.valletix.utilkit.extension.show
import com.valletix.utilkit.extension.visible
import com.valletix.logkit.LOG
import com.valletix.widget.tips.ShareIconView
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class NbLandscapeLeftMenuComponent private constructor(@LayoutRes private val layoutRes: Int) :
    LandscapeLeftMenuComponent(layoutRes) {

    override fun initView() {
        super.initView()
        // Translation and alpha are reset before hiding, because show and hide only toggle
        // visibility; a later show then appears in place and fully opaque.
        root.translationX = 0.0f
        root.alpha = 1.0f
        root.show(false)
        setMenuShare()

        // If any link in the init data chain is null, an empty StudyCoinInfo is used, so the coin
        // view is always initialized.
        val studyCoinInfo = bookDataProvider.initRepo?.bookInitializeBean?.public_init_info?.study_info ?: StudyCoinInfo()

        energyCoinView.show(!UAUtils.isApps())
        energyCoinView.initCheckInView(studyCoinInfo)
        // Tapping the coin view opens the coin rule dialog through the limitFastClick wrapper.
        energyCoinView.limitFastClick {
            CoinRuleDialog().show(activity)
        }

        // 同步学习时屏蔽菜单左上角的目录按钮
        tvCatalog.visibility = if (viewModel.bookDataProvider.isSyncStudy()) View.GONE else View.VISIBLE
    }


    override fun initData() {
        launch {
            viewModel.currentTrackModeFlow.collect {
                // Emissions are ignored in portrait. In landscape, NORMAL shows the group, the
                // four reading modes hide it, and any other mode leaves it unchanged.
                if (viewModel.isLandscape()) {
                    show()
                    when (it) {
                        TrackMode.NORMAL -> {
                            group.visible(true)
                        }

                        TrackMode.REPEAT_READING,
                        TrackMode.CONTINUE_READING,
                        TrackMode.RECITE,
                        TrackMode.FOLLOW_READING -> {
                            group.visible(false)
                        }

                        else -> {}
                    }
                }
            }
        }
        val bookFragment = BookReadFragment.getBookFragment(activity)
        // If there is no book fragment or flow, this component collects no coin or energy updates.
        bookFragment?.bookReadViewModel?.updateCoinEnergyFlow?.let { flow ->
            launch {
                flow.collect {
                    LOG.debugD(TAG, "updateCoinEnergyFlow it = $it")
                    // Dispatches on runtime type: StudyCoinInfo re-initializes the view,
                    // UpdateCoinBean adds coins, UpdateEnergyBean sets both progress values, and
                    // anything else is dropped.
                    when (it) {
                        is StudyCoinInfo -> energyCoinView.initCheckInView(it)
                        is UpdateCoinBean -> energyCoinView.addCoin(it)
                        is UpdateEnergyBean -> energyCoinView.updateCheckInProgress(it.externalProgress, it.internalProgress)
                        else -> {}
                    }
                }
            }
        }
    }


    /**
     * The non-null assertion throws on first access if the layout lacks this id.
     */
    private val group: Group by lazy {
        findViewById<Group>(R.id.group)!!
    }

    private val menuShare: ShareIconView by lazy {
        findViewById<ShareIconView>(R.id.menu_share)!!
    }

    private val energyCoinView by lazy {
        findViewById<EnergyCoinLandView>(R.id.energyCoinView)!!
    }

    private fun setMenuShare() {
        val mWXShareInfo = viewModel.initRepo.bookInitializeBean?.public_init_info?.wxshare
        // The share icon is hidden when the init data carries no wxshare info.
        if (mWXShareInfo == null) {
            menuShare.visibility = View.GONE
        } else {
            menuShare.visibility = View.VISIBLE
            // On share, a click is tracked only if a book id exists, and then the share data goes
            // to the book fragment's command handler.
            menuShare.setMenuShare(true, mWXShareInfo, viewModel.initRepo.engineType) { shareData ->
                viewModel.initRepo.bookId?.let {
                    NewClickTrackUtil.getInstance().trackButton(it, "快捷导航_分享")
                }
                BookReadFragment.getBookFragment(context)?.command?.handleCommand(shareData)
            }
        }

    }

    override fun show() {
        root.show(true)
    }

    override fun hide() {
        root.show(false)
    }

    override fun orientationChange(isLandscape: Boolean) {
        super.orientationChange(isLandscape)
        // Unlike the flow collector, this check runs in both orientations, so the group is shown
        // only while the track mode is NORMAL.
        group.visible(viewModel.getCurrentTrackMode() == TrackMode.NORMAL)

        // The coin view and the root are both resized against the same scaled width, with
        // iv_background and clExpand passed to reverseModifySize.
        val menuWidth: Float = context.getScaleByDesignSize(768)
        energyCoinView.resizeScale(menuWidth)

        root.reverseModifySize(menuWidth, listOf(R.id.iv_background,R.id.clExpand))
    }

    fun getCoinCircleProgressRect(): RectF = energyCoinView.getCoinCircleProgressRect()

    private fun getCoinLayoutRect(): RectF = energyCoinView.getCoinLayoutRect()


    companion object {
        fun getInstance(): IComponent =
            NbLandscapeLeftMenuComponent(R.layout.layout_left_menu_component)
    }
}
