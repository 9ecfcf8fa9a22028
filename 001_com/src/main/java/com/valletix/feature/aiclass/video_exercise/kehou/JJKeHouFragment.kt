/*
 * Shows a results screen made of a review tab, which hosts an exercise review fragment, and a
 * second full-screen frame that steps through a PK result page, an MVP page and a ranking page.
 * onViewCreated finds the frames before initView wires the tab and buttons and clicks the PK
 * button, so the stepped pages start at PK; initData has the helper report answers and then
 * selects the review tab. Each stepped page is inflated fresh, getPkInfo picks my group and the
 * opponent from group_info, and the page's update method fills its views and posts its entry
 * animation. Review data is fetched while missing and parsed with Moshi.
 */
package com.valletix.feature.aiclass.video_exercise.kehou

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.valletix.common.data.Group
import com.valletix.common.data.Stage
import com.valletix.extension.debugToast
import com.valletix.extension.scaleSize
import com.valletix.extension.showToast
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.utilkit.extension.visible
import com.valletix.feature.aiclass.R
import com.valletix.feature.aiclass.data.ExerciseReview
import com.valletix.feature.aiclass.data.ExerciseReviewBean
import com.valletix.feature.aiclass.fragment.BaseFragment
import com.valletix.feature.aiclass.video_exercise.ExerciseHelper
import com.valletix.feature.aiclass.video_exercise.kehou.adapter.JJRankAdapter
import com.valletix.feature.aiclass.view.FocusFixedLinearLayoutManager
import com.valletix.feature.aiclass.view.LabelView
import com.valletix.image.load
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.network.di.NetworkModule
import com.valletix.network.service.CommonService
import com.valletix.utils.AnimaUtil
import com.valletix.logkit.LOG
import com.valletix.utils.UserUtils
import com.valletix.utils.getScreenWidth
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Most state here is view references captured after a page is inflated; selectBtn replaces a
 * page's views on every call, so code reading them must run after that page's lookup.
 */
class JJKeHouFragment : BaseFragment() {

    /**
     * Both are set together by getPkInfo from the course's group_info and read by all three
     * stepped pages; they stay null until a course has at least two groups.
     */
    private var myPkResult: Group? = null
    private var opponentPkResult: Group? = null

    /**
     * Clickable background of the review tab; a click or gaining focus selects the tab, and the
     * ranking page takes its focusability away.
     */
    protected var tab: AppCompatCheckedTextView? = null
    /**
     * Label on the review tab, renamed by updateTabExercise when the first exercise's version
     * passes Stage.isVersion21.
     */
    private var lab1: LabelView? = null

    private var exerciseHelper: ExerciseHelper? = null
    /**
     * The tab area and the review frame are hidden while a stepped page covers the screen and
     * shown again by hideTabContent2.
     */
    private var tabLayout: View? = null
    private var tabLayout2: View? = null
    private var tabContentLayout: FrameLayout? = null
    /**
     * Roots of the three stepped pages, each replaced by a fresh inflation whenever selectBtn
     * opens that page.
     */
    private var pkLayout: ViewGroup? = null
    private var mvpLayout: ViewGroup? = null
    /**
     * Marker on the PK page that slides in with the group cards in animPkResult2.
     */
    private var myTag: View? = null
    /**
     * Marker moved onto the current user's head on the MVP page; it is kept at alpha 0 until the
     * last MVP animator ends.
     */
    var mvpMeTag: ImageView? = null
    var mvpCenterFlag: ImageView? = null
    var mvpCenterText: View? = null
    /**
     * Guards animShowMvp so the MVP animation starts once per call of updateLayoutMvp, which
     * resets it to false.
     */
    var mvpAnim = false
    /**
     * PK page views looked up by updateLayoutPk; animPkResult and animPkResult2 read them, and
     * animPkResult2 dereferences every group view with !!.
     */
    private var pkResultTitle: ImageView? = null
    private var pkResultLayout: View? = null
    private var pkResultImg0: ImageView? = null
    private var pkResultImg1: ImageView? = null
    private var pkResultImg2: ImageView? = null
    private var pkResultImg3: ImageView? = null
    private var pkResultImg4: ImageView? = null
    private var pkResultImg5: ImageView? = null
    private var groupBg1: ImageView? = null
    private var groupBg2: ImageView? = null
    private var groupHead1: ImageView? = null
    private var groupHead2: ImageView? = null
    private var groupTitle1: LabelView? = null
    private var groupTitle2: LabelView? = null
    private var groupScoreTitle1: LabelView? = null
    private var groupScoreTitle2: LabelView? = null
    private var groupScore1: LabelView? = null
    private var groupScore2: LabelView? = null
    private var groupInfo1: LabelView? = null
    private var groupInfo2: LabelView? = null
    private var groupNumberOne1: LabelView? = null
    private var groupNumberOne2: LabelView? = null
    private var myGroupInfo: LabelView? = null

    private var rankLayout: ViewGroup? = null

    /**
     * Retrofit service built on first use; only commonGet is called, with the exercise result url.
     */
    private val aiClassApi: CommonService by lazy {
        NetworkModule.retrofit.create(CommonService::class.java)
    }
    /**
     * Compared with each ranked user's user_id, turned into a string, to find the current user on
     * the MVP page.
     */
    private val myUserId: String by lazy { UserUtils.getUserId() }

    /**
     * Parsed review data; while it is null, every selectTab call starts another fetch, and a
     * failed parse leaves it null.
     */
    private var exerciseReview: ExerciseReview? = null
    private var btnClose: ImageView? = null
    /**
     * Child fragment showing the exercise review; player state changes are forwarded to it, and
     * the ranking page's close button asks it to play automatically.
     */
    private var exerciseReviewFragment: BaseFragment? = null
    /**
     * Full-screen frame that hosts the stepped PK, MVP and ranking pages; it is emptied before
     * each one is inflated.
     */
    private var tabContentLayout2: FrameLayout? = null

    /**
     * Five slots of the MVP page: index 0 is the center MVP and indexes 1 to 4 are other users,
     * animated in pairs as 1 with 2 and 3 with 4.
     */
    var mvpBg = arrayOfNulls<ImageView>(5)
    var mvpHead = arrayOfNulls<ImageView>(5)
    var mvpTitle = arrayOfNulls<LabelView>(5)
    var mvpScore = arrayOfNulls<LabelView>(5)

