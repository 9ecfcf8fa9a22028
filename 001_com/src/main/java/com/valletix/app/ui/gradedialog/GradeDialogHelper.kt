/*
 * Shows a full-screen picker where the user chooses a grade and then one of two term buttons
 * (tvXueqiA / tvXueqiB), either directly or through DialogQueue. The grade list comes from the
 * resource config and depends on the user's city. The chosen item lives in local variables inside
 * showGradeDialog that the adapter, button and configuration callbacks all capture and update.
 * Confirm saves the choice to UserPreferences and posts EventBus events. Dismissal tears down the
 * sound, the city observer and the immersion bar, and can advance the dialog queue.
 */
package com.valletix.app.ui.gradedialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.valletix.app.AbsTgaEvent
import com.valletix.app.AppUtil
import com.valletix.app.UAUtils
import com.valletix.app.databinding.DialogGradeTermChooseBinding
import com.valletix.app.manager.AppSysConfigManger
import com.valletix.app.ui.adapter.GradeTermAdapter
import com.valletix.common.base.dialog.BaseDialog
import com.valletix.common.base.dialog.CustomViewDialog
import com.valletix.dialogkit.action.AnimAction
import com.valletix.common.data.Grade
import com.valletix.common.data.GradeItem
import com.valletix.common.data.Section
import com.valletix.common.dialogqueue.DialogMessage
import com.valletix.common.dialogqueue.DialogQueue
import com.valletix.common.event.MessageEvent
import com.valletix.utilkit.extension.adaptEdgeToEdge
import com.valletix.extension.appendHost
import com.valletix.extension.dp2px
import com.valletix.extension.getPxWithDp
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.show
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.language.R
import com.valletix.language.getStringResource
import com.valletix.manager.ActivityManager
import com.valletix.preferences.AppPreferences
import com.valletix.preferences.UserPreferences
import com.valletix.logkit.LOG
import com.valletix.utils.SoundPoolUtils
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object GradeDialogHelper {
    private const val TAG = "GradeDialogHelper"
    private const val MESSAGE_ID = "GradeDialog"

    /**
     * The city is UserPreferences.userCity when it is non-empty, otherwise the system config's
     * area_name, otherwise null. If that city is in grade_54_address_list and grade_list_data_54
     * is non-empty, that list is returned. Otherwise grade_list_data is returned, so a listed city
     * with an empty 54 list still gets the normal list. With no resource config the result is
     * null.
     */
    private fun getGradeList(): List<Section>? {
        val sysConfigData = AppSysConfigManger.getSysConfigData()
        val resourceConfigData = AppSysConfigManger.getResourceConfigData()
        var crtCity: String? = null
        var city = UserPreferences.userCity.value
        crtCity = if(!city.isNullOrEmpty()) {
            UserPreferences.userCity.value
        }  else if (sysConfigData!= null) {
            sysConfigData.area_url?.area_name
        }else {
            null
        }
        val is54GradeData = resourceConfigData?.grade_54_address_list?.contains(crtCity) == true

        if (is54GradeData) {
            val gradeListData54 = resourceConfigData?.grade_list_data_54
            if (!gradeListData54.isNullOrEmpty()) {
                return resourceConfigData?.grade_list_data_54
            }
        }
        return resourceConfigData?.grade_list_data
    }

    /**
     * Searches sections, then grades, then grade items, and returns the first item whose key
     * matches. The return inside the inline forEach leaves the whole function. A null list or no
     * match gives null.
     */
    fun findGrade(key: String): GradeItem? {
        val gradeList = getGradeList()
        gradeList?.forEach {
            it.section?.forEach { grade ->
                grade.grade?.forEach { gradeItem ->
                    if (gradeItem.key == key) {
                        return gradeItem
                    }
                }
            }
        }
        return null
    }

    /**
     * Only shows the area dialog when the context is a FragmentActivity; any other context does
     * nothing. A null url is passed on as an empty string.
     */
    private fun showAreaDialog(context: Context, url: String?, anim: Int = 0) {
        LOG.i(TAG, "context = $context, url = $url")
        (context as? FragmentActivity)?.let {
            AreaDialog(url.orEmpty(), anim).show(it)
        }

    }

    /**
     * dialog 弹窗队列
     * @param activity 上下文(activity)
     * @param isGuide 是否引导( 默认false)
     * @param callback 回调显示的dialog
     */
    fun showGradeDialogByMessageQueue(
        activity: Activity,
        isGuide: Boolean = false,
        callback: (BaseDialog) -> Unit
    ) {
        // The queue calls dialogListener when this message's turn comes. The lambda builds the
        // dialog, hands it to callback, and returns it to the queue as its last expression.
        DialogQueue.addMessage(
            DialogMessage.Builder(activity)
                .dialogId(MESSAGE_ID)
                .tag("showGradeDialog")
                .targetPage(activity::class.simpleName)
                .currentPage(activity::class.simpleName)
                .dialogListener {
                    val dialog = showGradeDialog(activity, isGuide, object : BaseDialog.OnDismissListener {
                        // When this dialog closes, discarded messages are cleared and the queue
                        // moves on, using the main activity fragment found from the available
                        // activity.
                        override fun onDismiss(dialog: BaseDialog?) {
                            DialogQueue.clearDiscardQueue()
                            DialogQueue.nextMessage(
                                DialogQueue.getMainActFragment(
                                    ActivityManager.getNotLoginAvailableActivity()?.get()
                                )
                            )
                        }
                    })
                    callback.invoke(dialog)
                    dialog
                }
                .build()
        )
    }


    /**
     * 选择年级弹窗
     */
    fun showGradeDialog(
        context: Context,
        isGuide: Boolean = false,
        onDismissListener: BaseDialog.OnDismissListener? = null
    ): BaseDialog {
        // The page-enter event sent here is paired with the page-close event sent from the dismiss
        // listener.
        val pageName = "选择年级"
        AbsTgaEvent.eventPageEnter(
            JSONObject(
                mapOf(
                    "page" to pageName
                )
            )
        )
        // builder is a nullable var, declared before assignment, so that the configuration-change
        // listener can later read builder.binding from inside the chain that creates it.
        var builder: CustomViewDialog.Builder<DialogGradeTermChooseBinding>? = null
        // These locals hold this dialog's selection state. Every call has its own copy, shared
        // only by the closures below.
        var selectGradeItem: GradeItem
        var selectedGrade: Grade? = null
        var cityObserver: Observer<String?>? = null
        // Starts from the saved grade, so reopening the dialog preselects the user's current
        // choice.
        selectGradeItem = GradeItem(UserPreferences.getGradleNameText(), UserPreferences.getGradleKeyText())
        val gradeTermAdapter = GradeTermAdapter(context)
        gradeTermAdapter.setGradeItem(selectGradeItem)

        gradeTermAdapter.setSectionList(getGradeList())
        builder = CustomViewDialog.Builder<DialogGradeTermChooseBinding>(context)
            .bindingLayout(DialogGradeTermChooseBinding::inflate)
            .setCanceledOnTouchOutside(false)
            .setWidth(-1)
            .setAnimStyle(if (isGuide.not()) AnimAction.ANIM_LEFT_TOP else 0)
            .setThemeStyle(com.valletix.app.R.style.GradeDialogStyle)
            .setHeight(-1)
            .setOnKeyListener(object : BaseDialog.OnKeyListener {
                // Only in guide mode is the back key consumed: the task moves to the background
                // and true is returned. The run block returns true even when no activity is found.
                // Outside guide mode this returns false, so default key handling applies.
                override fun onKey(dialog: BaseDialog?, event: KeyEvent?): Boolean {
                    // 引导时按返回键将应用退到后台
                    return isGuide && event?.keyCode == KeyEvent.KEYCODE_BACK && run {
                        val currentActivity = dialog?.activity
                        currentActivity?.moveTaskToBack(true)
                        true
                    }
                }
            })
            .setDataConvertListener { innerDialog, binding ->
                binding.root.adaptEdgeToEdge(null, 0)
                context.resources.configuration.apply {
                    // Applies the orientation-dependent margins for the configuration current at
                    // creation time; later changes go through the configuration listener.
                    adjustMargin(binding, this, context)
                }
                if (innerDialog != null) {
                    val statusBar = ImmersionBar.with(context as Activity, innerDialog, false)
                    statusBar
                        .navigationBarColor(android.R.color.white)
                        .init()
                }
                innerDialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                binding.gradeListGrade.layoutManager = LinearLayoutManager(context)

                // The adapter reports the widths to use. Both term buttons get the same width, and
                // the spacer between them gets its own.
                gradeTermAdapter.spaceChange = { xueqiBtnWidth, xueqiSpaceWidth ->
                    binding.tvXueqiA.updateLayoutParams<LinearLayout.LayoutParams> {
                        width = xueqiBtnWidth
                    }
                    binding.tvXueqiB.updateLayoutParams<LinearLayout.LayoutParams> {
                        width = xueqiBtnWidth
                    }
                    binding.llXqSpace.updateLayoutParams<LinearLayout.LayoutParams> {
                        width = xueqiSpaceWidth
                    }

                }

                binding.gradeListGrade.adapter = gradeTermAdapter
                var textValue = AppSysConfigManger.getResourceConfigData()
                    ?.grade_higher_tips_text?.semester_text

                // A configured semester_text takes priority and is resolved through
                // getStringResource. Without it, the title depends on UAUtils.isGangXue().
                if (!textValue.isNullOrEmpty()) {
                    binding.chooseGrade.text = context.getStringResource(textValue)
                } else {
                    if (UAUtils.isGangXue()) {
                        binding.chooseGrade.text = context.getString(R.string.请选择您所在的年级)
                    } else {
                        binding.chooseGrade.text =
                            context.getString(R.string.请选择您所在的地区和年级)
                    }
                }

                // Label fallback order: the user's city, then the system config area_name, then a
                // fixed string resource.
                binding.tvAreaName.text = let {
                    var city = UserPreferences.userCity.value
                    city.orEmpty().ifEmpty {
                        AppSysConfigManger.getSysConfigData()?.area_url?.area_name
                            ?: context.getString(
                                R.string.神秘地区
                            )
                    }
                }

                (context as? FragmentActivity)?.run {
                    // Everything in this block (city observer, guide sound, mouth animation) runs
                    // only when the context is a FragmentActivity. The observer is tied to the
                    // activity's lifecycle and is also removed on dismiss.
                    val observer = Observer<String?> {
                        // Empty city values leave the label alone, but the list is still reloaded.
                        // getGradeList reads userCity, so a city change can switch between the two
                        // grade lists.
                        if (it.isNullOrEmpty().not()) {
                            binding.tvAreaName.text = it
                        }
                        lifecycleScope.launch {
                            gradeTermAdapter.setGradeItem(selectGradeItem)

                            gradeTermAdapter.setSectionList(getGradeList())
                        }
                    }
                    cityObserver = observer
                    UserPreferences.userCity.observe(this, observer)

                    if (isGuide) {
                        var topActivity = ActivityManager.getTopActivity()
                        // 当前页面为主页面时播放引导语音
                        if (topActivity?.get() == ActivityManager.getMainActivity()?.get() && !UAUtils.isApps()) {
                            LOG.d("wzp-11", "play sound start")
                            SoundPoolUtils.getInstance()
                                .playImmediatelyWithResource(com.valletix.app.R.raw.mina_guide_voice_1)
                        }

                    }

                    // In guide mode the mouth animation plays once and hides itself when it ends.
                    // Otherwise it is hidden at once.
                    binding.lottieMinaMouth.run {
                        if (isGuide) {
                            addAnimatorListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    super.onAnimationEnd(animation)
                                    gone()
                                }
                            })
                            playAnimation()
                        } else {
                            gone()
                        }
                    }
                }

                // Remembers which term button was last tapped, so enableXueQiView can restore that
                // highlight after a single-item grade disabled both buttons.
                var lastCheckXueQiView: TextView? = null
                gradeTermAdapter.setOnItemClickListener(object : GradeTermAdapter.OnItemClick {

                    // A grade with one item disables both term buttons and selects that item. A
                    // grade with several items keeps the current term side: if the current key
                    // contains "b", the second item is chosen. Example: current key "3b" and a new
                    // grade whose items are [x, y] gives y. An empty item list leaves the previous
                    // selection unchanged.
                    override fun click(selectGrade: Grade) {
                        selectedGrade = selectGrade
                        selectedGrade?.grade?.let {
                            if (it.isNotEmpty()) {
                                if (it.size == 1) {
                                    disableXueQiView(binding.tvXueqiA, binding.tvXueqiB)

                                    selectGradeItem = it[0]
                                    return
                                }
                                enableXueQiView(
                                    binding.tvXueqiA,
                                    binding.tvXueqiB,
                                    lastCheckXueQiView
                                )
                                selectGradeItem =
                                    if (selectGradeItem.key?.contains("b") == true) {
                                        it[1]
                                    } else it[0]
                            }
                        }
                    }
                })

                // Picks the first item of the tapped grade. Before any grade is tapped,
                // selectedGrade is null and only the highlight changes.
                binding.tvXueqiA.setOnClickListener {
                    selectedGrade?.grade?.let {
                        if (it.isNotEmpty()) {
                            selectGradeItem = it[0]
                        }
                    }
                    lastCheckXueQiView = binding.tvXueqiA
                    onclickXueQiView(binding.tvXueqiA, binding.tvXueqiB)
                }
                // Picks the second item, or the first when the grade has only one.
                binding.tvXueqiB.setOnClickListener {
                    selectedGrade?.grade?.let {
                        if (it.isNotEmpty()) {
                            selectGradeItem = if (it.size > 1) {
                                it[1]
                            } else {
                                it[0]
                            }
                        }
                    }
                    lastCheckXueQiView = binding.tvXueqiB
                    onclickXueQiView(binding.tvXueqiB, binding.tvXueqiA)

                }
                // Sets the initial highlight and lastCheckXueQiView from the saved key.
                // selectedGrade is still null here, so selectGradeItem is not changed.
                if (selectGradeItem.key?.contains("b") == true) {
                    binding.tvXueqiB.callOnClick()
                } else binding.tvXueqiA.callOnClick()
                // The area button is shown only when UAUtils.isGangXue() is false.
                binding.npChooseArea.show(UAUtils.isGangXue().not())
                //地区切换按钮
                binding.npChooseArea.throttleFirst {


                    // The area page URL is the "url" field of area_url.action parsed as JSON. If
                    // action is empty, the field is missing or empty, or there is no area_url, it
                    // falls back to "/app/location/" with the host appended.
                    var url = AppSysConfigManger.getSysConfigData()?.area_url?.let {
                        if (it.action.isNullOrEmpty().not()) {
                            JSONObject(it.action).optString("url").ifEmpty {
                                "/app/location/".appendHost()
                            }
                        } else "/app/location/".appendHost()
                    } ?: "/app/location/".appendHost()
                    showAreaDialog(context, url)
                    val data = JSONObject()
                    data.put("page", "年级弹框")
                    data.put("button", "弹框-点击地区")
                    AbsTgaEvent.eventClick(data)
                }

                binding.ivClose.setOnClickListener {
                    innerDialog?.dismiss()
                }
                binding.ivConfirm.throttleFirst {
                    // sameGrade is computed before saveGradleInfo overwrites the stored values;
                    // after saving, the comparison would always be true.
                    val data = selectGradeItem
                    AppPreferences.mainGuide = true
                    var sameGrade =
                        data.key == UserPreferences.getGradleKeyText() && data.itemname == UserPreferences.getGradleNameText()
                    UserPreferences.saveGradleInfo(data.key, data.itemname)
                    // A grade-change broadcast is always posted. The report request is sent only
                    // when the grade actually changed or in guide mode.
                    sendGradeChange()
                    if (sameGrade.not() || isGuide) {
                        refreshGrade(data.key)
                    }
                    var page = "选择年级"
                    AbsTgaEvent.eventClick(
                        JSONObject(
                            mapOf(
                                "page" to page,
                                "button" to data.itemname
                            )
                        )
                    )
                    innerDialog?.dismiss()

                }
            }
            .addOnDismissListener(object : BaseDialog.OnDismissListener {
                override fun onDismiss(dialog: BaseDialog?) {
                    // Re-initialises the immersion bar on the activity itself, since the dialog's
                    // own bar setup ends with the dialog.
                    val statusBar = ImmersionBar.with(context as Activity, false)
                    statusBar
                        .navigationBarColor(android.R.color.white)
                        .init()
                    LOG.d("wzp-11", "stop sound")
                    // Stops and releases the shared SoundPool instance so the guide voice cannot
                    // outlive the dialog.
                    SoundPoolUtils.getInstance().stop()
                    SoundPoolUtils.getInstance().release()
                    // Removes the observer so a later city change no longer touches this dismissed
                    // dialog's views.
                    cityObserver?.let { UserPreferences.userCity.removeObserver(it) }
                    // The caller's listener runs after cleanup. For queued dialogs, this is what
                    // advances DialogQueue.
                    onDismissListener?.onDismiss(dialog)
                    var page = "选择年级"
                    AbsTgaEvent.eventPageClose(
                        JSONObject(
                            mapOf(
                                "page" to page,
                            )
                        )
                    )
                }
            })
            .setOnConfigurationChangedListener { dialog, newConfig ->
                val binding = builder?.binding as? DialogGradeTermChooseBinding
                // On rotation, margins are recomputed for the new orientation and the adapter is
                // rebound.
                val recyclerView = binding?.gradeListGrade
                binding?.apply {
                    adjustMargin(this, newConfig, context)
                }
                val adapter = recyclerView?.adapter as? GradeTermAdapter

                // Uses the same term rule as the item click so the adapter's highlighted item
                // matches the selection. If no grade has been tapped yet, the adapter keeps the
                // item it already has.
                selectedGrade?.grade?.let {
                    if (adapter != null) {
                        val item = if (it.size == 1) {
                            it[0]
                        } else {
                            if (selectGradeItem.key?.contains("b") == true) {
                                it[1]
                            } else it[0]
                        }
                        adapter.setGradeItem(item)
                    }
                }

                adapter?.configuration = newConfig
                // Rebinds every item so rows can redraw with the new configuration.
                adapter?.notifyItemRangeChanged(0, adapter.itemCount)
            }
        // The assignment above guarantees builder is non-null at this point.
        val dialog = builder!!.create()
        dialog.show()
        return dialog
    }


    /**
     * Posts a MessageEvent named "broadcast_gradechange" whose JSON carries command "message" and
     * message "broadcast_gradechange".
     */
    private fun sendGradeChange() {
        val data = JSONObject()
        data.put("command", "message")
        data.put("message", "broadcast_gradechange")
        EventBus.getDefault()
            .post(MessageEvent(null, "broadcast_gradechange", data))
    }


    /**
     * In landscape the title top margin uses dp_4 and the confirm button gets a 12dp bottom
     * margin. In portrait they use dp_50 and dialog_grade_confirm_margin_bottom. A null binding
     * changes nothing.
     */
    private fun adjustMargin(
        binding: DialogGradeTermChooseBinding?,
        newConfig: Configuration,
        context: Context
    ) {
        //title
        binding?.chooseGrade?.apply {
            updateLayoutParams<ConstraintLayout.LayoutParams> {
                topMargin = if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    context.getPxWithDp(com.valletix.widget.R.dimen.dp_4)
                } else {
                    context.getPxWithDp(com.valletix.widget.R.dimen.dp_50)
                }
            }
        }

        //确定按钮
        binding?.ivConfirm?.apply {
            updateLayoutParams<ConstraintLayout.LayoutParams> {
                bottomMargin = if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    context.dp2px(12f).toInt()
                } else {
                    context.getPxWithDp(com.valletix.app.R.dimen.dialog_grade_confirm_margin_bottom)
                }
            }
        }

    }

    /**
     * Sets the view's top margin to 0 in landscape; in portrait it uses
     * dialog_grade_mina_margin_top.
     */
    private fun updateMargin(view: View, configuration: Configuration) {
        view.updateLayoutParams<ConstraintLayout.LayoutParams> {
            topMargin = if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                0
            } else {
                view.context.getPxWithDp(com.valletix.app.R.dimen.dialog_grade_mina_margin_top)
            }

        }
    }

    /**
     * The grade key is inserted as a JSON string. A key "3b" gives {"data":{"grade":"3b"}}, and a
     * null grade gives "grade":null.
     */
    fun refreshGrade(grade: String?) {
        // quote escapes the key, so quotes or backslashes in it cannot break the JSON.
        val postData = """
            {
                "data":{
                    "grade":${grade?.let { JSONObject.quote(it) }}
                }
            }
            """.trimIndent()
        // The payload is posted in a ReportGradeChoiceEvent, addressed to the base HTTPS host plus
        // "/appnative/report_grade".
        EventBus.getDefault()
            .post(
                ReportGradeChoiceEvent(
                    AppUtil.getBaseHttpsHost()
                            + "/appnative/report_grade", postData
                )
            )
    }

    /**
     * Both buttons are disabled, faded to 0.48 alpha and given the unselected style, so neither
     * term appears chosen.
     */
    private fun disableXueQiView(tvChecked: TextView, tvUnCheck: TextView) {
        tvChecked.isEnabled = false
        tvChecked.alpha = 0.48f
        tvChecked.setTextColor(Color.parseColor("#434F60"))
        tvChecked.setBackgroundResource(com.valletix.app.R.drawable.bg_btn_unselect_grade)
        tvUnCheck.isEnabled = false
        tvUnCheck.alpha = 0.48f
        tvUnCheck.setTextColor(Color.parseColor("#434F60"))
        tvUnCheck.setBackgroundResource(com.valletix.app.R.drawable.bg_btn_unselect_grade)
    }

    /**
     * Restores full alpha and enables both buttons. The highlight returns to lastCheckXueQiView
     * when it is tvChecked; otherwise the other button is highlighted, which is also the result
     * when lastCheckXueQiView is null.
     */
    private fun enableXueQiView(
        tvChecked: TextView,
        tvUnCheck: TextView,
        lastCheckXueQiView: TextView?
    ) {
        tvChecked.alpha = 1.0f
        tvChecked.isEnabled = true
        tvUnCheck.alpha = 1.0f
        tvUnCheck.isEnabled = true
        if (tvChecked == lastCheckXueQiView) {
            onclickXueQiView(tvChecked, tvUnCheck)
        } else {
            onclickXueQiView(tvUnCheck, tvChecked)
        }
    }

    /**
     * Styles the first button as selected with white text and the second as unselected; it changes
     * no selection state.
     */
    private fun onclickXueQiView(tvChecked: TextView, tvUnCheck: TextView) {
        tvChecked.setTextColor(Color.WHITE)
        tvChecked.setBackgroundResource(com.valletix.app.R.drawable.bg_btn_select_grade)
        tvUnCheck.setTextColor(Color.parseColor("#434F60"))
        tvUnCheck.setBackgroundResource(com.valletix.app.R.drawable.bg_btn_unselect_grade)
    }
}
