/*
 * Draws a video player control bar that also shows classroom participants, either as one avatar
 * grid or as two opposing groups with scores. A room arrives through the `room` property or a
 * main-thread EventBus `RoomEvent` while the view is attached. Each new room, and each
 * `currentStage` change, goes through `setUserCount`, then `fillData`. `setUserCount` sizes the
 * grids once. `fillData` picks the grouped or ungrouped layout from `schedule` and the stage, then
 * fills the avatars. `welcomeId` marks the current user, who gets a distinct corner badge and
 * surround line and whose group is placed on the left.
 */
package com.valletix.feature.aiclass.view.videoController

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.visible
import com.valletix.feature.aiclass.R
import com.valletix.feature.aiclass.data.Room
import com.valletix.feature.aiclass.data.Schedule
import com.valletix.feature.aiclass.data.event.RoomEvent
import com.valletix.feature.aiclass.view.HeadGridView
import com.valletix.feature.aiclass.view.HeadTarget
import com.valletix.image.loadCircle
import com.valletix.image.loadDrawable
import com.valletix.utilkit.listener.SimpleAnimationListener
import com.valletix.utils.EventBusUtils
import com.valletix.logkit.LOG
import com.valletix.view.CircleImageView
import com.jalrorix.exoplayer.video.component.ActualProgressPlayerControlView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Attaching registers the view with the default EventBus and detaching unregisters it, so room
 * updates only arrive while it is on screen.
 */
