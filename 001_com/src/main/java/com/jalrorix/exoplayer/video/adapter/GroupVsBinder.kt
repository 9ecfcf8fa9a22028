/*
 * Sizes the versus marker cell to the same square as the member and group cells; it binds no data
 * from the GroupVs item.
 */
package com.jalrorix.exoplayer.video.adapter

import androidx.core.view.updateLayoutParams
import com.valletix.common.base.adapter.BaseViewBindingDelegate
import com.valletix.common.data.GroupVs
import com.valletix.player.databinding.ItemVideoGroupTeamVsBinding

class GroupVsBinder: BaseViewBindingDelegate<GroupVs, ItemVideoGroupTeamVsBinding>() {

    /**
     * Like the other binders, this only works when the binder is registered on a TeamGroupAdapter.
     */
    private val groupAdapter: TeamGroupAdapter by lazy {
        adapter as TeamGroupAdapter
    }

    override fun ItemVideoGroupTeamVsBinding.onBindingViewHolder(
        item: GroupVs,
        position: Int
    ) {
        root.updateLayoutParams {
            width = groupAdapter.userViewHeight
            height = groupAdapter.userViewHeight
        }
    }
}
