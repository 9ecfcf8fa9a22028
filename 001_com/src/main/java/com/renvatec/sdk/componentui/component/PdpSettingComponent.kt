/*
 * Shows the reader's settings as a sheet that slides up from the bottom, with a dimmed backdrop
 * behind it. The sheet lists setting items chosen from the subject, the book's support flags and
 * the SDK config. The companion returns a custom setting component from the service loader when
 * there is one, and this class otherwise. initView wires the clicks and posts show(); hide()
 * slides the sheet out and removes the component when clMain's animation ends. orientationChange
 * reapplies padding, backgrounds, constraints and the list height, and subclasses extend the sheet
 * through processItemData and initBottomContent.
 */
package com.renvatec.sdk.componentui.component

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.ReaderSettingEvent
import com.renvatec.sdk.bookreader.data.SettingFeedback
import com.renvatec.sdk.bookreader.data.SettingFocus
import com.renvatec.sdk.bookreader.data.SettingFollowBeforePlay
import com.renvatec.sdk.bookreader.data.SettingPlaySpeed
import com.renvatec.sdk.bookreader.data.SettingProtectEyesight
import com.renvatec.sdk.bookreader.data.SettingScheduleStop
import com.renvatec.sdk.bookreader.data.SettingTranslate
import com.renvatec.sdk.bookreader.data.isEnglish
import com.renvatec.sdk.bookreader.service.ICustomComponentService
import com.renvatec.sdk.bookreader.utils.ResourcesUtil
import com.renvatec.sdk.componentui.adapter.PdpSettingAdapter
import com.renvatec.sdk.componentui.databinding.PdpLayoutSettingComponentBinding
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.AutoServiceHelper
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.getPxWithDp
import com.renvatec.sdk.nb_tools.getScreenHeight
import com.renvatec.sdk.nb_tools.animation.SimplePropertyAnimatorListener
import com.renvatec.sdk.sdk_rj.R

open class PdpSettingComponent : BaseBindingComponent<PdpLayoutSettingComponentBinding>() {

    companion object {
        /**
         * loadFirst can yield null, in which case getInstance falls back to a plain
         * PdpSettingComponent.
         */
        val componentService = AutoServiceHelper.loadFirst(ICustomComponentService::class.java)

        // 优先使用自定义的设置组件，没有则使用默认组件
        fun getInstance(engineType: String?): IComponent =
            componentService?.getSettingComponent(engineType) ?: PdpSettingComponent()
    }

    /**
     * Because this is lazy, the settingDataList getter runs only once, when initRecyclerView first
     * reads the adapter. Later config changes do not rebuild the items.
     */
    private val adapter by lazy { PdpSettingAdapter(this, settingDataList) }

    override val componentType: ComponentType = ComponentType.SETTING

    override fun initView() {
        initRecyclerView()
        // Posting waits for layout, so clMain.measuredHeight is known when show() offsets the
        // views. Called earlier, the offset would be 0 and nothing would slide.
        binding.clMain.post { this.show() }
        binding.viewBg.limitFastClick { hide() }
        binding.ivClose.limitFastClick {
            activity.playBookSound("sounds/1_\u6309\u94ae\u70b9\u51fb\u3001\u5f00\u5173\u97f3\u6548.mp3")
            hide()
        }
        initBottomContent()
        ResourcesUtil.setSkinImage(binding.ivClose, R.drawable.pdp_ic_close)
    }

