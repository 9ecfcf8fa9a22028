/*
 * Binds a list of reader setting entries into RecyclerView rows, where each entry's type flags
 * decide whether its row shows a switch, a playback speed slider, a "more" arrow or a schedule
 * picker. The context and view model are captured in onAttachedToRecyclerView, so they stay null,
 * and events are not sent, until the adapter is attached. Switch and speed changes are saved
 * through BookPreference and then reported with viewModel.sendReaderSettingEvent; a speed change
 * is also sent as a PDPSDKEvent. The schedule value is read from and written to
 * viewModel.scheduleTime, and the popup is kept so closePopupWindow can dismiss it.
 */
package com.renvatec.sdk.componentui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.ReaderSettingEvent
import com.renvatec.sdk.bookreader.preference.BookPreference
import com.renvatec.sdk.bookreader.utils.ResourcesUtil
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.viewmodel.getBookViewModel
import com.renvatec.sdk.componentui.component.PdpSettingComponent
import com.renvatec.sdk.componentui.databinding.PdpItemSettingBinding
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.componentui.popup.ScheduleTimePopup
import com.renvatec.sdk.data.PDPSDKEvent
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.sdk_rj.R
import com.renvatec.sdk.widgets.seekbar.BubbleSeekBar

class PdpSettingAdapter(
    val settingComponent: PdpSettingComponent,
    private val dataList: List<ReaderSettingEvent>
) :
    RecyclerView.Adapter<BaseViewHolder<PdpItemSettingBinding>>() {

    /**
     * Set when the adapter is attached and used for sounds and for building the popup; it stays
     * null before that.
     */
    var context: Context? = null

    /**
     * Holds the popup from the latest schedule click; each click replaces this reference.
     */
    private var schedulePopupWindow: ScheduleTimePopup? = null
    var viewModel: BookVM? = null
    /**
     * Ordered playback speeds; the seek bar progress is an index into this list.
     */
    private val speedList: MutableList<Float> = mutableListOf()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
        viewModel = context?.let { getBookViewModel(it) }

        // The list is cleared before filling, so attaching again does not add the speeds twice.
        initSpeedSettingList()
    }

    private fun initSpeedSettingList() {
        speedList.clear()
        speedList.add(0.5f)
        speedList.add(0.75f)
        speedList.add(1.0f)
        speedList.add(1.25f)
        speedList.add(1.5f)
        speedList.add(2.0f)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<PdpItemSettingBinding> {
        return PdpItemSettingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let { BaseViewHolder(it) }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<PdpItemSettingBinding>, position: Int) {
        val data = dataList[position]
        val binding = holder.binding
        binding.run {
            tvName.text = data.showText
            // Hides the divider only above the first row.
            viewSpitLine.isVisible = position != 0
            ivMore.isVisible = data.isMoreIconType || data.isScheduleType
            ResourcesUtil.setSkinColor(tvName, R.color.pdp_setting_item_text_color)
            ResourcesUtil.setSkinBackground(viewSpitLine, R.drawable.pdp_shape_setting_spit_line)

            // Each setter sets its own views' visibility and listeners, so all of them run on
            // every bind to reset recycled rows.
            setSwitchStatus(binding, data)
            setPlaySpeed(binding, data)

            setScheduleStatus(binding, data)
            // A row tap only forwards "more" entries; other types react through their own views.
            root.limitFastClick {
                if (data.isMoreIconType) {
                    viewModel?.sendReaderSettingEvent(data)
                }
            }
        }
    }

    private fun setPlaySpeed(binding: PdpItemSettingBinding, data: ReaderSettingEvent) {
        binding.run {
            seekBar.isVisible = data.isPlaySpeedType
            seekBar.configBuilder.run {
                // With six speeds this gives max 5 and 5 sections, so each whole progress step is
                // one entry, e.g. progress 3 is 1.25x.
                max(speedList.size - 1.0f)
                sectionCount(speedList.size - 1)
                build()
            }
            // 默认1x
            var index = speedList.indexOf(BookPreference.getPlaySpeed())
            // indexOf uses exact float equality, so a stored speed not in the list, such as 1.1f,
            // gives -1 and falls back to index 2 (1.0x).
            if (index == -1) {
                index = speedList.indexOf(1.0f)
            }
            seekBar.progress = index
            // Labels each section by index with its speed, e.g. index 0 shows "0.5x".
            seekBar.setCustomSectionTextArray { _, array ->
                speedList.indices.forEach {
                    array.put(it, "${speedList[it]}x")
                }
                return@setCustomSectionTextArray array
            }
            seekBar.setSecondTrackColor(
                ResourcesUtil.getSkinColor(
                    root.context,
                    R.color.pdp_setting_second_track_color
                )
            )
            seekBar.setSectionTextColor(
                ResourcesUtil.getSkinColor(
                    root.context,
                    R.color.pdp_setting_section_text_color
                )
            )
            seekBar.setThumbColor(
                ResourcesUtil.getSkinColor(
                    root.context,
                    R.color.pdp_setting_thumb_color
                )
            )
            seekBar.setOnProgressChangedListener(object :
                BubbleSeekBar.OnProgressChangedListener {
                override fun onProgressChanged(
                    bubbleSeekBar: BubbleSeekBar?,
                    progress: Int,
                    progressFloat: Float,
                    fromUser: Boolean
                ) {

                }

                override fun getProgressOnActionUp(
                    bubbleSeekBar: BubbleSeekBar?,
                    progress: Int,
                    progressFloat: Float
                ) {
                }

                override fun getProgressOnFinally(
                    bubbleSeekBar: BubbleSeekBar?,
                    progress: Int,
                    progressFloat: Float,
                    fromUser: Boolean
                ) {
                    (context as? BookReaderActivity)?.playBookSound("sounds/9_播放速度调整滑动音效.mp3")
                    // Only the final callback acts: progress is taken as a list index, the speed
                    // is sent to the SDK, then saved, then reported as a settings event.
                    val speed = speedList[progress]
                    viewModel?.onEvent(PDPSDKEvent.PlaySpeed(speed))
                    BookPreference.savePlaySpeed(speed)
                    viewModel?.sendReaderSettingEvent(data)
                }

            })
        }
    }

    private fun setSwitchStatus(binding: PdpItemSettingBinding, data: ReaderSettingEvent) {
        binding.ivSwitch.clickScaleEffect()
        binding.ivSwitch.isVisible = data.isSwitchType
        ResourcesUtil.setSkinImage(binding.ivSwitch, R.drawable.pdp_selector_setting_switch)
        if (binding.ivSwitch.isVisible) {
            // The default is false only when defaultValue is exactly false; null or a non-Boolean
            // value counts as true.
            binding.ivSwitch.isActivated = BookPreference.getSettingSwitchStatus(
                data.spKey,
                data.defaultValue as? Boolean != false
            )
        }
        // The listener is attached on every row, so the type check inside keeps rows without a
        // switch from toggling anything.
        binding.ivSwitch.limitFastClick {
            (context as? BookReaderActivity)?.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            if (!data.isSwitchType) {
                return@limitFastClick
            }
            // Reads the stored status rather than the view state, then flips it in both the view
            // and the preference.
            val status = BookPreference.getSettingSwitchStatus(
                data.spKey,
                data.defaultValue as? Boolean != false
            )
            binding.ivSwitch.isActivated = !status
            BookPreference.saveSettingSwitchStatus(data.spKey, !status)
            viewModel?.sendReaderSettingEvent(data)
        }
    }

    /**
     * 设置定时停止跟读或背诵状态
     */
    private fun setScheduleStatus(binding: PdpItemSettingBinding, data: ReaderSettingEvent) {
        // Rows that are not schedule rows get their result text cleared and their listeners
        // replaced, so a recycled schedule row does not keep opening the popup.
        if (!data.isScheduleType) {
            binding.tvResult.text = ""
            binding.ivMore.limitFastClick {
                if (data.isMoreIconType) {
                    viewModel?.sendReaderSettingEvent(data)
                }
            }
            binding.tvResult.limitFastClick {
                if (data.isMoreIconType) {
                    viewModel?.sendReaderSettingEvent(data)
                }
            }
            return
        }
        ResourcesUtil.setSkinColor(binding.tvResult, R.color.pdp_setting_item_text_color)
        val context = binding.root.context
        // Each pair is a label and a minute count, where 0 is the disabled choice.
        val timeList = mutableListOf(
            Pair(context.getString(R.string.pdp_disabled), 0),
            Pair(context.getString(R.string.pdp_minutes, 10), 10),
            Pair(context.getString(R.string.pdp_minutes, 20), 20),
            Pair(context.getString(R.string.pdp_minutes, 30), 30),
            Pair(context.getString(R.string.pdp_minutes, 60), 60)
        )

        val t = viewModel?.scheduleTime ?: 0
        // A time with no match shows the first label, e.g. a scheduleTime of 15 shows the disabled
        // text.
        val name = timeList.find { it.second == t }?.first ?: timeList.first().first
        binding.tvResult.text = name

        binding.ivMore.limitFastClick { scheduleClick(timeList, binding) }
        binding.tvResult.limitFastClick { scheduleClick(timeList, binding) }
    }

    private fun scheduleClick(
        timeList: List<Pair<String, Int>>,
        binding: PdpItemSettingBinding
    ) {
        context?.let {
            // A null selection leaves scheduleTime and the text unchanged, but the schedule event
            // is still sent with null minutes.
            schedulePopupWindow = ScheduleTimePopup(timeList, it) { selectPair ->
                selectPair?.let { (name, time) ->
                    viewModel?.scheduleTime = time
                    binding.tvResult.text = name
                }
                viewModel?.onEvent(PDPSDKEvent.ScheduleStopFollowOrRecite(selectPair?.second))
            }
            // The popup opens above the arrow even when the result text was the view that was
            // tapped.
            schedulePopupWindow?.showAboveAnchorView(binding.ivMore)
        }
    }

    /**
     * Dismisses the popup from the latest schedule click, and does nothing if none was ever
     * opened.
     */
    fun closePopupWindow() {
        schedulePopupWindow?.dismiss()
    }
}