    /**
     * Fills the %s of the score line on the PK page; the text means score.
     */
    private var getScoreUnit = "得分"
    /**
     * Review tab content, inflated once into tabContentLayout by updateTabExercise and made
     * visible by selectTab.
     */
    private var tabContent: ViewGroup? = null

    companion object {
        /**
         * These match the literal page numbers that selectBtn and getPkInfo switch on: 1 PK, 2
         * MVP, 3 ranking.
         */
        private const val INDEX_MVP = 2
        private const val INDEX_PK = 1
        private const val INDEX_RANK = 3
        private const val TAG = "JJKeHouFragment"
        private const val TAG_EXERCISE_FRAGMENT = "exercise_review_fragment"

        /**
         * The helper is stored straight into the field, and every use reads it with ?., so a
         * fragment without a helper plays no sounds and loads no course data.
         */
        fun newInstance(exerciseHelper: ExerciseHelper): JJKeHouFragment {
            val fragment = JJKeHouFragment()
            fragment.exerciseHelper = exerciseHelper
            return fragment
        }
    }

    override fun onDestroy() {
        // Drops the delayed animShowMvp and animPkResult posts so they do not run against the
        // views of a destroyed fragment.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(
            R.layout.fragment_wx_ke_hou,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These lookups must come before initView, because initView clicks the PK button and
        // selectBtn then uses the frames, the tab layouts and the close button.
        tabContentLayout = view.findViewById(R.id.content_frame)
        tabContentLayout2 = view.findViewById(R.id.content_frame2)
        tabLayout = view.findViewById(R.id.tab_layout)
        tabLayout2 = view.findViewById(R.id.tab_layout2)
        btnClose = view.findViewById(R.id.btn_close)
        val contentBg = view.findViewById<ImageView>(R.id.content_bg)
        contentBg.load(R.drawable.wx_ke_hou_bg)


        initView(view)
        initData()
    }

    /**
     * Asks the helper to report the video exercise answers and selects the review tab in the
     * callback, which starts the review fetch.
     */
    protected fun initData() {
        exerciseHelper?.reportVideoExerciseAnswer {
            selectTab()
        }
    }

