/*
 * Shows a head-to-head comparison of two groups: the user's own group and an opponent. When the
 * view is created, it reads course data from the ExerciseHelper supplied through newInstance. It
 * decides which of the first two group_info entries is the user's and stores both results in
 * fields. Then it fills each side's avatar, title and ranked member list, using JJRankAdapter.
 * Without a helper, or with fewer than two groups, the layout stays unfilled.
 */
package com.valletix.feature.aiclass.video_exercise.rank

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.valletix.common.data.Group
import com.valletix.feature.aiclass.R
import com.valletix.feature.aiclass.fragment.BaseFragment
import com.valletix.feature.aiclass.video_exercise.ExerciseHelper
import com.valletix.feature.aiclass.video_exercise.kehou.adapter.JJRankAdapter
import com.valletix.feature.aiclass.view.FocusFixedLinearLayoutManager
import com.valletix.image.load
import com.valletix.logkit.LOG

class JJRankFragment : BaseFragment() {

    /**
     * Set only by newInstance; when null, getPkInfo does nothing.
     */
    private var exerciseHelper: ExerciseHelper? = null
    /**
     * Both results are assigned together in getPkInfo before updateLayoutRank reads them.
     */
    private var myPkResult: Group? = null
    private var opponentPkResult: Group? = null


    private var rankLayout: ViewGroup? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_wx_ke_hou_tab2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root is cast to ViewGroup, so the tab layout's root must be one. updateLayoutRank
        // later searches this view for its children.
        rankLayout = view as ViewGroup
        rankLayout?.setBackgroundResource(R.drawable.wx_ke_hou_bg3)
        getPkInfo()
    }

    private fun getPkInfo() {
        val courseData = exerciseHelper?.courseData
        if (courseData != null) {
            LOG.d(TAG, "getPkInfo:$courseData")
            val groupInfo = courseData.group_info
            // Needs at least two groups, and only indices 0 and 1 are read. If entry 0 is not
            // flagged my_group, entry 1 is taken as the user's group without checking its own
            // flag.
            if (groupInfo != null && !groupInfo.isEmpty() && groupInfo.size >= 2) {
                if (groupInfo[0].my_group) {
                    myPkResult = groupInfo[0]
                    opponentPkResult = groupInfo[1]
                } else {
                    myPkResult = groupInfo[1]
                    opponentPkResult = groupInfo[0]
                }
                updateLayoutRank()
            }
        }
    }

    private fun updateLayoutRank() {
        val layoutView = rankLayout
        if (layoutView != null) {
            val group1Head = layoutView.findViewById<ImageView>(R.id.group1_head)
            val group1Title = layoutView.findViewById<TextView>(R.id.group1_title)
            val wx_ke_hou_pk_list1 =
                layoutView.findViewById<RecyclerView>(R.id.wx_ke_hou_pk_list1)
            val group2Head = layoutView.findViewById<ImageView>(R.id.group2_head)
            val group2Title = layoutView.findViewById<TextView>(R.id.group2_title)
            val wx_ke_hou_pk_list2 =
                layoutView.findViewById<RecyclerView>(R.id.wx_ke_hou_pk_list2)

            // Neither list can take focus, whether by key navigation or in touch mode.
            wx_ke_hou_pk_list1.setFocusable(false)
            wx_ke_hou_pk_list1.setFocusableInTouchMode(false)

            wx_ke_hou_pk_list2.setFocusable(false)
            wx_ke_hou_pk_list2.setFocusableInTouchMode(false)

            // Same caching and no-animation as the row avatars, but cropped to a circle and with
            // no separate error image.
            val options =
                RequestOptions().placeholder(R.drawable.wx_default_icon).diskCacheStrategy(
                    DiskCacheStrategy.DATA
                ).circleCrop().dontAnimate()

            // Only the head views are null-checked; the titles and lists are dereferenced
            // directly, so those ids must exist in the layout.
            if (group1Head != null) {
                group1Head.load(myPkResult?.img) {
                    requestOptions = options
                }
            }
            if (group2Head != null) {
                group2Head.load(opponentPkResult?.img) {
                    requestOptions = options
                }
            }
            group1Title.text = myPkResult?.name
            group2Title.text = opponentPkResult?.name

            // Adapters and layout managers are attached only when absent, so a repeated call keeps
            // the first lists. The user's group goes on the left (true) and the opponent on the
            // right (false).
            if (wx_ke_hou_pk_list1.getAdapter() == null) {
                wx_ke_hou_pk_list1.setAdapter(
                    JJRankAdapter(
                        myPkResult?.rankUserList,
                        true
                    )
                )
            }
            if (wx_ke_hou_pk_list1.getLayoutManager() == null) {
                wx_ke_hou_pk_list1.setLayoutManager(FocusFixedLinearLayoutManager(context))
            }

            if (wx_ke_hou_pk_list2.getAdapter() == null) {
                wx_ke_hou_pk_list2.setAdapter(
                    JJRankAdapter(
                        opponentPkResult?.rankUserList,
                        false
                    )
                )
            }
            if (wx_ke_hou_pk_list2.getLayoutManager() == null) {
                wx_ke_hou_pk_list2.setLayoutManager(FocusFixedLinearLayoutManager(context))
            }
        }
    }

    companion object {
        private const val TAG = "JJRankFragment"

        /**
         * Use this rather than the constructor, since only this path supplies the helper that
         * getPkInfo reads.
         */
        fun newInstance(exerciseHelper: ExerciseHelper): JJRankFragment {
            val rankFragment = JJRankFragment()
            rankFragment.exerciseHelper = exerciseHelper
            return rankFragment
        }
    }
}
