/*
 * Binds a group header as a square cell sized by the owning TeamGroupAdapter, showing the group
 * image, the group name and its win count followed by 胜.
 */
package com.jalrorix.exoplayer.video.adapter

import androidx.core.view.updateLayoutParams
import com.valletix.common.base.adapter.BaseViewBindingDelegate
import com.valletix.common.data.Group
import com.valletix.image.load
import com.valletix.player.databinding.ItemVideoGroupTeamInfoBinding

class GroupInfoBinder: BaseViewBindingDelegate<Group, ItemVideoGroupTeamInfoBinding>() {

    /**
     * The cast throws unless this binder is registered on a TeamGroupAdapter; lazy delays it until
     * the first bind.
     */
    private val groupAdapter: TeamGroupAdapter by lazy {
        adapter as TeamGroupAdapter
    }

    override fun ItemVideoGroupTeamInfoBinding.onBindingViewHolder(
        item: Group,
        position: Int
    ) {
        root.updateLayoutParams {
            width = groupAdapter.userViewHeight
            height = groupAdapter.userViewHeight
        }
        ivIcon.load(item.img) {
            placeholderResId = com.valletix.player.R.drawable.wx_tab_user_head_bg
            errorResId = com.valletix.player.R.drawable.wx_tab_user_head_bg
        }
        tvScore.text = "${item.win_pk_count}胜"
        tvName.text = item.name
    }
}
