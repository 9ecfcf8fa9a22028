/*
 * Binds one team member as a square avatar with a score badge, sized by the owning
 * TeamGroupAdapter and coloured by whether the member is the signed-in user.
 */
package com.jalrorix.exoplayer.video.adapter

import android.graphics.Color
import androidx.core.view.updateLayoutParams
import com.valletix.common.base.adapter.BaseViewBindingDelegate
import com.valletix.common.data.User
import com.valletix.image.load
import com.valletix.player.databinding.ItemVideoGroupUserInfoBinding
import com.valletix.utils.UserUtils

class UserInfoBinder : BaseViewBindingDelegate<User, ItemVideoGroupUserInfoBinding>() {

    /**
     * Read once per binder and compared with each item's user_id.
     */
    private val myUserId by lazy {
        UserUtils.getUserId()
    }

    private val groupAdapter: TeamGroupAdapter by lazy {
        adapter as TeamGroupAdapter
    }

    override fun ItemVideoGroupUserInfoBinding.onBindingViewHolder(
        item: User,
        position: Int
    ) {
        root.updateLayoutParams {
            width = groupAdapter.userViewHeight
            height = groupAdapter.userViewHeight
        }
        ivIcon.load(item.head_img) {
            placeholderResId = com.valletix.player.R.drawable.wx_tab_user_head_bg
            errorResId = com.valletix.player.R.drawable.wx_tab_user_head_bg
        }
        // The current user gets a blue avatar outline and a blue badge with white text; everyone
        // else gets white and blue the other way round.
        val isMine = item.user_id == myUserId
        val colorBlue = Color.parseColor("#00B9FF")
        val colorWhite = Color.parseColor("#ffffff")
        ivIcon.setStrokeColor(if (isMine) colorBlue else colorWhite)
        tvScore.setTextColor(if (isMine) colorWhite else colorBlue)
        tvScore.shapeDrawableBuilder.setSolidColor(if (isMine) colorBlue else colorWhite).intoBackground()
        // The average score is truncated, so 87.9 shows as 87.
        tvScore.text = "${item.getUserAverageScore().toInt()}"
    }
}
