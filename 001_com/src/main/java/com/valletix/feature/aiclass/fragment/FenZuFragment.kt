/*
 * Runs the group-assignment screen of a class session: two face-down cards are flipped and
 * shuffled, the student taps one, and the card turns to show the group the student was put in
 * before a panel lists both groups' members. Control enters from onViewCreated through initStage,
 * which picks a path by role and state: an instructor goes straight to the member panel, a student
 * who already has a group sees that result at once, and otherwise the flip and shuffle animations
 * run and taps are accepted once they end. EventBus stage and group-assignment events and the
 * countdown tick drive the rest. A delayed handler message moves the screen from the card result
 * to the panel. Flags such as isWashAnim, delayShowAnim, userClickedView and isGroupResultShow are
 * shared across these callbacks and decide which step may run next.
 */
package com.valletix.feature.aiclass.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Typeface
import android.os.Bundle
import android.os.Message
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.ChangeBounds
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.visible
import com.valletix.feature.aiclass.AIClassActivity
import com.valletix.feature.aiclass.R
import com.valletix.feature.aiclass.data.Group
import com.valletix.feature.aiclass.data.Room
import com.valletix.feature.aiclass.data.Schedule
import com.valletix.feature.aiclass.data.event.AsignGroupEvent
import com.valletix.feature.aiclass.data.event.StageChangeEvent
import com.valletix.feature.aiclass.utils.AnimUtil
import com.valletix.feature.aiclass.utils.WxUtils
import com.valletix.feature.aiclass.view.HeadGridView
import com.valletix.feature.aiclass.view.HeadTarget
import com.valletix.feature.aiclass.view.LabelView
import com.valletix.feature.aiclass.view.jumpingSpan.JumpingBeans
import com.valletix.feature.aiclass.view.simplifyspan.customspan.CenterImageSpan
import com.valletix.image.load
import com.valletix.image.loadDrawable
import com.valletix.logkit.LOG
import com.valletix.utils.Spanny
import com.valletix.utils.getScreenHeight
import com.valletix.utils.getScreenWidth

