/*
 * Holds study coin totals, per-activity coin and success counts, caps and study time. It is filled
 * from JSON by a Moshi-generated adapter and passed between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel share one flat layout: the int and string fields in
 * declaration order, then the nested CoinInfo and the ColumnInfo list, each behind a presence
 * flag. getColumnInfoList reads column_info together with the coin totals here.
 */
package com.renvatec.sdk.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter from the constructor parameters, so a key missing from the JSON
 * keeps the default shown, such as 15, 30 or 60 for the caps.
 */
@JsonClass(generateAdapter = true)
data class StudyCoinInfo(
    //成长币(总)
    var coin: Int = 0,
    //时长成长币(总)
    var read_duration_coin: Int = 0,
    //题目成长币(总)
    var read_action_coin: Int = 0,
    //时长成长币最大(总)
    var read_duration_coin_max: Int = 15,
    //题目成长币最大(总)
    var read_action_coin_max: Int = 30,
    //成长币最大(总)
    var coin_max: Int = 60,
    //文章获取成长币时服务器时间
    var server_time: String? = null,
    //学习总时长
    var read_duration: Int = 0,
    //学习时长
    var read_duration_second: Int = 0,
    //学习时长最大值
    var read_duration_max: Int = 30,
    //点读点击次数
    var click_count: Int = 0,
    //题目答题数
    var read_action: Int = 0,
    // 题目答题最大数
    var read_action_max: Int = 30,
    //点读成功成长币个数
    var click_success_count: Int = 0,
    //跟读成功成长币个数
    var repeat_success_count: Int = 0,
    //背诵成功成长币个数
    var recite_success_count: Int = 0,
    //视频成功成长币个数
    var video_success_count: Int = 0,
    //练习册成功成长币个数
    var exercise_success_count: Int = 0,
    //听力挑战成功成长币个数
    var listening_challenge_success_count: Int = 0,
    //点读成功成长币
    var click_coin: Int = 0,
    //背诵成功成长币
    var recite_coin: Int = 0,
    //听力成功成长币
    var listening_challenge_coin: Int = 0,
    //跟读成功成长币
    var repeat_coin: Int = 0,
    //视频成长币
    var video_coin: Int = 0,
    //练习册成长币
    var exercise_coin: Int = 0,
    var repeatPost: Int = 0,
    var recitePost: Int = 0,
    var coin_info: CoinInfo? = null,
    var column_info: MutableList<ColumnInfo>? = null
) : Parcelable {
    /**
     * For each column, in order, only the first non-null, non-empty field is used, checked as
     * read_duration, click, repeat, recite, video, exercise. That field's text is paired with this
     * object's matching Int as a decimal string. A column with all six empty adds nothing, and a
     * null column_info gives an empty list. Example: a column with read_duration_coin and
     * click_coin both set, with read_duration_coin here at 12, yields only one pair, whose second
     * value is "12".
     */
    fun getColumnInfoList(): List<Pair<String, String>> {
        val list = arrayListOf<Pair<String, String>>()
        column_info?.forEach {
            when {
                !it.read_duration_coin.isNullOrEmpty() -> list.add(
                    Pair(
                        it.read_duration_coin.toString(),
                        read_duration_coin.toString()
                    )
                )

                !it.click_coin.isNullOrEmpty() -> list.add(
                    Pair(
                        it.click_coin.toString(),
                        click_coin.toString()
                    )
                )

                !it.repeat_coin.isNullOrEmpty() -> list.add(
                    Pair(
                        it.repeat_coin.toString(),
                        repeat_coin.toString()
                    )
                )

                !it.recite_coin.isNullOrEmpty() -> list.add(
                    Pair(
                        it.recite_coin.toString(),
                        recite_coin.toString()
                    )
                )

                !it.video_coin.isNullOrEmpty() -> list.add(
                    Pair(
                        it.video_coin.toString(),
                        video_coin.toString()
                    )
                )

                !it.exercise_coin.isNullOrEmpty() -> list.add(
                    Pair(
                        it.exercise_coin.toString(),
                        exercise_coin.toString()
                    )
                )
            }

        }
        return list
    }

    /**
     * Reads must match writeToParcel in order and type. Adding, removing or moving a field on one
     * side shifts every later read.
     */
    constructor(parcel: Parcel) : this(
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
        parcel.readInt(),
        parcel.readInt(),
        // presence flag, then the nested object
        if (parcel.readInt() == 0) null else CoinInfo.CREATOR.createFromParcel(parcel),
        // presence flag, then size and the items
        if (parcel.readInt() == 0) null else {
            // The size follows the flag, so a written empty list comes back empty rather than
            // null: its flag is 1 and its size is 0.
            val size = parcel.readInt()
            val columns = ArrayList<ColumnInfo>(size)
            for (i in 0 until size) {
                // Each ColumnInfo reads its own bytes through its CREATOR, so its write and read
                // formats must agree or every later item is misread.
                columns.add(ColumnInfo.CREATOR.createFromParcel(parcel))
            }
            columns
        }
    )

    /**
     * Example tail with coin_info null and two columns: 0, then 1, 2, then the two ColumnInfo
     * records.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(coin)
        parcel.writeInt(read_duration_coin)
        parcel.writeInt(read_action_coin)
        parcel.writeInt(read_duration_coin_max)
        parcel.writeInt(read_action_coin_max)
        parcel.writeInt(coin_max)
        parcel.writeString(server_time)
        parcel.writeInt(read_duration)
        parcel.writeInt(read_duration_second)
        parcel.writeInt(read_duration_max)
        parcel.writeInt(click_count)
        parcel.writeInt(read_action)
        parcel.writeInt(read_action_max)
        parcel.writeInt(click_success_count)
        parcel.writeInt(repeat_success_count)
        parcel.writeInt(recite_success_count)
        parcel.writeInt(video_success_count)
        parcel.writeInt(exercise_success_count)
        parcel.writeInt(listening_challenge_success_count)
        parcel.writeInt(click_coin)
        parcel.writeInt(recite_coin)
        parcel.writeInt(listening_challenge_coin)
        parcel.writeInt(repeat_coin)
        parcel.writeInt(video_coin)
        parcel.writeInt(exercise_coin)
        parcel.writeInt(repeatPost)
        parcel.writeInt(recitePost)
        // This local val allows a smart cast, because a var property can't be smart-cast to
        // non-null after a null check.
        val coinInfo = coin_info
        if (coinInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            coinInfo.writeToParcel(parcel, flags)
        }
        val columnInfo = column_info
        if (columnInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(columnInfo.size)
            for (info in columnInfo) {
                info.writeToParcel(parcel, flags)
            }
        }
    }

    /**
     * Returns 0, meaning the written contents include no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel reading code finds the creator through the static CREATOR field that this named
     * companion object provides.
     */
    companion object CREATOR : Parcelable.Creator<StudyCoinInfo> {
        override fun createFromParcel(parcel: Parcel): StudyCoinInfo {
            return StudyCoinInfo(parcel)
        }

        /**
         * Entries stay null until the caller fills them.
         */
        override fun newArray(size: Int): Array<StudyCoinInfo?> {
            return arrayOfNulls(size)
        }
    }
}
