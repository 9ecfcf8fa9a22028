/*
 * Converts between JSON objects and BookMagicInfo.OrderInfoBean.BuyButtonBean with Moshi, using
 * four sub-adapters built once in the constructor. fromJson matches each key against a fixed name
 * table and tracks with a bitmask which nullable properties appeared, copying only those. The
 * three Int properties reject JSON null and keep the bean's defaults when absent. toJson writes
 * all ten keys in the table's order.
 */
package com.valletix.core_book.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.json.JSONObject

@Suppress("unused")
class BookMagicInfo_OrderInfoBean_BuyButtonBeanJsonAdapter(moshi: Moshi) : JsonAdapter<BookMagicInfo.OrderInfoBean.BuyButtonBean>() {

	/**
	 * selectName returns positions in this list, so the when branches in fromJson must follow the
	 * same order. Any other key yields -1.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("action", "subtitle", "title", "experience_tip", "corner_tag", "index", "backgroundtype", "styletype", "icon", "item_list")

	/**
	 * Reads and writes action, subtitle, title and experience_tip, which are all JSONObject values
	 * in fromJson.
	 */
	private val jsonObjectAdapter: JsonAdapter<JSONObject?> = moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "action")

	private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "corner_tag")

	/**
	 * Used for index, backgroundtype and styletype. Each result is checked for null in fromJson
	 * before it is kept.
	 */
	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "index")

	private val itemListAdapter: JsonAdapter<List<BookMagicInfo.OrderInfoBean.BuyButtonItem>?> = moshi.adapter(Types.newParameterizedType(List::class.java, BookMagicInfo.OrderInfoBean.BuyButtonItem::class.java), emptySet(), "item_list")

	@OptIn(ExperimentalStdlibApi::class)
	override fun toString(): String = buildString(63) { append("GeneratedJsonAdapter(").append("BookMagicInfo.OrderInfoBean.BuyButtonBean").append(')') }

	override fun fromJson(reader: JsonReader): BookMagicInfo.OrderInfoBean.BuyButtonBean {
		reader.beginObject()
		var action: JSONObject? = null
		var subtitle: JSONObject? = null
		var title: JSONObject? = null
		var experience_tip: JSONObject? = null
		var corner_tag: String? = null
		var index: Int? = null
		var backgroundtype: Int? = null
		var styletype: Int? = null
		var icon: String? = null
		var item_list: List<BookMagicInfo.OrderInfoBean.BuyButtonItem>? = null
		// One bit per nullable field present in the JSON; only those fields are assigned.
		var mask0 = 0
		// Bits go only to nullable fields, so they do not match option positions: icon at position
		// 8 uses 0x20 and item_list at 9 uses 0x40. A new nullable field would need the next free
		// bit, 0x80.
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					action = jsonObjectAdapter.fromJson(reader)
					mask0 = mask0 or 0x1
				}

				1 -> {
					subtitle = jsonObjectAdapter.fromJson(reader)
					mask0 = mask0 or 0x2
				}

				2 -> {
					title = jsonObjectAdapter.fromJson(reader)
					mask0 = mask0 or 0x4
				}

				3 -> {
					experience_tip = jsonObjectAdapter.fromJson(reader)
					mask0 = mask0 or 0x8
				}

				4 -> {
					corner_tag = stringAdapter.fromJson(reader)
					mask0 = mask0 or 0x10
				}

				5 -> {
					index = intAdapter.fromJson(reader)
					// An explicit null for a non-null Int ends parsing with the exception from
					// Util.unexpectedNull instead of storing null. Absent keys never reach this
					// check.
					if (index == null) {
						throw Util.unexpectedNull("index", "index", reader)
					}
				}

				6 -> {
					backgroundtype = intAdapter.fromJson(reader)
					if (backgroundtype == null) {
						throw Util.unexpectedNull("backgroundtype", "backgroundtype", reader)
					}
				}

				7 -> {
					styletype = intAdapter.fromJson(reader)
					if (styletype == null) {
						throw Util.unexpectedNull("styletype", "styletype", reader)
					}
				}

				8 -> {
					icon = stringAdapter.fromJson(reader)
					mask0 = mask0 or 0x20
				}

				9 -> {
					item_list = itemListAdapter.fromJson(reader)
					mask0 = mask0 or 0x40
				}

				-1 -> {
					// Unknown keys are discarded name and value together, which keeps the reader
					// aligned on the next key.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return BookMagicInfo.OrderInfoBean.BuyButtonBean().apply {
			if ((mask0 and 0x1) != 0) this.action = action
			if ((mask0 and 0x2) != 0) this.subtitle = subtitle
			if ((mask0 and 0x4) != 0) this.title = title
			if ((mask0 and 0x8) != 0) this.experience_tip = experience_tip
			if ((mask0 and 0x10) != 0) this.corner_tag = corner_tag
			// When a key is absent, its local stays null, so the elvis keeps the value the
			// constructor set. For {"index":3,"icon":null}, index becomes 3, mask0 is 0x20 and
			// icon is overwritten with null.
			this.index = index ?: this.index
			this.backgroundtype = backgroundtype ?: this.backgroundtype
			this.styletype = styletype ?: this.styletype
			if ((mask0 and 0x20) != 0) this.icon = icon
			if ((mask0 and 0x40) != 0) this.item_list = item_list
		}
	}

	override fun toJson(writer: JsonWriter, value_: BookMagicInfo.OrderInfoBean.BuyButtonBean?) {
		// Null beans are refused, and the message points callers to nullSafe for nullable values.
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("action")
		jsonObjectAdapter.toJson(writer, value_.action)
		writer.name("subtitle")
		jsonObjectAdapter.toJson(writer, value_.subtitle)
		writer.name("title")
		jsonObjectAdapter.toJson(writer, value_.title)
		writer.name("experience_tip")
		jsonObjectAdapter.toJson(writer, value_.experience_tip)
		writer.name("corner_tag")
		stringAdapter.toJson(writer, value_.corner_tag)
		writer.name("index")
		intAdapter.toJson(writer, value_.index)
		writer.name("backgroundtype")
		intAdapter.toJson(writer, value_.backgroundtype)
		writer.name("styletype")
		intAdapter.toJson(writer, value_.styletype)
		writer.name("icon")
		stringAdapter.toJson(writer, value_.icon)
		writer.name("item_list")
		itemListAdapter.toJson(writer, value_.item_list)
		writer.endObject()
	}
}
