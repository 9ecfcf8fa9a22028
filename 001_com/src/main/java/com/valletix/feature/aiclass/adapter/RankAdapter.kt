/*
 * Binds PK ranking entries into RecyclerView rows, reading the room and current user from the
 * hosting AIClassActivity. The current user's row gets its own colors, header background and the
 * label 我. Other rows use a left or right header background and record whether the current user's
 * praise list contains that entry. A badge is picked from the correct-exercise count, and
 * refreshRankItem redraws one user's row.
 */
package com.valletix.feature.aiclass.adapter

import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.valletix.feature.aiclass.AIClassActivity
import com.valletix.feature.aiclass.R
import com.valletix.feature.aiclass.data.PkResult
import com.valletix.image.load

/**
 * A null rankList shows no rows; left only affects rows other than the current user's.
 */
class RankAdapter(
    var activity: AIClassActivity,
    var rankList: List<PkResult.Rank>?,
    var left: Boolean
) :
    RecyclerView.Adapter<RankAdapter.RankHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_rank, parent, false)
        return RankHolder(inflate)
    }

    override fun onBindViewHolder(holder: RankHolder, position: Int) {
        val rank: PkResult.Rank = rankList!![position]
        // Binding requires activity.room and activity.welcome to be non-null. user is the current
        // user's entry, not this row's.
        val user = activity.room!!.getUser(activity.welcome!!.id)
        activity.room!!.getUser(rank.user_id)
        if (rank.user_id == activity.welcome!!.id) {
            holder.tvRankName.setTextColor(-0xff4601)
            holder.tvRankScore.setTextColor(-0xff4601)
            holder.ivHeaderBg.setBackgroundResource(R.drawable.wx_pk_rank_header_me)
            holder.tvRankName.text = "我"
        } else {
            val praiseList = user?.praise_list
            // A null praise list counts as not favored.
            if (praiseList != null && praiseList.contains(rank.user_id)) {
                holder.favored = true
            } else {
                holder.favored = false
                val stateDrawable = StateListDrawable()
                stateDrawable.addState(
                    intArrayOf(android.R.attr.state_pressed),
                    ResourcesCompat.getDrawable(
                        activity.resources, R.drawable.wx_pk_rank_favor_press, null
                    )
                )
                stateDrawable.addState(
                    intArrayOf(),
                    ResourcesCompat.getDrawable(
                        activity.resources, R.drawable.wx_pk_rank_favor_unpress, null
                    )
                )
            }
            holder.tvRankName.setTextColor(Color.parseColor("#904000"))
            holder.tvRankScore.setTextColor(Color.parseColor("#c66c24"))
            if (left) {
                holder.ivHeaderBg.setBackgroundResource(R.drawable.wx_pk_rank_header_left)
            } else {
                holder.ivHeaderBg.setBackgroundResource(R.drawable.wx_pk_rank_header_right)
            }
            holder.tvRankName.text = rank.name
        }
        val correct = rank.correct_exercises
        // Thresholds: 0–4 none, 5–9 small cow, 10–14 big cow, 15–19 legendary, 20 or more king; 12
        // correct shows the big cow. GONE clears a badge left on a recycled holder.
        if (correct in 5..9) {
            holder.ivRankTitle.visibility = View.VISIBLE
            holder.ivRankTitle.setImageResource(R.drawable.ic_rank_small_cow)
        } else if (correct in 10..14) {
            holder.ivRankTitle.visibility = View.VISIBLE
            holder.ivRankTitle.setImageResource(R.drawable.ic_rank_big_cow)
        } else if (correct in 15..19) {
            holder.ivRankTitle.visibility = View.VISIBLE
            holder.ivRankTitle.setImageResource(R.drawable.ic_rank_legendary)
        } else if (correct >= 20) {
            holder.ivRankTitle.visibility = View.VISIBLE
            holder.ivRankTitle.setImageResource(R.drawable.ic_rank_king)
        } else {
            holder.ivRankTitle.visibility = View.GONE
        }
        val options = RequestOptions().placeholder(R.drawable.wx_default_icon)
            .error(R.drawable.wx_default_icon).diskCacheStrategy(DiskCacheStrategy.DATA)
            .dontAnimate()
        holder.ivHeader.load(rank.head_img) {
            requestOptions = options
        }
        // toLong truncates a fractional score, so 87.9 shows as 87分.
        holder.tvRankScore.text = rank.score.toLong().toString() + "分"
    }

    override fun getItemCount(): Int {
        return if (rankList == null) 0 else rankList!!.size
    }

    fun refreshRankItem(userId: Long) {
        if (rankList != null && !rankList!!.isEmpty()) {
            // Only the first matching row is refreshed, with the room's user entry as payload; the
            // full bind runs since only the two-argument onBindViewHolder is overridden.
            for (i in 0 until itemCount) {
                val rank: PkResult.Rank = rankList!![i]
                if (rank.user_id == userId) {
                    notifyItemChanged(i, activity.room!!.getUser(rank.user_id))
                    break
                }
            }
        }
    }

    /**
     * Views are looked up once per holder and reused across binds.
     */
    class RankHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var favored = false
        var ivHeader: ImageView = itemView.findViewById(R.id.wx_ke_hou_rank_item_header)
        var tvRankName: TextView = itemView.findViewById(R.id.wx_ke_hou_rank_item_name)
        var tvRankScore: TextView = itemView.findViewById(R.id.wx_ke_hou_rank_item_socre)
        var rankFrame: View = itemView.findViewById(R.id.wx_rank_item_frame)
        var rankLayout: View = itemView.findViewById(R.id.wx_ke_hou_rank_item_bg)
        var ivHeaderBg: ImageView = itemView.findViewById(R.id.wx_ke_hou_rank_item_header_bg)
        var ivRankTitle: ImageView = itemView.findViewById(R.id.ivRankTitle)
    }
}
