/*
 * Plain data holders that Moshi fills from a JSON payload through an adapter generated for each
 * @JsonClass type; only OrderInfoBean has logic of its own. The top-level fields group sale info,
 * menu and tool lists, and several bean types defined elsewhere, while OrderInfoBean nests its own
 * button, alert, shelf and item types. OrderInfoBean's helpers read its button fields in fixed
 * priority orders to count buttons, find one by index, pick a purchase action, or tell whether any
 * sale data arrived. Every top-level field starts as null or false, so callers must expect any of
 * them to be missing.
 */
package com.valletix.core_book.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
class BookMagicInfo {

    @JvmField
    var order_info: OrderInfoBean? = null // 首登售卖弹窗
    @JvmField
    var menu_list: List<MenuListBean>? = null // 我的菜单列表
    @JvmField
    var study_tool_list: List<MenuListBean>? = null // 学习电子城列表
    @JvmField
    var sync_submit: Boolean = false // 是否同步提交书城标签
    @JvmField
    var study_info: StudyCoinInfo? = null // 金币信息
    @JvmField
    var classzone: ClassZone? = null // 班级圈信息
    @JvmField
    var tool_list: List<ToolListBean>? = null // 出题、扫题、我的菜单
    @JvmField
    var rule_info: RuleInfo? = null // 积分规则相关
    @JvmField
    var qiwei: QiweiBean? = null // 企业微信信息
    /**
     * Kept as an org.json JSONObject rather than a typed bean, so readers must pick out the keys
     * they need themselves.
     */
    @JvmField
    @JsonJSONObject
    var wxcustomservice: JSONObject? = null // 微信客服信息
    @JvmField
    var shumei_info: DigitalBean? = null // 数美批量

    /**
     * 最右侧banner按钮
     */
    @JsonClass(generateAdapter = true)
    class BuyArea {
        @JvmField
        var hide_image: String? = null
        @JvmField
        var hide = false
        @JvmField
        var button: BuyAreaButton? = null
        @JsonJSONObject
        var extra: JSONObject? = null
        @JvmField
        @JsonJSONObject
        var title: JSONObject? = null
        @JvmField
        @JsonJSONObject
        var subtitle: JSONObject? = null
        @JvmField
        @JsonJSONObject
        var tag: JSONObject? = null
    }

    @JsonClass(generateAdapter = true)
    class BuyAreaButton {
        @JvmField
        @JsonJSONObject
        var subtitle: JSONObject? = null
        @JvmField
        @JsonJSONObject
        var title: JSONObject? = null
        @JsonJSONObject
        var action: JSONObject? = null
    }

    /**
     * Differs only in letter case from OrderInfoBean.BuyButtonBean; inside OrderInfoBean the name
     * BuyButtonBean resolves to the nested class, not this one.
     */
    @JsonClass(generateAdapter = true)
    class BuybuttonBean {
        @JvmField
        @JsonJSONObject
        var title: JSONObject? = null
        @JvmField
        @JsonJSONObject
        var subtitle: JSONObject? = null
        @JvmField
        @JsonJSONObject
        var tips: JSONObject? = null
        @JsonJSONObject
        var experience_tip: JSONObject? = null
        var corner_tag: String? = null
        @JvmField
        var index: Int = 0
        @JvmField
        @JsonJSONObject
        var action: JSONObject? = null
    }

    @JsonClass(generateAdapter = true)
    class OrderInfoBean {
        @JvmField
        var exp_button: BuyButtonBean? = null // 首登体验按钮
        @JvmField
        var vip_button: BuyButtonBean? = null //  该按钮是huxuexi
        @JvmField
        var buy_button: BuyButtonBean? = null // 首登VIP按钮
        @JvmField
        var memberopen_button: BuyButtonBean? = null // 非首登会员续费按钮
        @JvmField
        var buy_alert: BuyAlertBean? = null //  首登第二个弹窗
        @JvmField
        var updatepro_button: UpdateProButton? = null
        @JvmField
        var buy_area: BuyArea? = null // banner 按钮
        @JvmField
        var upgrade_pro_alert: BuyAlertBean? = null
        var top_add_shelf: TopAddShelfBean? = null//  置顶锁定
        var free_upgrade: TopAddShelfBean? = null//  免费升级pro
        /**
         * upgrade_pro_button is a BuyAlertBean, not a BuyButtonBean, so buttonCount,
         * getIndexButton and action all ignore it.
         */
        @JvmField
        var upgrade_pro_button: BuyAlertBean? = null//  升级pro按钮
        @JvmField
        var proguide_button: BuyButtonBean? = null//  机构VIP按钮

        /**
         * 获取 button 的数量
         */
        val buttonCount: Int
            get() {
                // Only five fields are counted; updatepro_button, upgrade_pro_button and buy_alert
                // are not. For example, with buy_button and exp_button set and the rest null, the
                // result is 2.
                var count = 0
                if (buy_button != null) count++
                if (vip_button != null) count++
                if (exp_button != null) count++
                if (proguide_button != null) count++
                if (memberopen_button != null) count++
                return count
            }

