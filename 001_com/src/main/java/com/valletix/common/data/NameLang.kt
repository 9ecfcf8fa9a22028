/*
 * Holds a name in Traditional Chinese and English and picks the one matching the app's current
 * language. It can also be passed through a Parcel. getContent asks MultiLanguages for the app
 * language and checks the Traditional Chinese locale's country before the English one.
 * writeToParcel and Creator must keep the same field order.
 */
package com.valletix.common.data

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.hjq.language.LocaleContract
import com.hjq.language.MultiLanguages
import com.squareup.moshi.JsonClass

/**
 *名称多语言
 */
@JsonClass(generateAdapter = true)
data class NameLang(

    /**
     *繁体中文
     */
    val zh_hk :String?,

    /**
     * 英文
     */
    val en:String?
):Parcelable{



    /**
     *通过多语言生成对应文本；对应语言文本为空时用 default，不存在时返回 null
     */
    fun getContent(context : Context,default:String?) : String? {
        val appLanguage = MultiLanguages.getAppLanguage(context)
        return when {
            // Only an empty text falls back to default; a null field stays null. For example, an
            // app set to Traditional Chinese with zh_hk "" returns default, but with zh_hk null it
            // returns null. Any other language always returns default.
            MultiLanguages.equalsCountry(appLanguage, LocaleContract.getTraditionalChineseLocale()) -> zh_hk?.ifEmpty { default }
            MultiLanguages.equalsCountry(appLanguage, LocaleContract.getEnglishLocale()) -> en?.ifEmpty { default }
            else -> default
        }
    }

    /**
     * Writes zh_hk before en, in the order createFromParcel reads them back; swapping either side
     * would swap the two names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(zh_hk)
        dest.writeString(en)
    }


    override fun describeContents(): Int {
        return 0
    }


    class Creator : Parcelable.Creator<NameLang> {
        override fun createFromParcel(source: Parcel): NameLang {
            return NameLang(
                source.readString(),
                source.readString(),
            )
        }


        override fun newArray(size: Int): Array<NameLang?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR= Creator()

    }

}
