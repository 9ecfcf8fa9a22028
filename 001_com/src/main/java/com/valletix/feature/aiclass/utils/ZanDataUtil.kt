/*
 * Builds canned team chat comments after a match result. A result type picks the win, fail or draw
 * phrase pool. Callers get either shuffled comments for every teammate except the current user, or
 * one comment for that user. Each comment pairs a user's head image with a random phrase and a
 * display delay.
 */
package com.valletix.feature.aiclass.utils

import com.valletix.common.data.Group
import com.valletix.common.data.User
import com.valletix.common.data.UserCommentData
import kotlin.random.Random

object ZanDataUtil {

    private val WIN_COMMENT = mutableListOf(
        "nice nice nice",
        "6666666",
        "咱们队太棒啦",
        "好喜欢你们哦",
        "太高兴啦",
        "咱们要继续赢",
        "你们真给力",
        "很高兴跟大家一队",
        "大家冲冲冲",
        "战无不胜",
        "攻无不克"
    )
    private val FAIL_COMMENT = mutableListOf(
        "咱们要加油了",
        "加油我们能行",
        "GoGoGo",
        "打败他们",
        "坚持就是胜利",
        "大家冲冲冲",
        "认真听课",
        "失败是成功之母",
        "再接再厉",
        "fighting",
        "稳住",
        "看来得放大招了",
        "再战三百回合"
    )

    private val DRAW_COMMENT = mutableListOf(
        "哎哟，碰到对手了",
        "竟然打平了",
        "下次必胜",
        "斗了个旗鼓相当",
        "对面也很强",
        "看来得放大招了",
        "大家冲冲冲",
        "GoGoGo"
    )

    /**
     * Type 1 is win, 2 is fail, and any other value, including 0, falls back to draw.
     */
    private fun getCommentList(resultType: Int): List<String> {
        return when (resultType) {
            1 -> WIN_COMMENT
            2 -> FAIL_COMMENT
            else -> DRAW_COMMENT
        }
    }

    /**
     * Returns an empty list when the group's users are null, and the order is shuffled rather than
     * following the group.
     */
    fun getUserRandomCommentList(resultType: Int, leftGroup: Group): List<UserCommentData> {
        val commentList = getCommentList(resultType)
        val userRandomComment = arrayListOf<UserCommentData>()
        leftGroup.users?.forEach {
            if (!it.isMe()) {
                userRandomComment.add(getRandomComment(it, commentList))
            }
        }
        userRandomComment.shuffle()
        return userRandomComment
    }

    /**
     * Returns the comment for the first user whose isMe is true, or null if there is none or users
     * is null.
     */
    fun getMyRandomComment(resultType: Int, leftGroup: Group): UserCommentData? {
        val commentList = getCommentList(resultType)
        leftGroup.users?.forEach {
            if (it.isMe()) {
                return getRandomComment(it, commentList)
            }
        }
        return null
    }

    private fun getRandomComment(user: User, commentList: List<String>): UserCommentData {
        // Teammates get a random delay from 400 to 599, since the upper bound is exclusive; the
        // current user's delay is 0.
        val delay = if (user.isMe()) 0L else Random.nextLong(400, 600)
        return UserCommentData(
            user.head_img,
            commentList[Random.nextInt(0, commentList.size)],
            delay
        )
    }
}
