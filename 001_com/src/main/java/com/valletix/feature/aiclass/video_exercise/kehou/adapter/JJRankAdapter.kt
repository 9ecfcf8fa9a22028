/*
 * Binds a list of User entries to rank rows, each showing an avatar, a name, a score and an
 * optional title badge. Rows for the signed-in user get a blue style and a fixed label. Other rows
 * get a brown style, and the left flag picks their header background. The badge is chosen from
 * bands of the user's correct-exercise count. Each bind sets every view property it touches, so
 * recycled holders never keep a previous row's look.
 */
package com.valletix.feature.aiclass.video_exercise.kehou.adapter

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
import com.valletix.common.data.User
import com.valletix.feature.aiclass.R
import com.valletix.image.load
import com.valletix.utils.UserUtils

/**
 * rankList may be null, which gives an empty list; left only affects rows that are not the current
 * user's.
 */
class JJRankAdapter(
    private val rankList: List<User>?,
    private val left: Boolean
) : RecyclerView.Adapter<JJRankAdapter.JJRankHolder>() {

    /**
     * Read once, at the first bind, and then cached for this adapter's lifetime.
     */
    private val myUserId: String by lazy {
        UserUtils.getUserId()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JJRankHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_rank, parent, false)
        return JJRankHolder(inflate)
    }

    override fun onBindViewHolder(holder: JJRankHolder, position: Int) {
        val context = holder.itemView.context
        // Safe to unwrap here only because getItemCount returns 0 for a null list, so binding
        // never happens then.
        val make = rankList!![position]
        // Compares the string form of user_id, so a user_id of 123 matches a stored id of "123".
        // Both branches set the name, colours and header background, since a recycled holder would
        // otherwise keep another row's styling.
        if (make.user_id.toString().equals(myUserId)) {
            holder.tvRankName.setTextColor(0xFF00B9FF.toInt())
            holder.tvRankScore.setTextColor(0xFF00B9FF.toInt())
            holder.ivHeaderBg.setBackgroundResource(R.drawable.wx_pk_rank_header_me)
            holder.tvRankName.text = "我"
        } else {
            val drawable = StateListDrawable()
            drawable.addState(
                intArrayOf(android.R.attr.state_pressed),
                ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.wx_pk_rank_favor_press,
                    null
                )
            )
            drawable.addState(
                intArrayOf(),
                ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.wx_pk_rank_favor_unpress,
                    null
                )
            )
            holder.tvRankName.setTextColor(Color.parseColor("#904000"))
            holder.tvRankScore.setTextColor(Color.parseColor("#c66c24"))
            if (left) {
                holder.ivHeaderBg.setBackgroundResource(R.drawable.wx_pk_rank_header_left)
            } else {
                holder.ivHeaderBg.setBackgroundResource(R.drawable.wx_pk_rank_header_right)
            }
            holder.tvRankName.text = make.name
        }

        // Every branch sets visibility for the same recycling reason. For example, 3 correct hides
        // the badge, 12 shows the big-cow badge and 25 falls in the last band. Negative counts
        // also land in else.
        when (make.getCorrectExercises()) {
            in 5..9 -> {
                holder.ivRankTitle.visibility = View.VISIBLE
                holder.ivRankTitle.setImageResource(R.drawable.ic_rank_small_cow)
            }
            in 10..14 -> {
                holder.ivRankTitle.visibility = View.VISIBLE
                holder.ivRankTitle.setImageResource(R.drawable.ic_rank_big_cow)
            }
            in 15..19 -> {
                holder.ivRankTitle.visibility = View.VISIBLE
                holder.ivRankTitle.setImageResource(R.drawable.ic_rank_legendary)
            }
            in 20..Int.MAX_VALUE -> {
                holder.ivRankTitle.visibility = View.VISIBLE
                holder.ivRankTitle.setImageResource(R.drawable.ic_rank_king)
            }
            else -> {
                holder.ivRankTitle.visibility = View.GONE
            }
        }

        // Shows the default icon while loading and on failure, caches source data on disk and
        // skips Glide's fade-in.
        val options: RequestOptions =
            RequestOptions().placeholder(R.drawable.wx_default_icon).error(R.drawable.wx_default_icon)
                .diskCacheStrategy(
                    DiskCacheStrategy.DATA
                ).dontAnimate()

        holder.ivHeader.load(make.head_img) {
            requestOptions = options
        }

        // Converted with toLong, so a fractional average such as 87.9 is shown as 87 followed by
        // the unit.
        holder.tvRankScore.text = "${make.getUserAverageScore().toLong()}分"
    }

    override fun getItemCount(): Int {
        return if (rankList == null) 0 else rankList.size
    }

    /**
     * Views are looked up once when the holder is created, and every bind then reuses these
     * references.
     */
    class JJRankHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivHeader: ImageView
        var tvRankName: TextView
        var tvRankScore: TextView
        var rankFrame: View
        var rankLayout: View
        var ivHeaderBg: ImageView
        var ivRankTitle: ImageView

        init {
            ivHeader = itemView.findViewById(R.id.wx_ke_hou_rank_item_header)
            tvRankName = itemView.findViewById(R.id.wx_ke_hou_rank_item_name)
            tvRankScore = itemView.findViewById(R.id.wx_ke_hou_rank_item_socre)
            rankFrame = itemView.findViewById(R.id.wx_rank_item_frame)
            rankLayout = itemView.findViewById(R.id.wx_ke_hou_rank_item_bg)
            ivHeaderBg = itemView.findViewById(R.id.wx_ke_hou_rank_item_header_bg)
            ivRankTitle = itemView.findViewById(R.id.ivRankTitle)
        }
    }
}
