/*
 * Lays out a horizontal, centred strip of square cells for a team match: members, group headers
 * and a versus marker. initRecyclerView must run first, because it attaches the adapter, registers
 * one binder per item type and fixes the strip height. setGroupInfoList then flattens the groups
 * through assembleData, shows or hides the list, and centres it once it has been laid out. The
 * binders read userViewHeight from this adapter to size their cells.
 */
package com.jalrorix.exoplayer.video.adapter

import android.view.ViewTreeObserver
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valletix.common.base.adapter.BaseMultiTypeAdapter
import com.valletix.common.data.Group
import com.valletix.common.data.GroupVs
import com.valletix.common.data.User
import com.valletix.utilkit.extension.show
import com.valletix.utils.getScreenWidth

class TeamGroupAdapter : BaseMultiTypeAdapter() {

    // 按屏幕宽度比例计算的条目边长
    val userViewHeight by lazy {
        ((getScreenWidth(context) * 0.9766) / 1000 * 40).toInt()
    }

    fun initRecyclerView(recyclerView: RecyclerView?) {
        recyclerView ?: return
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = this
        register(User::class.java, UserInfoBinder())
        register(Group::class.java, GroupInfoBinder())
        register(GroupVs::class.java, GroupVsBinder())
        recyclerView.updateLayoutParams {
            height = userViewHeight
        }
    }

    fun setGroupInfoList(groupInfo: List<Group>?) {
        items = assembleData(groupInfo)

        val recyclerView = getRecyclerView()
        recyclerView?.show(items.isNullOrEmpty().not())
        // An empty list hides the view and returns before notifying or centring.
        if (items.isNullOrEmpty()) {
            return
        }
        notifyDataSetChanged()
        // Waits for a layout with a measured width, then shifts the strip by half the space to the
        // right of it: a 1080 screen and a right edge at 800 give translationX 140. The listener
        // then removes itself, so centring runs once per call.
        recyclerView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val width = recyclerView.measuredWidth
                if (width > 0) {
                    // 测量指定高度recyclerView内容宽度后，左右居中
                    recyclerView.translationX = (getScreenWidth(context) - recyclerView.right) / 2F
                    recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    /**
     * For groups A(a1,a2) and B(b1,b2) the result is a2, a1, A, VS, B, b1, b2, which mirrors the
     * teams around the marker. Groups between the first and the last add only their members, and a
     * single group yields A, a2, a1, A, VS.
     */
    private fun assembleData(groupInfo: List<Group>?) = arrayListOf<Any>().apply {
        // 数据组装
        if (!groupInfo.isNullOrEmpty()) {
            groupInfo.forEachIndexed { index, group ->
                // The first group's users are added from a reversed copy, so the group's own
                // list keeps its order.
                val users = if (index == 0) group.users?.reversed() else group.users
                // 最后一组，在队员信息前新增一个队组信息
                if (index == groupInfo.lastIndex) {
                    add(group)
                }
                users?.forEach(action = {
                    add(it)
                })
                // 开始队组，在队员信息后新增一个队组信息及 GroupVs
                if (index == 0) {
                    add(group)
                    add(GroupVs())
                }
            }
        }
    }
}
