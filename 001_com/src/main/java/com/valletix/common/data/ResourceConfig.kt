/*
 * Holds three optional lists and an optional tips object of grade data. Moshi builds it through
 * its generated adapter, and a hand-written Parcelable passes it between Android components.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same order and
 * format: grade_list_data, grade_list_data_54, grade_54_address_list, then grade_higher_tips_text.
 * Any change to one side needs the same change on the other, or later fields are read from the
 * wrong bytes.
 */
package com.valletix.common.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
data class ResourceConfig(
    val grade_list_data: List<Section>? = null,
    val grade_list_data_54: List<Section>? = null,
    val grade_54_address_list: List<String>? = null,
    val grade_higher_tips_text: GradeTips? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each section list is written as a presence flag, then a count and the items; a list of
        // two sections writes 1, 2 and two section payloads, while null writes only 0.
        if (grade_list_data == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1);
            dest.writeInt(grade_list_data.size)
            grade_list_data.forEach {
                it.writeToParcel(dest, flags)
            }
        }

        if (grade_list_data_54 == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1);
            dest.writeInt(grade_list_data_54.size)
            grade_list_data_54.forEach {
                it.writeToParcel(dest, flags)
            }
        }

        // writeStringList marks null with a length of -1, which createStringArrayList turns back
        // into null, so no separate flag is needed here.
        dest.writeStringList(grade_54_address_list)

        grade_higher_tips_text?.also {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ResourceConfig> {
            override fun createFromParcel(source: Parcel): ResourceConfig {
                val sections = if (source.readInt() == 0) null else {
                    val size = source.readInt()
                    val temp = ArrayList<Section>(size)
                    repeat(size) {
                        temp.add(parcelableCreator<Section>().createFromParcel(source))
                    }
                    temp
                }

                val sections54 = if (source.readInt() == 0) null else {
                    val size = source.readInt()
                    val temp = ArrayList<Section>(size)
                    repeat(size) {
                        temp.add(parcelableCreator<Section>().createFromParcel(source))
                    }
                    temp
                }

                val addresses = source.createStringArrayList()

                // The tips object uses the same 1 or 0 presence flag written by the also and elvis
                // pair in writeToParcel.
                val tips = if (source.readInt() == 0) null else GradeTips.CREATOR.createFromParcel(source)

                return ResourceConfig(
                    grade_list_data = sections,
                    grade_54_address_list = addresses,
                    grade_list_data_54 = sections54,
                    grade_higher_tips_text = tips
                )
            }

            override fun newArray(size: Int): Array<out ResourceConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
