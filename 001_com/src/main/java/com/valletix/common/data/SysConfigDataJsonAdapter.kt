/*
 * Converts SysConfigData to and from JSON through Moshi, mapping twenty JSON keys to its
 * properties. fromJson matches each key against the options table by index and decodes its value
 * with the member adapter for that type. It also records in a bit mask which of the first eighteen
 * constructor arguments were present. When all eighteen were seen it calls the plain constructor;
 * otherwise it calls a reflected defaults constructor cached in constructorRef. kefu_url and
 * main_tabs are assigned after construction, and toJson writes the same twenty keys in the same
 * order.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Member adapters are resolved once from the given Moshi when this adapter is built, and every
 * fromJson and toJson call reuses them; the only mutable state is the cached constructor.
 */
class SysConfigDataJsonAdapter(moshi: Moshi) : JsonAdapter<SysConfigData>() {

    /**
     * The position of each key here is the index that selectName returns, so reordering or
     * inserting keys means renumbering the when branches and mask bits in fromJson. The key
     * "package" (index 16) fills giftPackage and "qrscan_whitelist" (index 17) fills
     * qrScanWhiteList, so these two JSON names differ from their property names.
     */
    private val options = JsonReader.Options.of(
        "ads",
        "apppush",
        "area_url",
        "landscape_whitelist",
        "reference_grade",
        "resource_config",
        "shanyan_login",
        "update_info",
        "isLoginTriggered",
        "enable_native_bitmap",
        "floating_actionbar",
        "httpdns",
        "ignore_ssl_error",
        "httpdns_host",
        "use_media3",
        "package_dialog",
        "package",
        "qrscan_whitelist",
        "kefu_url",
        "main_tabs",
    )

