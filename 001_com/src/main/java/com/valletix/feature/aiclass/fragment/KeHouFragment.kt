/*
 * Runs the after-class screen: an exercise-review tab, plus a chain of PK result, MVP and ranking
 * steps that share one fetched PkInfo. onViewCreated caches the two content frames and tab bars.
 * initView shows or hides the PK and rank buttons from a config bitmask, and initData picks the
 * first view to open. selectBtn swaps the first frame for the second, records currentStep,
 * inflates that step's layout and starts a one-time pk-info fetch; the fetch callback repaints
 * whichever step is current. The paint methods cache view references in fields, which the delayed
 * animations read later, and a child ExerciseReviewFragment shows the review data and receives
 * playback state.
 */
package com.valletix.feature.aiclass.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.text.TextUtils
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.ALPHA
import android.view.View.ROTATION
import android.view.View.SCALE_X
import android.view.View.SCALE_Y
import android.view.View.TRANSLATION_Y
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.valletix.extension.debugToast
import com.valletix.extension.scaleSize
import com.valletix.extension.showToast
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.utilkit.extension.visible
import com.valletix.feature.aiclass.R
import com.valletix.feature.aiclass.adapter.RankAdapter
import com.valletix.feature.aiclass.data.ExerciseReview
import com.valletix.feature.aiclass.data.PkInfo
import com.valletix.feature.aiclass.data.PkResult
import com.valletix.feature.aiclass.view.FocusFixedLinearLayoutManager
import com.valletix.feature.aiclass.view.LabelView
import com.valletix.image.load
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.network.di.NetworkModule
import com.valletix.network.service.CommonService
import com.valletix.utils.AnimaUtil
import com.valletix.logkit.LOG
import com.valletix.utils.getScreenWidth
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException
import java.util.Locale

/**
 * Owns all state for both the tab view and the step view, so every method here runs on the main
 * thread through view callbacks, handler posts or lifecycleScope.
 */
class KeHouFragment : BaseFragment() {
    /**
     * Created on first use, which is the first getPkInfo or getExerciseReview call; both call
     * commonGet with a full URL taken from activity.http_urls.
     */
    private val aiClassApi by lazy {
        NetworkModule.retrofit.create(CommonService::class.java)
    }

    /**
     * Drops every pending runnable from handler, including the delayed selectBtn, animShowMvp and
     * animPkResult posts, so none of them runs after the fragment is destroyed.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * The exercise-review tab; a click or gaining focus both route to selectTab. updateLayoutRank
     * makes it non-focusable and hideTabContent2 makes it focusable again.
     */
    protected var tab: AppCompatCheckedTextView? = null
    private var btnClose: ImageView? = null
    private var tabContentLayout: FrameLayout? = null
    private var tabContentLayout2: FrameLayout? = null
    private var tabLayout: View? = null
    private var tabLayout2: View? = null

    /**
     * Parsed review data; it stays null until a fetch parses it, so each selectTab retries the
     * fetch while it is null.
     */
    private var exerciseReview: ExerciseReview? = null
    private var pkInfoData: PkInfo? = null
    private var myPkResult: PkResult? = null
    private var opponentPkResult: PkResult? = null
    /**
     * Set only through newInstance; when true, initData opens the exercise tab instead of jumping
     * to the PK step.
     */
    private var isFirstStage: Boolean = false
    /**
     * 0 means no step is shown, and INDEX_PK, INDEX_MVP and INDEX_RANK name the shown step. The
     * pk-info callback reads it to decide which layout to repaint, so it must be set before the
     * fetch completes.
     */
    private var currentStep = 0
    /**
     * In-flight flag for getPkInfo that stops a second request while one is pending; it is cleared
     * on both success and failure.
     */
    private var pkInfoLoading = false
    private var exerciseReviewFragment: BaseFragment? = null
    /**
     * Unit label placed into the PK summary line by updateLayoutPk; initData replaces the default
     * when the room is not version 2.
     */
    private var getScoreUnit = "学分"
    private var scoreUnit = "学分"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_wx_ke_hou, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // content_frame holds the exercise tab and content_frame2 holds the step layouts;
        // selectBtn and hideTabContent2 toggle between them.
        tabContentLayout = view.findViewById(R.id.content_frame)
        tabContentLayout2 = view.findViewById(R.id.content_frame2)
        tabLayout = view.findViewById(R.id.tab_layout)
        tabLayout2 = view.findViewById(R.id.tab_layout2)

        btnClose = view.findViewById(R.id.btn_close)

        val ivContentBg: ImageView = view.findViewById(R.id.content_bg)
        ivContentBg.load(R.drawable.wx_ke_hou_bg)

        // initView must run first: initData may call selectTab straight away, and selectTab needs
        // tab to be set.
        initView(view)
        initData()
    }

    /**
     * Chooses the score labels, then either opens the PK step after 500 ms or shows the exercise
     * tab.
     */
    protected fun initData() {
        val room = activity?.room
        // A missing activity, a missing room, or any room version other than 2 all switch both
        // labels to the alternative pair.
        if (activity == null || room == null || room.version != 2) {
            getScoreUnit = "得分"
            scoreUnit = "分"
        }
// KeHouButton第一位 01,第二位 10
        // 1  判断是否有pk按钮
        if (activity.config.kehouButton and 1 == 1 && !isFirstStage) {
            handler.postDelayed({
                selectBtn(
                    1,
                    false,
                )//课后跳转
            }, 500)
        } else {
            selectTab()
        }
    }

    /**
     * Finds the tab, back and step buttons and attaches their actions. The visibility of the PK
     * and rank buttons follows the same kehouButton bits that initData reads.
     */
    protected fun initView(view: View) {
        // throttleFirst registers selectTab as the tab's click action.
        tab = view.findViewById<AppCompatCheckedTextView?>(R.id.tab1_bg)?.apply {
            throttleFirst {
                selectTab()
            }
        }

        // Gaining focus also selects the tab, so moving focus onto it shows the exercise content
        // without a click.
        tab?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                selectTab()
            }
        }

        view.findViewById<View>(R.id.kehou_back)?.throttleFirst {
            activity?.onBackPressed()
        }
        val btnPK = view.findViewById<View>(R.id.btn_pk)
        val btnRank = view.findViewById<View>(R.id.btn_rank)
