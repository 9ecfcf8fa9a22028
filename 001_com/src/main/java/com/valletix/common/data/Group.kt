/*
 * Holds one group's members and derives score summaries from each member's per-stage answer
 * results. The average methods score each stage over results without a weakChoiceAnswer, then
 * divide the group total by the member count. The ranking methods return a sorted copy of users,
 * and myRankInGroup reads its position from rankUserList. Nothing is cached, so each read
 * recomputes from the current users list.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Group(
    val users: MutableList<User>? = null,
    val img: String? = null,
    val name: String? = null,
    val my_group: Boolean = false,
    var win_pk_count: Int = 0
) {


    //获取平均分
    val averageScore: Float get() {
        // A null or empty users list gives 0, which also avoids dividing by a size of zero.
        return if (users.isNullOrEmpty()) {
            0f
        } else {
            //stage不用
            var totalAverageScore = 0f
            for (item in users) {
                // Stage averages are added rather than averaged, so a member whose two stages
                // average 70 and 80 contributes 150.
                item.answerResult.values.forEach {
                    var userAverageScore = 0f
                    //weakChoiceAnswer为null的答题数
                    var validScoreCount = 0
                    if (it.values.isNotEmpty()) {
                        // map runs eagerly, so validScoreCount is final before the divisor is
                        // read; scores 80 and 60 without weakChoiceAnswer plus one with it give
                        // 140 over 2, so 70, and if every result has one the divisor falls back to
                        // 1, giving 0.
                        userAverageScore = it.values.map { result: AnswerResult ->
                            //weakChoiceAnswer不为null 分数也为0
                            if (null == result.weakChoiceAnswer) {
                                validScoreCount++
                                result.score ?: 0.0f
                            }else {
                                0.0f
                            }
                        }.sum() / (if (validScoreCount == 0) 1f else (validScoreCount.toFloat()))
                    }

                    totalAverageScore += userAverageScore
                }
            }
            totalAverageScore / users.size
        }
    }

    //获取平均分
    fun getAverageScore(stageIndex: Int): Float {
        return if (users.isNullOrEmpty()) {
            0f
        } else {
            var totalAverageScore = 0f
            for (item in users) {
                // A member with no entry for stageIndex adds nothing but still counts in
                // users.size, so members at 80 and missing give 40.
                item.answerResult[stageIndex]?.values?.let { results ->
                    //weakChoiceAnswer为null的答题数
                    var validScoreCount = 0
                    val userAverageScore =
                        results.map { result: AnswerResult ->
                            //weakChoiceAnswer不为null 分数也为0
                            if (null == result.weakChoiceAnswer) {
                                validScoreCount++
                                result.score ?: 0.0f
                            }else {
                                0.0f
                            }
                        }.sum() / (if (validScoreCount == 0) 1f else (validScoreCount.toFloat()))
                    totalAverageScore += userAverageScore
                }
            }
            totalAverageScore / users.size
        }
    }

    val myScore: Int get() {
        return if (my_group) {
            if (users.isNullOrEmpty().not()) {
                for (item in users!!) {
                    if (item.isMe()) {
                        // Only the first member for which isMe() holds is used, and its average is
                        // truncated toward zero.
                        return item.getUserAverageScore().toInt()
                    }
                }
            }
            0
        } else {
            0
        }
    }

    /**
     * Gives a 1-based position; with no member for whom isMe() holds it gives users.size, an empty
     * list gives 0 and a null list gives 1.
     */
    val myRankInGroup: Int get() = rankUserList?.let {

        if (it.isNotEmpty()) {
            for ((index, user) in it.withIndex()) {
                if (user.isMe()) {
                    return index + 1
                }
            }
        }
        users?.size ?: 1

    } ?: 1

    val rankUserList: List<User>? get() {
        if (users.isNullOrEmpty()) {
            return users
        } else {
            val rankList = mutableListOf<User>()
            rankList.addAll(users)
            rankList.sortWith { o1, o2 ->
                if (o1 == null || o2 == null) {
                    0
                } else {
                    // The difference is truncated to Int, so averages under 1 apart, such as 85.7
                    // and 85.2, compare equal; higher averages sort first.
                    val diff = (o2.getUserAverageScore() - o1.getUserAverageScore()).toInt()
                    // On such a tie the current user goes ahead of the other member; other ties
                    // keep their order from users.
                    val result = if (o1.isMe() != o2.isMe() && diff == 0) {
                        if (o1.isMe()) -1 else 1
                    } else {
                        diff
                    }
                    result
                }
            }
            return rankList
        }
    }

    fun getRankUserList(stageIndex: Int): List<User>? {
        if (users.isNullOrEmpty()) {
            return users
        } else {
            val rankList = mutableListOf<User>()
            rankList.addAll(users)
            rankList.sortWith { o1, o2 ->
                if (o1 == null || o2 == null) {
                    0
                } else {
                    // Same ordering as rankUserList, but each member is scored on the given stage
                    // only.
                    val diff = (o2.getUserAverageScore(stageIndex) - o1.getUserAverageScore(stageIndex)).toInt()
                    val result = if (o1.isMe() != o2.isMe() && diff == 0) {
                        if (o1.isMe()) -1 else 1
                    } else {
                        diff
                    }
                    result
                }
            }
            return rankList
        }
    }

}