    private val adsAdapter: JsonAdapter<List<Ad>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Ad::class.java), emptySet(), "ads")
    private val appPushAdapter: JsonAdapter<List<AppPush>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AppPush::class.java), emptySet(), "apppush")
    private val areaUrlAdapter: JsonAdapter<AreaUrl?> =
        moshi.adapter(AreaUrl::class.java, emptySet(), "area_url")
    /**
     * Shared by landscape_whitelist and httpdns_host, which are both decoded as string arrays.
     */
    private val stringArrayAdapter: JsonAdapter<Array<String>?> =
        moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "landscape_whitelist")
    private val referenceGradeAdapter: JsonAdapter<ReferenceGrade?> =
        moshi.adapter(ReferenceGrade::class.java, emptySet(), "reference_grade")
    /**
     * Shared by resource_config, httpdns and kefu_url.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "resource_config")
    /**
     * Non-nullable Boolean adapter shared by all five boolean keys; fromJson turns a null result
     * into an error instead of falling back to false.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "shanyan_login")
    private val updateInfoAdapter: JsonAdapter<UpdateInfo?> =
        moshi.adapter(UpdateInfo::class.java, emptySet(), "update_info")
    private val floatingActionbarAdapter: JsonAdapter<FloatingActionbar?> =
        moshi.adapter(FloatingActionbar::class.java, emptySet(), "floating_actionbar")
    private val packageDialogAdapter: JsonAdapter<List<PackageDialogItem>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PackageDialogItem::class.java), emptySet(), "package_dialog")
    /**
     * Reads and writes the JSON key "package", whose value is stored in giftPackage.
     */
    private val packageBeanAdapter: JsonAdapter<PackageBean?> =
        moshi.adapter(PackageBean::class.java, emptySet(), "giftPackage")
    private val qrScanWhiteListAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "qrScanWhiteList")
    private val mainTabsAdapter: JsonAdapter<List<Tab>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Tab::class.java), emptySet(), "main_tabs")

    @Volatile
    private var constructorRef: Constructor<SysConfigData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SysConfigData)"

    /**
     * Reads one JSON object. It throws when a boolean key holds null and lets reader errors
     * propagate.
     */
    override fun fromJson(reader: JsonReader): SysConfigData {
        // mask 初始为全 1，每读到一个构造参数字段就清掉对应位；位 0–17 全部清 0 时才用普通构造
        var mask = -1
        // Locals start at null or false. For an argument whose key is absent, this placeholder is
        // still passed to the defaults constructor, but its mask bit stays set, so the class's own
        // default replaces it.
        var ads: List<Ad>? = null
        var apppush: List<AppPush>? = null
        var area_url: AreaUrl? = null
        var landscape_whitelist_: Array<String>? = null
        var reference_grade: ReferenceGrade? = null
        var resource_config: String? = null
        var shanyan_login: Boolean = false
        var update_info: UpdateInfo? = null
        var isLoginTriggered: Boolean = false
        var enable_native_bitmap: Boolean = false
        var floating_actionbar: FloatingActionbar? = null
        var httpdns: String? = null
        var ignore_ssl_error: Boolean = false
        var httpdns_host_: Array<String>? = null
        var use_media3: Boolean = false
        var package_dialog: List<PackageDialogItem>? = null
        var giftPackage: PackageBean? = null
        var qrScanWhiteList: List<String>? = null
        var kefu_url: String? = null
        // kefu_url and main_tabs track presence with flags rather than mask bits, because they are
        // set as properties after construction.
        var isSetKefu_url = false
        var main_tabs: List<Tab>? = null
        var isSetMain_tabs = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 without consuming an unmatched name, so both the name
                    // and its value must be skipped to keep the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    ads = adsAdapter.fromJson(reader)
                    // Index n clears bit n: 0xfffffffe clears bit 0 for ads, and the next branch's
                    // 0xfffffffd clears bit 1. A repeated key overwrites the earlier value and
                    // clears the same bit again, so the last occurrence wins.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    apppush = appPushAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    area_url = areaUrlAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    landscape_whitelist_ = stringArrayAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    reference_grade = referenceGradeAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    resource_config = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    // A JSON null here becomes a JsonDataException from unexpectedNull naming the
                    // key, rather than leaving the value false.
                    shanyan_login = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("shanyan_login", "shanyan_login", reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    update_info = updateInfoAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    isLoginTriggered = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isLoginTriggered", "isLoginTriggered", reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    enable_native_bitmap = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("enable_native_bitmap", "enable_native_bitmap", reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    floating_actionbar = floatingActionbarAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    httpdns = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    ignore_ssl_error = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ignore_ssl_error", "ignore_ssl_error", reader)
                    mask = mask and 0xffffefff.toInt()
                }
                13 -> {
                    httpdns_host_ = stringArrayAdapter.fromJson(reader)
                    mask = mask and 0xffffdfff.toInt()
                }
                14 -> {
                    use_media3 = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("use_media3", "use_media3", reader)
                    mask = mask and 0xffffbfff.toInt()
                }
                15 -> {
                    package_dialog = packageDialogAdapter.fromJson(reader)
                    mask = mask and 0xffff7fff.toInt()
                }
                16 -> {
                    // The value from the "package" key lands in giftPackage, bit 16.
                    giftPackage = packageBeanAdapter.fromJson(reader)
                    mask = mask and 0xfffeffff.toInt()
                }
                17 -> {
                    qrScanWhiteList = qrScanWhiteListAdapter.fromJson(reader)
                    mask = mask and 0xfffdffff.toInt()
                }
                18 -> {
                    // A present key with a null value still sets the flag, so the property is
                    // later overwritten with null.
                    kefu_url = stringAdapter.fromJson(reader)
                    isSetKefu_url = true
                }
                19 -> {
                    main_tabs = mainTabsAdapter.fromJson(reader)
                    isSetMain_tabs = true
                }
            }
        }
        // Consumes the closing brace; the loop above has already skipped or read every member.
        reader.endObject()

        // If every key from index 0 to 17 appears, bits 0–17 are cleared and mask equals this
        // value. For example, with only ads and httpdns present, mask is -1 with bits 0 and 11
        // cleared, which is 0xfffff7fe, so the else branch runs.
        val ctorMissingBits = 0xfffc0000.toInt() // 位 0–17 全部已读取
        val result = if (mask == ctorMissingBits) {
            SysConfigData(
                ads = ads,
                apppush = apppush,
                area_url = area_url,
                landscape_whitelist = landscape_whitelist_,
                reference_grade = reference_grade,
                resource_config = resource_config,
                shanyan_login = shanyan_login,
                update_info = update_info,
                isLoginTriggered = isLoginTriggered,
                enable_native_bitmap = enable_native_bitmap,
                floating_actionbar = floating_actionbar,
                httpdns = httpdns,
                ignore_ssl_error = ignore_ssl_error,
                httpdns_host = httpdns_host_,
                use_media3 = use_media3,
                package_dialog = package_dialog,
                giftPackage = giftPackage,
                qrScanWhiteList = qrScanWhiteList,
            )
        } else {
            // The parameter types must match SysConfigData's primary constructor in order,
            // followed by the Int mask and the marker type. Any change to that constructor's
            // signature requires matching changes to this list and to the argument list below.
            @Suppress("DEPRECATION")
            val ctor = constructorRef ?: SysConfigData::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                AreaUrl::class.java,
                Array<String>::class.java,
                ReferenceGrade::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                UpdateInfo::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                FloatingActionbar::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Array<String>::class.java,
                Boolean::class.javaPrimitiveType,
                List::class.java,
                PackageBean::class.java,
                List::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            // Each bit still set in mask tells the defaults constructor to use the default for the
            // parameter at that position. The trailing null fills the marker slot.
            @Suppress("DEPRECATION")
            ctor.newInstance(
                ads,
                apppush,
                area_url,
                landscape_whitelist_,
                reference_grade,
                resource_config,
                shanyan_login,
                update_info,
                isLoginTriggered,
                enable_native_bitmap,
                floating_actionbar,
                httpdns,
                ignore_ssl_error,
                httpdns_host_,
                use_media3,
                package_dialog,
                giftPackage,
                qrScanWhiteList,
                mask,
                null,
            )
        }
        // Assigned only when the key was read, so an absent key leaves the property's own initial
        // value in place.
        if (isSetKefu_url) result.kefu_url = kefu_url
        if (isSetMain_tabs) result.main_tabs = main_tabs
        return result
    }

    /**
     * Writes all twenty names in options order, so output read back by fromJson resolves to the
     * same indices and properties.
     */
    override fun toJson(writer: JsonWriter, value_: SysConfigData?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Each name is followed by its adapter's output. Whether a null value keeps its name
        // depends on the writer's serializeNulls setting.
        writer.name("ads")
        adsAdapter.toJson(writer, value_.ads)
        writer.name("apppush")
        appPushAdapter.toJson(writer, value_.apppush)
        writer.name("area_url")
        areaUrlAdapter.toJson(writer, value_.area_url)
        writer.name("landscape_whitelist")
        stringArrayAdapter.toJson(writer, value_.landscape_whitelist)
        writer.name("reference_grade")
        referenceGradeAdapter.toJson(writer, value_.reference_grade)
        writer.name("resource_config")
        stringAdapter.toJson(writer, value_.resource_config)
        writer.name("shanyan_login")
        booleanAdapter.toJson(writer, value_.shanyan_login)
        writer.name("update_info")
        updateInfoAdapter.toJson(writer, value_.update_info)
        writer.name("isLoginTriggered")
        booleanAdapter.toJson(writer, value_.isLoginTriggered)
        writer.name("enable_native_bitmap")
        booleanAdapter.toJson(writer, value_.enable_native_bitmap)
        writer.name("floating_actionbar")
        floatingActionbarAdapter.toJson(writer, value_.floating_actionbar)
        writer.name("httpdns")
        stringAdapter.toJson(writer, value_.httpdns)
        writer.name("ignore_ssl_error")
        booleanAdapter.toJson(writer, value_.ignore_ssl_error)
        writer.name("httpdns_host")
        stringArrayAdapter.toJson(writer, value_.httpdns_host)
        writer.name("use_media3")
        booleanAdapter.toJson(writer, value_.use_media3)
        writer.name("package_dialog")
        packageDialogAdapter.toJson(writer, value_.package_dialog)
        // giftPackage is written under "package", the same key fromJson reads at index 16.
        writer.name("package")
        packageBeanAdapter.toJson(writer, value_.giftPackage)
        // qrScanWhiteList is written under "qrscan_whitelist", matching index 17.
        writer.name("qrscan_whitelist")
        qrScanWhiteListAdapter.toJson(writer, value_.qrScanWhiteList)
        writer.name("kefu_url")
        // kefu_url and main_tabs are written like every other property, although fromJson assigns
        // them only after construction.
        stringAdapter.toJson(writer, value_.kefu_url)
        writer.name("main_tabs")
        mainTabsAdapter.toJson(writer, value_.main_tabs)
        writer.endObject()
    }
}
