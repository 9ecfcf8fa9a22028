/*
 * Holds one day's study-coin tally (earned coins, caps, action counters and per-action amounts),
 * decoded from JSON through a generated Moshi adapter and handed between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel share one fixed field order, with each
 * nested object preceded by a 0/1 presence flag. column_info is never written, so a copy rebuilt
 * from a Parcel has it null and getColumnInfoList then returns an empty list.
 */
package com.valletix.core_book.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * The generated adapter uses the constructor defaults for keys absent from the JSON, so caps such
 * as coin_max stay 60 unless the server sends them.
 */
@JsonClass(generateAdapter = true)
data class StudyCoinInfo(
    var coin: Int = 0,//当前学豆（待废弃）
    var read_duration_coin: Int = 0,//阅读时长拿到的学豆
    var read_action_coin: Int = 0,//阅读行为拿到的学豆
    var read_duration_coin_max: Int = 15,//阅读时长拿到的学豆(上限)
    var read_action_coin_max: Int = 30,//阅读行为拿到的学豆(上限)
    var coin_max: Int = 60,//一天最大可获得学豆数
    var server_time: String? = null,//当天起始时间 yyyy-MM-dd
    var read_duration: Int = 0,//阅读时长(分钟显示)
    var read_duration_second: Int = 0,//阅读时长(秒)
    var read_duration_max: Int = 30,//每日阅读时长（分钟）
    var click_count: Int = 0,//点读次数
    var read_action: Int = 0,//阅读行为次数
    var read_action_max: Int = 30,//阅读行为次数上限
    var click_success_count: Int = 0,//点读页数
    var repeat_success_count: Int = 0,//复读次数
    var recite_success_count: Int = 0,//背课文次数
    var video_success_count: Int = 0,//跟视频学完成次数
    var exercise_success_count: Int = 0,//同步练习完成次数
    var click_coin: Int = 0,//点读页数(单次点读学豆)
    var recite_coin: Int = 0,//背课文次数(单次背课文学豆)
    var repeat_coin: Int = 0,//复读次数(单次复读学豆)
    var video_coin: Int = 0,//跟视频学完成次数(单次跟视频学学豆)
    var exercise_coin: Int = 0,//同步练习完成次数(单次同步练习学豆)
    var repeatPost: Int = 0,//复读发表
    var recitePost: Int = 0,//背课文发表
    var coin_info: CoinInfo? = null,//非互动课学豆明细
    var column_info: MutableList<ColumnInfo>? = null,//互动课学豆明细
    var extra_coin_button: ExtraCoinButton? = null,//控制我的页面显示逻辑
) : Parcelable {

    /**
     * Each column entry adds at most one pair: its first non-empty string field is paired with
     * this object's own Int field of the same name. Entries with every field null or empty are
     * skipped, and a null column_info gives an empty list.
     */
    fun getColumnInfoList(): List<Pair<String, String>> {
        //第一个 是 对号还是  红心  第二个是学豆数
        val result = mutableListOf<Pair<String, String>>()
        column_info?.forEach {
            // The branch order read duration, click, repeat, recite, video, exercise decides ties.
            // For example, an entry with click_coin "1" and repeat_coin "2", with this object's
            // click_coin at 5, adds only ("1", "5").
            when {
                !it.read_duration_coin.isNullOrEmpty() -> //阅读时长
                    result.add(Pair(it.read_duration_coin.toString(), read_duration_coin.toString()))
                !it.click_coin.isNullOrEmpty() -> //点读
                    result.add(Pair(it.click_coin.toString(), click_coin.toString()))
                !it.repeat_coin.isNullOrEmpty() -> //复读跟读
                    result.add(Pair(it.repeat_coin.toString(), repeat_coin.toString()))
                !it.recite_coin.isNullOrEmpty() -> //背课文
                    result.add(Pair(it.recite_coin.toString(), recite_coin.toString()))
                !it.video_coin.isNullOrEmpty() -> //跟视频学
                    result.add(Pair(it.video_coin.toString(), video_coin.toString()))
                !it.exercise_coin.isNullOrEmpty() -> //同步练习
                    result.add(Pair(it.exercise_coin.toString(), exercise_coin.toString()))
                else -> {
                }
            }
        }
        return result

    }

    companion object CREATOR : Parcelable.Creator<StudyCoinInfo> {
        /**
         * Reads must mirror writeToParcel exactly, with server_time as the seventh value. One
         * missing or extra read would shift every later field onto the wrong property.
         */
        override fun createFromParcel(parcel: Parcel): StudyCoinInfo {
            return StudyCoinInfo(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) {
                    // A 0 flag means coin_info was null when written; otherwise the nested
                    // object's data follows immediately.
                    null
                } else {
                    CoinInfo.createFromParcel(parcel)
                },
                null,//column_info 不写入 Parcel
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // Same flag scheme, read after coin_info because extra_coin_button is written
                    // after it.
                    ExtraCoinButton.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<StudyCoinInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 0 signals that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order is the contract createFromParcel depends on. A new field needs its write
     * and its read at the same position in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(coin)
            writeInt(read_duration_coin)
            writeInt(read_action_coin)
            writeInt(read_duration_coin_max)
            writeInt(read_action_coin_max)
            writeInt(coin_max)
            writeString(server_time)
            writeInt(read_duration)
            writeInt(read_duration_second)
            writeInt(read_duration_max)
            writeInt(click_count)
            writeInt(read_action)
            writeInt(read_action_max)
            writeInt(click_success_count)
            writeInt(repeat_success_count)
            writeInt(recite_success_count)
            writeInt(video_success_count)
            writeInt(exercise_success_count)
            writeInt(click_coin)
            writeInt(recite_coin)
            writeInt(repeat_coin)
            writeInt(video_coin)
            writeInt(exercise_coin)
            writeInt(repeatPost)
            writeInt(recitePost)
            // The !! is needed because Kotlin cannot smart-cast a var property after a null check.
            if (coin_info == null) {
                writeInt(0)
            } else {
                writeInt(1)
                coin_info!!.writeToParcel(dest, flags)
            }
            // column_info gets no slot, so this flag directly follows the coin_info block.
            if (extra_coin_button == null) {
                writeInt(0)
            } else {
                writeInt(1)
                extra_coin_button!!.writeToParcel(dest, flags)
            }
        }
    }

}
