/*
 * Lays out a row in portrait or a column in landscape of function buttons built from a list of
 * PdpBottomFunData, folding extra entries into combo buttons so that at most six slots show.
 * setButtons stores the list, and orientationChange or a later setButtons runs refreshLayout.
 * refreshLayout splits the list in calculateCombination, inflates views through getButtonBinding,
 * and after a post adds them between spacer views. Tapping a normal button passes its data to the
 * item listener; tapping a combo opens a PopupWindow grid of its members. Each ComboButton runs a
 * main-thread coroutine that cycles its center icon until stopCarousel runs on refresh or detach.
 */
package com.valletix.booknb.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.bumptech.glide.request.target.Target
import com.hjq.shape.view.ShapeTextView
import com.renvatec.sdk.bookreader.utils.ResourcesUtil.setSkinImage
import com.renvatec.sdk.componentui.data.PdpBottomFunData
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.setImageColorMatrix
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.dp2px
import com.renvatec.sdk.nb_tools.screenIsVertical
import com.renvatec.sdk.nb_tools.sp2px
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.nb_tools.tabletSp2px
import com.renvatec.sdk.nb_tools.glide.load
import com.valletix.booknb.R
import com.valletix.booknb.databinding.BottomNormalButtonBinding
import com.valletix.booknb.databinding.PopupComboButtonBinding
import com.valletix.extension.getPxWithDp
import com.valletix.extension.measureTextWidth
import com.valletix.utils.screenIsHorizontal
import com.valletix.widget.textview.TextImageButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 动态按钮条组件
 */
class DynamicButtonBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Number of slots in the bar. calculateCombination folds anything beyond it into combo
     * buttons, and refreshLayout picks a 1.2 scale when fewer slots are filled.
     */
    private val MAX_VISIBLE_BUTTONS = 6
    /**
     * The element objects are shared with the NormalButton instances built from them, so edits
     * made in updateButtonByName are seen by notifyButtonState.
     */
    private var originalButtons: List<PdpBottomFunData> = emptyList()
    /**
     * Rebuilt on every refreshLayout: combo buttons first, then singles, with AI buttons moved
     * first in landscape.
     */
    private var displayButtons: List<BaseButton> = emptyList()
    private var itemClickListener: ((PdpBottomFunData) -> Unit)? = null
    /**
     * Starts from the screen state and is then changed only by orientationChange. It drives
     * widths, text size, line count and popup placement.
     */
    private var isLandscape = screenIsHorizontal(context)
    /**
     * Multiplier set by orientationChange and applied to every button width, center icon size and
     * text size.
     */
    private var scale = 1.0f //按钮的尺寸
    /**
     * Selects the 48dp or 43dp widths and the larger or smaller text sizes.
     */
    private var isPep = true
    /**
     * At most one combo popup is kept. It is dismissed before a new one opens and on every
     * orientation change.
     */
    private var comboWindow: PopupWindow? = null

    init {
        clipChildren = false
        clipToPadding = false
        // The initial orientation comes from screenIsVertical; orientationChange later sets it
        // from its own argument.
        if (context.screenIsVertical()) {
            orientation = HORIZONTAL
            gravity = Gravity.BOTTOM
        } else {
            orientation = VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    fun setButtons(isPep: Boolean, buttons: List<PdpBottomFunData>) {
        this.isPep = isPep
        // The first call with a non-empty list only stores it, so the first layout comes from
        // orientationChange. If an empty list was stored, the next call again counts as the first.
        val isInit = originalButtons.isEmpty()
        originalButtons = buttons
        if (isInit) return
        refreshLayout()
    }

    fun setItemClickListener(listener: (PdpBottomFunData) -> Unit) {
        itemClickListener = listener
    }

    fun getAllButtonDatas() = originalButtons

    /**
     * Re-applies image, text and tip badge from each NormalButton's data. ComboButton entries are
     * skipped.
     */
    fun notifyButtonState() {
        displayButtons.forEach { baseButton ->
            when (baseButton) {
                is NormalButton -> {
                    setNormalButtonImage(baseButton.data, baseButton.button.getImageView())
                    setNormalButtonText(baseButton.data, baseButton.button)
                    setNormalButtonTips(baseButton.data, baseButton.tvRedTips)
                }
            }
        }
    }

    private fun setNormalButtonTips(model: PdpBottomFunData, tvTips: TextView?) {
        // A null extra gives 0, which hides the badge; a value of 3 shows "x3".
        val tip_number = model.extra?.optInt("tip_number") ?: 0
        tvTips?.text = "x${tip_number}"
        tvTips?.isVisible = tip_number > 0
        tvTips?.apply {
            val params = layoutParams as MarginLayoutParams
            // The badge has no top margin in landscape and 5dp in portrait.
            params.topMargin = if (isLandscape) 0 else tabletDp2px(this@DynamicButtonBar.context, 5f).toInt()
            layoutParams = params
        }
    }

    private fun setNormalButtonText(data: PdpBottomFunData, btnText: TextImageButton?) {
        if (isLandscape) {
            btnText?.setText(data.name)
        } else {
            // Portrait buttons are limited to one text line in getButtonBinding, so line breaks in
            // the name are dropped there.
            btnText?.setText(data.name.replace("\n", ""))
        }
    }

    private fun stopAllCarousels() {
        displayButtons.forEach { baseButton ->
            when (baseButton) {
                is ComboButton -> baseButton.stopCarousel()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ends the carousel coroutines, which run on a scope of their own and not on the view's
        // lifecycle.
        stopAllCarousels()
    }

    private fun refreshLayout() {
        // Carousels are stopped before displayButtons is replaced, because the old ComboButton
        // jobs can only be reached through that list.
        removeAllViews()
        stopAllCarousels()
        val (combineBtns, displayBtns) = calculateCombination()
        // With 5 buttons there are no combos and 5 singles; 5 < 6, so all are built at 1.2. With 8
        // buttons there are 2 combos and 4 singles, exactly 6, so the scale stays 1.
        val btnScale = if (combineBtns.size + displayBtns.size < MAX_VISIBLE_BUTTONS) 1.2f else 1f

        displayButtons = combineBtns.map {
            // A combo is rebuilt only when the scale it was built with differs from btnScale.
            if (btnScale != it.scale) createComboButton(it.datas, btnScale)
            else it
        } + displayBtns.map { createNormalButton(it, btnScale) }

        if (isLandscape) {
            // A descending sort on a Boolean puts entries whose data has isExtraAIButton first.
            // For a ComboButton that data is its first member.
            displayButtons = displayButtons.sortedByDescending { it.data.isExtraAIButton }
        }
        // Views are added after a post so that measuredWidth reflects the layout params set in
        // orientationChange before spacing is computed.
        post {
            removeAllViews()
            calculateAndApplySpacing()
        }
    }


    fun updateProgressBar(followProgress: Int, reciteProgress: Int) {
        displayButtons.forEach {
            if (it is NormalButton) {
                if (it.data.isFollowRead) {
                    // The progress text shows only for values above 0, but setProgress receives
                    // the value either way.
                    it.binding.textProgress.isVisible = followProgress > 0
                    it.binding.textProgress.setProgress(followProgress)
                } else if (it.data.isRecite) {
                    it.binding.textProgress.isVisible = reciteProgress > 0
                    it.binding.textProgress.setProgress(reciteProgress)
                }
            }
            if (it is ComboButton) {
                it.datas.forEach { bean ->
                    if (bean.isFollowRead) {
                        // Combo members show progress only inside the popup. The values are stored
                        // on the ComboButton and read when createPopupButton builds the popup
                        // items.
                        it.followProgress = followProgress
                    } else if (bean.isRecite) {
                        it.reciteProgress = reciteProgress
                    }
                }
            }
        }
    }

    /**
     * 切换横竖屏,重新布局
     **/
    fun orientationChange(
        isLandscape: Boolean,
        scale: Float,
        landscapeWidth: Int?,
        topMargin: Int,
    ) {
        // An INVISIBLE bar becomes visible on any orientation change; GONE is left as it is.
        if (visibility == INVISIBLE) {
            visibility = VISIBLE
        }

        this.isLandscape = isLandscape
        this.scale = scale
        // The open popup was placed for the old layout, so it is closed before the rebuild.
        comboWindow?.dismiss()
        if (isLandscape) {
            orientation = VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
        } else {
            orientation = HORIZONTAL
            gravity = Gravity.BOTTOM
        }

        (layoutParams as MarginLayoutParams).apply {
            // The landscape width is used only when one is given; otherwise the bar matches its
            // parent. This block requires layoutParams to already be a MarginLayoutParams, so the
            // bar must be attached first.
            width = if (isLandscape && landscapeWidth != null)
                landscapeWidth else ConstraintLayout.LayoutParams.MATCH_PARENT
            this.topMargin = topMargin
            // Bottom margin is 10dp when any stored button is an AI button, otherwise 0.
            bottomMargin =
                originalButtons.firstOrNull { it.isExtraAIButton } ?.let { getPxWithDp(context, com.valletix.widget.R.dimen.dp_10) }
                    ?: 0
        }

        refreshLayout()
    }

    /**
     * 处理按钮组合逻辑
     */
    private fun calculateCombination(): Pair<List<ComboButton>, List<PdpBottomFunData>> {
        // Worked results with six slots: 7 items give one combo of the first 2 plus 5 singles. 8
        // items give combos of items 1-2 and 3-4 plus 4 singles. 9 items give one combo of 4 plus
        // 5 singles, and 12 give one combo of 7 plus 5. Six or fewer items pass through
        // uncombined.
        val total = originalButtons.size
        if (total <= MAX_VISIBLE_BUTTONS) {
            return Pair(emptyList(), originalButtons)
        }

        // 动态计算合并数量
        val (combinedCount, singles) = getComboStrategy(total)
        // Only leading items are combined, so the input order decides which buttons end up inside
        // combos.
        val combinedButtons = originalButtons.take(combinedCount)
        val combos = mutableListOf<ComboButton>()

        // 处理合并按钮
        if (singles) {
            // 单个合并
            val combined = createComboButton(combinedButtons)
            combos.add(combined)
        } else {
            // 分组合并（每两个一组）
            combinedButtons.chunked(2).forEach { chunk ->
                val combined = createComboButton(chunk)
                combos.add(combined)
            }
        }
        // 获取剩余未合并的按钮
        val remain = originalButtons.drop(combinedCount)
        // 计算可显示的合并按钮数量
        val maxCombo = combos.size.coerceAtMost(MAX_VISIBLE_BUTTONS)
        // 计算剩余按钮数量
        val maxRemain = (MAX_VISIBLE_BUTTONS - maxCombo).coerceAtLeast(0)
        // 返回实际需要显示的按钮
        return Pair(combos.take(maxCombo), remain.take(maxRemain))
    }

    /**
     * 动态获取合并策略
     * 返回 (参与合并的按钮数量, 是否全部合并为一个按钮)
     */
    private fun getComboStrategy(totalButtons: Int): Pair<Int, Boolean> {
        return when {
            // Cases 7 to 9 are fixed. Beyond them a single combo takes enough leading items to
            // leave exactly five singles; for example, 10 items put 5 into the combo.
            totalButtons == 7 -> Pair(2, true)
            totalButtons == 8 -> Pair(4, false)
            totalButtons == 9 -> Pair(4, true)
            else -> Pair(totalButtons - MAX_VISIBLE_BUTTONS + 1, true) // 通用策略
        }
    }


    /**
     * 计算并应用按钮间距
     */
    private fun calculateAndApplySpacing() {
        // 计算总宽度和间距
        val spacings = if (!isLandscape) {
            // 只计算每个按钮的宽度，以便平均间距后刚好贴近边框
            val mTotalWidth = displayButtons
                .sumOf { getButtonWidth(it.data) }
            // One gap goes before each button and one after the last.
            val spacingCount = displayButtons.size + 1
            // If the buttons fill or exceed the measured width, the gap is 0. For example, a width
            // of 1000px and six 120px buttons give (1000 - 720) / 7 = 40px, with integer division
            // dropping the remainder.
            if (measuredWidth - mTotalWidth <= 0 || spacingCount <= 0) {
                0
            } else {
                (measuredWidth - mTotalWidth) / spacingCount
            }
        } else {
            // Landscape uses a fixed 10dp gap after every button, the last included, and no
            // leading gap.
            dp2px(context, 10f).toInt()
        }

        // 添加按钮和间距
        displayButtons.forEachIndexed { index, button ->
            if (index == 0 && !isLandscape) addSpacingView(spacings)
            // In portrait, getButtonLayoutParams gives each button the same width the gap
            // calculation used.
            addView(button.binding.root, getButtonLayoutParams(button.data))
            // 每个按钮后添加间距
            addSpacingView(spacings)
        }
    }

    private fun addSpacingView(spacings: Int) {
        // Each spacer is an empty View that is 1px across the bar axis and spacings long along it.
        addView(
            View(context), if (isLandscape)
                LayoutParams(1, spacings)
            else LayoutParams(spacings, 1)
        )
    }

    /**
     * 获取按钮宽度
     */
    private fun getButtonWidth(model: PdpBottomFunData): Int {
        val sizeSmall =
            model.extra?.optString("image_size") == "small"
        // Widths in dp before scale: landscape is always 44. In portrait the center button is 70
        // and an AI button is 60, or the normal size when its image_size is small. All others are
        // 48 with isPep and 43 without.
        var wight = if (isLandscape) dp2px(context, 44f) * scale
        else {
            if (model.isExtraCenterButton) tabletDp2px(context, 70f) * scale
            else if (model.isExtraAIButton) {
                if (sizeSmall) tabletDp2px(context, if (isPep) 48f else 43f) * scale
                else tabletDp2px(context, 60f) * scale
            } else tabletDp2px(context, if (isPep) 48f else 43f) * scale
        }
        return wight.toInt()
    }

    private fun getNormalButtonWidth(): Int {
        // Same normal size as getButtonWidth without the center and AI cases; used to size icons
        // inside the combo popup.
        var wight = if (isLandscape) dp2px(context, 44f) * scale //max_item_image_size相当于item的宽度
        else tabletDp2px(context, if (isPep) 48f else 43f) * scale
        return wight.toInt()
    }

    /**
     * 获取按钮布局参数
     */
    private fun getButtonLayoutParams(model: PdpBottomFunData): LayoutParams {
        // In landscape each button wraps its content, so a widened label can widen it. In portrait
        // the width is fixed to match the spacing calculation.
        return LayoutParams(
            if (isLandscape) ViewGroup.LayoutParams.WRAP_CONTENT else getButtonWidth(model),
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = if (isLandscape) Gravity.CENTER_HORIZONTAL else Gravity.BOTTOM
        }
    }

    private fun createNormalButton(data: PdpBottomFunData, innerScale: Float = 1f): NormalButton {
        val binding = getButtonBinding(data, innerScale)
        // The label is hidden only for the center button in portrait; landscape keeps every label.
        binding.button.getTextView()?.isVisible = !(!isLandscape && data.isExtraCenterButton)

        setNormalButtonImage(data, binding.button.getImageView())

        binding.root.clickScaleEffect()
        // The listener is read at click time, so setItemClickListener may be called after buttons
        // exist.
        binding.root.limitFastClick {
            itemClickListener?.invoke(data)
        }
        return NormalButton(data, binding)
    }

    /**
     * 创建合并按钮
     */
    private fun createComboButton(
        buttons: List<PdpBottomFunData>,
        innerScale: Float = 1f,
    ): ComboButton {
        val front = buttons.firstOrNull()
        // This synthetic data only drives the combo's own view: its name, REPEAT type and enabled
        // state. The ComboButton's data property is still the first member.
        val newButton = PdpBottomFunData(
            name = getComboName(buttons),
            type = PdpSDKButton.REPEAT,
            isEnable = true
        )
        // The combo starts with the first member's center icon. The carousel then moves through
        // the members that have one.
        newButton.iconSwitch = front?.iconSwitch
        val binding = getButtonBinding(newButton, innerScale)
        // The combo shows a fixed background image with the center icon on top, not any member's
        // icon.
        binding.button.setImageRes(R.drawable.btn_ic_bg)
        binding.button.setImageMode(TextImageButton.ImageMode.BG_WITH_ICON)
        val comboButton = ComboButton(buttons, binding, innerScale)

        binding.root.clickScaleEffect()
        // Tapping opens the member popup; the item listener is only called from inside the popup.
        binding.root.limitFastClick {
            showComboPopup(buttons, binding.button, comboButton)
        }

        return comboButton
    }

    private fun getComboName(buttons: List<PdpBottomFunData>): String {
        // [A, B] gives "A/B" and [A] gives "A". Three or more members, or none, give the fixed
        // label.
        return if (buttons.size == 2) "${buttons[0].name}/${buttons[1].name}"
        else if (buttons.size > 2 || buttons.isEmpty()) "更多工具"
        else buttons[0].name
    }

    private fun getButtonBinding(model: PdpBottomFunData, innerScale: Float = 1f): BottomNormalButtonBinding {
        // Inflated without a parent; layout params are supplied when calculateAndApplySpacing adds
        // the root.
        val binding = BottomNormalButtonBinding.inflate(LayoutInflater.from(context), null, false)
        model.iconSwitch?.let {
            binding.button.setCenterIconRes(it)
            // The center icon is 26dp, scaled by both the per-button factor and the bar scale.
            binding.button.setCenterIconSize(dp2px(context, 26f)*innerScale * scale)
        }

        // For example, a 48dp width at innerScale 1.2 gives a 57.6dp image.
        val imgSize = getButtonWidth(model) * innerScale
        binding.button.setImageSize(imgSize)
        setNormalButtonText(model, binding.button)

        // Landscape allows two lines and portrait one, matching how setNormalButtonText handles
        // line breaks.
        val maxLine= if(isLandscape) 2 else 1
        binding.button.setMaxLines(maxLine)
        binding.button.getTextView()?.let { textView ->
            textView.setTextColor(model.getTextColor()?:Color.WHITE)
            // Text size: with isPep it is 14sp, tablet-scaled in portrait. Otherwise it is 12sp in
            // landscape and tablet 10sp in portrait. The result is then multiplied by scale.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (if (isPep) {
                if (isLandscape) sp2px(context, 14f) else tabletSp2px(context, 14f)
            } else {
                if (isLandscape) sp2px(context, 12f) else tabletSp2px(context, 10f)
            }) * scale)

            val textWidth = textView.measureTextWidth(textView.text.toString())
            Log.d("btn-01","textView.text:${textView.text}--textWidth:${textWidth}--imgSize:$imgSize")
            // A label wider than the image widens only the text view. For example, 90px of text
            // next to a 72px image sets the width to 90.
            if (textWidth > imgSize) {
                textView.layoutParams.width = textWidth.toInt()
            }
        }
        // Setting the badge here lets new buttons show the current tip_number without a call to
        // notifyButtonState.
        setNormalButtonTips(model,binding.tvTips)
        return binding
    }

    private fun showComboPopup(
        buttons: List<PdpBottomFunData>,
        anchorView: TextImageButton,
        comboButton: ComboButton,
    ) {
        val paddingLeft = dp2px(context, 5f).toInt()
        val paddingTop = dp2px(context, 6f).toInt()
        val paddingLand = dp2px(context, 15f).toInt()
        val binding = PopupComboButtonBinding.inflate(LayoutInflater.from(context), null, false)

        // 动态配置 GridLayout
        if (isLandscape) {
            // Landscape arranges members vertically with extra padding on the left. Portrait
            // arranges them horizontally with extra padding at the bottom.
            binding.gridButton.setOrientation(GridLayout.VERTICAL)
            binding.gridButton.setPadding(paddingLand, paddingTop, paddingLeft, paddingTop)
        } else {
            binding.gridButton.setOrientation(GridLayout.HORIZONTAL)
            binding.gridButton.setPadding(paddingLeft, paddingTop, paddingLeft, paddingLand)
        }
        // 添加按钮到 GridLayout
        buttons.forEach { buttonData ->
            val buttonView = createPopupButton(buttonData, comboButton)
            binding.gridButton.addView(
                buttonView,
                GridLayout.LayoutParams().apply {
                    leftMargin = tabletDp2px(context, 10f).toInt()
                    rightMargin = tabletDp2px(context, 10f).toInt()
                    topMargin = tabletDp2px(context, 5f).toInt()
                    bottomMargin = tabletDp2px(context, 5f).toInt()
                })
        }

        // 创建并显示 PopupWindow
        comboWindow?.dismiss()  // 关闭已有的 PopupWindow
        // The reference is kept so that a later popup, or an orientation change, can dismiss this
        // one.
        comboWindow = PopupWindow(
            binding.root,
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT, true
        ).apply {
            isOutsideTouchable = true
            isFocusable = true
            elevation = tabletDp2px(context, 8f)
        }

        // Measured with unspecified specs before showing, so its measured width and height are
        // available for placement.
        binding.root.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        // 获取目标按钮的绝对位置
        anchorView.getImageView()?.let { iv ->
            val locationInWindow = IntArray(2)
            iv.getLocationOnScreen(locationInWindow)  // 获取按钮的绝对坐标
            val offestX = locationInWindow[0]
            val offestY = locationInWindow[1]
            // In landscape the popup starts 8dp right of the icon and half an icon height above
            // its top. In portrait it sits above the icon with an 8dp gap. For example, icon top
            // 1800, gap 8 and popup height 200 give y = 1592.
            val x = if (isLandscape) offestX + iv.width + tabletDp2px(context, 8f).toInt()
            else offestX
            val y = if (isLandscape) offestY - iv.height / 2
            else offestY - tabletDp2px(context, 8f).toInt() - binding.root.measuredHeight
            if (isLandscape) {
                // The fraction is the icon height over the popup height, for example 60 / 240 =
                // 0.25. Portrait uses half the icon width over the popup width.
                val positionPer = iv.height.toFloat() / binding.root.measuredHeight //挡住对应图标
                binding.container.setPosition(3)
                binding.container.setPositionPer(positionPer)
            } else {
                val positionPer = iv.width / 2f / binding.root.measuredWidth //挡住对应图标中间
                binding.container.setPosition(1)
                binding.container.setPositionPer(positionPer)
            }

            // 在计算出 x 和 y 后，使用 showAtLocation 显示
            comboWindow?.showAtLocation(iv, Gravity.NO_GRAVITY, x, y)
        }


    }

    //创建弹窗中的按钮
    private fun createPopupButton(buttonData: PdpBottomFunData, comboButton: ComboButton): View {
        // Built like a bar button at scale 1, then restyled for the popup with the normal icon
        // size and grey 10sp text.
        var comboItemButton = createNormalButton(buttonData)
        comboItemButton.binding.button.setImageSize(getNormalButtonWidth().toFloat())
        comboItemButton.binding.button.getTextView()?.let { txt ->
            txt.setTextColor(Color.parseColor("#788295"))
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(context, 10f))
        }
        comboItemButton.binding.root.clickScaleEffect()
        // The popup closes before the item is passed to the listener.
        comboItemButton.binding.root.limitFastClick {
            comboWindow?.dismiss()
            itemClickListener?.invoke(buttonData)
        }
        // A follow-read item with stored progress above 0 shows it and returns early. Otherwise
        // the recite progress is checked next.
        comboButton.followProgress?.let { pro ->
            if (pro > 0 && buttonData.isFollowRead) {
                comboItemButton.binding.textProgress.visible()
                comboItemButton.binding.textProgress.setProgress(pro)
                return comboItemButton.binding.root
            }
        }
        comboButton.reciteProgress?.let { pro ->
            if (pro > 0 && buttonData.isRecite) {
                comboItemButton.binding.textProgress.visible()
                comboItemButton.binding.textProgress.setProgress(pro)
            }
        }
        return comboItemButton.binding.root
    }

    private fun setNormalButtonImage(
        data: PdpBottomFunData,
        iv: ImageView?,
    ) {
        // Enabled: the local skin resource is preferred, then the remote URL loaded at original
        // size. Disabled: the disabled resource, then the disabled URL, then the enabled icon as a
        // fallback.
        if (data.isEnable) {
            if (data.iconSrc != null) {
                iv?.setSkinImage(data.iconSrc!!)
            } else if (!data.iconUrl.isNullOrEmpty()) {
                iv?.load(data.iconUrl) {
                    size = Target.SIZE_ORIGINAL
                }
            }
            iv?.setImageColorMatrix(true)
        } else {
            // 不可用状态
            if (data.iconDisableSrc != null) {
                iv?.setSkinImage(data.iconDisableSrc!!)
            } else if (!data.iconDisableUrl.isNullOrEmpty()) {
                iv?.load(data.iconDisableUrl) {
                    size = Target.SIZE_ORIGINAL
                }
            } else {
                if (data.iconSrc != null) {
                    iv?.setSkinImage(data.iconSrc!!)
                } else if (!data.iconUrl.isNullOrEmpty()) {
                    iv?.load(data.iconUrl) {
                        size = Target.SIZE_ORIGINAL
                    }
                }
            }
            if (iv != null) {
                // Passes true only when a dedicated disabled icon exists; when the enabled icon is
                // reused it passes false.
                iv.setImageColorMatrix(data.iconDisableSrc != null || !data.iconDisableUrl.isNullOrEmpty())
            }
        }
    }

    fun updateButtonByName(index: Int, newName: String?, newIconUrl: String?) {
        // Out-of-range indices are ignored. The index follows originalButtons order, not the
        // on-screen order.
        if (index >= 0 && index < originalButtons.size) {
            originalButtons[index].apply {
                // Edits the shared data object in place. A null name becomes empty, and a null URL
                // clears iconUrl.
                name = newName ?: ""
                iconUrl = newIconUrl
            }
            // Only NormalButton views are refreshed, so a new name or icon on a combined item does
            // not appear on the bar.
            notifyButtonState()
        }
    }

    /**
     * Pairs a data item with its inflated view; button and tvRedTips point at the binding's views.
     */
    abstract class BaseButton(val data: PdpBottomFunData, val binding: BottomNormalButtonBinding) {
        var button: TextImageButton = binding.button
        var tvRedTips: ShapeTextView = binding.tvTips
    }

    /**
     * datas must be non-empty, because the base data is datas.first(). followProgress and
     * reciteProgress are set by updateProgressBar and read when the popup is built.
     */
    class ComboButton(
        val datas: List<PdpBottomFunData>,
        binding: BottomNormalButtonBinding,
        val scale: Float = 1f,
        var followProgress: Int? = null,
        var reciteProgress: Int? = null,
    ) : BaseButton(datas.first(), binding) {
        private var carouselJob: Job? = null
        /**
         * Starts at 0, so the first pass moves to member 1.
         */
        private var currentIndex = 0

        init {
            // The carousel starts on construction, so every instance needs stopCarousel to end its
            // coroutine.
            startImageCarousel()
        }

        private fun startImageCarousel() {
            carouselJob = CoroutineScope(Dispatchers.Main).launch {
                // 没有可轮播的中心图标时不启动轮播
                if (datas.all { it.iconSwitch == null }) return@launch
                // With three members where only 0 and 2 have an icon, the index goes 1 (skipped),
                // 2, 0, 2 and so on. Each step fades in over 200ms, holds for 5000ms, fades out,
                // then sets the icon for the new index. The skip always finds an icon, because the
                // all-null case returned above.
                while (true) {
                    // 更新当前索引
                    currentIndex = (currentIndex + 1) % datas.size

                    //如果下一个中心图标为空，继续更新索引
                    if (datas[currentIndex].iconSwitch == null) {
                        continue
                    }
                    // 切入动画：淡入
                    withContext(Dispatchers.Main) {
                        animateIn()
                    }

                    // 停留5秒
                    delay(5000)

                    // 切出动画：淡出
                    withContext(Dispatchers.Main) {
                        animateOut()
                    }
                    // 切换图片
                    withContext(Dispatchers.Main) {
                        updateButtonImage()
                    }
                }
            }
        }

        private fun animateIn() {
            (button.getCenterIconView() ?: return).apply {
                // Resets to transparent so every fade starts from 0. Nothing happens when there is
                // no center icon view.
                alpha = 0f

                animate()?.apply {
                    alpha(1f)
                    duration = 200
                }?.start()
            }
        }

        private fun animateOut() {
            (button.getCenterIconView() ?: return).apply {
                animate()?.apply {
                    alpha(0f)
                    duration = 200
                }?.start()
            }
        }

        private fun updateButtonImage() {
            // A member without an icon leaves the current one in place.
            val data = datas[currentIndex]
            data.iconSwitch?.let {
                button.setCenterIconRes(it)
            }
        }

        fun stopCarousel() {
            // Cancelling also ends a pending delay, since delay is cancellable.
            carouselJob?.cancel()
            carouselJob = null
        }
    }

    /**
     * Single-item button; notifyButtonState and updateProgressBar update only this kind directly
     * on the bar.
     */
    class NormalButton(data: PdpBottomFunData, binding: BottomNormalButtonBinding) :
        BaseButton(data, binding)
}