class AIClassPlayerControlView(context: Context)
    : ActualProgressPlayerControlView(context) {

    private val TAG = "AIClassPlayerControlView"

    /**
     * Id compared with each user's id to highlight the current user and to decide which group goes
     * on the left; null means no one is highlighted in grouped mode.
     */
    var welcomeId: Long? = null

    /**
     * Source of the `fanPaiStage` index that decides when the grouped layout may appear; while
     * null, the ungrouped layout is always used.
     */
    var schedule: Schedule? = null

    lateinit var cl_aiclass_player_seekbar_control: ViewGroup

    lateinit var bottom_headers: ViewGroup
    lateinit var player_controller: ViewGroup

    /**
     * 未分组模式：大小需要根据人数设置
     */
    private lateinit var unGroupHeaderContainer: HeadGridView
    /**
     * One cached target per ungrouped slot, allocated once the student count is known so each slot
     * keeps the same target across refreshes.
     */
    private var unGroupHeaderTargets: Array<HeadTarget?>? = null
    /**
     * Becomes true once the grids have been sized from a non-zero student count, after which sizes
     * never change.
     */
    private var headerSet = false

    private lateinit var wx_group_left: CircleImageView
    private lateinit var iv_shadow_name_left: ImageView
    private lateinit var group_name_left: TextView
    private lateinit var wx_group_score_avg_left: TextView

    private lateinit var iv_group_vs: ImageView

    private lateinit var wx_group_right: CircleImageView
    private lateinit var iv_shadow_name_right: ImageView
    private lateinit var group_name_right: TextView
    private lateinit var wx_group_score_avg_right: TextView

    private lateinit var full_header_container1: HeadGridView
    private lateinit var full_header_container2: HeadGridView

    private lateinit var ivGroupLeadLeft: ImageView
    private lateinit var ivGroupLeadRight: ImageView

    /**
     * Cached per-slot targets for the right-hand and left-hand grouped grids, each sized to half
     * the clamped student count.
     */
    var fullHeadTargets2: Array<HeadTarget?>? = null
    private var fullHeadTargets1: Array<HeadTarget?>? = null

    /**
     * The whole view starts hidden and only becomes visible through `bottomProgressBarVisible`;
     * the controller and header rows also start hidden until the first visibility change.
     */
    init {
        this.gone()
        cl_aiclass_player_seekbar_control = findViewById(R.id.cl_aiclass_player_seekbar_control)
        player_controller = findViewById(R.id.player_controller)
        player_controller.gone()

        mBottomContainer?.apply {
            this.visible()
        }

        bottom_headers = findViewById(R.id.bottom_headers)
        bottom_headers.gone()
        unGroupHeaderContainer = findViewById(R.id.unGroupHeaderContainer)

        wx_group_left = findViewById(R.id.wx_group_left)
        iv_shadow_name_left = findViewById(R.id.iv_shadow_name_left)
        group_name_left = findViewById(R.id.group_name_left)
        wx_group_score_avg_left = findViewById(R.id.wx_group_score_avg_left)

        iv_group_vs = findViewById(R.id.iv_group_vs)

        wx_group_right = findViewById(R.id.wx_group_right)
        iv_shadow_name_right = findViewById(R.id.iv_shadow_name_right)
        group_name_right = findViewById(R.id.group_name_right)
        wx_group_score_avg_right = findViewById(R.id.wx_group_score_avg_right)

        full_header_container1 = findViewById(R.id.full_header_container1)
        full_header_container2 = findViewById(R.id.full_header_container2)

        ivGroupLeadLeft = findViewById(R.id.ivGroupLeadLeft)
        ivGroupLeadRight = findViewById(R.id.ivGroupLeadRight)

        mBottomContainer?.background = null
    }

    /**
     * Ignores null and equal rooms, so repeated events carrying the same room do not refill the
     * avatars.
     */
    var room: Room? = null
        set(value) {
            if (field != value && value != null)  {
                field = value
                setUserCount(value)
            }
        }

    var currentStage: Schedule.Stage? = null
        set(value) {
            // Re-runs the layout with the existing room because the stage index decides whether
            // the grouped view is allowed.
            field = value
            room?.let {
                setUserCount(it)
            }

            // Playback speed is disabled only when the stage name equals this literal; a null
            // stage gives a null name, which leaves speed enabled.
            enableSpeed(value?.name != "课间休息")
        }

    override val layoutId: Int
        get() = R.layout.layout_player_seekbar_control_view

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
        // Both rows are forced visible before the animation so they take part in the show or hide
        // transition; on hide they are removed only after it ends.
        bottom_headers.visible()
        player_controller.visible()

        if (isVisible) {
            cl_aiclass_player_seekbar_control.visible()
        } else {
            cl_aiclass_player_seekbar_control.gone()
        }

        if (anim != null) {
            cl_aiclass_player_seekbar_control.startAnimation(anim)
            // After a hide animation, the headers and controller are removed but the seek bar
            // container is brought back with a 300 ms fade-in, so only the progress area stays on
            // screen.
            anim.setAnimationListener(object : SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    if (!isVisible) {
                        bottom_headers.gone()
                        player_controller.gone()
                        cl_aiclass_player_seekbar_control.visible()
                        val animation = AlphaAnimation(0.0f, 1.0f)
                        animation.duration = 300
                        cl_aiclass_player_seekbar_control.startAnimation(animation)
                    }
                }
            })
        }
    }

    override fun bottomProgressBarVisible() {
        this.visible()
    }

    /**
     * Delivered on the main thread because assigning `room` touches views; events without a room
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRoomEvent(event: RoomEvent) {
        event.room?.let {
            room = it
        }
    }


    private fun setUserCount(room: Room) {
        // The size is fixed on the first room that reports students. A room with 0 students skips
        // sizing and leaves `headerSet` false, so a later room can still size the grids.
        if (!headerSet) {
            var userCount = room.getStudentCount()
            if (userCount != 0) {
                // Clamps the slot count to 10..18. For example, 7 students give 10 slots, 13 give
                // 13, and 25 give 18.
                if (userCount < 10) {
                    userCount = 10
                }

                if (userCount > 18) userCount = 18

                headerSet = true

                unGroupHeaderContainer.setSize(userCount)
                unGroupHeaderTargets = arrayOfNulls(userCount) // 人数确定则初始化后面不变

                // Rounds up so the two group grids together hold every slot: 13 slots give 7 per
                // side, 10 give 5.
                val half = (userCount + 1) / 2  // ceil
                full_header_container1.setSize(half)
                full_header_container2.setSize(half)

                fullHeadTargets1 = arrayOfNulls(half)
                fullHeadTargets2 = arrayOfNulls(half)
            }
        }

        fillData(room)
    }

    private fun fillData(room: Room) {
        // Must run first, because the check below reads the container visibility that this call
        // sets; otherwise the grouped info would follow the previous layout. Ungrouped data is
        // filled every time, even while hidden.
        showGroupedOrUnGrouped(room) // 分组或者未分组

        if (full_header_container1.visibility == View.VISIBLE) {
            updateGroupedInfo(room)
        }
        updateUnGroupedInfo(room)
    }

    /**
     * 是否显示分组 2陈2圈 or 全部用户到一堆
     */
    private fun showGroupedOrUnGrouped(room: Room) {
        /**
         * stage.index >=翻牌view.index&& groups有两个组则显示分组
         */
        val fanPai = schedule?.fanPaiStage?.index ?: -1

        val stageIndex = currentStage?.index ?: -1

        // True only for exactly two groups that both have members; any other shape, or null
        // groups, keeps the ungrouped layout.
        val groups = room.groups?.let {
            var result = false
            if (it.size == 2 && it[0].user_id_list.isNotEmpty() && it[1].user_id_list.isNotEmpty()) {
                result = true
            }
            result
        }

        // Grouped when the fan-pai stage exists and the current stage is at or past it. For
        // example, with fan-pai index 3, stage 2 stays ungrouped and stages 3 and later are
        // grouped.
        if (fanPai <= stageIndex && fanPai != -1
                && groups == true) {
            // 显示分组头像列表
            iv_group_vs.visible()

            full_header_container1.visible()
            full_header_container2.visible()

            unGroupHeaderContainer.gone()

            wx_group_score_avg_right.visible()
            wx_group_score_avg_left.visible()

            wx_group_right.visible()
            wx_group_left.visible()

            wx_group_left.visible()
            iv_shadow_name_left.visible()

            group_name_right.visible()
            iv_shadow_name_right.visible()
        } else {
            // 显示未分组头像列表
            iv_group_vs.gone()
            // Lead markers are hidden here but not shown in the other branch; `updateGroupedInfo`
            // decides them afterwards.
            ivGroupLeadLeft.gone()
            ivGroupLeadRight.gone()

            full_header_container1.gone()
            full_header_container2.gone()


            unGroupHeaderContainer.visible()

            wx_group_score_avg_right.gone()
            wx_group_score_avg_left.gone()

            wx_group_right.gone()
            wx_group_left.gone()

            group_name_right.gone()
            iv_shadow_name_right.gone()

            group_name_left.gone()
            iv_shadow_name_left.gone()
        }
    }

    /**
     * Does nothing unless there are exactly two groups, matching the shape required for the
     * grouped layout.
     */
    private fun updateGroupedInfo(room: Room) {
        val groups = room.groups
        if (groups == null || groups.size != 2) {
            return
        }

        val user = room.getUser(welcomeId)
        var leftGroupInfo = groups[0]
        var rightGroupInfo = groups[1]
        // 自己所在的组显示在左边
        user?.apply {
            if (this.group == rightGroupInfo.id) {
                val tmp = leftGroupInfo
                leftGroupInfo = rightGroupInfo
                rightGroupInfo = tmp
            }
        }

        wx_group_left.loadCircle(leftGroupInfo.img) {
            placeholderResId = R.drawable.wx_default_icon
            errorResId = 0
        }
        wx_group_right.loadCircle(rightGroupInfo.img) {
            placeholderResId = R.drawable.wx_default_icon
            errorResId = 0
        }

        // A non-empty name is shown without its final character, so "Team A" becomes "Team ", and
        // a one-character name shows as empty text.
        if (TextUtils.isEmpty(leftGroupInfo.name)) {
            group_name_left.gone()
            iv_shadow_name_left.gone()
        } else {
            group_name_left.visible()
            iv_shadow_name_left.visible()
            group_name_left.text = leftGroupInfo.name!!.substring(0, leftGroupInfo.name!!.length - 1)
        }

        if (TextUtils.isEmpty(rightGroupInfo.name)) {
            group_name_right.gone()
            iv_shadow_name_right.gone()
        } else {
            group_name_right.visible()
            iv_shadow_name_right.visible()
            group_name_right.text = rightGroupInfo.name!!.substring(0, rightGroupInfo.name!!.length-1)
        }



        // A group with no members scores 0. Otherwise a `win_pk_count` of -1 selects
        // `average_score`, and any other value is used as the win count.
        val leftAvgScore = if (leftGroupInfo.user_id_list.isEmpty()) {
            0L
        } else {
            if (leftGroupInfo.win_pk_count == -1) {
                leftGroupInfo.average_score
            } else {
                leftGroupInfo.win_pk_count.toLong()
            }
        }
        val rightAvgScore = if (rightGroupInfo.user_id_list.isEmpty()) {
            0L
        } else {
            if (rightGroupInfo.win_pk_count == -1) {
                rightGroupInfo.average_score
            } else {
                rightGroupInfo.win_pk_count.toLong()
            }
        }

        LOG.d(TAG, "updateGroupedInfo leftAvgScore=${leftGroupInfo.win_pk_count}--rightAvgScore =${rightGroupInfo.win_pk_count}")


        val groupUser1 = leftGroupInfo.getRankUsers(room)
        val groupUser2 = rightGroupInfo.getRankUsers(room)

        // The left grid always gets the left group's ranked users, so after a swap the current
        // user's group fills `full_header_container1`.
        updateGroupHead(full_header_container1, fullHeadTargets1, groupUser1)
        updateGroupHead(full_header_container2, fullHeadTargets2, groupUser2)

        // 分数高的一方显示领先标记，相同则都不显示
        if (leftAvgScore != rightAvgScore) {
            if (leftAvgScore > rightAvgScore) {
                ivGroupLeadLeft.visible()
                ivGroupLeadRight.gone()
            } else {
                ivGroupLeadRight.visible()
                ivGroupLeadLeft.gone()
            }
        } else {
            ivGroupLeadLeft.gone()
            ivGroupLeadRight.gone()
        }

        // The win-count suffix is chosen from the left group's `win_pk_count` alone and applied to
        // both labels.
        if (leftGroupInfo.win_pk_count!=-1){
            wx_group_score_avg_left.text = "${leftAvgScore}胜"
            wx_group_score_avg_right.text = "${rightAvgScore}胜"
        }else{
            wx_group_score_avg_left.text = "${leftAvgScore}"
            wx_group_score_avg_right.text = "${rightAvgScore}"
        }
    }

    private fun updateGroupHead(headerView: HeadGridView, groupedTargets: Array<HeadTarget?>?, rankUsers: Array<Room.User?>) {
        var headTargets = groupedTargets
        // Uses a temporary array when no cached targets are passed, so targets created in that
        // case are not kept for the next refresh.
        if (headTargets == null) headTargets = arrayOfNulls(headerView.size)

        // Walks every slot of the grid: slots past the ranked list are cleared, and null entries
        // within the list leave that slot as it was.
        for (i in 0 until headerView.size) {
            if (i >= rankUsers.size) {
                headerView.showImageAtIndex(i, 0)
                headerView.showCornerViewAtIndex(i, 0)
                headerView.hideSurroundLine(i)
                continue
            }
            val it = rankUsers[i]
            if (it != null) {
                // Creates the slot's target lazily and then reuses it, binding each target to a
                // fixed grid index.
                if (headTargets[i] == null) {
                    headTargets[i] = HeadTarget(headerView, i)
                }

                (headTargets[i] as CustomTarget<Drawable>).loadDrawable(context, it.head_img) {
                    requestHeight = 100
                    requestWidth = 100
                    skipMemoryCache = false
                    placeholderResId = R.drawable.wx_default_icon
                    errorResId = R.drawable.wx_default_icon
                    diskCacheStrategy = DiskCacheStrategy.DATA
                }

                val userId = it.id
                // Other users get the plain score corner and no surround line; the current user
                // gets the "mine" corner and the surround line. Both show `current_score`.
                if (welcomeId == null || userId != welcomeId) {
                    headerView.apply {
                        showCornerViewAtIndex(i, R.drawable.ic_wx_score_shape)
                        setTextColorSize(i, 2, "${it.current_score}")
                        hideSurroundLine(i)
                    }
                } else {
                    headerView.apply {
                        showCornerViewAtIndex(i, R.drawable.ic_wx_score_shape_mine)
                        showSurroundLine(i)
                        setTextColorSize(i, 2, "${it.current_score}")
                    }
                }

            }

        }

    }

    /**
     * Returns early when the room has no users or `getStudents(true)` gives null, leaving the
     * previous avatars on screen.
     */
    private fun updateUnGroupedInfo(room: Room) {
        val users = room.users
        if (users == null || users.isEmpty()) return

        val unGroupedUserList: List<Room.User?> = room.getStudents(true) ?: return
        LOG.d("未分组用户：$unGroupedUserList")
        updateUnGroupHead(unGroupedUserList)
    }

    private fun updateUnGroupHead(userList: List<Room.User?>) {
        var unGroupHeaderTargets = unGroupHeaderTargets
        var list = userList
        // 最多显示最后18个
        if (list.size > 18) {
            list = list.subList(list.size - 18, list.size)
        }

        // If the count was never sized, a temporary array is used, so targets are recreated on
        // each call.
        if (unGroupHeaderTargets == null) {
            unGroupHeaderTargets = arrayOfNulls(unGroupHeaderContainer.size)
        }

        // Slots beyond the list are cleared. A null user still gets a target and a corner, but no
        // image load.
        for (i in 0 until unGroupHeaderContainer.size) {
            if (i >= list.size) {
                unGroupHeaderContainer.showImageAtIndex(i, 0)
                unGroupHeaderContainer.showCornerViewAtIndex(i, 0)
                unGroupHeaderContainer.hideSurroundLine(i)
                continue
            }
            val it = list[i]

            if (unGroupHeaderTargets[i] == null) {
                unGroupHeaderTargets[i] = HeadTarget(unGroupHeaderContainer, i)
            }
            it?.let {
                (unGroupHeaderTargets[i] as CustomTarget<Drawable>).loadDrawable(context, it.head_img) {
                    requestHeight = 100
                    requestWidth = 100
                    skipMemoryCache = false
                    placeholderResId = R.drawable.wx_default_icon
                    errorResId = R.drawable.wx_default_icon
                    diskCacheStrategy = DiskCacheStrategy.DATA
                }
            }

            val userId = it?.id
            // Compares a possibly null id with `welcomeId`; on a match the slot gets the "me"
            // corner and the surround line, otherwise the stroke corner.
            if (userId == welcomeId) {
                unGroupHeaderContainer.apply {
                    showCornerViewAtIndex(i, R.drawable.wx_rank_me)
                    showSurroundLine(i)
                }

            } else {
                unGroupHeaderContainer.apply {
                    showCornerViewAtIndex(i, R.drawable.wx_fenzu_header_stroke)
                    hideSurroundLine(i)
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered through a helper on attach and unregistered on detach, so a view re-attached
        // later starts receiving room events again.
        EventBusUtils.safetyRegister(EventBus.getDefault(), this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }
}
