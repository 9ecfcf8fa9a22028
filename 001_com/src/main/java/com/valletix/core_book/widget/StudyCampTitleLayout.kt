/*
 * Renders the title bar of a study-camp check-in page: a back button, a settings menu, a mirrored
 * teacher image whose speech bubble types out the current page's task title and subtitle, a
 * circular task-progress view and a page progress bar. The host passes task info and a page
 * position to setCampTaskInfoBean, which stores them, refreshes progress and can start the
 * typewriter. getCurrentTaskData resolves the current DakaListBean from those fields for the
 * current orientation. The typewriter, the looping teacher frames and a typing sound run together
 * on Main-dispatcher coroutines, and stopTypewriterTitleSound ends all three. Countdown tasks run
 * an NBTimer whose finish calls countDownFinishListener.
 */
package com.valletix.core_book.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.valletix.app.AbsTgaEvent
import com.valletix.common.data.CampTaskInfo
import com.valletix.common.data.DakaListBean
import com.valletix.core_book.R
import com.valletix.core_book.databinding.LayoutStudyCampTitleBarBinding
import com.valletix.core_book.download.data.BookPage
import com.valletix.core_book.screenmode.SCREEN_MODE
import com.valletix.extension.getPxWithDp
import com.valletix.extension.measureTextWidth
import com.valletix.utilkit.extension.getViewRectF
import com.valletix.utilkit.extension.show
import com.valletix.extension.showToast
import com.valletix.extension.sp2px
import com.valletix.extension.tabletDp2px
import com.valletix.extension.tabletSp2px
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.utilkit.extension.visible
import com.valletix.logkit.LOG
import com.valletix.utils.NBTimer
import com.valletix.utils.SoundPoolUtils
import com.valletix.utils.getScreenWidth
import com.valletix.utils.screenIsVertical
import com.valletix.widget.base.BaseBindingLayout
import com.valletix.widget.button.ClickReadTabView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class StudyCampTitleLayout(context: Context, attributeSet: AttributeSet? = null) : BaseBindingLayout<LayoutStudyCampTitleBarBinding>(context, attributeSet) {

    private var backListener: (() -> Unit)? = null
    private var settingOnTouchListener: (() -> Unit)? = null
    private var countDownFinishListener: (() -> Unit)? = null

    /**
     * Job of the running NBTimer countdown; refreshTaskProgress and startCountDown cancel it
     * first, so at most one countdown drives the progress view.
     */
    private var countDownTimer: Job? = null
    /**
     * -1 means no page is selected yet, and getCurrentTaskData returns null while this is
     * negative.
     */
    private var bookPagePosition = -1
    private var bookTaskInfoBean: CampTaskInfo? = null
    fun setBackBackClickListener(listener: () -> Unit) {
        this.backListener = listener
    }

    fun setSettingOnTouchListener(listener: () -> Unit) {
        this.settingOnTouchListener = listener
    }

    fun setCountDownFinishListener(listener: () -> Unit) {
        this.countDownFinishListener = listener
    }

    /**
     * Holds only the latest per-character coroutine, because each typing step replaces it;
     * cancelling it stops the rest of the typing chain.
     */
    private var textScopeJob: Job? = null
    private var teacherAnimScopeJob: Job? = null
    private val typewriterMp3 = "click_sounds/打字机.mp3"
    private val doneMp3 = "click_sounds/学习营完成任务进度或打勾.mp3"

    var screenMode: SCREEN_MODE? = null


    companion object {
        /**
         * Start index for animated typing, passed to setTitle as the first character position.
         */
        private const val TYPE_REBUILD = 0
        /**
         * Tells setTitle to show the whole text at once and finish immediately.
         */
        private const val TYPE_INIT = -1
    }

    /**
     * Finish count seen at the last refresh; when a refresh finds a different count, the done
     * sound plays.
     */
    private var lastFinishCount = 0


    override fun initData() {
        initViewListener()
    }


    private var bookPage: BookPage? = null

    /**
     * Frames cycled every 130 ms while the title types, in the order 1, 2, 1, 2, 3 and then back
     * to the start.
     */
    private val teacherAnimList by lazy {
        mutableListOf(
            R.drawable.icon_study_title_teacher1, R.drawable.icon_study_title_teacher2
            , R.drawable.icon_study_title_teacher1, R.drawable.icon_study_title_teacher2
            , R.drawable.icon_study_title_teacher3
        )
    }

    private fun initViewListener() {
        // Mirrors the teacher image horizontally.
        binding.ivTeacher.scaleX = -1f
        binding.back.throttleFirst {
            backListener?.invoke()
        }
        // Tapping the teacher replays the typewriter and sends a click event, but only when no
        // typing run is in progress.
        binding.ivTeacher.throttleFirst {
            if (!isTitleAnim) {
                setTypewriterTitle()
                val jsonObject = JSONObject()
                jsonObject.put("button", "")
                jsonObject.put("", bookTaskInfoBean?.schedule_id)
                jsonObject.put("page", "打卡学习页面")
                AbsTgaEvent.eventClick(jsonObject)
            }
        }
        binding.menuSetting.setOnTouchListener(object : ClickReadTabView.OnTouchSimpleListener() {
            override fun onClick() {
                settingOnTouchListener?.invoke()
            }
        })
    }

    private var pageCount: Int? = null
    /**
     * Stores the page state that getCurrentTaskData reads, so these assignments must come before
     * any refresh or typing.
     */
    fun setCampTaskInfoBean(
        pageCount: Int?,
        bookPage: BookPage?,
        bookTaskInfoBean: CampTaskInfo?,
        position: Int,
        executeTypewriter: Boolean
    ) {
        this.pageCount = pageCount
        this.bookPagePosition = position
        this.bookTaskInfoBean = bookTaskInfoBean
        this.bookPage = bookPage
        // Seeding lastFinishCount from the current data makes the refresh below see no change, so
        // no done sound plays on first display.
        lastFinishCount = getCurrentTaskData()?.getFinishCount(screenIsVertical()) ?: 0
        refreshTaskProgress(false)
        if (executeTypewriter) {
            setTypewriterTitle()
        }
    }

    private var title = ""
    private var subTitle = ""
    /**
     * Cancels any previous typing run before starting a new one; returns early when no task data
     * is available for the current position.
     */
    private fun setTypewriterTitle() {
        textScopeJob?.cancel()
        teacherAnimScopeJob?.cancel()
        SoundPoolUtils.getInstance().stopWithName(typewriterMp3)
        val taskData = getCurrentTaskData() ?: return
        title = getTitle(taskData) ?: ""
        // Posted so the bubble is measured after layout, when the widths of the neighbouring views
        // are known.
        post {
            measureTextBubble(title)
        }
        subTitle = getSubTitle(taskData) ?: ""
        // Animated typing is used only while the page task is not done and the whole task is not
        // past due; otherwise both texts appear at once.
        val isNotFinish = bookTaskInfoBean != null && !bookTaskInfoBean!!.isPageTaskDue() && taskData.isPageTaskNotDone(screenIsVertical())
        var typeWriter = TYPE_REBUILD
        binding.tvTitle.text = ""
        binding.tvSubTitle.text = ""
        binding.tvTitle.show(title.isNotEmpty())
        binding.tvSubTitle.show(subTitle.isNotEmpty())
        // Countdown tasks type silently, without the typewriter sound.
        if (isNotFinish && !taskData.isCountDownTask(screenIsVertical())) {
            SoundPoolUtils.getInstance().playImmediatelyWithAssetsName(typewriterMp3)
        }
        if (isNotFinish) {
            teacherAnimScopeJob = CoroutineScope(Dispatchers.Main).launch {
                startTeacherAnim(0)
            }
        } else {
            typeWriter = TYPE_INIT
        }
        // The title types first and the subtitle starts only in its completion callback; the last
        // callback of the chain clears isTitleAnim. In the TYPE_INIT case the callbacks run
        // synchronously, so the flag is cleared before this method returns.
        isTitleAnim = true
        if (title.isNotEmpty()) {
            setTitle(binding.tvTitle, title, typeWriter) {
                if (subTitle.isNotEmpty()) {
                    setTitle(binding.tvSubTitle, subTitle, typeWriter) {
                        stopTypewriterTitleSound()
                    }
                } else {
                    stopTypewriterTitleSound()
                }
            }
        } else if (subTitle.isNotEmpty()) {
            setTitle(binding.tvSubTitle, subTitle, typeWriter) {
                stopTypewriterTitleSound()
            }
        } else {
            stopTypewriterTitleSound()
        }
    }

    private var isTitleAnim = false

    /**
     * Sizes the bubble's centre part. The available width runs from the back button's right edge
     * (or 0 when it is gone) to the menu's left edge (or the screen width when it is gone). The
     * teacher width, the padding dimen, the bubble's end caps and 20dp are then subtracted from
     * it.
     */
    private fun measureTextBubble(title: String) {
        val textWidth = binding.tvTitle.measureTextWidth(title)
        val textWidthPadding = textWidth + context.tabletDp2px(20f)
        var maxWidth = context.getPxWithDp(R.dimen.study_camp_title_bubble_width)//默认的最小值
        val teacherWidth = binding.ivTeacher.width
        //剩余宽度-view占用的宽度
        val menuRight = if (binding.menuSetting.visibility == View.GONE) {
            context.getScreenWidth().toFloat()
        } else {
            binding.menuSetting.getViewRectF().left
        }
        val backRight = if (binding.back.visibility == View.GONE) {
            0f
        } else {
            binding.back.getViewRectF().right
        }
        val width = menuRight - backRight - teacherWidth - context.getPxWithDp(R.dimen.study_camp_title_padding)
        val resultWidth =
            width - binding.viewBegin.width - binding.viewEnd.width
        var otherWidth = resultWidth - context.tabletDp2px(20f)
        LOG.d(TAG, "measureTextBubble-textWidth=${textWidthPadding},otherWidth:$otherWidth,minWidth:$maxWidth")
        // The default width is capped to the available width, so the bubble never exceeds it.
        if (maxWidth > otherWidth) {
            maxWidth = otherWidth.toInt()
        }
        // Example with an available width of 400 and a default of 200: a text width of 500 gives
        // 400, 300 gives 300 with the title wrapping its content, and 150 gives 200. A text width
        // exactly equal to the available width falls to the default case.
        if (textWidthPadding > otherWidth) {
            val centerParams = binding.viewCenter.layoutParams as ConstraintLayout.LayoutParams
            centerParams.width = otherWidth.toInt()
            binding.viewCenter.layoutParams = centerParams
        } else if (textWidthPadding > maxWidth && textWidthPadding < otherWidth) {
            val centerParams = binding.viewCenter.layoutParams as ConstraintLayout.LayoutParams
            centerParams.width = textWidthPadding.toInt()
            binding.viewCenter.layoutParams = centerParams
            val titleParams = binding.tvTitle.layoutParams as ConstraintLayout.LayoutParams
            titleParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.tvTitle.layoutParams = titleParams
        } else {
            val centerParams = binding.viewCenter.layoutParams as ConstraintLayout.LayoutParams
            centerParams.width = maxWidth
            binding.viewCenter.layoutParams = centerParams
        }
        binding.clBubble.visible()
    }

    /**
     * Loops endlessly: each call waits 130 ms, shows one frame and recurses with the next index,
     * wrapping to 0 past the end. It ends only when teacherAnimScopeJob is cancelled, which makes
     * delay throw.
     */
    private suspend fun startTeacherAnim(index: Int) {
        delay(130)
        if (index >= teacherAnimList.count()) {
            startTeacherAnim(0)
            return
        }
        binding.ivTeacher.setImageResource(teacherAnimList[index])
        startTeacherAnim(index + 1)
    }

    private fun stopTypewriterTitleSound() {
        isTitleAnim = false
        textScopeJob?.cancel()
        teacherAnimScopeJob?.cancel()
        SoundPoolUtils.getInstance().stopWithName(typewriterMp3)
        // Leaves the teacher on a fixed resting frame once the animation stops.
        binding.ivTeacher.setImageResource(R.drawable.icon_study_title_teacher2)
    }

    /**
     * index is the number of characters already shown. Each step waits 80 ms, shows one more
     * character and recurses. For example, "abc" shows "a" at 80 ms, "ab" at 160 ms and "abc" at
     * 240 ms, and then index 3 reaches the length and the callback runs.
     */
    internal fun setTitle(textView: TextView, text: String, index: Int, onAnimationEndListener: (() -> Unit)? = null) {
        if (index == TYPE_INIT) {
            textView.text = text
            onAnimationEndListener?.invoke()
            return
        }
        if (index >= text.length) {
            onAnimationEndListener?.invoke()
            return
        }
        textScopeJob = CoroutineScope(Dispatchers.Main).launch {
            delay(80)
            textView.setText(text.substring(0, index + 1))
            setTitle(textView, text, index + 1, onAnimationEndListener)
        }
    }

    /**
     * Cancels any running countdown, then chooses one display case in priority order: done, past
     * due, countdown, single task, or fraction. Finally it updates the page progress bar.
     */
    fun refreshTaskProgress(showAnim: Boolean) {
        countDownTimer?.cancel()
        val taskData = getCurrentTaskData()
        if (taskData == null) {
            showToast("")
            return
        }
        LOG.d("${taskData}")
        // showAnim does not gate the done sound; any change of finish count since the last refresh
        // triggers it.
        if (lastFinishCount != taskData.getFinishCount(screenIsVertical())) {
            SoundPoolUtils.getInstance().playImmediatelyWithAssetsName(doneMp3)
        }
        lastFinishCount = taskData.getFinishCount(screenIsVertical())
        // For a countdown page the maximum is the countdown length. Otherwise it is the total
        // count minus 1 in landscape when either page of the spread is a countdown page, because
        // that page is not counted. Example: in landscape with a total of 5 and a countdown right
        // page, the maximum is 4.
        val mTotal = if (taskData.isCountDownTask(screenIsVertical())) {
            taskData.getCountdown(screenIsVertical())
        } else {
            var bookPageNumber = 0
            if (screenIsVertical()) {//竖屏
                bookPageNumber = 0
            } else {//横屏
                if (taskData.isCountDownTask(true)) {//左页为倒计时任务
                    bookPageNumber = 1
                } else {//左页不是倒计任务
                    bookPageNumber = if (taskData.right_page_bean?.isCountDownTask(true) ?: false) {//右页为倒计时任务
                        1
                    } else {
                        0
                    }
                }
            }
            val total = taskData.getTotalCount(screenIsVertical())
            total - bookPageNumber
        }
        binding.circleProgressView.maxProgress = mTotal
        if (taskData.isPageTaskDone(screenIsVertical())) {
            // The tick icon is drawn with animation only if animation is requested and the tick is
            // not already drawn. The listener removes itself, so it fires once.
            val drawIcon = showAnim && !binding.circleProgressView.isDrawDoneIcon()//是否需要展示动画，与当前是否已经触发打勾标志去做校验
            binding.circleProgressView.setProgressDoneListener {
                binding.circleProgressView.drawProgressDoneIcon(drawIcon)
                binding.circleProgressView.setProgressDoneListener(null)
            }
            binding.circleProgressView.setProgress(mTotal, showAnim)
        } else if (bookTaskInfoBean?.isPageTaskDue() ?: false) {
            // A past-due page shows its finish count rather than the maximum.
            binding.circleProgressView.setProgressText("", if (!screenIsVertical()) context.sp2px(10f) else context.tabletSp2px(10f), false, Color.parseColor(""))
            binding.circleProgressView.setProgress(taskData.getFinishCount(screenIsVertical()), showAnim)
        } else if (taskData.isCountDownTask(screenIsVertical())) {//倒计时任务
            binding.circleProgressView.setProgress(0, showAnim)
            startCountDown(taskData.getCountdown(screenIsVertical()))
        } else if (taskData.getTotalCount(screenIsVertical()) == 1) {
            val finishCount = taskData.getFinishCount(screenIsVertical())
            binding.circleProgressView.setProgressText("", if (!screenIsVertical()) context.sp2px(10f) else context.tabletSp2px(10f), false)
            binding.circleProgressView.setProgress(finishCount, showAnim)
        } else {
            var finishCount: Int
            // The finish count excludes the countdown page so it matches mTotal. Example: with a
            // countdown left page, a right finish_count of 2 and a maximum of 4, the text is
            // "2/4".
            if (taskData.isCountDownTask(true)) {//左页为倒计时任务，只计右页
                finishCount = taskData.right_page_bean?.finish_count ?: 0
            } else {//左页不是倒计任务
                if (taskData.right_page_bean?.isCountDownTask(true) ?: false) {//右页为倒计时任务，只计左页
                    finishCount = taskData.finish_count
                } else {
                    finishCount = taskData.getFinishCount(screenIsVertical())
                }
            }
            binding.circleProgressView.setProgressText("$finishCount/$mTotal", if (!screenIsVertical()) context.sp2px(12f) else context.tabletSp2px(12f), false)
            binding.circleProgressView.setProgress(finishCount, showAnim)
        }
        // The page bar's maximum is the number of vertical pages, and finishIndex holds the
        // 1-based positions of pages whose status is 1.
        val bookPageTotal = bookTaskInfoBean?.verticalPageList?.size ?: 0
        bookTaskInfoBean?.getTaskDoneCount(screenIsVertical())
        val finishIndex = arrayListOf<Int>()
        bookTaskInfoBean?.verticalPageList?.forEachIndexed { index, pageBean ->
            if (pageBean.status == 1) {
                finishIndex.add(index + 1)
            }
        }
        // In landscape one position covers two pages, so position 2 maps to page 6, the spread's
        // right page.
        val currentTaskIndex = if (screenIsVertical()) {
            (bookPagePosition + 1)
        } else {//横屏算左右页，需要*2
            (bookPagePosition + 1) * 2
        }
        binding.progressBar.setMaxProgress(bookPageTotal)
        binding.progressBar.setTextProgress(currentTaskIndex)
        binding.progressBar.setFinishIndex(finishIndex)
    }

    /**
     * Uses verticalPageList, or page_list when that is null, and returns null if neither exists.
     * In landscape, when bookPage and horizontalPageList are both present, the position indexes
     * horizontalPageList instead. An out-of-range position yields null.
     */
    private fun getCurrentTaskData(): DakaListBean? {
        val bean = bookTaskInfoBean ?: return null
        val pageList = bean.verticalPageList ?: bean.page_list

        if (pageList == null || bookPagePosition < 0) {
            return null
        }
        if (screenIsVertical() || bookPage == null || bookTaskInfoBean!!.horizontalPageList == null) {
            return pageList.getOrNull(bookPagePosition)
        } else {
            return bookTaskInfoBean!!.horizontalPageList?.getOrNull(bookPagePosition)
        }
    }

    /**
     * Stops the typing chain, the teacher animation and the typing sound, but not the countdown
     * timer.
     */
    fun release() {
        textScopeJob?.cancel()
        teacherAnimScopeJob?.cancel()
        SoundPoolUtils.getInstance().stopWithName(typewriterMp3)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    /**
     * The context must be a FragmentActivity or the cast throws. The timer runs for (countDownTime
     * - 1) seconds and ticks every second. Example with countDownTime 10: with 9000 ms left,
     * second is 9, the text shows "10" and the progress is 1; with 0 ms left, the text shows "1"
     * and the progress is 10.
     */
    private fun startCountDown(countDownTime: Int) {
        countDownTimer?.cancel()
        countDownTimer = NBTimer.startTimer(context as FragmentActivity, (countDownTime - 1) * 1000L, 350L, 1000L) {
            onTick = { millisUntilFinished ->
                val second = (millisUntilFinished / 1000).toInt()
                binding.circleProgressView.setProgressText("${second + 1}", context.tabletSp2px(12f), false)
                binding.circleProgressView.setProgress(countDownTime - second, false, true)
            }
            // The finish callback is read when the timer starts, so a listener set afterwards is
            // not used by this run.
            onFinish = countDownFinishListener
        }
    }

    /**
     * Portrait returns desc_title directly. In landscape, a spread made only of page_type 1 pages
     * (or with no right page) gets a fixed whole-page reading title. Otherwise the title is built
     * from the counts of control types that bookPage reports for the spread. An empty result falls
     * back to desc_title, as happens when bookPage is null.
     */
    private fun getTitle(dakaBean: DakaListBean): String? {
        val wholePageCountDown = "阅读以下全部内容"
        var title = ""
        if (screenIsVertical()) {
            return dakaBean.desc_title
        } else {//横屏
            if (dakaBean?.page_type == 1 && (dakaBean?.right_page_bean?.page_type == 1 || dakaBean.right_page_bean == null)) {
                title = wholePageCountDown
            } else {
                val pageCountMap = bookPage?.getDakaControlInfo(dakaBean)
                if (pageCountMap != null) {
                    val readCount = pageCountMap[BookPage.DakaType.DAKA_READ]?.count() ?: 0
                    val reciteCount = pageCountMap[BookPage.DakaType.DAKA_RECITE]?.count() ?: 0
                    val videoCount = pageCountMap[BookPage.DakaType.DAKA_VIDEO]?.count() ?: 0
                    val guaguaCount = pageCountMap[BookPage.DakaType.DAKA_GUAGUALE]?.count() ?: 0
                    var timeCount = 0
                    // A countdown page on either side counts as one item, so it is removed from
                    // the items that remain.
                    timeCount = if (dakaBean.isCountDownTask(true)) {
                        1
                    } else {
                        if (dakaBean.right_page_bean?.isCountDownTask(true) == true) {
                            1
                        } else {
                            0
                        }
                    }
                    val totalCount = dakaBean.total_count + (dakaBean.right_page_bean?.total_count ?: 0)
                    // right is the number of items not covered by any listed type. Example: a
                    // total of 4 with 2 read and 1 video and no countdown leaves 1.
                    val right = (totalCount - readCount - reciteCount - videoCount - guaguaCount - timeCount)
                    // When one type accounts for every item, its count alone becomes the title,
                    // with read, recite, video and guagua checked in that order before the
                    // remainder.
                    if (readCount == totalCount) {
                        title = "$readCount"
                    } else if (reciteCount == totalCount) {
                        title = "$reciteCount"
                    } else if (videoCount == totalCount) {
                        title = "$videoCount"
                    } else if (guaguaCount == totalCount) {
                        title = "$guaguaCount"
                    } else if (right == totalCount) {
                        title = "$right"
                    }
                    if (title.isEmpty()) {
                        var readText = if (readCount > 0) "$readCount" else "阅读并完成任务："
                        var reciteText = readText + if (reciteCount > 0) "$reciteCount" else ""
                        var videoText = reciteText + if (videoCount > 0) "$videoCount" else ""
                        var guagualeText = videoText + if (guaguaCount > 0) "$guaguaCount" else ""
                        title = (guagualeText + (if (right > 0) "$right" else "")).trimEnd(*charArrayOf())
                    }
                }
            }
        }
        if (title.isEmpty()) {
            return dakaBean.desc_title
        }
        return title
    }

    /**
     * Portrait, or a spread without a right page, returns desc_subtitle. When both pages are
     * page_type 1, the subtitle is the countdown value. Otherwise it lists the requirements that
     * apply: a score of 80 or more for read or recite items, finishing videos, and finishing all
     * exercises. It returns an empty text when every item is guagua or when bookPage gives no
     * data.
     */
    private fun getSubTitle(dakaBean: DakaListBean): String? {
        if (dakaBean.right_page_bean == null || screenIsVertical()) {
            return dakaBean.desc_subtitle
        }
        if (dakaBean?.page_type == 1 && dakaBean?.right_page_bean?.page_type == 1) {
            return "${dakaBean.getCountdown(screenIsVertical())}"
        } else {
            val pageCountMap = bookPage?.getDakaControlInfo(dakaBean)
            var subTitle = ""
            if (pageCountMap != null) {
                val readCount = pageCountMap[BookPage.DakaType.DAKA_READ]?.count() ?: 0
                val reciteCount = pageCountMap[BookPage.DakaType.DAKA_RECITE]?.count() ?: 0
                val videoCount = pageCountMap[BookPage.DakaType.DAKA_VIDEO]?.count() ?: 0
                val exercise = pageCountMap[BookPage.DakaType.DAKA_EXERCISE]?.count() ?: 0
                val guaCount = pageCountMap[BookPage.DakaType.DAKA_GUAGUALE]?.count() ?: 0
                val totalCount = dakaBean.total_count + (dakaBean.right_page_bean?.total_count ?: 0)
                if (guaCount == totalCount) {
                    return ""
                }
                if (readCount > 0 || reciteCount > 0) {
                    subTitle = "${subTitle}评测结果在80分及以上、"
                }
                if (videoCount > 0) {
                    subTitle = "${subTitle}视频要看完、"
                }
                if (exercise > 0) {
                    subTitle = "${subTitle}题目要全部做完、"
                }
                subTitle = subTitle.trimEnd(*charArrayOf())
                if (subTitle.isEmpty()) {
                    dakaBean.desc_title
                }
            }
            return subTitle;
        }
    }

    /**
     * An explicitly set screenMode overrides the context's orientation, and only PORTRAIT counts
     * as vertical.
     */
    private fun screenIsVertical(): Boolean {
        return if (screenMode == null) {
            context.screenIsVertical()
        } else {
            screenMode == SCREEN_MODE.PORTRAIT
        }
    }
}
