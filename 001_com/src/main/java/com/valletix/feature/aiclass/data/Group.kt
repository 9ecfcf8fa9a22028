/*
 * Holds one group's data, builds a ranked user array for it from a Room, and flattens it into an
 * Android Parcel. getRankUsers resolves each id in user_id_list through the room and orders the
 * users by rank_in_group. writeToParcel and Creator.createFromParcel must handle the fields in the
 * same order, with the id list sent as a count followed by that many longs.
 */
package com.valletix.feature.aiclass.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Group(
    // 组id
    var id: Long = 0,
    // 组名称
    var name: String? = null,
    // 组图标
    var img: String? = null,
    // 口号
    var slogan: String? = null,
    // 组积分
    var score: Float = 0f,
    // 组均分
    var average_score: Long = 0,
    // 组总分
    var total_socre: Long = 0,
    // 用户id列表
    var user_id_list: MutableList<Long> = arrayListOf(),
    // 总共获得pk胜利次数,可能为-1 表示无信息
    var win_pk_count: Int = -1
) :
    Parcelable {

    /**
     * Returns an array the size of user_id_list. Ids the room does not resolve are left out, as
     * are ranked users whose rank is not below that size, so trailing slots can stay null.
     */
    fun getRankUsers(room: Room) : Array<Room.User?> {
        val noRanks = arrayListOf<Room.User>()
        val users = arrayOfNulls<Room.User>(user_id_list.size)
        var userCount = 0
        for (i in user_id_list.indices) {
            val user = room.getUser(user_id_list[i])
            if (user != null) {
                if (user.rank_in_group == -1) {
                    noRanks.add(user)
                } else {
                    if (user.rank_in_group < user_id_list.size) {
                        users[user.rank_in_group] = user
                        userCount++
                    }
                }
            }
        }

        // Unranked users fill the empty slots in order, which puts them right after the ranked
        // ones when ranks run 0 to userCount-1. Example: ranks 0, -1, 1 put ranked users in
        // slots 0 and 1 and the unranked one in slot 2.
        var slot = 0
        for (i in noRanks.indices) {
            while (users[slot] != null) {
                slot++
            }
            users[slot] = noRanks[i]
        }

        return users
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(img)
        dest.writeString(slogan)
        dest.writeFloat(score)
        dest.writeLong(average_score)
        dest.writeLong(total_socre)
        dest.writeInt(user_id_list.size)
        for (id in user_id_list) {
            dest.writeLong(id)
        }
        dest.writeInt(win_pk_count)
    }

    class Creator : Parcelable.Creator<Group> {
        override fun createFromParcel(parcel: Parcel) = Group(
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readFloat(),
            parcel.readLong(),
            parcel.readLong(),
            mutableListOf<Long>().apply {
                // The range end is read once, before the loop starts, so the count is consumed
                // before any element; an empty list is written as 0 and reads back empty.
                for (i in 0 until parcel.readInt()) {
                    this.add(parcel.readLong())
                }
            },
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<Group?> {
            return Array(size) { null }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Group> = Creator()
    }
}
