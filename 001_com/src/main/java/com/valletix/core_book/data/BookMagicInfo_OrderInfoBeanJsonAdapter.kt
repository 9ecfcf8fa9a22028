/*
 * Converts a BookMagicInfo.OrderInfoBean to and from a JSON object with Moshi, mapping twelve
 * snake_case keys onto the bean properties of the same names. Every value is a nested object
 * handled by one of five delegate adapters, and several adapters serve more than one key. fromJson
 * holds each value with a seen flag, then creates the bean through its no-argument constructor and
 * copies over only the seen values. As a result, absent keys keep the bean's defaults, while
 * explicit nulls overwrite them. toJson writes the twelve keys back in the same order as the
 * options list.
 */
package com.valletix.core_book.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BookMagicInfo_OrderInfoBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookMagicInfo.OrderInfoBean>() {
    /**
     * selectName returns a position in this list, and each when branch in fromJson is keyed by
     * that position, so adding or reordering a name here needs the same change there;
     * "top_add_shelf" is position 9 and lands in branch 9.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("buy_button", "vip_button", "exp_button", "proguide_button",
            "updatepro_button", "memberopen_button", "buy_alert", "upgrade_pro_button",
            "upgrade_pro_alert", "top_add_shelf", "buy_area", "free_upgrade")

    /**
     * Five keys share this adapter, because buy_button, vip_button, exp_button, proguide_button
     * and memberopen_button all hold a BuyButtonBean.
     */
    private val nullableBuyButtonBeanAdapter: JsonAdapter<BookMagicInfo.OrderInfoBean.BuyButtonBean?> = moshi.adapter(BookMagicInfo.OrderInfoBean.BuyButtonBean::class.java, emptySet(), "buy_button")

    private val nullableUpdateProButtonAdapter: JsonAdapter<BookMagicInfo.OrderInfoBean.UpdateProButton?> = moshi.adapter(BookMagicInfo.OrderInfoBean.UpdateProButton::class.java, emptySet(), "updatepro_button")

    /**
     * Besides buy_alert, this adapter decodes upgrade_pro_button, which is typed as a BuyAlertBean
     * rather than a button type, and upgrade_pro_alert.
     */
    private val nullableBuyAlertBeanAdapter: JsonAdapter<BookMagicInfo.OrderInfoBean.BuyAlertBean?> =
            moshi.adapter(BookMagicInfo.OrderInfoBean.BuyAlertBean::class.java, emptySet(), "buy_alert")

    /**
     * Also decodes free_upgrade, which shares the TopAddShelfBean type with top_add_shelf.
     */
    private val nullableTopAddShelfBeanAdapter: JsonAdapter<BookMagicInfo.OrderInfoBean.TopAddShelfBean?> = moshi.adapter(BookMagicInfo.OrderInfoBean.TopAddShelfBean::class.java, emptySet(), "top_add_shelf")

    /**
     * BuyArea is declared directly on BookMagicInfo, not inside OrderInfoBean like the other
     * nested types here.
     */
    private val nullableBuyAreaAdapter: JsonAdapter<BookMagicInfo.BuyArea?> = moshi.adapter(BookMagicInfo.BuyArea::class.java, emptySet(), "buy_area")

    override fun toString(): String {
        val sb = StringBuilder("GeneratedJsonAdapter(BookMagicInfo.OrderInfoBean)"
        ).toString()
        return sb
    }

    /**
     * Unlike the BuybuttonBean adapter, this method rejects no key for being null, so any failure
     * comes from the reader or a delegate adapter.
     */
    override fun fromJson(reader: JsonReader): BookMagicInfo.OrderInfoBean {
        reader.beginObject()
        var buyButton: BookMagicInfo.OrderInfoBean.BuyButtonBean? = null
        var vipButton: BookMagicInfo.OrderInfoBean.BuyButtonBean? = null
        var expButton: BookMagicInfo.OrderInfoBean.BuyButtonBean? = null
        var proguideButton: BookMagicInfo.OrderInfoBean.BuyButtonBean? = null
        var updateproButton: BookMagicInfo.OrderInfoBean.UpdateProButton? = null
        var memberopenButton: BookMagicInfo.OrderInfoBean.BuyButtonBean? = null
        var buyAlert: BookMagicInfo.OrderInfoBean.BuyAlertBean? = null
        var upgradeProButton: BookMagicInfo.OrderInfoBean.BuyAlertBean? = null
        var upgradeProAlert: BookMagicInfo.OrderInfoBean.BuyAlertBean? = null
        var topAddShelf: BookMagicInfo.OrderInfoBean.TopAddShelfBean? = null
        var buyArea: BookMagicInfo.BuyArea? = null
        var freeUpgrade: BookMagicInfo.OrderInfoBean.TopAddShelfBean? = null
        var buy_button_set: Int = 0
        var vip_button_set: Int = 0
        var exp_button_set: Int = 0
        var proguide_button_set: Int = 0
        var updatepro_button_set: Int = 0
        var memberopen_button_set: Int = 0
        var buy_alert_set: Int = 0
        var upgrade_pro_button_set: Int = 0
        var upgrade_pro_alert_set: Int = 0
        var top_add_shelf_set: Int = 0
        var buy_area_set: Int = 0
        var free_upgrade_set: Int = 0
        // Keys may arrive in any order. A repeated key replaces the earlier buffered value,
        // because each branch assigns without checking its flag; for example, two "buy_area"
        // entries leave the second one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, so an unknown key holding an object or
                    // array is passed over and the following keys are still read in place.
                    reader.skipValue()
                }
                0 -> {
                    buyButton = nullableBuyButtonBeanAdapter.fromJson(reader)
                    buy_button_set = 1
                }
                1 -> {
                    vipButton = nullableBuyButtonBeanAdapter.fromJson(reader)
                    vip_button_set = 1
                }
                2 -> {
                    expButton = nullableBuyButtonBeanAdapter.fromJson(reader)
                    exp_button_set = 1
                }
                3 -> {
                    proguideButton = nullableBuyButtonBeanAdapter.fromJson(reader)
                    proguide_button_set = 1
                }
                4 -> {
                    updateproButton = nullableUpdateProButtonAdapter.fromJson(reader)
                    updatepro_button_set = 1
                }
                5 -> {
                    memberopenButton = nullableBuyButtonBeanAdapter.fromJson(reader)
                    memberopen_button_set = 1
                }
                6 -> {
                    buyAlert = nullableBuyAlertBeanAdapter.fromJson(reader)
                    buy_alert_set = 1
                }
                7 -> {
                    upgradeProButton = nullableBuyAlertBeanAdapter.fromJson(reader)
                    upgrade_pro_button_set = 1
                }
                8 -> {
                    upgradeProAlert = nullableBuyAlertBeanAdapter.fromJson(reader)
                    upgrade_pro_alert_set = 1
                }
                9 -> {
                    topAddShelf = nullableTopAddShelfBeanAdapter.fromJson(reader)
                    top_add_shelf_set = 1
                }
                10 -> {
                    buyArea = nullableBuyAreaAdapter.fromJson(reader)
                    buy_area_set = 1
                }
                11 -> {
                    freeUpgrade = nullableTopAddShelfBeanAdapter.fromJson(reader)
                    free_upgrade_set = 1
                }
            }
        }
        reader.endObject()
        // The bean is created only after endObject succeeds, so a read that throws partway through
        // never yields a half-filled OrderInfoBean.
        val result = BookMagicInfo.OrderInfoBean()
        // Each copy is gated by its flag, not by null: "buy_button": null sets the property to
        // null, while a missing buy_button keeps the constructor's value.
        if (buy_button_set == 1) {
            result.buy_button = buyButton
        }
        if (vip_button_set == 1) {
            result.vip_button = vipButton
        }
        if (exp_button_set == 1) {
            result.exp_button = expButton
        }
        if (proguide_button_set == 1) {
            result.proguide_button = proguideButton
        }
        if (updatepro_button_set == 1) {
            result.updatepro_button = updateproButton
        }
        if (memberopen_button_set == 1) {
            result.memberopen_button = memberopenButton
        }
        if (buy_alert_set == 1) {
            result.buy_alert = buyAlert
        }
        if (upgrade_pro_button_set == 1) {
            result.upgrade_pro_button = upgradeProButton
        }
        if (upgrade_pro_alert_set == 1) {
            result.upgrade_pro_alert = upgradeProAlert
        }
        if (top_add_shelf_set == 1) {
            result.top_add_shelf = topAddShelf
        }
        if (buy_area_set == 1) {
            result.buy_area = buyArea
        }
        if (free_upgrade_set == 1) {
            result.free_upgrade = freeUpgrade
        }
        return result
    }

    /**
     * All twelve keys are written even when their values are null; whether a name with a null
     * value reaches the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: BookMagicInfo.OrderInfoBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("buy_button")
        nullableBuyButtonBeanAdapter.toJson(writer, value_.buy_button)
        writer.name("vip_button")
        nullableBuyButtonBeanAdapter.toJson(writer, value_.vip_button)
        writer.name("exp_button")
        nullableBuyButtonBeanAdapter.toJson(writer, value_.exp_button)
        writer.name("proguide_button")
        nullableBuyButtonBeanAdapter.toJson(writer, value_.proguide_button)
        writer.name("updatepro_button")
        nullableUpdateProButtonAdapter.toJson(writer, value_.updatepro_button)
        writer.name("memberopen_button")
        nullableBuyButtonBeanAdapter.toJson(writer, value_.memberopen_button)
        writer.name("buy_alert")
        nullableBuyAlertBeanAdapter.toJson(writer, value_.buy_alert)
        writer.name("upgrade_pro_button")
        nullableBuyAlertBeanAdapter.toJson(writer, value_.upgrade_pro_button)
        writer.name("upgrade_pro_alert")
        nullableBuyAlertBeanAdapter.toJson(writer, value_.upgrade_pro_alert)
        writer.name("top_add_shelf")
        nullableTopAddShelfBeanAdapter.toJson(writer, value_.top_add_shelf)
        writer.name("buy_area")
        nullableBuyAreaAdapter.toJson(writer, value_.buy_area)
        writer.name("free_upgrade")
        nullableTopAddShelfBeanAdapter.toJson(writer, value_.free_upgrade)
        writer.endObject()
    }
}
