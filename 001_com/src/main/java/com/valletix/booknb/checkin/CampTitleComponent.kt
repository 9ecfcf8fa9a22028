/*
 * Runs a study-camp title bar over the book reader. It measures the title view and uses its height
 * as the top padding of the book items. It also connects the title's countdown, settings and back
 * callbacks. Each page change pushes the data provider's book size, task info and page index into
 * the title. Leaving through back goes through the provider's task info: finished tasks let the
 * activity close, otherwise a confirm dialog appears. A collector on the track-mode flow shows or
 * hides the title's shadow.
 */
package com.valletix.booknb.checkin

import android.app.Activity
import android.content.Context
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.listener.BookPageChangeListener
import com.renvatec.sdk.bookreader.viewmodel.getBookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.getBookViewModel
import com.renvatec.sdk.componentui.component.BaseBindingComponent
import com.renvatec.sdk.componentui.component.PdpSettingComponent
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.getActivity
import com.valletix.booknb.R
import com.valletix.booknb.data.CheckInType
import com.valletix.booknb.data.getBookSize
import com.valletix.booknb.data.getTaskInfo
import com.valletix.booknb.databinding.LayoutStudyCampTitleBinding
import com.valletix.booknb.dialog.StudyCampTaskDoneDialog
import com.valletix.booknb.ui.BookReadFragment
import com.valletix.common.base.dialog.BaseDialog
import com.valletix.common.base.dialog.CommonDialog
import com.valletix.extension.manualWrapMeasure
import com.valletix.utilkit.extension.show
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class CampTitleComponent : BaseBindingComponent<LayoutStudyCampTitleBinding>() {

    private val vm by lazy { context.getBookViewModel() }
    private val dataProvider by lazy { context.getBookDataProvider() }

    companion object {
        fun getInstance(): IComponent {
            return CampTitleComponent()
        }
    }

    override fun initData() {

    }

    override fun initView() {
        initPaddingTop()
        initListener()
    }

    private fun initPaddingTop() {
        val campTitle = binding.studyCampTitle
        // The view is measured by hand here so that measuredHeight already has a value when it is
        // read below, before any layout pass.
        campTitle.manualWrapMeasure()
        viewModel.setBookItemPaddingLeft(0)
        viewModel.setBookItemPaddingTop(binding.studyCampTitle.measuredHeight)
    }

    private fun initListener() {

        // When the countdown ends, a CHECK_IN_COUNTDOWN update is sent with an all-default event
        // to the camp delegate. Nothing happens if no book fragment is found for this context.
        binding.studyCampTitle.countDownFinishListener = {
            BookReadFragment.getBookFragment(context)?.campDelegate?.updateTaskInfo(
                CheckInType.CHECK_IN_COUNTDOWN/*签到结束*/,
                CheckInPostEvent()
            )
        }


        binding.studyCampTitle.settingOnTouchListener = {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            activity.componentContainer().addComponent(PdpSettingComponent.getInstance(context.getBookViewModel()?.initRepo?.engineType))
        }

        binding.studyCampTitle.backListener = {
            backPressed {
                context.getActivity()?.finish()
            }
        }

        vm?.addPageChangeListener(object : BookPageChangeListener {
            override fun onBookPageChange(pageIndex: Int, bookPage: BookPage) {
                binding.studyCampTitle.isLandscape = viewModel.isLandscape()
                // If the data provider is null, the page index falls back to 0 and the other
                // provider values are passed as null.
                binding.studyCampTitle.setCampTaskInfoBean(
                    dataProvider?.getBookSize(activity),
                    vm?.getCurrentBookPage(),
                    dataProvider?.getTaskInfo(),
                    dataProvider?.currentPageIndex ?: 0,
                    true
                )
            }
        })

        // The shadow is only shown in portrait while a reading track mode is active
        val currentTrackModeFlow = viewModel.currentTrackModeFlow
        launch {
            currentTrackModeFlow.collect {
                when (it) {
                    // Only these three modes can show the shadow. Any other mode, including a null
                    // one, hides it.
                    TrackMode.REPEAT_READING, TrackMode.RECITE, TrackMode.FOLLOW_READING -> {
                        binding.studyCampTitle.binding.bgShadow.show(!viewModel.isLandscape())
                    }
                    else -> {
                        binding.studyCampTitle.binding.bgShadow.show(false)
                    }
                }
            }
        }
    }

    override fun release() {
        binding.studyCampTitle.release()
    }

    override fun onBackPressed(): Boolean {
        // true means the back press is consumed because the dialog was shown. false lets the
        // default back handling go on.
        return backPressed()
    }

    fun viewBringToFront(){
        binding.root.bringToFront()
    }

    /**
     * Returns false when all tasks are done (after running [callback]);
     * otherwise shows the "task not finished" dialog and returns true.
     */
    private fun backPressed(callback: (() -> Unit)? = null): Boolean {
        // A null provider or null task info counts as not done, so the dialog is shown.
        val isAllTaskDone = dataProvider?.getTaskInfo()?.isAllTaskDone() == true
        if (isAllTaskDone) {
            callback?.invoke()
            return false
        } else {
            // The leave button always finishes the activity. This path does not use the caller's
            // callback.
            showTaskNotFinishDialog(context, {
                context.getActivity()?.finish()
            })
        }
        return true
    }

    fun refreshTaskProgress(){
        binding.studyCampTitle.refreshTaskProgress(true)
    }

    @Throws(JSONException::class)
    fun showStudyCampTaskFinishDialog(activity: Activity?, jsonObject: JSONObject) {
        // The dialog is not shown on a null or finishing activity, which would have no live window
        // to attach to.
        if (activity == null || activity.isFinishing) return
        StudyCampTaskDoneDialog.Builder(activity, jsonObject).show()
    }

    fun showTaskNotFinishDialog(context: Context, leaveCallback: () -> Unit, stayCallback: (() -> Unit)? = null) {
        // Set when the dialog is dismissed by the leave button, so the stay callback is skipped
        var isLeaveDismiss = false
        CommonDialog.Builder(context)
            .setTitle("本次任务还未完成，坚持一下？")
            .setImageIcon(R.drawable.ic_mina_thinking)
            .setFirstButton("继续完成")
            .setFourthlyButton("坚决离开") { dialog, _ ->
                isLeaveDismiss = true
                dialog?.dismiss()
                leaveCallback.invoke()
            }
            .addOnDismissListener(object : BaseDialog.OnDismissListener {
                override fun onDismiss(dialog: BaseDialog?) {
                    if (!isLeaveDismiss) {
                        stayCallback?.invoke()
                    }
                    // The flag is reset so that a later dismiss of the same dialog, without the
                    // leave button, runs stayCallback again.
                    isLeaveDismiss = false
                }
            })
            .show()
    }
}