        /**
         * 首登会员界面按钮类型
         */
        fun getIndexButton(index: Int): BuyButtonBean? {
            // A safe call on a missing button yields null, and null == index is false, so absent
            // buttons are skipped. The checks run buy, vip, exp, proguide, memberopen, so the
            // earlier button wins on a shared index. Because index defaults to 0, if buy_button
            // and vip_button both arrive without an index, getIndexButton(0) returns buy_button.
            return if (buy_button?.index == index) {
                buy_button
            } else if (vip_button?.index == index) {
                vip_button
            } else if (exp_button?.index == index) {
                exp_button
            } else if (proguide_button?.index == index) {
                proguide_button
            } else if (memberopen_button?.index == index) {
                memberopen_button
            } else {
                null
            }
        }

        /**
         * 获取购买图片路由
         */
        val action: JSONObject?
            get() = if (memberopen_button?.action != null) {
                // The first non-null action wins, in the order memberopen_button, buy_alert,
                // buy_button, then buy_area.button; the last branch yields null when buy_area or
                // its button is missing.
                memberopen_button?.action
            } else if (buy_alert?.action != null) {
                // 首登
                buy_alert?.action
            } else if (buy_button?.action != null) {
                buy_button?.action
            } else {
                buy_area?.button?.action
            }

        /**
         * 售卖信息是否为空
         */
        fun isSaleInfoNull(): Boolean {
            // Checks the same four sources as action, but a false result does not promise a
            // non-null action. For example, buy_button present without an action and the other
            // three null gives false here and null from action.
            return memberopen_button == null && buy_alert == null && buy_button == null && buy_area == null
        }

        override fun toString(): String {
            // Only six fields are printed, and vip_button is labelled huxuexi_button.
            return "OrderInfoBean{" +
                    "exp_button=" + exp_button +
                    ", huxuexi_button=" + vip_button +
                    ", buy_button=" + buy_button +
                    ", memberopen_button=" + memberopen_button +
                    ", buy_alert=" + buy_alert +
                    ", updatepro_button=" + updatepro_button +
                    '}'
        }

        @JsonClass(generateAdapter = true)
        class BuyButtonBean {
            @JvmField
            var backgroundtype: Int = 0
            @JsonJSONObject
            var title: JSONObject? = null
            @JsonJSONObject
            var subtitle: JSONObject? = null
            var corner_tag: String? = null
            @JsonJSONObject
            var experience_tip: JSONObject? = null
            var index: Int = 0
            @JvmField
            var icon :String? = null
            @JvmField
            var styletype = 0
            @JvmField
            @JsonJSONObject
            var action: JSONObject? = null
            @JvmField
            var item_list: List<BuyButtonItem>? = null

            override fun toString(): String {
                // title and subtitle are JSONObject values but are printed wrapped in single
                // quotes; every field except action, title and subtitle is left out.
                return "BuyButtonBean{" +
                        "action=" + action +
                        ", subtitle='" + subtitle + '\'' +
                        ", title='" + title + '\'' +
                        '}'
            }
        }

        @JsonClass(generateAdapter = true)
        class TopAddShelfBean {
            var index = 0
            var icon: String? = null
            var name: String? = null
            var title: String? = null
            var tips: String? = null
            var icon_grey: String? = null
            var highlighticon: String? = null
            var disable_title: String? = null
            @JsonJSONObject
            var action: JSONObject? = null
        }

        @JsonClass(generateAdapter = true)
        class BuyAlertBean {
            var title: String? = null
            var price: String? = null
            var subtitle: String? = null
            var message: String? = null
            var icon: String? = null
            var style: String? = null
            var button_text: String? = null
            var advantages: List<String>? = null
            @JvmField
            @JsonJSONObject
            var action: JSONObject? = null
            @JsonJSONObject
            var button_action: JSONObject? = null
            var vip_button: BuyButtonBean? = null
            @JvmField
            var buy_button: BuyButtonBean? = null

            override fun toString(): String {
                return "BuyAlertBean{" +
                        "button_action=" + button_action +
                        ", button_text='" + button_text + '\'' +
                        ", action=" + action +
                        ", message='" + message + '\'' +
                        ", subtitle='" + subtitle + '\'' +
                        ", price='" + price + '\'' +
                        ", title='" + title + '\'' +
                        '}'
            }
        }

        @JsonClass(generateAdapter = true)
        class UpdateProButton {
            /**
             * None of OrderInfoBean's helpers read this type; it appears only in
             * OrderInfoBean.toString.
             */
            @JvmField
            @JsonJSONObject
            var action: JSONObject? = null
            var icon: String? = null
            var title: String? = null
            @JvmField
            @JsonJSONObject
            var tips: JSONObject? = null
            @JvmField
            var animation_json: String? = null
            @JvmField
            var image: String? = null
        }

        /**
         * Unlike the other beans, all properties are read-only vals, and the data class derives
         * equals, hashCode, toString and copy from every constructor parameter. Only title has a
         * default value.
         */
        @JsonClass(generateAdapter = true)
        data class BuyButtonItem(
            val status: String?,
            val background: String?,
            @JsonJSONObject
            val title: JSONObject? = null,
            val amount: String?,
            val button: String?,
            val desc: String?,
            val end_time: String?,
            val group: String?,
            val icon: String?,
            val id: Int?,
            val item_id: Int?,
            val name: String?,
            val object_type: String?,
            val package_name: String?,
            val rarity: String?,
            /**
             * 客户端展示用到支付方式
             */
            val tips: String?,
            val weight: Int?
        )
    }
}
