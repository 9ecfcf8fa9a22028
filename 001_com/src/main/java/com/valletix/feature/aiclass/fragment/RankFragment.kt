/*
 * Shows a two-group PK ranking screen. Once the view exists, it fetches PK data from the
 * activity's "pk_info" URL and parses it with Moshi. getPkInfo works out which of the first two
 * groups holds the current user and stores the two groups in myPkResult and opponentPkResult.
 * updateLayoutRank then binds avatars, names and rank lists from those fields. The fetch runs only
 * while pkInfoData is null, so a successful load is kept and not repeated. Network failures show a
 * toast, while cancellation is rethrown so the coroutine ends normally.
 */
package com.valletix.feature.aiclass.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.valletix.extension.debugToast
import com.valletix.extension.showToast
import com.valletix.feature.aiclass.R
import com.valletix.feature.aiclass.adapter.RankAdapter
import com.valletix.feature.aiclass.data.PkInfo
import com.valletix.feature.aiclass.data.PkResult
import com.valletix.feature.aiclass.view.FocusFixedLinearLayoutManager
import com.valletix.image.load
import com.valletix.json.MoshiUtil
import com.valletix.network.di.NetworkModule
import com.valletix.network.service.CommonService
import com.valletix.logkit.LOG
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException

class RankFragment : BaseFragment() {
    /**
     * Set only after a response with at least two groups arrives; it stays null otherwise, which
     * is what lets getPkInfo fetch again.
     */
    private var pkInfoData: PkInfo? = null
    /**
     * Both group fields must be set before updateLayoutRank runs, because it reads them for the
     * avatars, titles and adapters.
     */
    private var myPkResult: PkResult? = null
    private var opponentPkResult: PkResult? = null
    /**
     * Holds the root view from onViewCreated; updateLayoutRank finds its child views here and does
     * nothing while it is null.
     */
    private var rankLayout: ViewGroup? = null
    private var leftRankAdapter: RankAdapter? = null
    private var rightRankAdapter: RankAdapter? = null

