/*
 * Shows a full-screen overlay over a reader page that darkens everything except one track
 * rectangle, with an AI-explanation button and an add-to-wrong-book button placed under it.
 * initView collects, for each qualifying track with AI content, its screen rectangle into
 * convertRectList and its content into aiInfoList at the same position, so the single hollowIndex
 * selects both. The mask draws the hole at hollowIndex and hit-tests taps against the same
 * rectangles, either moving the index or removing the component, and updateButtonPosition then
 * repositions the buttons. The wrong-book button calls the reader view model and, on success,
 * flips the stored content flag and the button style.
 */
package com.valletix.booknb.component

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.widget.ClickReadPhotoView
import com.renvatec.sdk.componentui.component.BaseBindingComponent
import com.renvatec.sdk.componentui.component.LandscapeLeftMenuComponent
import com.valletix.app.AbsTgaEvent
import com.valletix.booknb.R
import com.valletix.booknb.data.AIBookContent
import com.valletix.booknb.data.AIContent
import com.valletix.booknb.databinding.LayoutTrackClickComponentBinding
import com.valletix.booknb.ui.BookReadFragment
import com.valletix.booknb.util.TrackRectUtils
import com.valletix.extension.isSafety
import com.valletix.extension.showToast
import com.valletix.extension.tabletDp2px
import com.valletix.utilkit.extension.throttleFirst

