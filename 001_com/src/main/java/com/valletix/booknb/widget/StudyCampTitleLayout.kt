/*
 * A ConstraintLayout title bar for a study-camp check-in reading screen. It shows the current
 * page's task title in a bubble beside a teacher avatar, a ring with that page's task progress,
 * and a bar marking which pages are finished. The caller passes data through setCampTaskInfoBean,
 * which stores the position and task info, records a baseline finish count, redraws progress and
 * can replay the title. refreshTaskProgress can be called again after task state changes, and it
 * plays a done sound when the finish count moved. The typewriter title runs two main-thread
 * coroutine jobs, one for text and one for avatar frames, plus a looping sound;
 * stopTypewriterTitleSound, release and detach cancel all three. isLandscape should be set before
 * data is passed, since every lookup reads it.
 */
package com.valletix.booknb.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.fragment.app.FragmentActivity

import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.data.CampTaskInfo
import com.renvatec.sdk.data.CheckInBean
import com.valletix.app.AbsTgaEvent
import com.valletix.booknb.data.CheckInType
import com.valletix.booknb.data.getCheckInControlInfo
import com.valletix.core_book.R
import com.valletix.core_book.databinding.LayoutStudyCampTitleBarBinding
import com.valletix.extension.measureTextWidth
import com.valletix.utilkit.extension.getViewRectF
import com.valletix.utilkit.extension.show
import com.valletix.utilkit.extension.visible
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.extension.tabletDp2px
import com.valletix.extension.tabletSp2px
import com.valletix.extension.sp2px
import com.valletix.extension.getPxWithDp
import com.valletix.extension.showToast
import com.valletix.utils.getScreenWidth
import com.valletix.logkit.LOG
import com.valletix.utils.NBTimer
import com.valletix.utils.SoundPoolUtils
import com.valletix.widget.button.ClickReadTabView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * 打卡学习营顶部布局，展示每一页的学习进度
 *
 */
class StudyCampTitleLayout : ConstraintLayout {
    /**
     * Inflated with attachToParent true, so the children belong to this layout. Property
     * initializers run before the constructor body, so binding already exists when
     * initViewListener runs.
     */
    val binding: LayoutStudyCampTitleBarBinding =
        LayoutStudyCampTitleBarBinding.inflate(LayoutInflater.from(context), this, true)
    private var pageCount: Int? = null//页数
    private var bookPage: BookPage? = null//当前page，用于获取页内打卡控件信息来判断标题
    /**
     * -1 means no page has been set; getCurrentTaskData returns null while this is negative.
     */
    private var bookPagePosition: Int = -1//当前page的位置标识，也就是bookPage在书本中的位置
    /**
     * Source of the page task lists, the expiry state and the schedule_id sent with the avatar
     * click event.
     */
    private var bookTaskInfoBean: CampTaskInfo? = null//当前书的页面任务数据，用来刷新顶部进度用的
    var backListener: (() -> Unit)? = null//点击左上角返回的回调
    var settingOnTouchListener: (() -> Unit)? = null//点击设置的回调
    var countDownFinishListener: (() -> Unit)? = null//倒计时结束的回调
    private val typewriterMp3 = "click_sounds/打字机.mp3"//打字机音效，用来展示标题动画时用
    private val doneMp3 = "click_sounds/学习营完成任务进度或打勾.mp3"//任务完成时的音效，完成进度环时
    private var countDownTimer: Job? = null//运行中的倒计时
    private var title: String = ""//展示的主标题
    private var subTitle: String = ""//副标题