    private fun initRecyclerView() {
        binding.recyclerView.run {
            adapter = this@PdpSettingComponent.adapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    /**
     * Reports SETTING when the panel opens; release reports the matching EXIT_SETTING.
     */
    override fun initData() {
        viewModel.onButtonPress(PdpSDKButton.SETTING)
    }

    /**
     * 处理item数据，用于子类扩展
     * */
    open fun processItemData(data: MutableList<ReaderSettingEvent>) {

    }

    /**
     * Each read builds a fresh list in a fixed order. Example: an English subject, evaluation
     * supported with no evaluate hint, both config flags off and no auto-read gives PlaySpeed,
     * Translate, FollowBeforePlay, Focus. PlaySpeed and Focus are always present.
     */
    private val settingDataList: MutableList<ReaderSettingEvent>
        get() = mutableListOf<ReaderSettingEvent>().apply {
            // 播放速度
            add(SettingPlaySpeed())
            // 翻译
            if (viewModel.initRepo.subject.isEnglish) add(SettingTranslate())
            // 开启评测提示时，不显示跟读配置
            if (viewModel.initRepo.pdpConfig?.isEvaluateHint != true && bookDataProvider.magicBook?.bookinfo?.support?.supportEvaluation() == true) {
                // 跟读
                add(SettingFollowBeforePlay(viewModel.initRepo.engineType ?: ""))
            }
            // 护眼模式
            if (PdpSDKManager.config.showEyeProtectionMode) {
                add(SettingProtectEyesight())
            }
            // 专注模式
            add(SettingFocus())
            // 内容反馈
            if (PdpSDKManager.config.showContentFeedback) {
                add(SettingFeedback())
            }
            // 定时停止
            if (bookDataProvider.magicBook?.bookinfo?.support?.supportAutoRead() == true) {
                // Added only when the book's support reports auto-read; a null anywhere in the
                // chain skips the item.
                add(SettingScheduleStop())
            }
            // 处理数据是否需要添加
            processItemData(this)
        }

    override fun show() {
        ViewCompat.animate(binding.viewBg)
            .alpha(1f)
            .setDuration(animationDuration)
            .start()
        // Both views start one sheet-height below their rest position, so animating translationY
        // to 0 slides them up.
        binding.clMain.translationY = binding.clMain.measuredHeight.toFloat()
        binding.ivClose.translationY = binding.clMain.measuredHeight.toFloat()

        ViewCompat.animate(binding.clMain)
            .alpha(1f)
            .translationY(0f)
            .setDuration(animationDuration)
            .setListener(null)
            .start()

        ViewCompat.animate(binding.ivClose)
            .alpha(1f)
            .translationY(0f)
            .setDuration(animationDuration)
            .start()
    }

    override fun hide() {
        // The base hide runs first, then the exit animations start.
        super.hide()
        ViewCompat.animate(binding.viewBg)
            .alpha(0f)
            .setDuration(animationDuration)
            .start()

        ViewCompat.animate(binding.ivClose)
            .translationY(binding.clMain.measuredHeight.toFloat())
            .alpha(0f)
            .setDuration(animationDuration)
            .start()

        // Only clMain's animation carries the end listener, so the component is detached once the
        // sheet has fully slid out.
        ViewCompat.animate(binding.clMain)
            .translationY(binding.clMain.measuredHeight.toFloat())
            .alpha(0f)
            .setDuration(animationDuration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    // Removing here rather than in hide() keeps the views attached while they
                    // animate away.
                    removeSelf()
                }
            })
            .start()
    }

    override fun orientationChange(isLandscape: Boolean) {
        val padding = context.getPxWithDp(R.dimen.nbsdk_dp_3)
        if (isLandscape) {
            binding.clMain.setPadding(padding, padding, padding, padding)
            ResourcesUtil.setSkinBackground(binding.clMain, R.drawable.pdp_shape_setting_out_landscape_bg)
            ResourcesUtil.setSkinBackground(binding.clContent, R.drawable.pdp_shape_setting_inner_landscape_bg)
        } else {
            // Portrait keeps only top padding, so the sheet spans the full width to the screen
            // edges.
            binding.clMain.setPadding(0, padding, 0, 0)
            ResourcesUtil.setSkinBackground(binding.clMain, R.drawable.pdp_shape_setting_out_bg)
            ResourcesUtil.setSkinBackground(binding.clContent, R.drawable.pdp_shape_setting_inner_bg)
        }
        updateViewConstraint(isLandscape)
        setContentMaxHeight()
        // Any open popup is closed, since the views it was shown over have just been resized and
        // moved.
        adapter.closePopupWindow()
    }

    // 列表最大高度：屏幕高度的88%减去底部区域高度
    private fun setContentMaxHeight() {
        // Posted so that bottomContainer.height reflects the new layout.
        binding.root.post {
            val maxContentHeight = (context.getScreenHeight().toFloat() * 0.88f).toInt()
            val screenHeight = context.getScreenHeight()
            binding.recyclerView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                val bottomHeight = binding.bottomContainer.height
                // Example: a 2000 px screen gives 1760 max; with a 200 px bottom area the limit is
                // 1560. With no bottom area it stays at 1760.
                this.matchConstraintMaxHeight = (screenHeight * (if (bottomHeight > 0) (maxContentHeight - bottomHeight).toFloat() / screenHeight else 0.88f)).toInt()
            }
        }
    }

    private fun updateViewConstraint(isLandscape: Boolean) {
        ConstraintSet().apply {
            clone(binding.root)
            // The top link is cleared every time, so portrait leaves clMain without a top
            // constraint, while landscape pins it to the parent top at 60% width.
            clear(binding.clMain.id, ConstraintSet.TOP)
            if (isLandscape) {
                connect(binding.clMain.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                constrainPercentWidth(binding.clMain.id, 0.6f)
            } else {
                constrainPercentWidth(binding.clMain.id, 1f)
            }
            applyTo(binding.root)
        }
        // Setting the adapter again makes the list rebind its items against the new constraints.
        binding.recyclerView.adapter = adapter
        binding.ivClose.updateLayoutParams {
            context.getPxWithDp(R.dimen.nbsdk_dp_40).let {
                width = it
                height = it
            }
        }
    }

    override fun release() {
        super.release()
        // Runs after the base release and pairs with the SETTING press in initData.
        viewModel.onButtonPress(PdpSDKButton.EXIT_SETTING)
    }

    override fun onBackPressed(): Boolean {
        // Back always closes the panel through the animated hide and returns true, so the press
        // goes no further.
        hide()
        return true
    }

    open fun initBottomContent() {

    }
}
