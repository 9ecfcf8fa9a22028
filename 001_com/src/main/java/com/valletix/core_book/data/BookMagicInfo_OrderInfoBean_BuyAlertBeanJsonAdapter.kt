/*
 * Converts between JSON objects and BookMagicInfo.OrderInfoBean.BuyAlertBean with Moshi, passing
 * each property to a sub-adapter built once from the Moshi instance in the constructor. fromJson
 * reads keys in any order and matches them against a fixed name table. It then copies into a new
 * bean only the properties whose keys appeared, so absent keys keep the bean's constructor
 * defaults. toJson writes all twelve keys in a fixed order.
 */
package com.valletix.core_book.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.json.JSONObject

@Suppress("unused")
class BookMagicInfo_OrderInfoBean_BuyAlertBeanJsonAdapter(moshi: Moshi) : JsonAdapter<BookMagicInfo.OrderInfoBean.BuyAlertBean>() {

	/**
	 * Order matters here: selectName returns the position of the matched key in this list, and the
	 * when branches 0 to 11 in fromJson depend on this exact sequence. Keys not listed yield -1.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("button_action", "button_text", "action", "message", "subtitle", "price", "icon", "title", "style", "buy_button", "vip_button", "advantages")

	/**
	 * Moshi resolves this adapter for JSONObject with the JsonJSONObject qualifier, and both
	 * button_action and action go through it.
	 */
	private val jsonObjectAdapter: JsonAdapter<JSONObject?> = moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "button_action")

	private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "button_text")

	/**
	 * Shared by buy_button and vip_button, which have the same bean type.
	 */
	private val buyButtonBeanAdapter: JsonAdapter<BookMagicInfo.OrderInfoBean.BuyButtonBean?> = moshi.adapter(BookMagicInfo.OrderInfoBean.BuyButtonBean::class.java, emptySet(), "buy_button")

	/**
	 * Built from a parameterized List<String> type so Moshi can pick the element adapter.
	 */
	private val stringListAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "advantages")

	override fun toString(): String = buildString(62) { append("GeneratedJsonAdapter(").append("BookMagicInfo.OrderInfoBean.BuyAlertBean").append(')') }

	override fun fromJson(reader: JsonReader): BookMagicInfo.OrderInfoBean.BuyAlertBean {
		reader.beginObject()
		var button_action: JSONObject? = null
		var button_text: String? = null
		var action: JSONObject? = null
		var message: String? = null
		var subtitle: String? = null
		var price: String? = null
		var icon: String? = null
		var title: String? = null
		var style: String? = null
		var buy_button: BookMagicInfo.OrderInfoBean.BuyButtonBean? = null
		var vip_button: BookMagicInfo.OrderInfoBean.BuyButtonBean? = null
		var advantages: List<String>? = null
		// One bit per field present in the JSON; only those fields are assigned.
		var mask0 = 0
		// For input {"title":"A","price":null,"x":1} the loop ends with mask0 = 0x80 or 0x20 =
		// 0xA0. title becomes "A", price is set to null, and x is skipped without being stored.
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					button_action = jsonObjectAdapter.fromJson(reader)
					mask0 = mask0 or 0x1
				}

				1 -> {
					button_text = stringAdapter.fromJson(reader)
					mask0 = mask0 or 0x2
				}

				2 -> {
					action = jsonObjectAdapter.fromJson(reader)
					mask0 = mask0 or 0x4
				}

				3 -> {
					message = stringAdapter.fromJson(reader)
					mask0 = mask0 or 0x8
				}

				4 -> {
					subtitle = stringAdapter.fromJson(reader)
					mask0 = mask0 or 0x10
				}

				5 -> {
					price = stringAdapter.fromJson(reader)
					mask0 = mask0 or 0x20
				}

				6 -> {
					icon = stringAdapter.fromJson(reader)
					mask0 = mask0 or 0x40
				}

				7 -> {
					title = stringAdapter.fromJson(reader)
					mask0 = mask0 or 0x80
				}

				8 -> {
					style = stringAdapter.fromJson(reader)
					mask0 = mask0 or 0x100
				}

				9 -> {
					buy_button = buyButtonBeanAdapter.fromJson(reader)
					mask0 = mask0 or 0x200
				}

				10 -> {
					vip_button = buyButtonBeanAdapter.fromJson(reader)
					mask0 = mask0 or 0x400
				}

				11 -> {
					advantages = stringListAdapter.fromJson(reader)
					mask0 = mask0 or 0x800
				}

				-1 -> {
					// Unknown keys need both calls so the reader moves past the value. Skipping
					// only the name would leave the value to be read where a key is expected.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// A JSON null for a present key still sets its bit, so it overwrites the default with
		// null. A missing key leaves the default from the no-argument constructor.
		return BookMagicInfo.OrderInfoBean.BuyAlertBean().apply {
			if ((mask0 and 0x1) != 0) this.button_action = button_action
			if ((mask0 and 0x2) != 0) this.button_text = button_text
			if ((mask0 and 0x4) != 0) this.action = action
			if ((mask0 and 0x8) != 0) this.message = message
			if ((mask0 and 0x10) != 0) this.subtitle = subtitle
			if ((mask0 and 0x20) != 0) this.price = price
			if ((mask0 and 0x40) != 0) this.icon = icon
			if ((mask0 and 0x80) != 0) this.title = title
			if ((mask0 and 0x100) != 0) this.style = style
			if ((mask0 and 0x200) != 0) this.buy_button = buy_button
			if ((mask0 and 0x400) != 0) this.vip_button = vip_button
			if ((mask0 and 0x800) != 0) this.advantages = advantages
		}
	}

	override fun toJson(writer: JsonWriter, value_: BookMagicInfo.OrderInfoBean.BuyAlertBean?) {
		if (value_ == null) {
			// Null beans are rejected here. Callers who need to write null must use the nullSafe
			// wrapper the message names.
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("button_action")
		jsonObjectAdapter.toJson(writer, value_.button_action)
		writer.name("button_text")
		stringAdapter.toJson(writer, value_.button_text)
		writer.name("action")
		jsonObjectAdapter.toJson(writer, value_.action)
		writer.name("message")
		stringAdapter.toJson(writer, value_.message)
		writer.name("subtitle")
		stringAdapter.toJson(writer, value_.subtitle)
		writer.name("price")
		stringAdapter.toJson(writer, value_.price)
		writer.name("icon")
		stringAdapter.toJson(writer, value_.icon)
		writer.name("title")
		stringAdapter.toJson(writer, value_.title)
		writer.name("style")
		stringAdapter.toJson(writer, value_.style)
		writer.name("buy_button")
		buyButtonBeanAdapter.toJson(writer, value_.buy_button)
		writer.name("vip_button")
		buyButtonBeanAdapter.toJson(writer, value_.vip_button)
		writer.name("advantages")
		stringListAdapter.toJson(writer, value_.advantages)
		writer.endObject()
	}
}