    /**
     * Baseline for the done sound. setCampTaskInfoBean resets it to the new page's count, so
     * switching pages alone never plays the sound.
     */
    private var lastFinishCount=0//上一次完成的页面任务数量，跟currentTaskData获取的实时数据作对比，不一样就播放新任务的完成音效

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        initViewListener()
    }

    private fun initViewListener() {
        // A scaleX of -1 mirrors the avatar horizontally.
        binding.ivTeacher.scaleX = -1f
        binding.back.throttleFirst { backListener?.invoke() }
        // Tapping the avatar replays the title and logs a click event, but the tap is ignored
        // while characters are still being typed.
        binding.ivTeacher.throttleFirst {
            if (isTitleAnim) {
                return@throttleFirst
            }
            setTypewriterTitle()
            AbsTgaEvent.eventClick(JSONObject().apply {
                put("button", "任务栏")
                put("id",bookTaskInfoBean?.schedule_id)
                put("page", "打卡学习页面")
            })
        }
        binding.menuSetting.setOnTouchListener(object :
            ClickReadTabView.OnTouchSimpleListener() {
            override fun onClick() {
                settingOnTouchListener?.invoke()
            }
        })
    }


    /**
     * A plain field with no redraw of its own; changing it only takes effect on the next
     * setCampTaskInfoBean or refreshTaskProgress call.
     */
    var isLandscape: Boolean = false//是否横屏，据此调整进度环和文本的展示

    /**
     * 刷新顶部学习任务数据
     *
     * @param pageCount 总页数
     * @param bookPage 当前页面数据
     * @param bookTaskInfoBean 页面任务数据，横屏时使用其中的 horizontalPageList
     * @param position 当前页的位置
     * @param executeTypewriter  切换页面的时候是否要播放打字机动画
     */
    fun setCampTaskInfoBean(
        pageCount: Int?,
        bookPage: BookPage?,
        bookTaskInfoBean: CampTaskInfo?,
        position: Int,
        executeTypewriter: Boolean,
    ) {
        // The fields must be stored before getCurrentTaskData runs, because it reads the task
        // info, position, page and orientation from them.
        this.pageCount = pageCount
        this.bookPagePosition = position
        this.bookTaskInfoBean = bookTaskInfoBean
        this.bookPage = bookPage
        val currentTaskData = getCurrentTaskData()
        // The baseline is set to the new page's count before the refresh, so the refresh sees no
        // change and stays silent. It falls back to 0 when there is no task data.
        lastFinishCount=currentTaskData?.getFinishCount(isLandscape)?:0
        refreshTaskProgress(false)
        if (executeTypewriter) {
            setTypewriterTitle()
        }
    }

    /**
     * 打卡任务的标题处理
     */
    private fun setTypewriterTitle() {
        // Cancels any previous run first, so a tap or page change never leaves two jobs writing
        // the same TextViews or two sounds playing.
        textScopeJob?.cancel()
        teacherAnimScopeJob?.cancel()
        SoundPoolUtils.getInstance().stopWithName(typewriterMp3)
        isTitleAnim = false
        // Returns before the texts are cleared, so with no task data the previous title stays on
        // screen.
        val currentTaskData = getCurrentTaskData() ?: return
        //1、根据page内控件信息去展示标题
        title = getTitle(currentTaskData) ?: ""
        // Deferred to the message queue so the widths and positions of the sibling views, read in
        // measureTextBubble, reflect a finished layout.
        post {
            measureTextBubble(title)
        }
        subTitle = getSubTitle(currentTaskData) ?: ""
        // Animation needs expiry to be explicitly false, so missing task info counts as not
        // animatable. It also needs the page task to be not yet done.
        val canTypewriter = bookTaskInfoBean?.isPageTaskExpire() == false &&
                currentTaskData.isPageTaskNotDone(isLandscape)
        //2.1、重置文字
        binding.tvTitle.setText("")
        binding.tvSubTitle.setText("")
        //2.2、有文字才显示
        binding.tvTitle.show(title.isNotEmpty())
        binding.tvSubTitle.show(subTitle.isNotEmpty())
        //3、判断是否要播放打字机音效
        if (canTypewriter && !currentTaskData.isCountDownTask(isLandscape)) {
            SoundPoolUtils.getInstance().playImmediatelyWithAssetsName(typewriterMp3)
        }
        // -1 tells setTitle to show the whole text at once; 0 starts typing from the first
        // character.
        var frameAnimation=-1
        //4、任务未过期且未完成时才展示头像帧动画和逐字动画，否则直接展示文字
        if (canTypewriter) {
            frameAnimation=0
            teacherAnimScopeJob = CoroutineScope(Dispatchers.Main).launch {
                startTeacherAnim(0)
            }
        }
        //5、单字输出动画，逐字进行
        isTitleAnim = true
        // The subtitle starts only after the title finishes. Stop is called after the last string,
        // so the avatar frames and the sound end with the text.
        if (title.isNotEmpty()) {
            setTitle(binding.tvTitle, title, frameAnimation) {
                if (subTitle.isNotEmpty()) {
                    setTitle(binding.tvSubTitle, subTitle, frameAnimation) {
                        stopTypewriterTitleSound()
                    }
                } else {
                    stopTypewriterTitleSound()
                }
            }
        } else if (subTitle.isNotEmpty()) {
            setTitle(binding.tvSubTitle, subTitle, frameAnimation) {
                stopTypewriterTitleSound()
            }
        } else {
            stopTypewriterTitleSound()
        }
    }

    private fun measureTextBubble(title: String) {
        // Adds 20dp of padding to the measured text width.
        val titleWidth = binding.tvTitle.measureTextWidth(title) + tabletDp2px(context, 20f)
        // The configured bubble width, or 0 if the dimension cannot be read.
        var maxBubbleWidth =
            getPxWithDp(context, R.dimen.study_camp_title_bubble_width)?.toInt() ?: 0
        // Space left for the bubble on the title line. The right limit is the settings button's
        // left edge, or the screen width if that button is gone. From it the code subtracts the
        // back button's right edge, the avatar width, the padding, the begin and end pieces and a
        // 20dp margin.
        val bubbleLineMaxWidth = if (binding.menuSetting.isGone) {
            getScreenWidth(context).toFloat()
        } else {
            binding.menuSetting.getViewRectF().left
        } - if (binding.back.isGone) {
            0f
        } else {
            binding.back.getViewRectF().right
        } - binding.ivTeacher.width -
                (getPxWithDp(context, R.dimen.study_camp_title_padding) ?: 0) -
                binding.viewBegin.width - binding.viewEnd.width -
                tabletDp2px(context, 20f) //留出头像的边距 屏幕边缘默认边距（20）
        // Clamps the configured width so the bubble never exceeds the available line.
        if (maxBubbleWidth > bubbleLineMaxWidth) {
            maxBubbleWidth = bubbleLineMaxWidth.toInt()
        }
        when {
            titleWidth > bubbleLineMaxWidth -> {//大于一行
                binding.viewCenter.layoutParams =
                    (binding.viewCenter.layoutParams as LayoutParams).apply {
                        width = bubbleLineMaxWidth.toInt()
                    }
            }
            titleWidth > maxBubbleWidth && titleWidth < bubbleLineMaxWidth -> {//不到一行但溢出
                binding.viewCenter.layoutParams =
                    (binding.viewCenter.layoutParams as LayoutParams).apply {
                        width = titleWidth.toInt()
                    }
                //替换为wrap_content
                binding.tvTitle.layoutParams =
                    (binding.tvTitle.layoutParams as LayoutParams).apply {
                        width = LayoutParams.WRAP_CONTENT
                    }
            }
            else -> {
                binding.viewCenter.layoutParams =
                    (binding.viewCenter.layoutParams as LayoutParams).apply {
                        width = maxBubbleWidth
                    }
            }
        }
        // The bubble is made visible only after its width is decided.
        binding.clBubble.visible()
    }

    //老师头像帧动画图片列表
    private val teacherAnimList:List<Int> by lazy {
        // Frames play in the order 1, 2, 1, 2, 3.
        mutableListOf(
            R.drawable.icon_study_title_teacher1,
            R.drawable.icon_study_title_teacher2,
            R.drawable.icon_study_title_teacher1,
            R.drawable.icon_study_title_teacher2,
            R.drawable.icon_study_title_teacher3,
        )
    }

    private var teacherAnimScopeJob: Job? = null //老师头像帧动画
    /**
     * Each frame waits 130ms. After the last frame the index wraps to 0, so the loop only ends
     * when teacherAnimScopeJob is cancelled.
     */
    private suspend fun startTeacherAnim(index: Int) {
        delay(130L)
        if (index >= teacherAnimList.size) {
            startTeacherAnim(0)
            return
        }
        binding.ivTeacher.setImageResource(teacherAnimList[index])
        startTeacherAnim(index + 1)
    }


    private var isTitleAnim = false
    private var textScopeJob: Job? = null //Title 文字输出动画
    /**
     * The common end point for title playback. It clears the flag, cancels both jobs, stops the
     * sound and puts the avatar back on the teacher2 image.
     */
    private fun stopTypewriterTitleSound() {
        isTitleAnim = false
        textScopeJob?.cancel()
        teacherAnimScopeJob?.cancel()
        SoundPoolUtils.getInstance().stopWithName(typewriterMp3)
        binding.ivTeacher.setImageResource(R.drawable.icon_study_title_teacher2)
    }

    //index为-1时直接展示全部文字，否则从index开始逐字输出
    private fun setTitle(textView: TextView, text: String, index: Int, f: (() -> Unit)? = null) {
        if(index==-1){
            textView.setText(text)
            f?.invoke()
            return
        }
        if (index >= text.length) {
            f?.invoke()
            return
        }
        textScopeJob = CoroutineScope(Dispatchers.Main).launch {
            delay(80L)
            val nextIndex = index + 1
            val content = text.substring(0, nextIndex)
            textView.text = content
            setTitle(textView, text, nextIndex, f)
        }
    }

    /**
     * 刷新打卡任务数据
     */
    fun refreshTaskProgress(showAnim: Boolean) {
        // Stops any running countdown so an old timer never keeps ticking on a new page.
        countDownTimer?.cancel()
        val currentTaskData = getCurrentTaskData()
        // On missing data the ring and bar keep their previous state.
        if(currentTaskData==null){
            "刷新任务状态失败".showToast()
            return
        }
        LOG.d("刷新任务title,data = $currentTaskData")

        // The done sound plays only when the finish count differs from the baseline; the baseline
        // is then updated.
        if (lastFinishCount != currentTaskData.getFinishCount(isLandscape)) {//表明完成一个新的任务了更新progress
            SoundPoolUtils.getInstance().playImmediatelyWithAssetsName(doneMp3)
        }
        lastFinishCount = currentTaskData.getFinishCount(isLandscape)

        //1、书籍进度环+标题数据处理
        //1.1、显示总数
        val maxProgress: Int = if (currentTaskData.isCountDownTask(isLandscape)) {//倒计时阅读特殊处理
            currentTaskData.getCheckInCountdown(isLandscape)
        } else {
            val coverPage = if (screenIsVertical()) {//竖屏不减
                0
            } else {//横屏时有一侧是倒计时任务则减1
                // This chain yields 1 if the left side is a countdown, else 1 if the right side
                // is, else 0; it never subtracts 2.
                1.takeIf { currentTaskData.pageIsCountDownTask() }
                    ?: 1.takeIf { currentTaskData.right_page_bean?.pageIsCountDownTask() == true }
                    ?: 0
            }
            currentTaskData.getTotalCount(isLandscape) - coverPage
        }
        binding.circleProgressView.maxProgress = maxProgress
        //1.2、展示当前进度
        var currentProgress: Int
        // A done page fills the ring. The listener is registered before setProgress and removes
        // itself after firing once. It animates the tick only when showAnim is set and the tick is
        // not already drawn.
        if (currentTaskData.isPageTaskDone(isLandscape)) {//完成打勾
            //需要动画且尚未打勾时才播放打勾动效
            val drawDoneIcon = showAnim && !binding.circleProgressView.isDrawDoneIcon()
            binding.circleProgressView.setProgressDoneListener {
                binding.circleProgressView.drawProgressDoneIcon(drawDoneIcon)
                binding.circleProgressView.setProgressDoneListener(null)
            }
            currentProgress = maxProgress
            binding.circleProgressView.setProgress(currentProgress, showAnim)
        } else {
            //1.2.2、否则进行展示
            if (bookTaskInfoBean?.isPageTaskExpire() == true) {
                binding.circleProgressView.setProgressText(
                    "已超期",
                    if (screenIsVertical()) context.tabletSp2px(10F) else context.sp2px(10F),
                    false,
                    Color.parseColor("#FF322B")
                )
                currentProgress = currentTaskData.getFinishCount(isLandscape)
                binding.circleProgressView.setProgress(currentProgress, showAnim)
            } else {
                // A countdown page starts the ring at 0, and the timer's ticks fill it.
                if (currentTaskData.isCountDownTask(isLandscape)) {//倒计时阅读特殊处理
                    currentProgress = 0
                    binding.circleProgressView.setProgress(currentProgress, showAnim)
                    startCountDown(currentTaskData.getCheckInCountdown(isLandscape))
                } else if (currentTaskData.getTotalCount(isLandscape) == 1) {//只有一个任务时，只有完成和未完成两种状态
                    currentProgress = currentTaskData.getFinishCount(isLandscape)
                    binding.circleProgressView.setProgressText(
                        "待完成",
                        if (screenIsVertical()) context.tabletSp2px(10F) else context.sp2px(10F),
                        false
                    )
                    binding.circleProgressView.setProgress(currentProgress, showAnim)
                } else {//普通进度
                    //1.2.2.1、有一侧是倒计时任务时，取另一侧的完成数
                    currentProgress = when {
                        currentTaskData.pageIsCountDownTask() -> {
                            currentTaskData.right_page_bean?.finish_count ?: 0
                        }
                        currentTaskData.right_page_bean?.pageIsCountDownTask() == true -> {
                            currentTaskData.finish_count
                        }
                        else -> {
                            currentTaskData.getFinishCount(isLandscape)
                        }
                    }
                    binding.circleProgressView.setProgressText(
                        "${currentProgress}/${maxProgress}",
                        if (screenIsVertical()) context.tabletSp2px(12F) else context.sp2px(12F),
                        false
                    )
                    binding.circleProgressView.setProgress(currentProgress, showAnim)
                }
            }

        }
        //2、task任务进度条数据处理
        //2.1、显示总数
        val totalProgress: Int = bookTaskInfoBean?.verticalPageList?.size ?: 0
        bookTaskInfoBean?.getTaskDoneCount(isLandscape)
        //---------------2.3、找到当前任务完成的位置id---------------
        val selectedPoint = mutableListOf<Int>()
        bookTaskInfoBean?.verticalPageList?.forEachIndexed { index, bean ->
            if (bean.status == 1) {//1、已经完成的
                selectedPoint.add(index + 1) //位置从1开始，故+1处理
            }
        }
        //当前页面进度
        val currentPageIndex = if (screenIsVertical()) {
            bookPagePosition + 1
        } else {
            (bookPagePosition + 1) * 2
        }
        binding.progressBar.setMaxProgress(totalProgress)
        binding.progressBar.setTextProgress(currentPageIndex)
        binding.progressBar.setFinishIndex(selectedPoint)
    }


    /**
     * Landscape uses horizontalPageList when a page and that list are present; otherwise it uses
     * verticalPageList, or page_list if that is absent. The result is null with no task info, no
     * list, a negative position or an out-of-range position.
     */
    private fun getCurrentTaskData(): CheckInBean? {
        val taskData: CheckInBean? = if (bookTaskInfoBean == null) {
            null
        } else {
            val currentTaskList =
                bookTaskInfoBean?.verticalPageList ?: bookTaskInfoBean?.page_list//没有verticalPageList时使用page_list
            if (currentTaskList == null || bookPagePosition < 0) {
                null
            } else if (!screenIsVertical() && bookPage != null && bookTaskInfoBean?.horizontalPageList != null) {
                val rightPage = bookTaskInfoBean?.horizontalPageList?.getOrNull(bookPagePosition)
                rightPage
            } else {
                val leftPage = currentTaskList.getOrNull(bookPagePosition)
                leftPage
            }
        }
        return taskData
    }

    /**
     * Stops only the title animation and its sound; the countdown timer is not touched here.
     */
    fun release() {
        isTitleAnim = false
        textScopeJob?.cancel()
        teacherAnimScopeJob?.cancel()
        SoundPoolUtils.getInstance().stopWithName(typewriterMp3)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching cancels the coroutines that would otherwise keep updating views that are no
        // longer shown.
        release()
    }

    /**
     * 开启倒计时
     *
     * @param countDownTime 倒计时时长
     */
    private fun startCountDown(countDownTime: Int) {
        countDownTimer?.cancel()
        // The host context must be a FragmentActivity or the cast throws. The duration is one
        // second short of countDownTime. A tick with total 9000 for countDownTime 10 shows "10秒"
        // and progress 1.
        countDownTimer = NBTimer.startTimer(
            context as FragmentActivity,
            (countDownTime - 1) * 1000L,
            350L,
            1000L
        ) {
            onTick = { total ->
                val currentTime = (total / 1000).toInt()
                binding.circleProgressView.setProgressText(
                    "${currentTime + 1}秒",
                    context.tabletSp2px(12F),
                    false
                )
                binding.circleProgressView.setProgress(countDownTime - currentTime, isCountDownType = true)
            }
            // The end of the timer is forwarded to the countdown callback.
            onFinish = countDownFinishListener
        }
    }

    /**
     * Portrait returns desc_title unchanged. Landscape first checks for both sides being reading
     * pages (the right side may be absent), then counts controls on the page by type. The exercise
     * count is whatever total remains.
     */
    private fun getTitle(checkInBean: CheckInBean): String? {
        //竖屏直接返回desc_title
        if (screenIsVertical()) {
            return checkInBean.desc_title
        }
        //右页也是阅读任务或者没有右页
        val bothSideReading =
            checkInBean.right_page_bean?.page_type == 1 || checkInBean.right_page_bean == null
        //1、两侧都是阅读任务
        if (checkInBean.page_type == 1 && bothSideReading) {
            return "阅读以下全部内容"
        }
        val bookPage = bookPage ?: return checkInBean.desc_title

        //获取各类型打卡控件
        val checkInControlInfo = bookPage.getCheckInControlInfo() ?: return checkInBean.desc_title
        val readControlInfo = checkInControlInfo[CheckInType.CHECK_IN_READ]?.size ?: 0
        val reciteControlInfo = checkInControlInfo[CheckInType.CHECK_IN_RECITE]?.size ?: 0
        val videoControlInfo = checkInControlInfo[CheckInType.CHECK_IN_VIDEO]?.size ?: 0
        val eraserControlInfo = checkInControlInfo[CheckInType.CHECK_IN_MASK_AREA]?.size ?: 0
        // 0, 1 or 2, one for each side that is a countdown page.
        val countDownTaskCount =
            listOf<CheckInBean?>(
                checkInBean.takeIf { checkInBean.pageIsCountDownTask() == true },
                checkInBean.right_page_bean?.takeIf { it.pageIsCountDownTask() == true }
            ).filterNotNull().size

        val check_in_total =
            (checkInBean.total_count + (checkInBean.right_page_bean?.total_count ?: 0))
        val exerciseControlInfo =
            check_in_total - readControlInfo - reciteControlInfo - videoControlInfo - eraserControlInfo - countDownTaskCount

        // The total is matched against the counts in order, and the first equal one wins. Example:
        // total 5 with read 2, video 1 and the rest 0 gives exercise 2 and no match, so the text
        // becomes "阅读并完成任务：跟读2个内容、观看1个视频、做完2道练习题".
        return when (check_in_total) {
            readControlInfo -> {
                "跟读${readControlInfo}个内容"
            }
            reciteControlInfo -> {
                "背诵${reciteControlInfo}个内容"
            }
            videoControlInfo -> {
                "观看${videoControlInfo}个视频"
            }
            eraserControlInfo -> {
                "思考后完成${eraserControlInfo}处刮一刮"
            }
            exerciseControlInfo -> {
                "做完${exerciseControlInfo}道练习题"
            }
            else -> {
                val sb = StringBuilder("阅读并完成任务：")
                if (readControlInfo > 0) {
                    sb.append("跟读${readControlInfo}个内容、")
                }
                if (reciteControlInfo > 0) {
                    sb.append("背诵${reciteControlInfo}个内容、")
                }
                if (videoControlInfo > 0) {
                    sb.append("观看${videoControlInfo}个视频、")
                }
                if (eraserControlInfo > 0) {
                    sb.append("完成${eraserControlInfo}处刮一刮、")
                }
                if (exerciseControlInfo > 0) {
                    sb.append("做完${exerciseControlInfo}道练习题、")
                }
                // Strips the trailing separator left by the last appended item.
                sb.toString().removeSuffix("、").takeIf { it.isNotEmpty() } ?: checkInBean.desc_title
            }
        }
    }

    /**
     * Only landscape pages with a right side get a computed subtitle. Unlike getTitle, the
     * exercise count here comes from CHECK_IN_EXERCISE controls rather than a remainder.
     */
    private fun getSubTitle(checkInBean: CheckInBean): String? {
        //横屏&左右两个都有任务才显示
        if (screenIsVertical() || checkInBean.right_page_bean == null) {
            return checkInBean.desc_subtitle
        }
        //1、双页阅读特殊处理
        if (checkInBean.page_type == 1 && checkInBean.right_page_bean?.page_type == 1) {
            return "至少阅读${checkInBean.getCheckInCountdown(isLandscape)}s以上"
        }
        val bookPage = bookPage ?: return checkInBean.desc_subtitle
        //获取各类型打卡控件
        val checkInControlInfo = bookPage.getCheckInControlInfo() ?: return checkInBean.desc_subtitle
        val readControlInfo = checkInControlInfo[CheckInType.CHECK_IN_READ]?.size ?: 0
        val reciteControlInfo = checkInControlInfo[CheckInType.CHECK_IN_RECITE]?.size ?: 0
        val videoControlInfo = checkInControlInfo[CheckInType.CHECK_IN_VIDEO]?.size ?: 0
        val exerciseControlInfo = checkInControlInfo[CheckInType.CHECK_IN_EXERCISE]?.size ?: 0
        val eraserControlInfo = checkInControlInfo[CheckInType.CHECK_IN_MASK_AREA]?.size ?: 0
        val check_in_total =
            checkInBean.total_count + (checkInBean.right_page_bean?.total_count ?: 0)
        // When every task is an eraser control, the result is an empty string, and
        // setTypewriterTitle then hides the subtitle.
        return when (eraserControlInfo) {
            check_in_total -> {
                ""
            }
            else -> {
                val sb = StringBuilder()
                if (readControlInfo > 0 || reciteControlInfo > 0) {
                    sb.append("评测结果在80分及以上、")
                }

                if (videoControlInfo > 0) {
                    sb.append("视频要看完、")
                }
                if (exerciseControlInfo > 0) {
                    sb.append("题目要全部做完、")
                }


                // Falls back to desc_subtitle when no requirement line applies.
                sb.toString().removeSuffix("、").takeIf { it.isNotEmpty() } ?: checkInBean.desc_subtitle
            }
        }
    }

    /**
     * All orientation checks go through this single negation of isLandscape.
     */
    private fun screenIsVertical(): Boolean {
        return !isLandscape
    }
}
