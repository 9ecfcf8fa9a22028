/*
 * Describes one book bottom-menu entry, with Moshi generating its JSON adapter: type, label, and
 * background resources or URLs for the default, disabled and pressed states. The command is read
 * on each access from srcData, and setCustomSizeMode keeps sync-study entries at their own size.
 */
package com.valletix.core_book.data

import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
class BookBottomMenuItemBean @JvmOverloads constructor(
    val menuType: MenuType,
    var bookId: String? = null,
    var menuName: String = "",
    var defaultBgResId: Int? = null,
    var disableBgResId: Int? = null,
    var pressBgResId: Int? = null,
    var defaultBgUrl: String? = null,
    var disableBgUrl: String? = null,
    var pressBgUrl: String? = null,
    var action: JSONObject? = null,
    var vipIconUrl: String? = null,


    var srcData: JSONObject? = null, // 从这里面取command
    @JvmField
    var show_tips: Boolean = false,

    var revertPressBg: Int? = null, //按压时切换的背景
    var selectedBg: Int? = null, //点击后切换的背景
    var needRevert: Boolean = false,

    var sizeMode: MenuSizeMode = MenuSizeMode.MINI,
) {
    val command: String
        get() {
            // Yields an empty string when srcData is null or has no command key.
            return srcData?.optString("command") ?: ""
        }
    fun setCustomSizeMode(mode: MenuSizeMode) {
        // MENU_SYNC_STUDY entries always get SYNC_STUDY and ignore the requested mode; every other
        // type takes the mode as given.
        if(menuType == MenuType.MENU_SYNC_STUDY) {
            this.sizeMode = MenuSizeMode.SYNC_STUDY
        }else{
            this.sizeMode = mode
        }
    }
}