    /**
     * The Retrofit service is created on first use, which is the first fetch.
     */
    private val aiClassApi: CommonService by lazy {
        NetworkModule.retrofit.create(CommonService::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_wx_ke_hou_tab2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root is cast to ViewGroup so that updateLayoutRank can search it for child views.
        rankLayout = view as ViewGroup
        rankLayout?.setBackgroundResource(R.drawable.wx_ke_hou_bg3)
        getPkInfo()
    }

    /**
     * Runs in lifecycleScope, so the request is tied to the fragment's lifecycle. Any exception
     * from the request or from reading the body ends up in onFailure.
     */
    private fun getPkInfo() {
        // 检查pk_info地址是否为空，为空则不请求
        val urlInternal = activity.http_urls["pk_info"]
        if (pkInfoData == null && !urlInternal.isNullOrEmpty()) {
            lifecycleScope.launch {
                runCatching {
                    val response = aiClassApi.commonGet(urlInternal)
                    val content = response?.string()
                    var pkInfoBean: PkInfo? = null
                    val moshi = MoshiUtil.moshi
                    // A null or empty body becomes null. A parse error is logged, shown as a debug
                    // toast and also turned into null, so only request errors reach onFailure.
                    pkInfoBean = if (!content.isNullOrEmpty()) {
                        try {
                            // RankPkInfoTypeReference gives Moshi the nullable PkInfo type for the
                            // adapter.
                            moshi.adapter<PkInfo?>(RankPkInfoTypeReference().type).fromJson(content)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LOG.debugD("moshi报错", "content:$content")
                            debugToast("moshi-fromJson:" + e.message)
                            null
                        }
                    } else {
                        null
                    }
                    pkInfoBean
                }.onSuccess { pkInfo ->
                    val groups_results = pkInfo?.groups_results

                    // A null, unparsable or short (fewer than two groups) result returns here and
                    // leaves pkInfoData null, so the next getPkInfo call fetches again.
                    if (groups_results == null || groups_results.size < 2) {
                        return@launch
                    }
                    pkInfoData = pkInfo
                    val myUserId = activity.welcome!!.id
                    // Only groups_results[1] is searched. For example, if user 42 is in
                    // groups_results[1].rank, that group is mine and group 0 is the opponent.
                    // Otherwise group 0 counts as mine, even if the user is in neither group.
                    // Groups past index 1 are ignored.
                    if (checkGroup(myUserId, groups_results[1])) {
                        myPkResult = groups_results[1]
                        opponentPkResult = groups_results[0]
                    } else {
                        myPkResult = groups_results[0]
                        opponentPkResult = groups_results[1]
                    }
                    updateLayoutRank()
                }.onFailure { e ->
                    if (e is CancellationException) throw e
                    e.printStackTrace()
                    showToast("网络异常,请检查网络后重试")
                }
            }
        }
    }

    /**
     * 是我的组
     */
    private fun checkGroup(myUserId: Long, result: PkResult): Boolean {
        // Scans the rank list in order and returns true on the first user_id match. An empty list
        // gives false.
        val rankList = result.rank
        for (rank in rankList) {
            if (rank.user_id == myUserId) {
                return true
            }
        }
        return false
    }

    /**
     * Returns early without data or a layout. getPkInfo only calls it after checking for at least
     * two groups, so the isEmpty check is the weaker guard.
     */
    private fun updateLayoutRank() {
        if (pkInfoData == null) {
            return
        }
        val groups_results = pkInfoData!!.groups_results
        if (groups_results == null || groups_results.isEmpty()) {
            return
        }
        val layout: ViewGroup = rankLayout ?: return

        // 查找ID
        val head1 = layout.findViewById<ImageView>(R.id.group1_head)
        val title1 = layout.findViewById<TextView>(R.id.group1_title)
        val list1 = layout.findViewById<RecyclerView>(R.id.wx_ke_hou_pk_list1)

        val img2 = layout.findViewById<ImageView>(R.id.group2_head)
        val title2 = layout.findViewById<TextView>(R.id.group2_title)
        val list2 = layout.findViewById<RecyclerView>(R.id.wx_ke_hou_pk_list2)
        list1.isFocusable = false
        list1.isFocusableInTouchMode = false
        list2.isFocusable = false
        list2.isFocusableInTouchMode = false

        // 加载头像
        val options1 = RequestOptions()
            .placeholder(R.drawable.wx_default_icon)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .circleCrop()
            .dontAnimate()
        if (head1 != null) {
            head1.load(
                myPkResult?.img,
            ) { requestOptions = options1 }
        }
        if (img2 != null) {
            img2.load(
                opponentPkResult?.img,
            ) { requestOptions = options1 }
        }
        title1.text = myPkResult?.name
        title2.text = opponentPkResult?.name

        // Adapters and layout managers are created only when absent. A second call therefore keeps
        // the existing adapters and rank data, and refreshes only the avatars and titles.
        if (list1.adapter == null) {
            // The flag is true for my column and false for the opponent's.
            leftRankAdapter = RankAdapter(activity, myPkResult?.rank, true)
            list1.adapter = leftRankAdapter
        }
        if (list1.layoutManager == null) {
            list1.layoutManager = FocusFixedLinearLayoutManager(activity)
        }
        if (list2.adapter == null) {
            rightRankAdapter = RankAdapter(
                activity,
                opponentPkResult?.rank,
                false
            )
            list2.adapter = rightRankAdapter
        }
        if (list2.layoutManager == null) {
            list2.layoutManager = FocusFixedLinearLayoutManager(activity)
        }
    }

    companion object {
        /**
         * Takes no arguments; the data comes from the activity once the view is created.
         */
        fun newInstance(): RankFragment {
            return RankFragment()
        }
    }
}