    protected fun initView(view: View) {
        tab = view.findViewById(R.id.tab1_bg)
        lab1 = view.findViewById<LabelView>(R.id.tab1)
        // Click and focus both select the tab, so moving focus onto it is enough to open the
        // review.
        tab?.throttleFirst {
            selectTab()
        }
        tab?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                selectTab()
            }
        }
        view.findViewById<View?>(R.id.kehou_back)?.throttleFirst {
            activity?.onBackPressed()
        }
        // PK button: it is enabled, shown and wired to open the stepped pages at PK; the
        // performClick at the end runs that handling at once, so PK is the first page shown.
        view.findViewById<View>(R.id.btn_pk).run {
            isEnabled = true
            this.visible()
            this.throttleFirst {
                selectBtn(1, false)
            }
            performClick()
        }
        // Ranking button opens the ranking page directly as a single step, so its close button
        // returns to the tabs instead of stepping on.
        view.findViewById<View>(R.id.btn_rank).run {
            isEnabled = true
            this.visible()
            this.throttleFirst {
                selectBtn(3, true)
            }
        }
    }

    /**
     * Marks the tab selected, refreshes the review content (fetching it if missing) and shows it.
     */
    private fun selectTab() {
        tab?.isSelected = true
        updateLayout(true)
        tabContent?.visible()
    }

    /**
     * Opens stepped page index in the second frame and rewires the close button for it. With
     * singleStep false the button shows the next image and steps on; page 3 is always opened with
     * true, so it shows the close image, hides the frame and asks the review fragment to play
     * automatically. Example: PK click gives selectBtn(1,false), next gives selectBtn(2,false),
     * next gives selectBtn(3,true), and close calls hideTabContent2.
     */
    private fun selectBtn(index: Int, singleStep: Boolean) {
        exerciseHelper?.playSound("wx_sounds/07-点击按钮.mp3")
        btnClose?.let {
            it.setImageResource(if (singleStep) R.drawable.wx_btn_close else R.drawable.wx_btn_next)
            it.visible()
            // Focus moves to the close button so it is the control acted on next.
            it.requestFocus()
            // The listener is replaced on every call, so only the latest page's next or close
            // action applies.
            it.setOnClickListener {
                if (singleStep) {
                    hideTabContent2()
                    //自动播放
                    (exerciseReviewFragment as? JJBaseExerciseFragment)?.automaticPlayFunction?.invoke()
                } else {
                    if (index == 1) {
                        selectBtn(2, false)
                    } else if (index == 2) {
                        selectBtn(3, true)
                    }
                }
            }
        }
        // The tab area and the review frame are hidden behind the stepped page; hideTabContent2
        // brings them back.
        tabLayout?.visibility = View.GONE
        tabLayout2?.visibility = View.GONE
        tabContentLayout?.visibility = View.GONE
        tabContentLayout2?.visible()
        setContent2LayoutParams()
        // Emptied first so the previous page's views leave before the new layout is added;
        // getPkInfo then fills the new page.
        tabContentLayout2?.removeAllViews()
        if (index == 1) {
            pkLayout = addContentView2(R.layout.layout_wx_ke_hou_tab1)
            getPkInfo(1)
        } else if (index == 2) {
            mvpLayout = addContentView2(R.layout.layout_wx_ke_hou_tab_mvp2)
            getPkInfo(2)
        } else if (index == 3) {
            rankLayout = addContentView2(R.layout.layout_wx_ke_hou_tab2)
            getPkInfo(3)
        }
    }

    /**
     * Constrains the second frame to all four parent edges so it is centered on the whole screen;
     * the cast needs the frame's layout params to be ConstraintLayout params.
     */
    private fun setContent2LayoutParams() {
        (tabContentLayout2?.layoutParams as ConstraintLayout.LayoutParams).let {
            it.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            it.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            it.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            it.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            tabContentLayout2?.layoutParams = it
        }
    }

    /**
     * Reverses the layout switch in selectBtn, with the same click sound.
     */
    private fun hideTabContent2() {
        exerciseHelper?.playSound("wx_sounds/07-点击按钮.mp3")
        btnClose?.visibility = View.GONE
        tabLayout?.visible()
        tabLayout2?.visible()
        tabContentLayout?.visible()
        tabContentLayout2?.visibility = View.GONE
    }

    /**
     * fetchData true lets getExerciseReview start a request; the network callback passes false so
     * it does not fetch again. updateTabExercise runs in both cases to show whatever data exists.
     */
    private fun updateLayout(fetchData: Boolean) {
        if (fetchData) {
            getExerciseReview()
        }
        updateTabExercise()
    }

    /**
     * Fills the five MVP slots from my group's rankUserList and posts animShowMvp. The first user
     * takes the center slot with its own background, flag and head ring; the outcome picks win,
     * lose or draw art, and a draw uses the win flag and the win art for the other slots.
     */
    private fun updateLayoutMvp() {
        //mvp音效
        exerciseHelper?.playSound("wx_sounds/6.MVP音效.mp3")
        // Reset so the animation posted below runs for this new inflation.
        mvpAnim = false
        mvpLayout?.let {
            mvpBg[0] = it.findViewById(R.id.mvp_bg)
            mvpBg[1] = it.findViewById(R.id.mvp_bg2)
            mvpBg[2] = it.findViewById(R.id.mvp_bg3)
            mvpBg[3] = it.findViewById(R.id.mvp_bg4)
            mvpBg[4] = it.findViewById(R.id.mvp_bg5)
            mvpMeTag = it.findViewById(R.id.me_tag)
            mvpCenterFlag = it.findViewById(R.id.mvp_flag)
            mvpCenterText = it.findViewById(R.id.mvp_text)

            mvpHead[0] = it.findViewById(R.id.mvp_head)
            mvpHead[1] = it.findViewById(R.id.head2)
            mvpHead[2] = it.findViewById(R.id.head3)
            mvpHead[3] = it.findViewById(R.id.head4)
            mvpHead[4] = it.findViewById(R.id.head5)

            mvpTitle[0] = it.findViewById(R.id.mvp_title)
            mvpTitle[1] = it.findViewById(R.id.title_2)
            mvpTitle[2] = it.findViewById(R.id.title_3)
            mvpTitle[3] = it.findViewById(R.id.title_4)
            mvpTitle[4] = it.findViewById(R.id.title_5)

            mvpScore[0] = it.findViewById(R.id.mvp_score)
            mvpScore[1] = it.findViewById(R.id.score_2)
            mvpScore[2] = it.findViewById(R.id.score_3)
            mvpScore[3] = it.findViewById(R.id.score_4)
            mvpScore[4] = it.findViewById(R.id.score_5)

            val list = myPkResult?.rankUserList
            var centerBg = -1
            var centerFlag = -1
            var otherBg = -1
            var headBg = -1
            // Outcome rule shared with updateLayoutPk: if my win_pk_count is not -1, win counts
            // are compared, otherwise average scores are. Example: counts 3 and 2 give a win; my
            // count -1 with averages 78.5 and 80 gives a loss; equal values fall to the draw
            // branch. Only my count is checked for -1.
            if (myPkResult != null && opponentPkResult != null) {
                if (myPkResult!!.win_pk_count != -1 && myPkResult!!.win_pk_count > opponentPkResult!!.win_pk_count || myPkResult!!.win_pk_count == -1 && myPkResult!!.averageScore > opponentPkResult!!.averageScore) {
                    //胜利
                    centerBg = R.drawable.wx_mvp_center_win
                    centerFlag = R.drawable.wx_mvp_center_flag_win
                    otherBg = R.drawable.wx_mvp_others_win
                    headBg = R.drawable.wx_pk_result_head_success
                } else if (myPkResult!!.win_pk_count != -1 && myPkResult!!.win_pk_count < opponentPkResult!!.win_pk_count || myPkResult!!.win_pk_count == -1 && myPkResult!!.averageScore < opponentPkResult!!.averageScore) {
                    //失败
                    centerBg = R.drawable.wx_mvp_center_lose
                    centerFlag = R.drawable.wx_mvp_center_flag_lose
                    otherBg = R.drawable.wx_mvp_others_lose
                    headBg = R.drawable.wx_pk_result_head_fail
                } else {
                    //平局
                    centerBg = R.drawable.wx_mvp_center_draw
                    centerFlag = R.drawable.wx_mvp_center_flag_win
                    otherBg = R.drawable.wx_mvp_others_win
                    headBg = R.drawable.wx_pk_result_head_success
                }
            }
            // Local drawables load with no disk cache; user heads below use DATA caching, a circle
            // crop and the default icon as placeholder and error image.
            val requestOptions1 =
                RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate()
            if (centerFlag != -1) {
                mvpCenterFlag?.load(centerFlag) {
                    requestOptions = requestOptions1
                }
            }
            val requestOptions2 = RequestOptions().placeholder(R.drawable.wx_default_icon).error(
                R.drawable.wx_default_icon
            ).diskCacheStrategy(DiskCacheStrategy.DATA).circleCrop().dontAnimate()
            // Users past the fifth are skipped; with fewer than five users, the unused slots keep
            // what the layout inflated.
            list?.forEachIndexed { index, user ->
                if (index < 5) {
                    // Slot 0 gets the center background; other slots, and slot 0 when no center id
                    // was chosen, get the others background when one was chosen.
                    if (index == 0 && centerBg != -1) {
                        mvpBg[index]?.load(centerBg) {
                            requestOptions = requestOptions1
                        }
                    } else if (otherBg != -1) {
                        mvpBg[index]?.load(otherBg) {
                            requestOptions = requestOptions1
                        }
                    }
                    if (index == 0 && headBg != -1) {
                        mvpHead[index]?.setBackgroundResource(headBg)
                    } else {
                        // Background 0 clears any ring from slots other than the center.
                        mvpHead[index]?.setBackgroundResource(0)
                    }
                    // A null head_img leaves the slot's image as inflated.
                    if (user.head_img != null) {
                        mvpHead[index]?.load(user.head_img) {
                            requestOptions = requestOptions2
                        }
                    }
                    mvpTitle[index]?.text = user.name
                    // The score is cut to a whole number, so 87.9 shows as 87.
                    mvpScore[index]?.text = user.getUserAverageScore().toInt().toString()
                    // The marker is moved onto the current user's head, centered on its top edge
                    // and on its right edge, which puts it on the head's top-right corner.
                    if (myUserId == user.user_id.toString()) {
                        mvpMeTag?.let {
                            val params =
                                it.layoutParams as ConstraintLayout.LayoutParams
                            mvpHead[index]?.let { head ->
                                params.topToTop = head.id
                                params.bottomToTop = head.id
                                params.rightToRight = head.id
                                params.leftToRight = head.id
                            }
                            // Width is 68 or 56 parts of every 2052 px of screen width, with
                            // integer division; on a 1920 px screen that is 63 px for the center
                            // and 52 px for the others.
                            val width = if (index == 0) 68 else 56
                            params.width =
                                getScreenWidth(it.context) * width / 2052
                            it.layoutParams = params
                            it.visible()
                            // Kept transparent until animShowMvp's last animator ends.
                            it.alpha = 0f
                        }
                    }
                }
            }
            //开始动画
            handler.postDelayed({ animShowMvp() }, 500)
        }
    }

    /**
     * Plays every MVP animator in one set with staggered delays: the center background drops and
     * stretches at 0-800 ms, the flag grows at 300-900 ms, the center head, title and score fade
     * in at 700-1100 ms, the center text scales at 700-1300 ms, slots 1 and 2 appear at 1200-1700
     * ms and slots 3 and 4 at 1700-2200 ms, after which the me marker shows. Start values are set
     * on the views first, because an animator given only an end value starts from the property's
     * current value.
     */
    private fun animShowMvp() {
        if (mvpAnim) return
        mvpAnim = true
        val animatorSet = AnimatorSet()
        mvpBg[0]?.let {
            // Starts half its height above its place at 80% height and overshoots down into place.
            it.translationY = (-(it.height / 2)).toFloat()
            it.scaleY = 0.8f
            it.visible()
        }
        val animatorBg = ObjectAnimator.ofPropertyValuesHolder(
            mvpBg[0], PropertyValuesHolder.ofFloat(
                View.TRANSLATION_Y, 0f
            ), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f)
        )
        animatorBg.interpolator = OvershootInterpolator()
        animatorBg.duration = 800
        mvpCenterFlag?.let {
            it.scaleY = 0.4f
            // Pivot at the top-left, so the flag grows downward from its top edge.
            it.pivotX = 0f
            it.pivotY = 0f
        }
        val animatorFlag = ObjectAnimator.ofPropertyValuesHolder(
            mvpCenterFlag, PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f)
        )
        animatorFlag.interpolator = OvershootInterpolator()
        animatorFlag.startDelay = 300
        animatorFlag.duration = 600
        animatorFlag.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // The flag becomes visible only when its delayed animator starts.
                mvpCenterFlag?.visible()
            }
        })

        mvpHead[0]?.alpha = 0f
        mvpTitle[0]?.alpha = 0f
        mvpScore[0]?.alpha = 0f
        val animatorHead = ObjectAnimator.ofPropertyValuesHolder(
            mvpHead[0], PropertyValuesHolder.ofFloat(
                View.ALPHA, 1f
            )
        )
        animatorHead.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                mvpHead[0]?.visible()
                mvpTitle[0]?.visible()
                mvpScore[0]?.visible()
            }
        })
        // One animator drives the head's alpha, and this listener copies the value to title and
        // score so all three fade together.
        animatorHead.addUpdateListener {
            val alpha = it.animatedValue as Float
            mvpTitle[0]?.alpha = alpha
            mvpScore[0]?.alpha = alpha
        }
        animatorHead.startDelay = 700
        animatorHead.duration = 400
        mvpCenterText?.let {
            it.scaleSize(2f)
        }
        val animatorText = ObjectAnimator.ofPropertyValuesHolder(
            mvpCenterText, PropertyValuesHolder.ofFloat(
                View.SCALE_X, 1f
            ), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f)
        )
        animatorText.startDelay = 700
        animatorText.duration = 600
        animatorText.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                mvpCenterText?.visible()
            }
        })

        mvpBg[1]?.scaleSize(1.3f)
        mvpHead[1]?.alpha = 0f
        mvpTitle[1]?.alpha = 0f
        mvpScore[1]?.alpha = 0f
        mvpBg[2]?.scaleSize(1.3f)
        mvpHead[2]?.alpha = 0f
        mvpTitle[2]?.alpha = 0f
        mvpScore[2]?.alpha = 0f
        val animatorOther1 = ObjectAnimator.ofPropertyValuesHolder(
            mvpBg[1],
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f)
        )
        animatorOther1.startDelay = 1200
        animatorOther1.duration = 500
        animatorOther1.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                mvpBg[1]?.visible()
                mvpHead[1]?.visible()
                mvpTitle[1]?.visible()
                mvpScore[1]?.visible()
                mvpBg[2]?.visible()
                mvpHead[2]?.visible()
                mvpTitle[2]?.visible()
                mvpScore[2]?.visible()
            }
        })
        animatorOther1.addUpdateListener {
            val value = it.animatedValue as Float
            // Maps the animated value, running from 1.3 down to 1, onto alpha 0 to 1: at 1.15 the
            // alpha is (1.15 - 1.3) / (1 - 1.3) = 0.5. The same value also scales slot 2's
            // background, which has no animator of its own.
            val alpha = (value - 1.3f) / (1 - 1.3f)
            mvpHead[1]?.alpha = alpha
            mvpTitle[1]?.alpha = alpha
            mvpScore[1]?.alpha = alpha
            mvpBg[2]?.scaleSize(value)
            mvpHead[2]?.alpha = alpha
            mvpTitle[2]?.alpha = alpha
            mvpScore[2]?.alpha = alpha
        }

        mvpBg[3]?.scaleSize(1.3f)
        mvpHead[3]?.alpha = 0f
        mvpTitle[3]?.alpha = 0f
        mvpScore[3]?.alpha = 0f
        mvpBg[4]?.scaleSize(1.3f)
        mvpHead[4]?.alpha = 0f
        mvpTitle[4]?.alpha = 0f
        mvpScore[4]?.alpha = 0f
        val animatorOther2 = ObjectAnimator.ofPropertyValuesHolder(
            mvpBg[3],
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f)
        )
        animatorOther2.startDelay = 1700
        animatorOther2.duration = 500
        animatorOther2.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                mvpBg[3]?.visible()
                mvpHead[3]?.visible()
                mvpTitle[3]?.visible()
                mvpScore[3]?.visible()
                mvpBg[4]?.visible()
                mvpHead[4]?.visible()
                mvpTitle[4]?.visible()
                mvpScore[4]?.visible()
            }

            // The me marker appears only after the last pair has finished.
            override fun onAnimationEnd(animation: Animator) {
                mvpMeTag?.alpha = 1f
            }
        })
        // Same 1.3-to-1 mapping as above, for slots 3 and 4.
        animatorOther2.addUpdateListener {
            val value = it.animatedValue as Float
            val alpha = (value - 1.3f) / (1 - 1.3f)
            mvpHead[3]?.alpha = alpha
            mvpTitle[3]?.alpha = alpha
            mvpScore[3]?.alpha = alpha
            mvpBg[4]?.scaleSize(value)
            mvpHead[4]?.alpha = alpha
            mvpTitle[4]?.alpha = alpha
            mvpScore[4]?.alpha = alpha
        }

        // All animators start together; their start delays alone set the order of the stages.
        animatorSet.playTogether(
            animatorBg, animatorFlag, animatorHead, animatorText, animatorOther1, animatorOther2
        )
        animatorSet.start()
        AnimaUtil.animaAttachLifecycle(animatorSet, this)
    }

    /**
     * Shows my group and the opponent side by side, each with head image, name and a JJRankAdapter
     * list built from its rankUserList; my list is built with true and the opponent's with false.
     */
    private fun updateLayoutRank() {
        //排行榜音效
        exerciseHelper?.playSound("wx_sounds/08公布结果-信息上浮呈现.mp3")
        rankLayout?.let {
            val head1 = it.findViewById<ImageView>(R.id.group1_head)
            val title1 = it.findViewById<TextView>(R.id.group1_title)
            val list1 = it.findViewById<RecyclerView>(R.id.wx_ke_hou_pk_list1)
            val head2 = it.findViewById<ImageView>(R.id.group2_head)
            val title2 = it.findViewById<TextView>(R.id.group2_title)
            val list2 = it.findViewById<RecyclerView>(R.id.wx_ke_hou_pk_list2)
            // Both lists and the review tab lose focusability, leaving focus on the close button
            // that selectBtn requested.
            list1.isFocusable = false
            list1.isFocusableInTouchMode = false
            list2.isFocusable = false
            list2.isFocusableInTouchMode = false
            tab?.isFocusable = false
            tab?.isFocusableInTouchMode = false
            val requestOptions =
                RequestOptions().placeholder(R.drawable.wx_default_icon).diskCacheStrategy(
                    DiskCacheStrategy.DATA
                ).circleCrop().dontAnimate()
            head1?.load(myPkResult?.img) {
                this.requestOptions = requestOptions
            }
            head2?.load(opponentPkResult?.img) {
                this.requestOptions = requestOptions
            }
            title1?.text = myPkResult?.name
            title2?.text = opponentPkResult?.name
            // Adapters and layout managers are set only when absent, so any already set on the
            // list are kept.
            if (list1.adapter == null) {
                list1.adapter = JJRankAdapter(myPkResult?.rankUserList, true)
            }
            if (list1.layoutManager == null) {
                list1.layoutManager = FocusFixedLinearLayoutManager(context)
            }
            if (list2.adapter == null) {
                list2.adapter = JJRankAdapter(opponentPkResult?.rankUserList, false)
            }
            if (list2.layoutManager == null) {
                list2.layoutManager = FocusFixedLinearLayoutManager(context)
            }
        }
    }

    /**
     * Needs both group results. It looks up the PK page views, fills the column titles, my score
     * line, the outcome art and both group cards, then posts animPkResult after 500 ms.
     */
    private fun updateLayoutPk() {
        if (myPkResult == null || opponentPkResult == null) {
            return
        }
        pkLayout?.let {
            pkResultTitle = it.findViewById(R.id.pk_title)
            pkResultLayout = it.findViewById(R.id.pk_result)
            pkResultImg0 = it.findViewById(R.id.img0)
            pkResultImg1 = it.findViewById(R.id.img1)
            pkResultImg2 = it.findViewById(R.id.img2)
            pkResultImg3 = it.findViewById(R.id.img3)
            pkResultImg4 = it.findViewById(R.id.img4)
            pkResultImg5 = it.findViewById(R.id.img5)
            groupBg1 = it.findViewById(R.id.group_bg1)
            groupBg2 = it.findViewById(R.id.group_bg2)
            groupHead1 = it.findViewById(R.id.group_head1)
            groupHead2 = it.findViewById(R.id.group_head2)
            groupTitle1 = it.findViewById(R.id.group_title1)
            groupTitle2 = it.findViewById(R.id.group_title2)
            groupScoreTitle1 = it.findViewById(R.id.group_score_title1)
            groupScoreTitle2 = it.findViewById(R.id.group_score_title2)
            groupScore1 = it.findViewById(R.id.group_score1)
            groupScore2 = it.findViewById(R.id.group_score2)
            groupInfo1 = it.findViewById(R.id.group_info1)
            groupInfo2 = it.findViewById(R.id.group_info2)
            groupNumberOne1 = it.findViewById(R.id.group_number_one1)
            groupNumberOne2 = it.findViewById(R.id.group_number_one2)
            myGroupInfo = it.findViewById(R.id.pk_result_text)
            myTag = it.findViewById(R.id.me_tag)
        }

        val myRes = myPkResult!!
        val oppRes = opponentPkResult!!


        // The column title follows my win_pk_count: -1 means average scores are shown, otherwise
        // win counts; the texts mean win count and average score.
        if (myRes.win_pk_count != -1) {
            groupScoreTitle1?.text = "胜利次数"
            groupScoreTitle2?.text = "胜利次数"
        } else {
            groupScoreTitle1?.text = "平均分"
            groupScoreTitle2?.text = "平均分"
        }

        myGroupInfo?.let {
            // Fills the score unit, my score and my rank in the group; Locale.US keeps the digits
            // in ASCII form.
            it.text = String.format(
                Locale.US,
                "我的%s：%d        组内排名：%d",
                getScoreUnit,
                myRes.myScore,
                myRes.myRankInGroup
            )
        }

        val requestOptions =
            RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate()
        pkResultTitle?.let {
            it.load(R.drawable.wx_pk_result_title) {
                this.requestOptions = requestOptions
            }
        }

        // Same rule as in updateLayoutMvp; when neither holds, the draw branch runs.
        val win = (myRes.win_pk_count != -1 && myRes.win_pk_count > oppRes.win_pk_count || myRes.win_pk_count == -1 && myRes.averageScore > oppRes.averageScore)
        val lose = (myRes.win_pk_count != -1 && myRes.win_pk_count < oppRes.win_pk_count || myRes.win_pk_count == -1 && myRes.averageScore < oppRes.averageScore)
        // Each branch plays its own sound and picks its art; img3 and img4 use the draw images in
        // every branch, the winning side's card gets the success art and head ring, and a draw
        // gives both sides success.
        if (win) {
            exerciseHelper?.playSound("wx_sounds/5.PK结果赢.mp3")
            pkResultImg0?.let {
                it.load(R.drawable.wx_pk_result_success_img_0) {
                    this.requestOptions = requestOptions
                }
            }
            pkResultImg1?.let {
                it.load(R.drawable.wx_pk_result_success_img_1) {
                    this.requestOptions = requestOptions
                }
            }
            pkResultImg2?.let {
                it.load(R.drawable.wx_pk_result_success_img_2) {
                    this.requestOptions = requestOptions
                }
            }
            pkResultImg3?.let {
                it.load(R.drawable.wx_pk_result_draw_img_3) {
                    this.requestOptions = requestOptions
                }
            }
            pkResultImg4?.let {
                it.load(R.drawable.wx_pk_result_draw_img_4) {
                    this.requestOptions = requestOptions
                }
            }
            pkResultImg5?.let {
                it.load(R.drawable.wx_pk_result_success_img_5) {
                    this.requestOptions = requestOptions
                }
            }
            groupBg1?.let {
                it.load(R.drawable.wx_pk_result_left_success) {
                    this.requestOptions = requestOptions
                }
            }
            groupBg2?.let {
                it.load(R.drawable.wx_pk_result_right_fail) {
                    this.requestOptions = requestOptions
                }
            }
            groupHead1?.setBackgroundResource(R.drawable.wx_pk_result_head_success)
            groupHead2?.setBackgroundResource(R.drawable.wx_pk_result_head_fail)
        } else if (lose) {
            exerciseHelper?.playSound("wx_sounds/5.PK结果输.mp3")
            pkResultImg0?.let {
                it.load(R.drawable.wx_pk_result_lose_img_0) {
                    this.requestOptions = requestOptions
                }
            }
            pkResultImg1?.let {
                it.load(R.drawable.wx_pk_result_lose_img_1) {
                    this.requestOptions = requestOptions
                }
            }
            pkResultImg2?.let {
                it.load(R.drawable.wx_pk_result_lose_img_2) {
                    this.requestOptions = requestOptions
                }
            }
            pkResultImg3?.let {
                it.load(R.drawable.wx_pk_result_draw_img_3) {
                    this.requestOptions = requestOptions
                }
            }
            pkResultImg4?.let {
                it.load(R.drawable.wx_pk_result_draw_img_4) {
                    this.requestOptions = requestOptions
                }
            }
            pkResultImg5?.let {
                it.load(R.drawable.wx_pk_result_lose_img_5) {
                    this.requestOptions = requestOptions
                }
            }
            groupBg1?.let {
                it.load(R.drawable.wx_pk_result_left_fail) {
                    this.requestOptions = requestOptions
                }
            }
            groupBg2?.let {
                it.load(R.drawable.wx_pk_result_right_success) {
                    this.requestOptions = requestOptions
                }
            }
            groupHead1?.setBackgroundResource(R.drawable.wx_pk_result_head_fail)
            groupHead2?.setBackgroundResource(R.drawable.wx_pk_result_head_success)
        } else {
            exerciseHelper?.playSound("wx_sounds/5.PK结果平.mp3")
            pkResultImg0?.let {
                it.load(R.drawable.wx_pk_result_draw_img_0) {
                    this.requestOptions = requestOptions
                }
            }
            pkResultImg1?.let {
                it.load(R.drawable.wx_pk_result_draw_img_1) {
                    this.requestOptions = requestOptions
                }
            }
            pkResultImg2?.let {
                it.load(R.drawable.wx_pk_result_draw_img_2) {
                    this.requestOptions = requestOptions
                }
            }
            pkResultImg3?.let {
                it.load(R.drawable.wx_pk_result_draw_img_3) {
                    this.requestOptions = requestOptions
                }
            }
            pkResultImg4?.let {
                it.load(R.drawable.wx_pk_result_draw_img_4) {
                    this.requestOptions = requestOptions
                }
            }
            pkResultImg5?.let {
                it.load(R.drawable.wx_pk_result_draw_img_5) {
                    this.requestOptions = requestOptions
                }
            }
            groupBg1?.let {
                it.load(R.drawable.wx_pk_result_left_success) {
                    this.requestOptions = requestOptions
                }
            }
            groupBg2?.let {
                it.load(R.drawable.wx_pk_result_right_success) {
                    this.requestOptions = requestOptions
                }
            }
            groupHead1?.setBackgroundResource(R.drawable.wx_pk_result_head_success)
            groupHead2?.setBackgroundResource(R.drawable.wx_pk_result_head_success)
        }

        // By the time this post runs, the page has been laid out, so the bottom and height values
        // that animPkResult reads for its start offsets are set.
        handler.postDelayed({ animPkResult() }, 500)

        //图片
        val requestOptions2 = RequestOptions().placeholder(R.drawable.wx_default_icon).error(
            R.drawable.wx_default_icon
        ).diskCacheStrategy(DiskCacheStrategy.DATA).circleCrop().dontAnimate()
        groupHead1?.load(myRes.img) {
            this.requestOptions = requestOptions2
        }
        groupTitle1?.text = myRes.name
        if (myRes.win_pk_count != -1) {
            // Shows the win count followed by the character for wins, so 3 becomes "3胜"; otherwise
            // the average score as text.
            groupScore1?.text = myRes.win_pk_count.toString() + "胜"
        } else {
            groupScore1?.text = myRes.averageScore.toString()
        }
        // The card's info line shows the name of the first user in the group's list, when the list
        // has one.
        if (!myRes.rankUserList.isNullOrEmpty()) {
            groupInfo1?.text = myRes.rankUserList!![0].name
        }
        groupHead2?.load(oppRes.img) {
            this.requestOptions = requestOptions2
        }
        groupTitle2?.text = oppRes.name
        if (oppRes.win_pk_count != -1) {
            groupScore2?.text = oppRes.win_pk_count.toString() + "胜"
        } else {
            groupScore2?.text = oppRes.averageScore.toString()
        }
        if (!oppRes.rankUserList.isNullOrEmpty()) {
            groupInfo2?.text = oppRes.rankUserList!![0].name
        }
    }

    /**
     * First PK stage: title and result panel drop in from above over 800 ms, the four side images
     * swing from ±42 degrees to 0 and image 5 moves into place at 800-1600 ms, then images 3 to 5
     * bounce in height at 1500-2300 ms. When the set ends, animPkResult2 slides in the group
     * cards.
     */
    private fun animPkResult() {
        pkResultTitle?.visible()
        pkResultLayout?.visible()
        pkResultLayout?.let {
            // Moving up by the view's bottom coordinate puts the view fully above the parent's top
            // edge before it slides down.
            it.translationY = (-it.bottom).toFloat()
        }
        pkResultTitle?.let {
            it.translationY = (-it.bottom).toFloat()
        }
        pkResultLayout?.scaleX = 1.2f
        pkResultLayout?.scaleY = 1.2f
        val animatorSet = AnimatorSet()
        val animatorTitle = ObjectAnimator.ofPropertyValuesHolder(
            pkResultTitle, PropertyValuesHolder.ofFloat(
                View.TRANSLATION_Y, 0f
            )
        )
        animatorTitle.duration = 800
        val animatorLayout = ObjectAnimator.ofPropertyValuesHolder(
            pkResultLayout, PropertyValuesHolder.ofFloat(
                View.TRANSLATION_Y, 0f
            )
        )
        animatorLayout.duration = 800
        pkResultImg1?.rotation = 42f
        pkResultImg2?.rotation = -42f
        pkResultImg3?.rotation = 42f
        pkResultImg4?.rotation = -42f
        pkResultImg5?.let {
            // Starts image 5 raised by 180/1200 of its height, so a 400 px image begins 60 px up.
            it.translationY = (-it.height * 180f) / 1200
        }
        // Only img1 is the animator's target; the listener copies the angle to img3 and mirrors it
        // to img2 and img4, so the pairs swing in opposite directions.
        val animatorRotation = ObjectAnimator.ofPropertyValuesHolder(
            pkResultImg1, PropertyValuesHolder.ofFloat(
                View.ROTATION, 42f, 0f
            )
        )
        animatorRotation.addUpdateListener {
            val rotation = it.animatedValue as Float
            pkResultImg1?.rotation = rotation
            pkResultImg3?.rotation = rotation
            pkResultImg2?.rotation = -rotation
            pkResultImg4?.rotation = -rotation
        }
        animatorRotation.duration = 800
        animatorRotation.startDelay = 800
        val animatorTranslation = ObjectAnimator.ofPropertyValuesHolder(
            pkResultImg5, PropertyValuesHolder.ofFloat(
                View.TRANSLATION_Y, 0f
            )
        )
        animatorTranslation.duration = 800
        animatorTranslation.startDelay = 800
        // Scale keyframes 1, 0.78, 1, 1.1, 1 squash and stretch img3, and the listener copies each
        // value to img4 and img5.
        val animatorTranslation2 = ObjectAnimator.ofPropertyValuesHolder(
            pkResultImg3, PropertyValuesHolder.ofFloat(
                View.SCALE_Y, 1f, 0.78f, 1f, 1.1f, 1f
            )
        )
        animatorTranslation2.addUpdateListener {
            val value = it.animatedValue as Float
            pkResultImg4?.scaleY = value
            pkResultImg5?.scaleY = value
        }
        animatorTranslation2.duration = 800
        animatorTranslation2.startDelay = 1500
        animatorSet.playTogether(
            animatorTitle, animatorLayout, animatorRotation, animatorTranslation, animatorTranslation2
        )
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animPkResult2()
            }
        })
        animatorSet.start()
        AnimaUtil.animaAttachLifecycle(animatorSet, this)
    }

    /**
     * beginDelayedTransition records the scene, so the visibility changes that follow are animated
     * as slides over 500 ms: my side from the start edge, the opponent from the end edge and my
     * info line from the bottom. Every view targeted here must be non-null when this runs.
     */
    private fun animPkResult2() {
        val transitionSet = TransitionSet()
        transitionSet.addTransition(Slide(Gravity.START).addTarget(groupBg1!!))
        transitionSet.addTransition(Slide(Gravity.END).addTarget(groupBg2!!))
        transitionSet.addTransition(Slide(Gravity.START).addTarget(groupHead1!!))
        transitionSet.addTransition(Slide(Gravity.END).addTarget(groupHead2!!))
        transitionSet.addTransition(Slide(Gravity.START).addTarget(groupTitle1!!))
        transitionSet.addTransition(Slide(Gravity.END).addTarget(groupTitle2!!))
        transitionSet.addTransition(Slide(Gravity.START).addTarget(groupScoreTitle1!!))
        transitionSet.addTransition(Slide(Gravity.END).addTarget(groupScoreTitle2!!))
        transitionSet.addTransition(Slide(Gravity.START).addTarget(groupScore1!!))
        transitionSet.addTransition(Slide(Gravity.END).addTarget(groupScore2!!))
        transitionSet.addTransition(Slide(Gravity.START).addTarget(groupInfo1!!))
        transitionSet.addTransition(Slide(Gravity.END).addTarget(groupInfo2!!))
        transitionSet.addTransition(Slide(Gravity.START).addTarget(groupNumberOne1!!))
        transitionSet.addTransition(Slide(Gravity.END).addTarget(groupNumberOne2!!))
        transitionSet.addTransition(Slide(Gravity.BOTTOM).addTarget(myGroupInfo!!))
        transitionSet.addTransition(Slide(Gravity.START).addTarget(myTag!!))
        transitionSet.duration = 500
        // The transition is begun on the parent of groupBg1, so only views under that parent have
        // their changes animated.
        TransitionManager.beginDelayedTransition(
            groupBg1!!.parent as ViewGroup, transitionSet
        )
        groupBg1?.visible()
        groupBg2?.visible()
        groupHead1?.visible()
        groupHead2?.visible()
        groupTitle1?.visible()
        groupTitle2?.visible()
        groupScoreTitle1?.visible()
        groupScoreTitle2?.visible()
        groupScore1?.visible()
        groupScore2?.visible()
        groupInfo1?.visible()
        groupInfo2?.visible()
        groupNumberOne1?.visible()
        groupNumberOne2?.visible()
        myTag?.visible()
        myGroupInfo?.visible()

        // Brings the result panel from the 1.2 scale set in animPkResult back to its normal size.
        val animatorLayout = ObjectAnimator.ofPropertyValuesHolder(
            pkResultLayout, PropertyValuesHolder.ofFloat(
                View.SCALE_X, 1f
            ), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f)
        )
        animatorLayout.duration = 500
        animatorLayout.start()
        AnimaUtil.animaAttachLifecycle(animatorLayout, this)
    }

    /**
     * Renames the tab for version 21 exercises, inflates the tab content once, and when review
     * data exists puts the review fragment into R.id.exercise_fragment. A fragment already under
     * the tag is reused without new data; a new one is given the exercise list.
     */
    private fun updateTabExercise() {
        val exercises = exerciseReview?.exercises
        if (!exercises.isNullOrEmpty() && Stage.isVersion21(exercises[0].version)) {
            lab1?.text = "答题回顾"
        }
        if (tabContent == null) {
            tabContent = addContentView(R.layout.layout_wx_ke_hou_tab4)
        }

        val exerciseReview = exerciseReview
        if (exerciseReview != null) {
            var fragment =
                childFragmentManager.findFragmentByTag("exercise_review_fragment")
            if (fragment == null) {
                fragment = JJExerciseReviewFragment(exerciseHelper)
                exerciseReviewFragment = fragment
                fragment.setExerciseList(exerciseReview.exercises)
            } else {
                exerciseReviewFragment = fragment as BaseFragment?
            }
            childFragmentManager.beginTransaction().apply {
                if (fragment != null) {
                    // commitAllowingStateLoss lets this run from the network callback even after
                    // the fragment's state has been saved.
                    replace(R.id.exercise_fragment, fragment, "exercise_review_fragment")
                        .commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Inflated against the frame so the frame's layout params apply, then added by hand; the root
     * is returned for view lookups.
     */
    private fun addContentView(resourceId: Int): ViewGroup {
        val view = LayoutInflater.from(requireContext())
            .inflate(resourceId, tabContentLayout, false) as ViewGroup
        tabContentLayout?.addView(view)
        return view
    }

    private fun addContentView2(resourceId: Int): ViewGroup {
        val view = LayoutInflater.from(requireContext())
            .inflate(resourceId, tabContentLayout2, false) as ViewGroup
        tabContentLayout2?.addView(view)
        return view
    }

    /**
     * Splits group_info into mine and the opponent by the first entry's my_group flag, then fills
     * the page that index names. With no helper, no course data or fewer than two groups, nothing
     * is set or drawn; entries past the second are ignored.
     */
    private fun getPkInfo(index: Int) {
        exerciseHelper?.let { exerciseHelper ->
            exerciseHelper.courseData?.let { courseData ->
                LOG.d("JJKeHouFragment", "getPkInfo:$courseData")
                val groupInfo = courseData.group_info
                if (!groupInfo.isNullOrEmpty() && groupInfo.size >= 2) {
                    if (groupInfo[0].my_group) {
                        myPkResult = groupInfo[0]
                        opponentPkResult = groupInfo[1]
                    } else {
                        myPkResult = groupInfo[1]
                        opponentPkResult = groupInfo[0]
                    }
                    when (index) {
                        1 -> {
                            //pk结果
                            updateLayoutPk()
                        }
                        2 -> {
                            //mvp动画
                            updateLayoutMvp()
                        }
                        3 -> {
                            //排行榜
                            updateLayoutRank()
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only while exerciseReview is null: it GETs exercise_result_url (an empty string when
     * missing) in lifecycleScope, parses the body as ExerciseReview and calls updateLayout(false).
     */
    private fun getExerciseReview() {
        if (exerciseReview == null) {
            val exerciseResultUrl = exerciseHelper?.courseData?.exercise_result_url
            lifecycleScope.launch {
                runCatching {
                    aiClassApi.commonGet(exerciseResultUrl ?: "")
                }.onSuccess { body ->
                    val content = body?.string()
                    LOG.d("JJKeHouFragment", "课后答题解析-->${content}")
                    val moshi = MoshiUtil.moshi
                    // An empty body and a parse error both leave the review null, so the next
                    // selectTab fetches again; parse errors are logged and shown in a debug toast.
                    exerciseReview = if (!content.isNullOrEmpty()) {
                        try {
                            moshi.adapter<ExerciseReview>(object : TypeReference<ExerciseReview>() {}.type)
                                .fromJson(content)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LOG.debugD("moshi报错", "content:$content")
                            debugToast("moshi-fromJson:${e.message}")
                            null
                        }
                    } else {
                        null
                    }
                    updateLayout(false)
                }.onFailure {
                    // runCatching also catches coroutine cancellation, so it is rethrown to let
                    // the scope cancel normally; other errors show a toast asking to check the
                    // network and retry.
                    if (it is CancellationException) throw it
                    it.printStackTrace()
                    showToast("网络异常,请检查网络后重试")
                }
            }
        }
    }

    /**
     * Builds a review from the course's own stages: each exercise becomes a bean, and answers
     * whose exercise_id equals the exercise id set my_answer and correct, with correct true only
     * when is_correct is 1. When several answers match, the last one wins.
     */
    private fun getNativeExerciseList(): ExerciseReview {
        val exerciseReview = ExerciseReview()
        exerciseReview.exercises = arrayListOf()
        exerciseHelper?.courseData?.apply {
            stage?.forEach {
                it.exercises?.forEach {
                    exerciseReview.exercises?.also { l ->
                        val exerciseReviewBean = ExerciseReviewBean()
                        exerciseReviewBean.content = it
                        exerciseHelper?.answerResultList?.forEach { answerResult ->
                            if (answerResult.exercise_id != null && answerResult.exercise_id == it.id) {
                                exerciseReviewBean.my_answer = answerResult.user_answer
                                exerciseReviewBean.correct = answerResult.is_correct == 1
                            }
                        }
                        l.add(exerciseReviewBean)
                    }
                }
            }
        }
        return exerciseReview
    }

    /**
     * Passes player state changes on to the review fragment.
     */
    override fun playStateChange(playWhenReady: Boolean, playbackState: Int) {
        super.playStateChange(playWhenReady, playbackState)
        exerciseReviewFragment?.playStateChange(playWhenReady, playbackState)
    }

}
