/*
 * Holds the per-activity counts of a coin rule, which Moshi can read from JSON and Android can
 * pass around in a Parcel. A field missing from JSON keeps its default: read_duration, recite and
 * repeat default to 1 and the others to 0.
 */
package com.valletix.core_book.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoinRule(
        @JvmField var click: Int = 0, // 点击
        @JvmField var read_duration: Int = 1, // 阅读时长
        @JvmField var recite: Int = 1, // 录音
        @JvmField var repeat: Int = 1, // 跟读
        @JvmField var video: Int = 0, // 看视频
        @JvmField var exercise: Int = 0,
        @JvmField var pk: Int = 0
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the seven ints in a fixed order, and createFromParcel reads them back in that same
     * order; reordering one side alone swaps field values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(click)
        dest.writeInt(read_duration)
        dest.writeInt(recite)
        dest.writeInt(repeat)
        dest.writeInt(video)
        dest.writeInt(exercise)
        dest.writeInt(pk)
    }

    class Creator : Parcelable.Creator<CoinRule> {
        override fun createFromParcel(parcel: Parcel): CoinRule {
            return CoinRule(
                    click = parcel.readInt(),
                    read_duration = parcel.readInt(),
                    recite = parcel.readInt(),
                    repeat = parcel.readInt(),
                    video = parcel.readInt(),
                    exercise = parcel.readInt(),
                    pk = parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<CoinRule?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Android looks up this static CREATOR field to rebuild a CoinRule from a Parcel.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoinRule> = Creator()
    }
}
