/*
 * Holds system configuration that is decoded from JSON by a Moshi-generated adapter and handed
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must
 * visit the fields in exactly the same order. Each nullable object or list is preceded by an int
 * flag, 0 for null and 1 for present, and each list also carries its size before its items. The
 * body properties kefu_url and main_tabs are not constructor parameters, so they are not parceled
 * and take no part in equals or copy; their setters save usable values into AppPreferences.
 */
package com.valletix.common.data

import android.os.Parcel
import android.os.Parcelable
import com.valletix.extension.debugToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.preferences.AppPreferences
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
data class SysConfigData(
    val ads: List<Ad>? = null,
    val apppush: List<AppPush>? = null,
    val area_url: AreaUrl? = null,
    val landscape_whitelist: Array<String>? = null,
    val reference_grade: ReferenceGrade? = null,
    val resource_config: String? = null,
    val shanyan_login: Boolean = false,
    val update_info: UpdateInfo? = null,
    var isLoginTriggered: Boolean = false,
    var enable_native_bitmap: Boolean = true,
    var floating_actionbar: FloatingActionbar? = null,
    var httpdns: String? = null,
    val ignore_ssl_error: Boolean = false,
    val httpdns_host: Array<String>? = null,
    val use_media3: Boolean = false,
    val package_dialog: List<PackageDialogItem>? = null,

    /**活动礼包*/
    @Json(name = "package")
    val giftPackage: PackageBean? = null,
    @Json(name = "qrscan_whitelist")
    val qrScanWhiteList: List<String>? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SysConfigData> {
            override fun createFromParcel(parcel: Parcel): SysConfigData {
                // Arguments follow the constructor order. httpdns is passed by name in its own
                // position, so the positional arguments after it still line up.
                return SysConfigData(
                    if (parcel.readInt() == 0) null else mutableListOf<Ad>().apply {
                        repeat(parcel.readInt()) {
                            add(parcelableCreator<Ad>().createFromParcel(parcel))
                        }
                    },
                    if (parcel.readInt() == 0) null else mutableListOf<AppPush>().apply {
                        repeat(parcel.readInt()) {
                            add(AppPush.CREATOR.createFromParcel(parcel))
                        }
                    },
                    if (parcel.readInt() == 0) null else parcelableCreator<AreaUrl>().createFromParcel(parcel),
                    parcel.createStringArray(),
                    if (parcel.readInt() == 0) null else ReferenceGrade.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcelableCreator<UpdateInfo>().createFromParcel(parcel),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else FloatingActionbar.CREATOR.createFromParcel(parcel),
                    httpdns = parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.createStringArray(),
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else mutableListOf<PackageDialogItem>().apply {
                        repeat(parcel.readInt()) {
                            add(PackageDialogItem.CREATOR.createFromParcel(parcel))
                        }
                    },
                    if (parcel.readInt() == 0) null else PackageBean.CREATOR.createFromParcel(parcel),
                    parcel.createStringArrayList()
                )
            }

            // The array is created with every slot null, for the framework to fill.
            override fun newArray(size: Int): Array<SysConfigData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Changing the order or count of the writes here without mirroring it in createFromParcel
     * shifts every later read onto the wrong data.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            if (ads == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(ads.size)
                ads.forEach { it.writeToParcel(this, flags) }
            }
            if (apppush == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(apppush?.size ?: 0)
                apppush?.forEach { it.writeToParcel(this, flags) }
            }
            if (area_url == null) {
                writeInt(0)
            } else {
                writeInt(1)
                area_url.writeToParcel(this, flags)
            }
            // writeStringArray encodes null as a length of -1, and createStringArray turns that
            // back into null, so this field needs no separate flag.
            writeStringArray(landscape_whitelist)
            if (reference_grade == null) {
                writeInt(0)
            } else {
                writeInt(1)
                reference_grade.writeToParcel(this, flags)
            }
            writeString(resource_config)
            // Written as 1 or 0 to match the readInt() != 0 read.
            writeInt(if (shanyan_login) 1 else 0)
            if (update_info == null) {
                writeInt(0)
            } else {
                writeInt(1)
                update_info.writeToParcel(this, flags)
            }
            writeInt(if (isLoginTriggered) 1 else 0)
            writeInt(if (enable_native_bitmap) 1 else 0)
            if (floating_actionbar == null) {
                writeInt(0)
            } else {
                writeInt(1)
                floating_actionbar?.writeToParcel(this, flags)
            }
            writeString(httpdns)
            writeInt(if (ignore_ssl_error) 1 else 0)
            writeStringArray(httpdns_host)
            writeInt(if (use_media3) 1 else 0)
            if (package_dialog == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(package_dialog?.size ?: 0)
                package_dialog?.forEach { it.writeToParcel(this, flags) }
            }
            if (giftPackage == null) {
                writeInt(0)
            } else {
                writeInt(1)
                giftPackage.writeToParcel(this, flags)
            }
            // A null list is written as length -1, which createStringArrayList returns as null.
            writeStringList(qrScanWhiteList)
        }
    }

    /**
     * The setter always keeps the value in memory but persists it only when it is non-null and
     * non-empty. Setting null or "" therefore leaves the previously stored URL in AppPreferences
     * unchanged.
     */
    var kefu_url: String? = null
        set(value) {
            field = value
            //持久化存储
            value?.takeIf { it.isNotEmpty() }?.let {
                AppPreferences.customerServiceUrl = it
            }
        }
    var main_tabs: List<Tab>? = null
        set(value) {
            field = value
            // A null list maps to "" and a serialization failure also yields "", and neither is
            // stored. An empty list serializes to "[]", which is non-empty, so it does overwrite
            // the stored tabs.
            val listString = if (value == null) "" else try {
                // The anonymous TypeReference subclass captures the full generic type List<Tab>,
                // so Moshi can look up an adapter for the element type.
                MoshiUtil.moshi.adapter<List<Tab>>(object : TypeReference<List<Tab>>() {}.type)
                    .toJson(value)
            } catch (e: Exception) {
                e.printStackTrace()
                "moshi-toJson:${e.message}".debugToast()
                ""
            }
            if (listString.isNotEmpty()) {
                AppPreferences.mainTabList = listString
            }
        }
}