/** 阅读器内 track 点击弹层组件（含蒙层与按钮定位）。 */
class TrackClickComponent(
    private val clickTrackInfo: TrackInfo,
    private val clickReadPhotoView: ClickReadPhotoView?
) : BaseBindingComponent<LayoutTrackClickComponentBinding>() {

    companion object {
        /** 创建组件并绑定当前点击 track 与页面视图。 */
        fun getInstance(
            trackInfo: TrackInfo,
            clickReadPhotoView: ClickReadPhotoView?
        ): TrackClickComponent {
            return TrackClickComponent(trackInfo, clickReadPhotoView)
        }
    }

    /**
     * Inflated button layout; null until renderButtonContainer runs, so updateButtonPosition and
     * updateWrongStyle do nothing before then.
     */
    private var buttonContainer: ViewGroup? = null

    /**
     * Index into both convertRectList and aiInfoList of the track shown through the hole; set in
     * initView and changed only by the mask's touch handler.
     */
    private var hollowIndex = 0

    private var maskView: View? = null

    /**
     * Kept parallel to convertRectList: addAiInfo appends to both in the same call, so entry i of
     * each describes the same track.
     */
    private val aiInfoList = mutableListOf<AIContent>()

    /**
     * Screen rectangles of tracks that have AI content, in the order getAllTrackInfoList returns
     * them; used to draw the hole, hit-test taps and place the buttons.
     */
    private val convertRectList: MutableList<RectF> = mutableListOf()

    /**
     * Width of the landscape left menu, passed into every rectangle conversion; 0 in portrait or
     * when no such menu component is registered. Being lazy, it is computed once and not
     * recomputed after rotation.
     */
    private val leftMenuWith: Int by lazy {
        val menu = componentManger.getAllComponent().firstOrNull { it is LandscapeLeftMenuComponent }
            as? LandscapeLeftMenuComponent
        if (viewModel.isLandscape() && menu != null) menu.rootWidth else 0
    }
    /**
     * Lets the first orientationChange call pass without closing the overlay.
     */
    private var isFirst = true

    override fun orientationChange(isLandscape: Boolean) {
        super.orientationChange(isLandscape)
        // Any later call removes the overlay, since the stored rectangles and leftMenuWith were
        // computed for the earlier orientation.
        if (isFirst.not()) {
            activity.componentContainer().removeComponent(this)
        }

        isFirst = false
    }

    /** 构建遮罩、挖空洞与 AI/加入错题按钮。 */
    override fun initView() {
        // With no page view the list is empty, leaving both lists empty, hollowIndex 0 and the
        // buttons hidden by updateButtonPosition.
        val trackInfoList = clickReadPhotoView?.bookPage?.getAllTrackInfoList(true) ?: emptyList()
        val aiBookContent = getCurrentAudioAIInfo()
        // Drops rectangles left from any earlier run before collecting again.
        convertRectList.removeAll {
            true
        }
        trackInfoList.forEach {
            // Only tracks for which isEmptyTrack() returns true are considered; each is looked up
            // on the left page and again on the right page, so content found under both page ids
            // adds two entries.
            if (it.isEmptyTrack()) {
                addAiInfo(
                    aiBookContent, it, this,
                    clickReadPhotoView?.bookPage?.page_id
                )
                addAiInfo(
                    aiBookContent, it, this,
                    clickReadPhotoView?.bookPage?.rightBookPage?.page_id
                )
            }

        }
        val globalControlRect =
            TrackRectUtils.getGlobalControlRect(
                clickTrackInfo,
                activity, viewModel, leftMenuWith
            )
        // RectF equality compares the four coordinates, so the tapped track is found only if its
        // recomputed rectangle matches a collected one exactly; otherwise indexOfFirst gives -1
        // and the hole falls back to entry 0.
        hollowIndex = convertRectList.indexOfFirst { it == globalControlRect }.takeIf { it >= 0 } ?: 0
        renderMaskView()
        renderButtonContainer()
        // 初始定位按钮
        updateButtonPosition()
    }

    /**
     * Appends the track's rectangle and AI content together or not at all, keeping the two lists
     * aligned; a null page id, such as a missing right page, or no AI entry adds nothing.
     */
    private fun addAiInfo(
        aiBookContent: AIBookContent?,
        it: TrackInfo,
        trackClickComponent: TrackClickComponent,
        pageId: Long?
    ) {
        if (pageId == null) return
        val aiContent = aiBookContent?.getAIContentOfTrack(pageId, it.track_id)
        if (aiContent != null) {
            trackClickComponent.convertRectList.add(
                TrackRectUtils.getGlobalControlRect(it, trackClickComponent.activity, viewModel,
                    trackClickComponent.leftMenuWith)
            )
            trackClickComponent.aiInfoList.add(aiContent)
        }
    }

    /** 获取当前页音频对应的 AI 内容。 */
    private fun getCurrentAudioAIInfo(): AIBookContent? {
        // Resolves the audio of the shown page, then asks the reader fragment for its AI content;
        // null if the fragment or its delegate is absent.
        val audioId = activity.viewModel.getAudioIdWithBookPage(clickReadPhotoView?.bookPage)
        return BookReadFragment.getBookFragment(activity)?.aiBookContentDelegate
            ?.getAIBookContentOfAudio(audioId)
    }

    /** 绘制暗色蒙层并挖空当前 track，点击切换 track 或关闭组件。 */
    private fun renderMaskView() {
        val frame = binding.root
        // Clearing the root first keeps repeated rendering from stacking masks.
        frame.removeAllViews()
        val mask = object : View(frame.context) {
            private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = Color.parseColor("#D9000000") }
            override fun onDraw(canvas: Canvas) {
                super.onDraw(canvas)
                // Drawing into an offscreen layer makes the CLEAR draw erase only this view's dark
                // fill, so the page underneath shows through the hole when the layer is composited
                // back.
                val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
                // 整体蒙层
                canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
                // 挖空当前 hollowIndex
                val count = convertRectList.size
                // An empty list or out-of-range index skips the hole, leaving the whole screen
                // dark.
                if (hollowIndex in 0..<count) {
                    val r = convertRectList[hollowIndex]
                    // CLEAR is set only for the hole and reset right after, so the next onDraw
                    // fills the mask normally.
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                    canvas.drawRoundRect(r, 12f, 12f, paint)
                    paint.xfermode = null
                }
                canvas.restoreToCount(saveCount)
            }
        }
        // Returning true for every event keeps touches from reaching the page below while the
        // overlay is shown.
        mask.setOnTouchListener { _, e ->
            if (e.action == MotionEvent.ACTION_DOWN) {
                // The first rectangle in list order containing the tap wins, so with overlapping
                // tracks the earlier one is chosen.
                val hit = convertRectList.indexOfFirst { it.contains(e.x, e.y) }
                // A tap outside all tracks or on the highlighted one closes the overlay; a tap on
                // another collected track moves the hole and the buttons to it.
                if (hit == -1 || hit == hollowIndex) {
                    activity.componentContainer().removeComponent(this)
                } else {
                    hollowIndex = hit
                    maskView?.invalidate()
                    updateButtonPosition()
                    return@setOnTouchListener true
                }
            }
            true
        }
        maskView = mask
        frame.addView(mask, FrameLayout.LayoutParams(-1, -1))
    }

    /** 挂载按钮容器并设置点击回调。 */
    private fun renderButtonContainer() {
        val frame = binding.root
        val inflater = LayoutInflater.from(frame.context)
        // Passing the root with attachToRoot false makes it generate FrameLayout params, which
        // updateButtonPosition later casts and edits.
        val container = inflater.inflate(R.layout.layout_track_buttons, frame, false) as ViewGroup
        buttonContainer = container
        frame.addView(container)

        // 事件绑定
        val aiContent = aiInfoList.getOrNull(hollowIndex)
        // Sets the wrong-book label for the initial index before any tap.
        updateWrongStyle(aiContent?.in_wrong_book == true)
        val btnAi = container.findViewById<LinearLayout>(R.id.llAiButton)
        val btnAiBd = container.findViewById<LinearLayout>(R.id.llWrong)
        // 扩大按钮点击区域
        val expandAi = activity.tabletDp2px(20f).toInt()
        (btnAi.parent as? View)?.let { parent ->
            parent.post {
                // The posted block runs after layout, so getHitRect returns laid-out bounds.
                if (parent.isSafety()) {
                    val rect = Rect()
                    btnAi.isEnabled = true
                    btnAi.getHitRect(rect)
                    // Growing each edge by expandAi enlarges the touch area by 2 × expandAi in
                    // width and height; a 100×40 px button with expandAi 30 becomes 160×100 px.
                    rect.top -= expandAi
                    rect.bottom += expandAi
                    rect.left -= expandAi
                    rect.right += expandAi
                    val delegate = TouchDelegate(rect, btnAi)
                    (btnAi.parent as? View)?.touchDelegate = delegate
                }
            }
        }
        btnAi.throttleFirst {
            AbsTgaEvent.eventClick(
                mapOf(
                    "page" to "书本",
                    "book_name" to viewModel.pdpSDKBookInfo.bookName,
                    "book_id" to viewModel.pdpSDKBookInfo.openedBookId,
                    "button" to "AI老师讲解"
                )
            )
            // hollowIndex is read at click time, so the action belongs to the track currently
            // highlighted; the overlay then closes.
            BookReadFragment.getBookFragment(activity)?.command?.handleCommand(aiInfoList.getOrNull(hollowIndex)?.action)
            activity.componentContainer().removeComponent(this)
        }
        val expandWrong = activity.tabletDp2px(20f).toInt()
        (btnAiBd.parent as? View)?.let { parent ->
            parent.post {
                if (parent.isSafety()) {
                    val rect = Rect()
                    btnAiBd.isEnabled = true
                    btnAiBd.getHitRect(rect)
                    rect.top -= expandWrong
                    rect.bottom += expandWrong
                    rect.left -= expandWrong
                    rect.right += expandWrong
                    val delegate = TouchDelegate(rect, btnAiBd)
                    (btnAiBd.parent as? View)?.touchDelegate = delegate
                }
            }
        }
        // The tracked label reflects the state before handleWrong runs.
        btnAiBd.throttleFirst {
            AbsTgaEvent.eventClick(
                mapOf(
                    "page" to "书本",
                    "book_name" to viewModel.pdpSDKBookInfo.bookName,
                    "book_id" to viewModel.pdpSDKBookInfo.bookId,
                    "button" to if (aiInfoList.getOrNull(hollowIndex)?.in_wrong_book == true) "已加入错题本" else "加入错题本"
                )
            )
            handleWrong(aiInfoList.getOrNull(hollowIndex))
        }

    }

    /** 根据当前 hollowIndex 更新按钮位置，放在对应 rect 下方。 */
    private fun updateButtonPosition() {
        // An index outside the rectangle list, e.g. when no track had AI content, hides the
        // buttons.
        val btns = buttonContainer ?: return
        if (hollowIndex < 0 || hollowIndex >= convertRectList.size) {
            btns.visibility = View.GONE
            return
        }
        btns.visibility = View.VISIBLE

        // 需要布局完成后获取宽度
        btns.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing itself first makes the listener one-shot, so each call positions the
                // buttons once at the next layout pass.
                btns.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val w = btns.width
                // Zero width means the buttons are not measured yet; their position is then left
                // unchanged.
                if (w <= 0) return
                val r = convertRectList[hollowIndex]
                val lp = btns.layoutParams as FrameLayout.LayoutParams
                val screenW =
                    w.toFloat() > r.right

                // Buttons wider than the hole's right edge would spill off the left if
                // right-aligned, so they start at r.left; otherwise their right edge aligns with
                // r.right. E.g. w=300, r.right=250 gives r.left; w=200, r.right=600 gives 400.
                lp.leftMargin = if (screenW) r.left.toInt() else (r.right - w.toFloat()).toInt()
                // Top margin equals the rectangle's bottom, so the buttons sit directly below the
                // highlighted track.
                lp.topMargin = r.bottom.toInt()
                btns.layoutParams = lp
            }
        })
        // Style updates at once, while the position waits for layout.
        val aiContent = aiInfoList.getOrNull(hollowIndex)
        updateWrongStyle(aiContent?.in_wrong_book == true)

    }

    override fun initData() {}

    /** 切换加入错题本按钮的样式。 */
    private fun updateWrongStyle(isAdded: Boolean) {
        // Missing views make this a no-op; icon and text are optional.
        val container = buttonContainer ?: return
        val btn = container.findViewById<LinearLayout>(R.id.llWrong) ?: return
        val text = container.findViewById<TextView>(R.id.tvWrong)
        val icon = container.findViewById<ImageView>(R.id.ivWrong)

        if (isAdded) {
            btn.setBackgroundResource(R.drawable.bg_wrong_btn_default)
            icon?.setImageResource(R.drawable.book_add_wrong_in)
            text?.text = "已加入错题本"
        } else {
            btn.setBackgroundResource(R.drawable.bg_ai_btn_default)
            icon?.setImageResource(R.drawable.book_add_wrong)
            text?.text = "加入错题本"
        }
    }

    private fun handleWrong(clickAiContent: AIContent?) {
        // An item already in the wrong book only shows a toast and sends no request.
        if (clickAiContent?.in_wrong_book == true) {
            showToast("当前题目已在错题本中")
            return
        }

        // Without an action there is nothing to submit, so the click does nothing.
        val wrongBookAction = clickAiContent?.wrong_book_action ?: return

        val parameters = wrongBookAction.optJSONObject("parameters")

        // optString returns an empty string for a missing key, so only a missing parameters object
        // yields nulls here.
        val itemId = parameters?.optString("item_id")
        val productId = parameters?.optString("ai_product_id")
        val bookId = parameters?.optString("book_id")

        BookReadFragment.getBookFragment(activity)
            ?.bookReadViewModel
            ?.addWrongBook(productId, bookId, itemId) { wrongBook ->

                showToast("成功加入错题本")

                // Marking the shared AIContent sends later taps on this track to the already-added
                // branch and keeps the label right after switching tracks and back.
                clickAiContent?.let {
                    it.in_wrong_book = true
                    updateWrongStyle(true) // 切换成“已加入”样式
                }
                ((context as? BookReaderActivity)?.componentContainer()?.findComponent(BottomMenuComponent::class.java))?.let {
                    (it as? BottomMenuComponent)?.refreshBottomMenu(
                        wrongBook.exercise_count
                    )
                }
            }

    }
}