import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FenZuFragment : BaseFragment() {

    companion object {
        /**
         * Posted by moveCard with a delay and handled in handleMessage, where it opens the member
         * panel.
         */
        private const val MSG_GROUP_DETAIL: Int = 101

        fun newInstance(): FenZuFragment {
            return FenZuFragment()
        }
    }

    private val TAG = "FenZuFragment"
    /**
     * Set by the two start-up flip callbacks; reorderAnim shuffles only once both are true,
     * because the two flips end independently.
     */
    private var card1AnimEnd = false
    private var card2AnimEnd = false
    /**
     * True while the start-up flip and shuffle run on high-level devices; clickCard ignores taps
     * while it is set. It is never set on low-level devices, so taps work there at once.
     */
    private var isWashAnim = false
    /**
     * Set when the student tapped a card before their group was known; onGetGroupInfo then plays
     * the reveal when the assignment event for this student arrives.
     */
    private var delayShowAnim = false
    /**
     * Guards showGroupDetail so the panel is set up and shown only once, whether it is opened by
     * the button, the stage event or the delayed message.
     */
    private var isGroupResultShow = false
    /**
     * Members already added to each side of the panel; updateGroupDetail checks them so repeated
     * refreshes append only newcomers.
     */
    private val leftGroupUsers: MutableList<Room.User> = ArrayList()
    private val rightGroupUsers: MutableList<Room.User> = ArrayList()
    private var rootView: ViewGroup? = null
    private var countTime: TextView? = null
    private var cardFront1: View? = null
    private var cardFront2: View? = null
    private var cardResultBg: View? = null
    private var cardResultFlash: ImageView? = null
    private var groupTipsView: View? = null
    private var cardLayout1: ViewGroup? = null
    private var cardLayout1Img: ImageView? = null
    private var cardLayout1Text: LabelView? = null
    private var cardLayout2: ViewGroup? = null
    private var cardLayout2Img: ImageView? = null
    private var cardLayout2Text: LabelView? = null
    private var groupDetailBtn: TextView? = null
    private var groupDetailStub: ViewStub? = null
    private var groupDetailView: View? = null
    private var resultLayout: View? = null
    private var groupLoadingText: TextView? = null
    private var leftGroupView: HeadGridView? = null
    private var rightGroupView: HeadGridView? = null
    private var leftScrollView: ScrollView? = null
    private var rightScrollView: ScrollView? = null
    private var leftGroupInfoView: TextView? = null
    private var rightGroupInfoView: TextView? = null
    private var leftGroupImgView: ImageView? = null
    private var rightGroupImgView: ImageView? = null
    private var leftGroupTitleView: LabelView? = null
    private var rightGroupTitleView: LabelView? = null
    private var leftGroupSloganView: LabelView? = null
    private var rightGroupSloganView: LabelView? = null
    private var leftGroupNumView: LabelView? = null
    private var rightGroupNumView: LabelView? = null
    private var left_show_users: MutableList<Room.User>? = null
    private var right_show_users: MutableList<Room.User>? = null
    /**
     * Arrays of 10 are created in showGroupDetail before any user is shown; slot i is the i-th
     * avatar of a grid.
     */
    private lateinit var leftHeadTargets: Array<HeadTarget?>   //按位置缓存头像Target，重复复用
    private lateinit var rightHeadTargets: Array<HeadTarget?>

    /**
     * The card front the student tapped; stays non-null after the first tap, so later taps and the
     * auto-pick in onStageChanged do nothing.
     */
    private var userClickedView: View? = null

    /**
     * Resolves the current user's group by looking up the welcome id in the room and then that
     * user's group id. Returns null when the activity is not an AIClassActivity, or when the room,
     * welcome or user is missing, or when the room has no such group.
     */
    private fun getMyGroup(): Group? {
        //获取当前学员所在的分组
        (activity as? AIClassActivity)?.room?.let { room ->
            (activity as? AIClassActivity)?.welcome?.let { welcome ->
                room.getUser(welcome.id)?.let { user ->
                    return room.getGroup(user.group)
                }
            }
        }
        return null
    }


    /**
     * Returning true marks the delayed message as consumed; any other message goes to the base
     * class.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_GROUP_DETAIL -> {
                showGroupDetail(false)
                return true
            }
        }
        return super.handleMessage(msg)
    }

    override fun onDestroy() {
        // Drops a pending panel message so it cannot run after destruction.
        handler.removeMessages(MSG_GROUP_DETAIL)
        super.onDestroy()
        jumpingTvQry?.stopJumping()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStageChanged(event: StageChangeEvent) {
        when {
            // In this stage a student who has not tapped yet gets cardFront1 picked for them,
            // unless the panel is already open. clickCard still ignores this while the shuffle
            // runs.
            activity.isCurrentStage("学员翻牌结果") -> {
                userClickedView?.let {
                } ?: run {
                    if (!isGroupResultShow) {
                        clickCard(cardFront1)
                    }
                }
            }
            // This stage forces the panel open for everyone; a repeat call does nothing because of
            // isGroupResultShow.
            activity.isCurrentStage("分组结果公示") -> {
                showGroupDetail(false)
            }
        }
    }

    /**
     * Rewrites the timer line on every tick, with text chosen by the stage name.
     */
    override fun onStageTimeTick(stage: Schedule.Stage, secondsUtilFinish: Int) {
        countTime?.let { time ->
                when (stage.name) {
                            "分组结果公示" -> {
                                    // Icon span, then the remaining time in bold, then a fixed
                                    // suffix.
                                    time.text = Spanny("ICON", CenterImageSpan(
                                                    context,
                                                    R.drawable.wx_countdown_icon
                                                                    )
                                                            )
                                                            .append(WxUtils.makeTimeString(secondsUtilFinish), StyleSpan(Typeface.BOLD))
                                                            .append(" 后上课")
                                                }
                            "学员翻牌结果" -> {
                                                            // Only assigns when the text differs, so the same
                                                            // text is not set again each second.
                                                            if (time.text != "等待其他学员翻牌") {
                                                                    time.text = "等待其他学员翻牌"
                                                                }
                                                        }
                            "学员翻牌中" -> {
                                                                    // Once the panel is open the waiting text replaces
                                                                    // the countdown; before that a countdown is shown
                                                                    // without the suffix used by the other stage.
                                                                    if (isGroupResultShow && groupDetailView != null) {
                                                                            if (time.text != "等待其他学员翻牌") {
                                                                                    time.text = "等待其他学员翻牌"
                                                                                }
                                                                        } else {
                                                                            time.text = Spanny("ICON", CenterImageSpan(
                                                                                            context,
                                                                                            R.drawable.wx_countdown_icon
                                                                                                            )
                                                                                                    )
                                                                                                    .append(WxUtils.makeTimeString(secondsUtilFinish), StyleSpan(Typeface.BOLD))
                                                                        }

                                                                }
                        }
            }
    }

    /**
     * Fires for every group assignment, not only this user's.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetGroupInfo(event: AsignGroupEvent) {
        LOG.d("分组：groupId = ${event.group_id}, userId = ${event.user_id}")
        activity.playSoundOnce("wx_sounds/02分组-学员进入战队.mp3")
        // Refreshes the member panel; this returns at once if the panel has not been inflated yet.
        updateGroupDetail()
        // Plays the delayed reveal only for this user's own assignment, and only if a tap was
        // waiting for it; clearing the flag first keeps it from playing twice.
        if ((activity as? AIClassActivity)?.welcome?.id == event.user_id && delayShowAnim && userClickedView != null) {
            delayShowAnim = false
            animChooseGroup(getMyGroup())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_wx_fen_zu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view as ViewGroup?
        initView(view)
        initStage()
    }

    /**
     * Looks up the card and timer views and wires taps. The panel views are looked up later, when
     * the stub is inflated.
     */
    private fun initView(view: View) {
        context?.let { ctx ->
            val bg: ImageView = view.findViewById(R.id.bg)
            // The background is decoded at the larger screen side by 3/4 of it. For example, a
            // 1920x1080 screen gives 1920x1440, with no disk caching.
            val max: Int = Math.max(ctx.getScreenWidth(), ctx.getScreenHeight())
            val options: RequestOptions = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(max, (max * 0.75f).toInt())
                    .dontAnimate()
                bg.load(R.drawable.wx_interupt_bg) {
                            requestOptions = options
                        }
        }

        // The decorative star, light and platform images are shown and loaded only on high-level
        // devices.
        if ((activity as AIClassActivity).config.isHighLevelDevice) {
            val star: ImageView = view.findViewById(R.id.card_star)
            val light: ImageView = view.findViewById(R.id.card_light)
            val platform: ImageView = view.findViewById(R.id.card_platform)

            star.visible()
            light.visible()
            platform.visible()

            star.load(R.drawable.wx_fenzu_group_star)
            light.load(R.drawable.wx_fenzu_card_light)
            platform.load(R.drawable.wx_fenzu_card_platform)

        }

        countTime = view.findViewById<TextView>(R.id.timer_text)
        groupTipsView = view.findViewById<View>(R.id.group_tips)
        cardFront1 = view.findViewById<View>(R.id.front1)
        cardFront2 = view.findViewById<View>(R.id.front2)
        cardResultBg = view.findViewById<View>(R.id.card_bg)
        cardResultFlash = view.findViewById<ImageView>(R.id.card_flash)
        cardLayout1 = view.findViewById<ViewGroup>(R.id.group_card1)
        cardLayout1Img = view.findViewById<ImageView>(R.id.group_card1_img)
        cardLayout1Text = view.findViewById<LabelView>(R.id.group_card1_text)
        cardLayout2 = view.findViewById<ViewGroup>(R.id.group_card2)
        cardLayout2Img = view.findViewById<ImageView>(R.id.group_card2_img)
        cardLayout2Text = view.findViewById<LabelView>(R.id.group_card2_text)
        groupDetailBtn = view.findViewById(R.id.group_detail_btn)
        groupDetailStub = view.findViewById(R.id.group_detail_stub)
        cardFront1?.setOnClickListener {
            clickCard(it)
        }
        cardFront2?.setOnClickListener {
            clickCard(it)
        }
        groupDetailBtn?.setOnClickListener {
            showGroupDetail(false)
        }

    }

    /**
     * The order of checks matters, because the instructor and the known-group paths return before
     * the card animation starts.
     */
    private fun initStage() {
        activity.room?.let { room ->
            if ((activity as AIClassActivity).config.isHighLevelDevice) {
                // Pre-fills the two card faces with the first two groups; a later reveal
                // overwrites the chosen face with the user's own group.
                room.groups?.let {
                    if (it.size > 1) {
                        updateGroup1Info(it[0])
                        updateGroup2Info(it[1])
                    }
                }
            }
            (activity as? AIClassActivity)?.welcome?.let { welcome ->
                room.getUser(welcome.id)?.let { user ->
                    if (user.isInstructor()) {
                        // Instructors skip the cards and see the panel with the loading text.
                        showGroupDetail(true)
                        return
                    }
                }
            }
        }
        // A student who already has a group goes straight to the result when the activity has no
        // experienceData.
        getMyGroup()?.let { myGroup ->
            activity?.experienceData ?: run {
                showFenzuResult(myGroup)
                return
            }
        }
        // The flip starts with both cards; the shuffle follows in reorderAnim.
        if ((activity as AIClassActivity).config.isHighLevelDevice) {
            isWashAnim = true
            AnimUtil.flip(cardFront1, cardLayout1, 500L, 0, true, object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    card1AnimEnd = true
                    reorderAnim()
                }
            })
            AnimUtil.flip(cardFront2, cardLayout2, 500L, 0, true, object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    card2AnimEnd = true
                    reorderAnim()
                }
            })
        }
    }

    /**
     * Called from each flip's end callback, so it runs twice and does work only on the call where
     * both flags are set.
     */
    private fun reorderAnim() {
        if (card1AnimEnd && card2AnimEnd) {
            activity ?: return
            // Plays the shuffle sound with loop argument 3 while the cards reorder; isWashAnim
            // clears when the reorder ends, which unlocks taps.
            activity.playSoundLoop("wx_sounds/02分组-洗牌.mp3", 3)
            AnimUtil.reorder(cardFront1, cardFront2, object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    isWashAnim = false
                }
            })
        }
    }

    /**
     * Puts a group's image, cropped to a circle, and its name on card 1. Null groups are ignored,
     * so a reveal with an unknown group leaves the face as it was.
     */
    private fun updateGroup1Info(group: Group?) {
        group?.let {
            val options = RequestOptions()
                .placeholder(R.drawable.wx_default_icon)
                .error(R.drawable.wx_default_icon)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .circleCrop()
                .dontAnimate()
            cardLayout1Img?.load(it.img) {
                requestOptions = options
            }
            cardLayout1Text?.text = it.name
        }
    }

    /**
     * Same as updateGroup1Info, for card 2.
     */
    private fun updateGroup2Info(group: Group?) {
        group?.let {
            val options = RequestOptions()
                .placeholder(R.drawable.wx_default_icon)
                .error(R.drawable.wx_default_icon)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .circleCrop()
                .dontAnimate()
            cardLayout2Img?.load(it.img) {
                requestOptions = options
            }
            cardLayout2Text?.text = it.name
        }
    }

    /**
     * The instructor flag only matters on the first call, when the stub is inflated and the
     * loading text is set up; later calls return early.
     */
    private fun showGroupDetail(instructor: Boolean) {
        activity ?: return
        if (isGroupResultShow) return
        isGroupResultShow = true

        activity.playSoundOnce("wx_sounds/07-点击按钮.mp3")
        groupTipsView?.gone()
        groupDetailBtn?.gone()
        cardResultFlash?.gone()
        // Hides the card result before the panel is shown.
        cardLayout1?.gone()
        cardLayout2?.gone()
        groupDetailStub?.let {
            // The stub can be inflated only once, so the inflated view and its children are kept
            // for reuse.
            if (groupDetailView == null) {
                groupDetailView = it.inflate()
                groupDetailView?.let { view ->
                    resultLayout = view.findViewById(R.id.wx_fenzu_rl_result)
                    groupLoadingText = view.findViewById(R.id.fenzu_loading)
                    leftGroupView = view.findViewById(R.id.group_users1)
                    leftScrollView = view.findViewById(R.id.group_scroll1)
                    leftGroupInfoView = view.findViewById(R.id.group_info1)
                    leftGroupImgView = view.findViewById(R.id.group_header1)
                    leftGroupTitleView = view.findViewById(R.id.group_name1)
                    leftGroupSloganView = view.findViewById(R.id.group_slogan1)
                    leftGroupNumView = view.findViewById(R.id.group_num1)

                    rightGroupView = view.findViewById(R.id.group_users2)
                    rightScrollView = view.findViewById(R.id.group_scroll2)
                    rightGroupInfoView = view.findViewById(R.id.group_info2)
                    rightGroupImgView = view.findViewById(R.id.group_header2)
                    rightGroupTitleView = view.findViewById(R.id.group_name2)
                    rightGroupSloganView = view.findViewById(R.id.group_slogan2)
                    rightGroupNumView = view.findViewById(R.id.group_num2)
                }

                // Ten avatar slots per side; showLeftUser and showRightUser skip members at index
                // 10 or above.
                leftHeadTargets = arrayOfNulls(10)
                rightHeadTargets = arrayOfNulls(10)
                if (instructor) {
                    groupLoadingText?.text = "学员正在分组中，请等待..."
                    // Animates the loading text from index 11 up to 14 as a wave with a 1000 ms
                    // loop; onDestroy stops it.
                    jumpingTvQry = JumpingBeans.with(groupLoadingText!!)
                        .makeTextJump(11, 14)
                        .setIsWave(true).setLoopDuration(1000).build()
                    groupLoadingText?.visible()
                } else {
                    groupLoadingText?.gone()
                }
            }

            // Slides the panel in from the top on high-level devices; low-level devices just show
            // it.
            if ((activity as? AIClassActivity)?.config?.isHighLevelDevice == true) {
                TransitionManager.beginDelayedTransition(
                    rootView!!,
                    TransitionSet().addTransition(Slide(Gravity.TOP).addTarget(groupDetailView!!))
                )
            }
            groupDetailView?.visible()

            // Fills the panel right away with whatever assignments already exist.
            updateGroupDetail()
        }
    }

    /**
     * Created only for instructors in showGroupDetail; null otherwise.
     */
    private var jumpingTvQry: JumpingBeans? = null

    /**
     * Requires the panel to be inflated. It uses only the first two groups, always puts the
     * current user's group on the left, and adds members incrementally.
     */
    private fun updateGroupDetail() {
        groupDetailView ?: return
        LOG.d("updateGroupDetail")
        activity.room?.let { room ->
            val groups = room.groups
            if (groups != null && groups.size > 1) {
                var group: Group = groups[0]
                var group2: Group = groups[1]
                // Expects welcome to be set. If the user is in the second group, the two are
                // swapped; users in neither group, or unknown, keep the original order.
                room.getUser(activity.welcome!!.id)?.let { user ->
                    if (user.group == group2.id) {
                        val tmp: Group = group
                        group = group2
                        group2 = tmp
                    }
                }

                // The index i is the member's position in user_id_list and picks the avatar slot.
                // A user id that has no user keeps its slot empty, and the positions after it stay
                // the same.
                group.let { group ->
                    group.user_id_list.forEachIndexed { i, user_id ->
                        val user = room.getUser(user_id)
                        user?.let { user ->
                            if (!leftGroupUsers.contains(user)) {
                                leftGroupUsers.add(user)
                                showLeftUser(leftGroupView, i, user)
                                // Appends the member's line to the running log, then scrolls so
                                // the newest line is visible.
                                leftGroupInfoView!!.append(formatUserInfo(user))
                                scrollToBottom(leftScrollView)
                            }
                        }
                    }
                    // Both fields refer to the same lists that keep growing, not to copies.
                    left_show_users = leftGroupUsers

                    group2.let { group2 ->
                        group2.user_id_list.forEachIndexed { i, user_id ->
                            val user = room.getUser(user_id)
                            user?.let { user ->
                                if (!rightGroupUsers.contains(user)) {
                                    rightGroupUsers.add(user)
                                    showRightUser(rightGroupView, i, user)
                                    rightGroupInfoView!!.append(formatUserInfo(user))
                                    scrollToBottom(rightScrollView)
                                }
                            }
                        }
                    }
                    right_show_users = rightGroupUsers

                    // The first number is the group's listed member count and the second is the
                    // size of the avatar grid. For example, 3 members and a grid size of 10 print
                    // "3/10" before the fixed text.
                    leftGroupNumView?.text = String.Companion.format(Locale.US, "%d/%d已加入队伍", group.user_id_list.size, leftGroupView!!.size)
                    rightGroupNumView?.text = String.Companion.format(Locale.US, "%d/%d已加入队伍", group2.user_id_list.size, rightGroupView!!.size)

                    leftGroupImgView?.load(group.img)
                    leftGroupTitleView?.text = group.name
                    leftGroupSloganView?.text = group.slogan

                    rightGroupImgView?.load(group2.img)
                    rightGroupTitleView?.text = group2.name
                    rightGroupSloganView?.text = group2.slogan
                }
            }
        }
    }

    /**
     * Reuses the cached target for a slot, so refreshing the same slot does not create a new
     * target. The grid is expected to be non-null the first time a slot is filled.
     */
    private fun showLeftUser(headGridView: HeadGridView?, index: Int, user: Room.User) {
        if (index >= leftHeadTargets.size) {
            return
        }

        var target = leftHeadTargets[index]
        if (target == null) {
            target = HeadTarget(headGridView!!, index, false)
            leftHeadTargets[index] = target
        }
        // Loads the avatar at 100x100 with memory caching on and a default icon as placeholder and
        // on error.
        target.loadDrawable(activity, user.head_img) {
            requestHeight = 100
            requestWidth = 100
            skipMemoryCache = false //内存缓存
            placeholderResId = R.drawable.wx_default_icon
            errorResId = R.drawable.wx_default_icon
            diskCacheStrategy = DiskCacheStrategy.DATA
        }
    }

    /**
     * Same as showLeftUser, using the right-side target cache.
     */
    private fun showRightUser(headGridView: HeadGridView?, index: Int, user: Room.User) {
        if (index >= rightHeadTargets.size) {
            return
        }
        var target = rightHeadTargets[index]
        if (target == null) {
            target = HeadTarget(headGridView!!, index, false)
            rightHeadTargets[index] = target
        }
        target.loadDrawable(activity, user.head_img) {
            requestHeight = 100
            requestWidth = 100
            skipMemoryCache = false //内存缓存
            placeholderResId = R.drawable.wx_default_icon
            errorResId = R.drawable.wx_default_icon
            diskCacheStrategy = DiskCacheStrategy.DATA
        }
    }

    /**
     * Scrolls 100 ms later, after the appended text has been laid out, so fullScroll reaches the
     * real bottom.
     */
    private fun scrollToBottom(scrollView: ScrollView?) {
        scrollView?.let {
            handler.postDelayed({
                it.fullScroll(ScrollView.FOCUS_DOWN)
            }, 100)
        }
    }

    /**
     * Builds one log entry: the bold name at 1.1 times size, then fixed text with the rate as a
     * whole percent. toInt truncates, so a rate of 0.876 prints 87, and %% prints a literal
     * percent sign.
     */
    private fun formatUserInfo(user: Room.User): Spanned {
        val rate = (user.correct_rate * 100).toInt()
        return Spanny(user.name, StyleSpan(Typeface.BOLD), RelativeSizeSpan(1.1f))
            .append(String.format(Locale.US, " 加入战队\n正确率：%d%%\n", rate))
    }

    /**
     * The tap sound plays even when the tap is then ignored during the shuffle.
     */
    private fun clickCard(viewFrom: View?) {
        LOG.d(TAG, "clickCard")
        activity.playSoundOnce("wx_sounds/02分组-点击卡牌.mp3")
        if (isWashAnim) return
        // Only the first accepted tap counts. If the group is already known the reveal plays now;
        // otherwise it waits for onGetGroupInfo. Either way the activity's chooseGroup is called
        // once.
        if (userClickedView == null) {
            userClickedView = viewFrom
            getMyGroup()?.let { myGroup ->
                animChooseGroup(myGroup)
            } ?: run {
                delayShowAnim = true
            }
            (activity as AIClassActivity).chooseGroup()
        }
    }

    /**
     * 显示分组结果(公布用)
     */
    private fun showFenzuResult(group: Group) {
        // Always reveals on card 1, whichever card would have been tapped.
        updateGroup1Info(group)
        if ((activity as AIClassActivity).config.isHighLevelDevice) {
            AnimUtil.flip(cardFront1, cardLayout1, 500L, 0, false, object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    moveCard(cardLayout1, cardFront1)
                    cardLayout2?.gone()
                }
            })
        } else { //low device
            // Low-level devices swap the views straight away without a flip animation.
            cardFront1!!.setVisibility(View.INVISIBLE)
            cardFront2!!.setVisibility(View.INVISIBLE)
            cardLayout1!!.setVisibility(View.VISIBLE)
            moveCard(cardLayout1, cardFront1)
            cardLayout2?.gone()
        }
    }

    /**
     * Which card was tapped decides which face shows the group, but the group shown is always the
     * user's own. For example, tapping cardFront2 puts the user's group on card 2 and hides card
     * 1.
     */
    private fun animChooseGroup(group: Group?) {
        LOG.d(TAG, "animChooseGroup")
        if (userClickedView == cardFront1) {   //第一个分组
            updateGroup1Info(group)
            if ((activity as AIClassActivity).config.isHighLevelDevice) {
                AnimUtil.flip(
                    cardFront1,
                    cardLayout1,
                    500L,
                    0,
                    false,
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            moveCard(cardLayout1, cardFront1)
                            cardLayout2?.gone()
                        }
                    }
                )
            } else {
                cardFront1!!.setVisibility(View.INVISIBLE)
                cardFront2!!.setVisibility(View.INVISIBLE)
                cardLayout1!!.setVisibility(View.VISIBLE)
                moveCard(cardLayout1, cardFront1)
                cardLayout2?.gone()
            }
        } else {
            updateGroup2Info(group)
            if ((activity as AIClassActivity).config.isHighLevelDevice) {
                AnimUtil.flip(
                    cardFront2,
                    cardLayout2,
                    500L,
                    0,
                    false,
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            moveCard(cardLayout2, cardFront2)
                            cardLayout1?.gone()
                        }
                    }
                )

            } else {
                cardFront1!!.setVisibility(View.INVISIBLE)
                cardFront2!!.setVisibility(View.INVISIBLE)
                cardLayout2!!.setVisibility(View.VISIBLE)
                moveCard(cardLayout2, cardFront2)
                cardLayout1?.gone()
            }
        }
    }

    /**
     * Ends the reveal: the chosen card is moved to the guideline band and the panel message is
     * scheduled, after 3000 ms with the transition or 1000 ms without it.
     */
    private fun moveCard(parentView: ViewGroup?, cardBg: View?) {
        activity ?: return
        activity.playSoundOnce("wx_sounds/02分组-翻牌结果.mp3")

        if ((activity as AIClassActivity).config.isHighLevelDevice) {
            // The flash image is loaded now but stays hidden until the transition ends.
            cardResultFlash!!.load(R.drawable.wx_fenzu_group_card_bg)
            // The delayed transition begins before the constraint change below, so that change
            // falls inside the transition; the end callback shows the flash and the panel button.
            TransitionManager.beginDelayedTransition(parentView!!, TransitionSet()
                .addTransition(ChangeBounds())
                .addListener(object : TransitionListenerAdapter() {
                    override fun onTransitionEnd(transition: Transition) {
                        cardResultFlash!!.visibility = View.VISIBLE
                        groupDetailBtn!!.visibility = View.VISIBLE
                        groupTipsView?.gone()
                        cardBg!!.visibility = View.INVISIBLE
                        handler.sendEmptyMessageDelayed(MSG_GROUP_DETAIL, 3000)
                    }
                })
            )
        } else {    //low
            groupTipsView?.gone()
            cardBg!!.visibility = View.INVISIBLE
            handler.sendEmptyMessageDelayed(MSG_GROUP_DETAIL, 1000)
        }

        cardResultBg!!.visibility = View.VISIBLE

        // Pins the card's top and bottom between the two guidelines; the params are set again so
        // the layout picks up the change.
        val constraintLayout: ConstraintLayout.LayoutParams = parentView!!.layoutParams as ConstraintLayout.LayoutParams
        constraintLayout.topToTop = R.id.h_guideline1
        constraintLayout.bottomToBottom = R.id.h_guideline2
        parentView.layoutParams = constraintLayout
    }

}