// KeHouButton第一位 01,第二位 10
        if (activity.config.kehouButton and 1 == 1) { // 1  判断是否有pk按钮
            btnPK.isEnabled = true
            btnPK.visible()
        } else {
            btnPK.isEnabled = false
            btnPK.visibility = View.GONE
        }
        if (activity.config.kehouButton and 2 == 2) { // 2  判断是否有排行按钮
            btnRank.isEnabled = true
            btnRank.visible()
        } else {
            btnRank.isEnabled = false
            btnRank.visibility = View.GONE
        }

        // PK starts the multi-step chain (PK, MVP, rank), while rank opens alone as a single step
        // that closes back to the tab view.
        btnPK.throttleFirst {
            selectBtn(
                INDEX_PK,
                false,
            )//课后跳转
        }

        btnRank.throttleFirst {
            selectBtn(INDEX_RANK, true)
        }
    }

    /**
     * updateLayout creates tabContent through updateTabExercise on its first call, so tabContent
     * is non-null by the time the next line makes it visible.
     */
    private fun selectTab() {
        tab?.isSelected = true
        updateLayout(true)
        tabContent?.visible()
    }

    /**
     * Switches the screen to the second frame and shows step index. The close button shows a next
     * icon when singleStep is false and a close icon when it is true, and its click listener is
     * replaced on every call. Trace: PK click shows next, then MVP with next, then rank with
     * close, then hideTabContent2 returns to the tab view.
     */
    private fun selectBtn(index: Int, singleStep: Boolean) {
        btnClose?.run {
            setImageResource(if (singleStep) R.drawable.wx_btn_close else R.drawable.wx_btn_next)
            visible()
            // Focus moves to the close button so the step can be advanced without touching the
            // step layout.
            requestFocus()
            setOnClickListener {
                if (singleStep) {
                    hideTabContent2() //排行单步骤退出
                } else {
                    if (index == INDEX_PK) {
                        selectBtn(INDEX_MVP, false)
                    } else if (index == INDEX_MVP) {
                        selectBtn(INDEX_RANK, true)
                    }
                }
            }
        }

        // Both tab bars and the first frame are hidden so that only the step layout in the second
        // frame shows.
        tabLayout?.visibility = View.GONE
        tabLayout2?.visibility = View.GONE
        tabContentLayout?.visibility = View.GONE
        tabContentLayout2?.visible()

        setContent2LayoutParams()

        // Only one step layout is in the frame at a time, and each call inflates a fresh one, so
        // cached view references and adapters belong to that layout.
        tabContentLayout2?.removeAllViews()
        // Set before the fetch starts, so a response that arrives later repaints this step and not
        // a previous one.
        currentStep = index
        when (index) {
            // When pkInfoData is already cached, getPkInfo does nothing and the update call below
            // paints from the cache. Otherwise the update returns early on null data, and the
            // fetch callback repaints once data arrives.
            INDEX_PK -> {
                getPkInfo(INDEX_PK)
                pkLayout = addContentView2(R.layout.layout_wx_ke_hou_tab1)
                updateLayoutPk()
            }

            INDEX_MVP -> {
                getPkInfo(INDEX_MVP)
                mvpLayout = addContentView2(R.layout.layout_wx_ke_hou_tab_mvp2)
                updateLayoutMvp()
            }

            INDEX_RANK -> {
                getPkInfo(INDEX_RANK)
                rankLayout = addContentView2(R.layout.layout_wx_ke_hou_tab2)
                updateLayoutRank()
            }
        }
    }

    /**
     * Constrains the second frame to all four parent edges. The cast assumes the frame exists and
     * sits in a ConstraintLayout; otherwise the cast throws.
     */
    private fun setContent2LayoutParams() {
        val layoutParams =
            tabContentLayout2?.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        }
        tabContentLayout2?.layoutParams = layoutParams
    }

    /**
     * Resetting currentStep to 0 makes a late pk-info response repaint nothing. Tab focusability
     * is restored here because updateLayoutRank turned it off.
     */
    private fun hideTabContent2() {
        currentStep = 0
        tab?.isFocusable = true
        btnClose?.visibility = View.GONE
        tabLayout?.visible()
        tabLayout2?.visible()
        tabContentLayout?.visible()
        tabContentLayout2?.visibility = View.GONE
    }

    /**
     * The exercise tab's layout, inflated once by updateTabExercise and kept; the three step
     * layouts below are replaced on every selectBtn.
     */
    private var tabContent: ViewGroup? = null
    private var rankLayout: ViewGroup? = null
    private var pkLayout: ViewGroup? = null
    private var mvpLayout: ViewGroup? = null
    /**
     * Guard that lets animShowMvp run once per MVP layout; updateLayoutMvp clears it for each
     * fresh layout.
     */
    var mvpAnim = false
    /**
     * Five MVP slots: index 0 is the centre MVP, and 1 to 4 are the others, animated in pairs (1
     * with 2, 3 with 4).
     */
    var mvpBg: Array<ImageView?> = arrayOfNulls(5)
    var mvpHead: Array<ImageView?> = arrayOfNulls(5)
    var mvpTitle: Array<LabelView?> = arrayOfNulls(5)
    var mvpScore: Array<LabelView?> = arrayOfNulls(5)
    var mvpCenterFlag: ImageView? = null
    var mvpCenterText: View? = null
    var mvpMeTag: ImageView? = null

    /**
     * fetchData is true from selectTab and false from the review callback, which stops the
     * callback from starting another fetch.
     */
    private fun updateLayout(fetchData: Boolean) {
        if (activity == null) {
            return
        }

        if (fetchData) {
            getExerciseReview()
        }
        updateTabExercise()
    }

    /**
     * Binds the MVP layout to the slot arrays and fills them from myPkResult.rank. Win, lose or
     * draw picks the artwork, and then animShowMvp is posted. With no groups it returns after
     * clearing mvpAnim, so the fetch callback's later call can still animate.
     */
    private fun updateLayoutMvp() {
        mvpAnim = false
        if (pkInfoData == null || pkInfoData?.groups_results == null) {
            return
        }
        mvpLayout?.run {
            mvpBg[0] = findViewById<ImageView>(R.id.mvp_bg)
            mvpBg[1] = findViewById<ImageView>(R.id.mvp_bg2)
            mvpBg[2] = findViewById<ImageView>(R.id.mvp_bg3)
            mvpBg[3] = findViewById<ImageView>(R.id.mvp_bg4)
            mvpBg[4] = findViewById<ImageView>(R.id.mvp_bg5)

            mvpMeTag = findViewById<ImageView>(R.id.me_tag)

            mvpCenterFlag = findViewById<ImageView>(R.id.mvp_flag)
            mvpCenterText = findViewById(R.id.mvp_text)

            mvpHead[0] = findViewById<ImageView>(R.id.mvp_head)
            mvpHead[1] = findViewById<ImageView>(R.id.head2)
            mvpHead[2] = findViewById<ImageView>(R.id.head3)
            mvpHead[3] = findViewById<ImageView>(R.id.head4)
            mvpHead[4] = findViewById<ImageView>(R.id.head5)

            mvpTitle[0] = findViewById<LabelView>(R.id.mvp_title)
            mvpTitle[1] = findViewById<LabelView>(R.id.title_2)
            mvpTitle[2] = findViewById<LabelView>(R.id.title_3)
            mvpTitle[3] = findViewById<LabelView>(R.id.title_4)
            mvpTitle[4] = findViewById<LabelView>(R.id.title_5)

            mvpScore[0] = findViewById<LabelView>(R.id.mvp_score)
            mvpScore[1] = findViewById<LabelView>(R.id.score_2)
            mvpScore[2] = findViewById<LabelView>(R.id.score_3)
            mvpScore[3] = findViewById<LabelView>(R.id.score_4)
            mvpScore[4] = findViewById<LabelView>(R.id.score_5)

            val myPkResult = myPkResult
            val opponentPkResult = opponentPkResult
            val mvpCenterBgId: Int
            val mvpCenterFlagId: Int
            val mvpBgId: Int
            val mvpHeadId: Int
            if (myPkResult != null && opponentPkResult != null) {
                // win_pk_count decides when it is not -1, and average_score decides otherwise.
                // Only my side's value chooses the metric. Examples: 3 wins vs 2 gives win; -1
                // with average 85.5 vs 90 gives lose; equal values give draw, which reuses the win
                // flag and backgrounds with the draw centre.
                if ((myPkResult.win_pk_count != -1 && myPkResult.win_pk_count > opponentPkResult.win_pk_count) || (myPkResult.win_pk_count == -1 && myPkResult.average_score > opponentPkResult.average_score)) {
                    // 中间赢
                    mvpCenterBgId = R.drawable.wx_mvp_center_win
                    mvpCenterFlagId = R.drawable.wx_mvp_center_flag_win
                    mvpBgId = R.drawable.wx_mvp_others_win
                    mvpHeadId = R.drawable.wx_pk_result_head_success
                } else if ((myPkResult.win_pk_count != -1 && myPkResult.win_pk_count < opponentPkResult.win_pk_count) || (myPkResult.win_pk_count == -1 && myPkResult.average_score < opponentPkResult.average_score)) {
                    // 中间输
                    mvpCenterBgId = R.drawable.wx_mvp_center_lose
                    mvpCenterFlagId = R.drawable.wx_mvp_center_flag_lose
                    mvpBgId = R.drawable.wx_mvp_others_lose
                    mvpHeadId = R.drawable.wx_pk_result_head_fail
                } else {
                    mvpCenterBgId = R.drawable.wx_mvp_center_draw
                    mvpCenterFlagId = R.drawable.wx_mvp_center_flag_win
                    mvpBgId = R.drawable.wx_mvp_others_win
                    mvpHeadId = R.drawable.wx_pk_result_head_success
                }
            } else {
                // -1 means no result pair; every load guarded by != -1 below is skipped, so those
                // views keep their layout defaults.
                mvpCenterBgId = -1
                mvpCenterFlagId = -1
                mvpBgId = -1
                mvpHeadId = -1
            }
            // Local drawables are loaded without disk caching and without Glide's crossfade.
            val requestOptions1 = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()

            if (mvpCenterFlagId != -1) {
                mvpCenterFlag?.load(mvpCenterFlagId) {
                    requestOptions = requestOptions1
                }
            }

            // Avatar options: circle crop, with the default icon shown while loading and on error.
            val options2 = RequestOptions()
                .placeholder(R.drawable.wx_default_icon)
                .error(R.drawable.wx_default_icon)
                .diskCacheStrategy(DiskCacheStrategy.DATA) //仅仅只缓存原来的全分辨率的图像。
                .circleCrop()
                .dontAnimate()

            // At most the first five rank entries are shown, since there are only five slots;
            // entries past index 4 are ignored.
            myPkResult?.rank?.forEachIndexed { index, pkRank ->
                if (index < 5) {
                    // Slot 0 gets the centre background and the result head frame. The other slots
                    // get the shared background, and their head background is cleared to 0.
                    if (index == 0 && mvpCenterBgId != -1) {
                        mvpBg[index]?.load(mvpCenterBgId) {
                            requestOptions = requestOptions1
                        }
                    } else if (mvpBgId != -1) {
                        mvpBg[index]?.load(mvpBgId) {
                            requestOptions = requestOptions1
                        }
                    }

                    if (index == 0 && mvpHeadId != -1) {
                        mvpHead[index]?.setBackgroundResource(mvpHeadId)
                    } else {
                        mvpHead[index]?.setBackgroundResource(0)
                    }
                    pkRank.head_img?.let {
                        mvpHead[index]?.load(it) {
                            requestOptions = options2
                        }
                    }
                    mvpTitle[index]?.text = pkRank.name
                    mvpScore[index]?.text = pkRank.score.toString()

                    val userId = pkRank.user_id
                    // Runs when this entry is the logged-in user. welcome is dereferenced with !!,
                    // so it must be set before the MVP step opens.
                    if (activity.welcome!!.id == userId) {
                        mvpMeTag?.let {
                            val layoutParams =
                                it.layoutParams as ConstraintLayout.LayoutParams

                            mvpHead[index]?.let { head ->
                                layoutParams.apply {
                                    topToTop = head.id
                                    bottomToTop = head.id
                                    rightToRight = head.id
                                    leftToRight = head.id
                                }
                            }
                            // 自适应
                            layoutParams.width = if (index == 0) {
                                getScreenWidth(it.context) * 68 / 2052
                            } else {
                                getScreenWidth(it.context) * 56 / 2052
                            }
                            it.layoutParams = layoutParams
                            it.visible()
                            // The tag is made visible but fully transparent; animator5's end sets
                            // alpha to 1, so the tag appears after the last pair lands.
                            it.alpha = 0f
                        }
                    }
                }
            }

            // The 500 ms delay lets the new layout be measured; animShowMvp reads mvpBg[0].height,
            // which is 0 before layout.
            handler.postDelayed({ animShowMvp() }, 500)
        }
    }

    /**
     * Runs all six animators together, and their startDelay values form the timeline. At 0 ms the
     * centre drops in over 800 ms; at 300 ms the flag grows; at 700 ms the centre head, text and
     * title fade or shrink in; slots 1 and 2 follow at 1200 ms and slots 3 and 4 at 1700 ms.
     * Everything finishes by 2200 ms.
     */
    private fun animShowMvp() {
        if (mvpAnim) return
        mvpAnim = true
        val set = AnimatorSet()
        mvpBg[0]?.run {
            // Starts raised by half its own height and squashed to 80%, then settles to 0 and 1.0
            // with an overshoot bounce.
            translationY = (-height / 2).toFloat()
            scaleY = 0.8f
            visible()
        }
        val animator1 =
            ObjectAnimator.ofPropertyValuesHolder(
                mvpBg[0],
                PropertyValuesHolder.ofFloat(TRANSLATION_Y, 0.0f),
                PropertyValuesHolder.ofFloat(SCALE_Y, 1.0f)
            ).apply {
                interpolator = OvershootInterpolator()
                duration = 800
            }

        mvpCenterFlag?.run {
            scaleY = 0.4f
            // The pivot at the top-left corner makes the flag grow downward from its top edge,
            // from 0.4 to 1.0 scaleY.
            pivotX = 0.0f
            pivotY = 0.0f
        }

        val animator1_1 =
            ObjectAnimator.ofPropertyValuesHolder(mvpCenterFlag, PropertyValuesHolder.ofFloat(SCALE_Y, 1.0f)).apply {
                interpolator = OvershootInterpolator()
                startDelay = 300
                duration = 600
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        mvpCenterFlag?.run {
                            visible()
                        }
                    }
                })
            }

        mvpHead[0]?.alpha = 0.0f
        mvpTitle[0]?.alpha = 0.0f
        mvpScore[0]?.alpha = 0.0f
        val animator2 =
            ObjectAnimator.ofPropertyValuesHolder(mvpHead[0], PropertyValuesHolder.ofFloat(ALPHA, 1.0f)).apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        mvpHead[0]?.visible()
                        mvpTitle[0]?.visible()
                        mvpScore[0]?.visible()
                    }
                })
                addUpdateListener { valueAnimator ->
                    val mValue = valueAnimator.animatedValue as Float
                    mvpTitle[0]?.alpha = mValue
                    mvpScore[0]?.alpha = mValue
                }
                startDelay = 700
                duration = 400
            }

        // The centre text starts at double size and shrinks to 1.0 from 700 ms.
        mvpCenterText?.scaleSize(2.0f)
        val animator3 =
            ObjectAnimator.ofPropertyValuesHolder(
                mvpCenterText,
                PropertyValuesHolder.ofFloat(SCALE_X, 1.0f),
                PropertyValuesHolder.ofFloat(SCALE_Y, 1.0f)
            ).apply {
                startDelay = 700
                duration = 600
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        mvpCenterText?.visible()
                    }
                })
            }

        mvpBg[1]?.let {
            it.scaleSize(1.3f)
        }
        mvpHead[1]?.alpha = 0.0f
        mvpTitle[1]?.alpha = 0.0f
        mvpScore[1]?.alpha = 0.0f

        mvpBg[2]?.let {
            it.scaleSize(1.3f)
        }
        mvpHead[2]?.alpha = 0.0f
        mvpTitle[2]?.alpha = 0.0f
        mvpScore[2]?.alpha = 0.0f

        // mvpBg[1] is the target; its animated scale, running from 1.3 to 1.0, is reused below to
        // drive slot 2 and the fade of both slots.
        val animator4 = ObjectAnimator.ofPropertyValuesHolder(
            mvpBg[1],
            PropertyValuesHolder.ofFloat(SCALE_X, 1.0f),
            PropertyValuesHolder.ofFloat(SCALE_Y, 1.0f)
        ).apply {
            startDelay = 1200
            duration = 500
            addListener(object : AnimatorListenerAdapter() {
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
            addUpdateListener { valueAnimator ->
                val mValue = valueAnimator.animatedValue as Float
                // Maps scale to alpha: 1.3 gives 0, 1.15 gives (1.15-1.3)/(-0.3) = 0.5, and 1.0
                // gives 1. Text fades in as the backgrounds shrink to size.
                val mAlpha = (mValue - 1.3f) / (1.0f - 1.3f)
                mvpHead[1]?.alpha = mAlpha
                mvpTitle[1]?.alpha = mAlpha
                mvpScore[1]?.alpha = mAlpha
                // mvpBg[2] is not an animator target, so it follows slot 1's value through
                // scaleSize on each frame.
                mvpBg[2]?.let {
                    it.scaleSize(mValue)
                }
                mvpHead[2]?.alpha = mAlpha
                mvpTitle[2]?.alpha = mAlpha
                mvpScore[2]?.alpha = mAlpha
            }
        }

        mvpBg[3]?.let {
            it.scaleSize(1.3f)
        }
        mvpHead[3]?.alpha = 0.0f
        mvpTitle[3]?.alpha = 0.0f
        mvpScore[3]?.alpha = 0.0f

        mvpBg[4]?.let {
            it.scaleSize(1.3f)
        }
        mvpHead[4]?.alpha = 0.0f
        mvpTitle[4]?.alpha = 0.0f
        mvpScore[4]?.alpha = 0.0f

        // Same pattern as animator4 for slots 3 and 4, starting 500 ms later, at 1700 ms.
        val animator5 = ObjectAnimator.ofPropertyValuesHolder(
            mvpBg[3],
            PropertyValuesHolder.ofFloat(SCALE_X, 1.0f),
            PropertyValuesHolder.ofFloat(SCALE_Y, 1.0f)
        ).apply {
            startDelay = 1700
            duration = 500
            addListener(object : AnimatorListenerAdapter() {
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

                // The me tag, kept at alpha 0 by updateLayoutMvp, is revealed only after the last
                // pair finishes.
                override fun onAnimationEnd(animation: Animator) {
                    mvpMeTag?.alpha = 1f
                }
            })
            addUpdateListener { valueAnimator ->
                val mValue = valueAnimator.animatedValue as Float
                val mAlpha = (mValue - 1.3f) / (1.0f - 1.3f)
                mvpHead[3]?.alpha = mAlpha
                mvpTitle[3]?.alpha = mAlpha
                mvpScore[3]?.alpha = mAlpha
                mvpBg[4]?.let {
                    it.scaleSize(mValue)
                }
                mvpHead[4]?.alpha = mAlpha
                mvpTitle[4]?.alpha = mAlpha
                mvpScore[4]?.alpha = mAlpha
            }
        }

        set.playTogether(animator1, animator1_1, animator2, animator3, animator4, animator5)
        set.start()
        AnimaUtil.animaAttachLifecycle(set, this)
    }

    /**
     * Fills the two-column rank view: my group's avatar, name and list on one side, the opponent's
     * on the other. It returns without painting when there are no groups. list1 and list2 are
     * dereferenced with !!, so the rank layout must contain both lists.
     */
    private fun updateLayoutRank() {
        if (pkInfoData == null) return
        if (pkInfoData!!.groups_results == null || pkInfoData!!.groups_results!!.isEmpty()) {
            return
        }
        rankLayout?.run {
            val head1 = findViewById<ImageView?>(R.id.group1_head)
            val title1 = findViewById<TextView?>(R.id.group1_title)
            val list1 = findViewById<RecyclerView?>(R.id.wx_ke_hou_pk_list1)
            val head2 = findViewById<ImageView?>(R.id.group2_head)
            val title2 = findViewById<TextView?>(R.id.group2_title)
            val list2 = findViewById<RecyclerView?>(R.id.wx_ke_hou_pk_list2)

            // group list不可获取焦点
            list1!!.isFocusable = false
            list1.isFocusableInTouchMode = false
            list2!!.isFocusable = false
            list2.isFocusableInTouchMode = false
            // The tab is made non-focusable while rank shows; hideTabContent2 turns focusability
            // back on.
            tab?.isFocusable = false
            tab?.isFocusableInTouchMode = false

            val glOptions = RequestOptions()
                .placeholder(R.drawable.wx_default_icon)
                .diskCacheStrategy(DiskCacheStrategy.DATA) //仅仅只缓存原来的全分辨率的图像。
                .circleCrop()
                .dontAnimate()
            head1?.load(myPkResult?.img) {
                requestOptions = glOptions
            }

            head2?.load(opponentPkResult?.img) {
                requestOptions = glOptions
            }

            title1?.text = myPkResult?.name
            title2?.text = opponentPkResult?.name

            // The adapter and layout manager are set only when absent. A fresh layout from
            // selectBtn has neither, and a repaint of the same layout by the fetch callback keeps
            // the ones set first.
            if (list1?.adapter == null) {
                list1?.adapter =
                    RankAdapter(activity, myPkResult?.rank, true)
            }
            if (list1?.layoutManager == null) {
                list1?.layoutManager = FocusFixedLinearLayoutManager(activity)
            }

            if (list2?.adapter == null) {
                list2?.adapter =
                    RankAdapter(activity, opponentPkResult?.rank, false)
            }
            if (list2?.layoutManager == null) {
                list2?.layoutManager = FocusFixedLinearLayoutManager(activity)
            }
        }
    }

    /**
     * View references cached by updateLayoutPk for animPkResult and animPkResult2, which run later
     * through handler and animator callbacks.
     */
    private var pkResultTitle: ImageView? = null
    private var pkResultLayout: View? = null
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
    private var myGroupInfo: LabelView? = null
    private var groupInfo1: LabelView? = null
    private var groupInfo2: LabelView? = null
    private var groupNumberOne1: LabelView? = null
    private var groupNumberOne2: LabelView? = null
    private var myTag: View? = null

    private var pkResultImg0: ImageView? = null

    /**
     * Paints the PK result: left is my group and right is the opponent. It plays one outcome
     * sound, loads outcome artwork and fills names and scores, then posts animPkResult. It uses
     * the same win rule as the MVP step: win_pk_count unless that is -1, otherwise average_score.
     */
    private fun updateLayoutPk() {
        if (pkInfoData == null) return
        if (pkInfoData!!.groups_results == null || pkInfoData!!.groups_results!!.isEmpty()) {
            return
        }
        pkLayout?.run {
            pkResultTitle = findViewById<ImageView>(R.id.pk_title)
            pkResultLayout = findViewById<View>(R.id.pk_result)
            pkResultImg0 = findViewById<ImageView>(R.id.img0)
            pkResultImg1 = findViewById<ImageView>(R.id.img1)
            pkResultImg2 = findViewById<ImageView>(R.id.img2)
            pkResultImg3 = findViewById<ImageView>(R.id.img3)
            pkResultImg4 = findViewById<ImageView>(R.id.img4)
            pkResultImg5 = findViewById<ImageView>(R.id.img5)
            groupBg1 = findViewById<ImageView>(R.id.group_bg1)
            groupBg2 = findViewById<ImageView>(R.id.group_bg2)
            groupHead1 = findViewById<ImageView>(R.id.group_head1)
            groupHead2 = findViewById<ImageView>(R.id.group_head2)
            groupTitle1 = findViewById<LabelView>(R.id.group_title1)
            groupTitle2 = findViewById<LabelView>(R.id.group_title2)
            groupScoreTitle1 = findViewById<LabelView>(R.id.group_score_title1)
            groupScoreTitle2 = findViewById<LabelView>(R.id.group_score_title2)
            groupScore1 = findViewById<LabelView>(R.id.group_score1)
            groupScore2 = findViewById<LabelView>(R.id.group_score2)
            groupInfo1 = findViewById<LabelView>(R.id.group_info1)
            groupInfo2 = findViewById<LabelView>(R.id.group_info2)
            groupNumberOne1 = findViewById<LabelView>(R.id.group_number_one1)
            groupNumberOne2 = findViewById<LabelView>(R.id.group_number_one2)
            myGroupInfo = findViewById<LabelView>(R.id.pk_result_text)
            myTag = findViewById<View>(R.id.me_tag)
        }

        // The column caption follows the metric chosen by my side's win_pk_count, and both columns
        // use the same caption.
        if (myPkResult!!.win_pk_count != -1) {
            groupScoreTitle1?.text = "胜利次数"
            groupScoreTitle2?.text = "胜利次数"
        } else {
            groupScoreTitle1?.text = "平均分"
            groupScoreTitle2?.text = "平均分"
        }

        // Locale.US keeps the numbers in ASCII digits. For example, my_score 80 and
        // my_rank_in_group 2 fill the two %d slots, and getScoreUnit fills %s.
        myGroupInfo?.text = String.format(Locale.US, "我的%s：%d        组内排名：%d", getScoreUnit, pkInfoData!!.my_score, pkInfoData!!.my_rank_in_group)

        val requestOptions1 = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .dontAnimate()
        pkResultTitle?.load(R.drawable.wx_pk_result_title) {
            requestOptions = requestOptions1
        }

        if ((myPkResult!!.win_pk_count != -1 && myPkResult!!.win_pk_count > opponentPkResult!!.win_pk_count) || (myPkResult!!.win_pk_count == -1 && myPkResult!!.average_score > opponentPkResult!!.average_score)) {
            // 左边赢
            activity.playSoundOnce("wx_sounds/5.PK结果赢.mp3")

            pkResultImg0?.load(R.drawable.wx_pk_result_success_img_0) {
                requestOptions = requestOptions1
            }
            pkResultImg1?.load(R.drawable.wx_pk_result_success_img_1) {
                requestOptions = requestOptions1
            }
            pkResultImg2?.load(R.drawable.wx_pk_result_success_img_2) {
                requestOptions = requestOptions1
            }
            // img3 and img4 load the draw artwork in all three branches; only img0, img1, img2,
            // img5 and the group backgrounds change with the outcome.
            pkResultImg3?.load(R.drawable.wx_pk_result_draw_img_3) {
                requestOptions = requestOptions1
            }
            pkResultImg4?.load(R.drawable.wx_pk_result_draw_img_4) {
                requestOptions = requestOptions1
            }
            pkResultImg5?.load(R.drawable.wx_pk_result_success_img_5) {
                requestOptions = requestOptions1
            }
            groupBg1?.load(R.drawable.wx_pk_result_left_success) {
                requestOptions = requestOptions1
            }
            groupBg2?.load(R.drawable.wx_pk_result_right_fail) {
                requestOptions = requestOptions1
            }
            groupHead1?.setBackgroundResource(R.drawable.wx_pk_result_head_success)
            groupHead2?.setBackgroundResource(R.drawable.wx_pk_result_head_fail)
        } else if ((myPkResult!!.win_pk_count != -1 && myPkResult!!.win_pk_count < opponentPkResult!!.win_pk_count) || (myPkResult!!.win_pk_count == -1 && myPkResult!!.average_score < opponentPkResult!!.average_score)) {
            // 右边赢
            activity.playSoundOnce("wx_sounds/5.PK结果输.mp3")

            pkResultImg0?.load(R.drawable.wx_pk_result_lose_img_0) {
                requestOptions = requestOptions1
            }
            pkResultImg1?.load(R.drawable.wx_pk_result_lose_img_1) {
                requestOptions = requestOptions1
            }
            pkResultImg2?.load(R.drawable.wx_pk_result_lose_img_2) {
                requestOptions = requestOptions1
            }
            pkResultImg3?.load(R.drawable.wx_pk_result_draw_img_3) {
                requestOptions = requestOptions1
            }
            pkResultImg4?.load(R.drawable.wx_pk_result_draw_img_4) {
                requestOptions = requestOptions1
            }
            pkResultImg5?.load(R.drawable.wx_pk_result_lose_img_5) {
                requestOptions = requestOptions1
            }
            groupBg1?.load(R.drawable.wx_pk_result_left_fail) {
                requestOptions = requestOptions1
            }
            groupBg2?.load(R.drawable.wx_pk_result_right_success) {
                requestOptions = requestOptions1
            }
            groupHead1?.setBackgroundResource(R.drawable.wx_pk_result_head_fail)
            groupHead2?.setBackgroundResource(R.drawable.wx_pk_result_head_success)
        } else {
            activity.playSoundOnce("wx_sounds/5.PK结果平.mp3")

            pkResultImg0?.load(R.drawable.wx_pk_result_draw_img_0) {
                requestOptions = requestOptions1
            }
            pkResultImg1?.load(R.drawable.wx_pk_result_draw_img_1) {
                requestOptions = requestOptions1
            }
            pkResultImg2?.load(R.drawable.wx_pk_result_draw_img_2) {
                requestOptions = requestOptions1
            }
            pkResultImg3?.load(R.drawable.wx_pk_result_draw_img_3) {
                requestOptions = requestOptions1
            }
            pkResultImg4?.load(R.drawable.wx_pk_result_draw_img_4) {
                requestOptions = requestOptions1
            }
            pkResultImg5?.load(R.drawable.wx_pk_result_draw_img_5) {
                requestOptions = requestOptions1
            }
            groupBg1?.load(R.drawable.wx_pk_result_left_success) {
                requestOptions = requestOptions1
            }
            groupBg2?.load(R.drawable.wx_pk_result_right_success) {
                requestOptions = requestOptions1
            }
            groupHead1?.setBackgroundResource(R.drawable.wx_pk_result_head_success)
            groupHead2?.setBackgroundResource(R.drawable.wx_pk_result_head_success)
        }

        // Posted 500 ms later so the layout is measured before animPkResult reads bottom and
        // height. The avatar and text binding below runs immediately.
        handler.postDelayed({ animPkResult() }, 500)

        val glOptions = RequestOptions()
            .placeholder(R.drawable.wx_default_icon)
            .error(R.drawable.wx_default_icon)
            .diskCacheStrategy(DiskCacheStrategy.DATA) //仅仅只缓存原来的全分辨率的图像。
            .circleCrop()
            .dontAnimate()

        groupHead1?.load(myPkResult?.img) {
            requestOptions = glOptions
        }
        groupTitle1?.text = myPkResult?.name
        // The score shows as the win count with a suffix when win_pk_count is not -1. Otherwise it
        // shows average_score's string form; for example, 3 gives "3胜".
        if (myPkResult?.win_pk_count != -1) {
            groupScore1?.text = "${myPkResult?.win_pk_count}胜"
        } else {
            groupScore1?.text = myPkResult?.average_score.toString()
        }
        // groupInfo shows the name of the first entry in that group's rank list and is left
        // unchanged when the list is empty.
        if (myPkResult!!.rank != null && myPkResult!!.rank.isNotEmpty()) {
            groupInfo1?.text = myPkResult!!.rank[0].name
        }
        groupHead2?.load(opponentPkResult?.img) {
            requestOptions = glOptions
        }
        groupTitle2?.text = opponentPkResult?.name
        if (opponentPkResult?.win_pk_count != -1) {
            groupScore2?.text = "${opponentPkResult?.win_pk_count}胜"
        } else {
            groupScore2?.text = opponentPkResult?.average_score.toString()
        }
        if (opponentPkResult!!.rank != null && opponentPkResult!!.rank.isNotEmpty()) {
            groupInfo2?.text = opponentPkResult!!.rank[0].name
        }

    }

    /**
     * Starts the title and result panel above their parent by shifting each up by its own bottom,
     * then slides them down over 800 ms. From 800 ms, images 1 to 4 swing from ±42° to 0 and image
     * 5 drops into place. At 1500 ms, images 3 to 5 squash-bounce. The set ends at 2300 ms and
     * then chains to animPkResult2.
     */
    private fun animPkResult() {
        pkResultTitle?.visible()
        pkResultLayout?.visible()
        pkResultLayout?.translationY = -(pkResultLayout!!.bottom + 0f)
        pkResultTitle?.translationY = -(pkResultTitle!!.bottom + 0f)
        pkResultLayout?.scaleX = 1.2f
        pkResultLayout?.scaleY = 1.2f

        val animatorSet = AnimatorSet()
        val animator1 = ObjectAnimator.ofPropertyValuesHolder(pkResultTitle, PropertyValuesHolder.ofFloat(TRANSLATION_Y, 0.0f)).apply {
            duration = 800
        }
        val animator2 = ObjectAnimator.ofPropertyValuesHolder(pkResultLayout, PropertyValuesHolder.ofFloat(TRANSLATION_Y, 0.0f)).apply {
            duration = 800
        }
        pkResultImg1?.rotation = 42f
        pkResultImg2?.rotation = -42f
        pkResultImg3?.rotation = 42f
        pkResultImg4?.rotation = -42f
        // Image 5 starts raised by 180/1200 of its height; for example, a height of 600 px gives
        // -90 px.
        pkResultImg5?.translationY = -pkResultImg5!!.height * 180f / 1200
        val animator2_2 = ObjectAnimator
            .ofPropertyValuesHolder(pkResultImg1, PropertyValuesHolder.ofFloat(ROTATION, 42f, 0f)).apply {
                // One animated value drives all four images: 1 and 3 turn by +value, and 2 and 4
                // by -value, so each pair swings in mirror.
                addUpdateListener { valueAnimator ->
                    val mValue = valueAnimator.animatedValue as Float
                    pkResultImg1?.rotation = mValue
                    pkResultImg3?.rotation = mValue
                    pkResultImg2?.rotation = -mValue
                    pkResultImg4?.rotation = -mValue
                }
                duration = 800
                startDelay = 800
            }
        val animator2_3 = ObjectAnimator
            .ofPropertyValuesHolder(pkResultImg5, PropertyValuesHolder.ofFloat(TRANSLATION_Y, 0.0f)).apply {
                duration = 800
                startDelay = 800
            }

        val animator3 = ObjectAnimator.ofPropertyValuesHolder(
            pkResultImg3,
            PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 0.78f, 1f, 1.1f, 1f)
        ).apply {
            addUpdateListener { valueAnimator ->
                val mValue = valueAnimator.animatedValue as Float
                pkResultImg4?.scaleY = mValue
                pkResultImg5?.scaleY = mValue
            }
            duration = 800
            startDelay = 1500
        }
        animatorSet.playTogether(animator1, animator2, animator2_2, animator2_3, animator3)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animPkResult2()
            }
        })
        animatorSet.start()
        AnimaUtil.animaAttachLifecycle(animatorSet, this)
    }

    /**
     * Slides the group detail views in: my side from START, the opponent's from END, and the
     * summary line from BOTTOM. It also shrinks the result panel from 1.2 back to 1.0. Every
     * listed view is dereferenced with !!, so the PK layout must contain them all.
     */
    private fun animPkResult2() {
        TransitionSet().apply {
            addTransition(Slide(Gravity.START).addTarget(groupBg1!!))
            addTransition(Slide(Gravity.END).addTarget(groupBg2!!))
            addTransition(Slide(Gravity.START).addTarget(groupHead1!!))
            addTransition(Slide(Gravity.END).addTarget(groupHead2!!))
            addTransition(Slide(Gravity.START).addTarget(groupTitle1!!))
            addTransition(Slide(Gravity.END).addTarget(groupTitle2!!))
            addTransition(Slide(Gravity.START).addTarget(groupScoreTitle1!!))
            addTransition(Slide(Gravity.END).addTarget(groupScoreTitle2!!))
            addTransition(Slide(Gravity.START).addTarget(groupScore1!!))
            addTransition(Slide(Gravity.END).addTarget(groupScore2!!))
            addTransition(Slide(Gravity.START).addTarget(groupInfo1!!))
            addTransition(Slide(Gravity.END).addTarget(groupInfo2!!))
            addTransition(Slide(Gravity.START).addTarget(groupNumberOne1!!))
            addTransition(Slide(Gravity.END).addTarget(groupNumberOne2!!))
            addTransition(Slide(Gravity.BOTTOM).addTarget(myGroupInfo!!))
            addTransition(Slide(Gravity.START).addTarget(myTag!!))
            duration = 500
        }.let {
            // beginDelayedTransition captures the current state and then animates the visibility
            // changes made next. Only targets inside groupBg1's parent are animated.
            TransitionManager.beginDelayedTransition(groupBg1!!.parent as ViewGroup, it)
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
        }

        ObjectAnimator.ofPropertyValuesHolder(
            pkResultLayout,
            PropertyValuesHolder.ofFloat(SCALE_X, 1.0f),
            PropertyValuesHolder.ofFloat(SCALE_Y, 1.0f)
        ).apply {
            duration = 500
            start()
            AnimaUtil.animaAttachLifecycle(this, this@KeHouFragment)
        }
    }

    /**
     * Linear scan of the group's rank for the user id; an empty rank list returns false.
     */
    private fun checkGroup(myUserId: Long, pkResult: PkResult): Boolean {
        for (pkRank in pkResult.rank) {
            if (pkRank.user_id == myUserId) {
                return true
            }
        }
        return false
    }

    /**
     * Inflates the tab layout on the first call even before data exists, so selectTab always has a
     * tabContent to show. Until exerciseReview is parsed it stops there.
     */
    private fun updateTabExercise() {
        if (tabContent == null) {
            tabContent = addContentView(R.layout.layout_wx_ke_hou_tab4)
        }
        if (exerciseReview == null) {
            return
        }
        // Looks the child fragment up by tag so repeated calls reuse it; setExerciseList runs only
        // for a newly created fragment.
        var fragment = childFragmentManager.findFragmentByTag(TAG_EXERCISE_FRAGMENT)
        if (fragment == null) {
            exerciseReviewFragment = ExerciseReviewFragment()
            (exerciseReviewFragment as ExerciseReviewFragment).setExerciseList(exerciseReview!!.exercises)
            fragment = exerciseReviewFragment
        } else
            exerciseReviewFragment = fragment as BaseFragment

        childFragmentManager.beginTransaction().apply {
            // The container id must exist in the tab layout added above, or the transaction has
            // nowhere to place the fragment.
            replace(R.id.exercise_fragment, fragment!!, TAG_EXERCISE_FRAGMENT)
            // This can be reached from a network callback after state is saved; commit would throw
            // IllegalStateException then, while commitAllowingStateLoss does not.
            commitAllowingStateLoss()
        }
    }

    /**
     * Inflates using the frame for layout params but with attachToRoot false, so the returned view
     * is the layout root and not the frame; it is then added by hand.
     */
    private fun addContentView(@LayoutRes resId: Int): ViewGroup {
        val groupLayout =
            LayoutInflater.from(requireContext()).inflate(resId, tabContentLayout, false)
                .let { layout ->
                    layout as ViewGroup
                }

        tabContentLayout?.addView(groupLayout)
        return groupLayout
    }

    /**
     * Same as addContentView for the step frame; selectBtn empties the frame before each call.
     */
    private fun addContentView2(@LayoutRes resId: Int): ViewGroup {
        val groupLayout =
            LayoutInflater.from(requireContext()).inflate(resId, tabContentLayout2, false)
                .let { layout ->
                    layout as ViewGroup
                }
        tabContentLayout2?.addView(groupLayout)
        return groupLayout
    }

    /**
     * Fetches only when no data is cached and no request is pending. With no pk_info URL it
     * returns without setting the flag, and every step then paints nothing. A parse failure logs,
     * shows a debug toast and leaves pkInfoData null.
     */
    private fun getPkInfo(index: Int) {
        if (pkInfoData == null && !pkInfoLoading) {
            val pkInfoUrl = activity.http_urls["pk_info"]
            if (TextUtils.isEmpty(pkInfoUrl)) {
                return
            }
            pkInfoLoading = true
            lifecycleScope.launch {
                runCatching {
                    aiClassApi.commonGet(pkInfoUrl.orEmpty())
                }.onSuccess {
                    pkInfoLoading = false
                    val content = it?.string()
                    LOG.d(TAG, "getPkInfo:" + content)

                    val pkInfo = if (!content.isNullOrEmpty()) {
                        try {
                            MoshiUtil.moshi.adapter<PkInfo>(object : TypeReference<PkInfo>() {}.type)
                                .fromJson(content)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LOG.debugD("moshi报错", "content:" + content)
                            debugToast("moshi-fromJson:" + e.message)
                            null
                        }
                    } else
                        null

                    pkInfo?.let {
                        // pkInfoData, myPkResult and opponentPkResult are set together here. That
                        // is why updateLayoutPk can use myPkResult!! once its pkInfoData guard
                        // passes. A failed parse or fewer than two groups leaves pkInfoData null, so
                        // the next step opened fetches again.
                        if ((it.groups_results?.size ?: 0) >= 2) {
                            pkInfoData = it
                            // Group 1 becomes my side only if its rank list contains the user;
                            // otherwise group 0 is mine, including when the user appears in
                            // neither. For example, user 42 found in groups_results[1] gives
                            // myPkResult = [1] and opponentPkResult = [0].
                            if (checkGroup(activity.welcome!!.id, it.groups_results!![1])) {
                                myPkResult = it.groups_results!![1]
                                opponentPkResult = it.groups_results!![0]
                            } else {
                                myPkResult = it.groups_results!![0]
                                opponentPkResult = it.groups_results!![1]
                            }
                            // Repaints the step now shown. That step's layout field was assigned
                            // by selectBtn.
                            when (currentStep) {
                                INDEX_PK -> {
                                    updateLayoutPk()
                                }

                                INDEX_MVP -> {
                                    updateLayoutMvp()
                                }

                                INDEX_RANK -> {
                                    updateLayoutRank()
                                }
                            }
                        }
                    }
                }.onFailure {
                    // The flag is cleared first so a later step can retry. Cancellation is
                    // rethrown so a lifecycle-cancelled request is not reported as a network
                    // error.
                    pkInfoLoading = false
                    if (it is CancellationException) throw it
                    it.printStackTrace()
                    "网络异常,请检查网络后重试".showToast()
                }
            }
        }
    }

    /**
     * Fetches review data while none is cached, then repaints the tab through updateLayout(false)
     * without fetching again. A failed parse leaves exerciseReview null, so the next selectTab
     * fetches again.
     */
    private fun getExerciseReview() {
        if (exerciseReview == null) {
            val exerciseReviewUrl = activity.http_urls["exercises_review"]
            lifecycleScope.launch {
                runCatching {
                    aiClassApi.commonGet(exerciseReviewUrl.orEmpty())
                }.onSuccess {
                    val content = it?.string()
                    LOG.d(TAG, "课后答题解析-->" + content)

                    exerciseReview = if (!content.isNullOrEmpty()) {
                        try {
                            MoshiUtil.moshi.adapter<ExerciseReview>(object :
                                TypeReference<ExerciseReview>() {}.type)
                                .fromJson(content)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LOG.debugD("moshi报错", "content:" + content)
                            debugToast("moshi-fromJson:" + e.message)
                            null
                        }
                    } else
                        null

                    updateLayout(false)
                }.onFailure {
                    // Cancellation is rethrown for the same reason as in getPkInfo; other failures
                    // show the network toast and leave exerciseReview null.
                    if (it is CancellationException) throw it
                    it.printStackTrace()
                    "网络异常,请检查网络后重试".showToast()
                }
            }
        }
    }

    /**
     * Playback state changes are forwarded to the child review fragment once it exists.
     */
    override fun playStateChange(playWhenReady: Boolean, playbackState: Int) {
        super.playStateChange(playWhenReady, playbackState)
        exerciseReviewFragment?.playStateChange(playWhenReady, playbackState)
    }

    companion object {
        private const val TAG = "KeHouFragment"
        private const val TAG_EXERCISE_FRAGMENT = "exercise_review_fragment"
        /**
         * The step indices; currentStep holds one of them, or 0 when no step is shown.
         */
        private const val INDEX_PK = 1
        private const val INDEX_MVP = 2
        private const val INDEX_RANK = 3
        /**
         * Sets isFirstStage on the new instance; initData reads it to decide whether to jump to
         * the PK step.
         */
        fun newInstance(isFirstStage: Boolean): KeHouFragment {
            val fragment = KeHouFragment()
            fragment.isFirstStage = isFirstStage
            return fragment
        }
    }
}
