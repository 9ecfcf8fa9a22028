/*
 * Builds a book page's action menu from server-provided init data and renders it into a
 * ConstraintLayout Flow. getMenuData turns the optional download, print-note, computer-user and
 * share configs into ItemMenu entries, in that fixed order, and skips any config that is absent.
 * showMenu inflates one ItemMenuBinding per entry and records it in a caller-supplied map keyed by
 * type name. It wires both the icon and the label of each entry to itemClick. itemClick plays a
 * sound, dispatches the action through the controller, and can switch an item to its disabled look
 * by nulling its action, which showMenu also reads as disabled if the same ItemMenu is rendered
 * again.
 */
package com.valletix.core_book.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.valletix.app.AbsTgaEvent
import com.valletix.core_book.controller.BaseBookController
import com.valletix.core_book.data.FlowMenuType
import com.valletix.core_book.data.ItemMenu
import com.valletix.core_book.databinding.ItemMenuBinding
import com.valletix.extension.getPxWithDp
import com.valletix.extension.setDrawableAndSize
import com.valletix.extension.tabletDp2px
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.visible
import com.valletix.image.getDrawableByLoad
import com.valletix.utilkit.utils.isNotEmpty
import com.valletix.utilkit.utils.isNullOrEmpty
import com.valletix.widget.R
import com.valletix.widget.button.ClickReadTabView
import com.valletix.widget.flow.flowAddView
import com.valletix.utilkit.extension.throttleFirst
import org.json.JSONObject

/**
 * 后台配置的菜单数据
 */
fun  getMenuData(controller: BaseBookController<*>) :MutableList<ItemMenu>{
   // Every field is read through safe calls, so missing init data yields an empty list instead of
   // a failure.
   val  bookInitData =  controller.lifecycleInstance.bookInitData
   val  publicInitInfo = bookInitData?.public_init_info
    val  printNote = publicInitInfo?.print_note
    val  wxshare    = publicInitInfo?.wxshare
    val  computeruser    = publicInitInfo?.computeruser
    val  download    = publicInitInfo?.download

    val  itemList = mutableListOf<ItemMenu>()
    download?.let {
        // org.json removes a key when put is given a null value, so variants missing from the
        // download config are simply absent from extra.
        val  extra= JSONObject()
        extra.put("icon_downloading",it.icon_downloading )
        extra.put("icon_grey",it.icon_grey )
        extra.put("downloading_title",it.downloading_title )
        extra.put("disable_title",it.disable_title )
        itemList.add(
           ItemMenu(
               type = FlowMenuType.BOOK_DOWNLOAD,
               normalIcon = it.icon,
               disableIcon = it.icon_grey,
               title = it.title,
               action = it.action,
               disableTitle = it.disable_title,
               extra = extra,
           )
        )
    }

    printNote?.let {
        itemList.add(
            ItemMenu(
                type = FlowMenuType.PRINT_NOTE,
                normalIcon = it.icon,
                pressedIcon =  it.highlighticon,
                title = it.title,
                tips = it.tips ,
                action = it.action
            )
        )
    }
    computeruser?.let {
        itemList.add(
            ItemMenu(
                type = FlowMenuType.COMPUTER_USER,
                normalIcon = it.icon,
                pressedIcon = it.highlighticon,
                title = it.title,
                action = it.action
            )
        )
    }

    // wxshare is read with opt getters, so missing keys give empty strings or 0 instead of
    // throwing. For example, coins 5 gives tips "×5", while 0, a negative value or a missing key
    // gives null tips.
    if(wxshare.isNotEmpty()){
        itemList.add(
            ItemMenu(
                type = FlowMenuType.SHARE,
                normalIcon = wxshare?.optString("icon") ,
                pressedIcon =  wxshare?.optString("highlighticon") ,
                title = wxshare?.optString("title"),
                tips = wxshare?.optInt("coins")?.let { if(it>0){ "×$it"}else null },
                action = wxshare?.optJSONObject("action") ,
                page =  controller.getEngineTypeStr(),
                share_point =  wxshare?.optJSONObject("action")?.optJSONObject("wxshare")?.optString("share_point")
            )
        )
    }
    return itemList
}

fun Flow.showMenu(
    container: ConstraintLayout,
    controller: BaseBookController<*>,
    menuList: List<ItemMenu>,
    iconSize: Int,
    marginSize: Int = 0,
    itemWidth: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    menuChildBinding: MutableMap<String, ItemMenuBinding> = mutableMapOf(),
    textColor: Int,
    itemClickCallback: ((ItemMenu) -> Unit)? = null
) {

    // An empty list hides the Flow and skips inflation entirely.
    this.isVisible = menuList.isNotEmpty()

    if (menuList.isNotEmpty()) {
        // Callers only get the bindings back if they pass their own menuChildBinding, because the
        // default map is new on each call.
        flowAddView(container, menuList) { itemMenu ->
            val itemMenuBinding = ItemMenuBinding.inflate(LayoutInflater.from(context))
            itemMenuBinding.root.layoutParams = ConstraintLayout.LayoutParams(
                itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The map is keyed by type name, so two items of the same type overwrite each other
            // and the last one wins.
            menuChildBinding[itemMenu.type.name] = itemMenuBinding
            itemMenuBinding.data = itemMenu

            // SYNC_STUDY shows only a taller image with no label. It ignores iconSize and
            // marginSize, and it never takes the disabled branch, whatever its action is.
            if (itemMenu.type == FlowMenuType.SYNC_STUDY) {
                itemMenuBinding.clickMenu.loadImage(itemMenu.normalIcon, itemMenu.pressedIcon)
                itemMenuBinding.tvName.text = ""
                itemMenuBinding.clickMenu.setImageHeight(
                    getPxWithDp(context, R.dimen.dp_57))
                itemMenuBinding.tvName.gone()
            } else {
                itemMenuBinding.tvName.visible()
                // A null or empty action renders the item disabled, with the grey icon, no pressed
                // image and disableTitle.
                if (itemMenu.action.isNullOrEmpty()) {
                    itemMenuBinding.clickMenu.isEnabled = false
                    itemMenuBinding.clickMenu.loadImage(itemMenu.disableIcon, null)
                    itemMenuBinding.tvName.text = itemMenu.disableTitle
                } else {
                    itemMenuBinding.clickMenu.isEnabled = true
                    itemMenuBinding.clickMenu.loadImage(itemMenu.normalIcon, itemMenu.pressedIcon)
                    itemMenuBinding.tvName.text = itemMenu.title
                }
                itemMenuBinding.clickMenu.setImageHeight(iconSize)
                itemMenuBinding.tvName.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    topMargin = marginSize
                }
            }

            // The text color is set in both branches, even though the SYNC_STUDY label is hidden.
            itemMenuBinding.tvName.setTextColor(textColor)

            // The icon and the label lead to the same itemClick. Taps on the label are throttled
            // against rapid repeats.
            itemMenuBinding.clickMenu.setOnTouchListener(object :
                ClickReadTabView.OnTouchSimpleListener() {
                override fun onClick() {
                    this@showMenu.itemClick(itemMenu, itemMenuBinding, controller, itemClickCallback)
                }
            })
            itemMenuBinding.tvName.throttleFirst {
                this@showMenu.itemClick(itemMenu, itemMenuBinding, controller, itemClickCallback)
            }

            // Only the share entry gets the coin drawable beside its tips text.
            if (itemMenu.type == FlowMenuType.SHARE) {
                itemMenuBinding.tvTips.setDrawableAndSize(
                    tabletDp2px(context, 9f).toInt(),
                    0,
                    0,
                    AppCompatResources.getDrawable(context, R.drawable.ic_share_coin)
                )
            }

            // The root view is returned as the child that flowAddView places in the Flow.
            itemMenuBinding.root
        }
    }
}

private fun Flow.itemClick(itemMenu: ItemMenu,
                      itemBinding: ItemMenuBinding,
                      controller: BaseBookController<*>,
                      itemClickCallback: ((ItemMenu) -> Unit)?) {
    // The sound plays for every type, before any handling.
    controller.playSound("click_sounds/1_按钮点击、开关音效.mp3")
    // CLEAR and BOOK_DOWNLOAD skip handleAction. The callback below still runs for every type, so
    // handling for those two is left to itemClickCallback, if one is given.
    if (itemMenu.type !=  FlowMenuType.CLEAR&& itemMenu.type != FlowMenuType.BOOK_DOWNLOAD)
    controller.handleAction(itemMenu.action)
    itemClickCallback?.invoke(itemMenu)
    // An item with a disable icon becomes one-shot: it is disabled, greyed, retitled and has its
    // action cleared. Of the items built by getMenuData, only download sets disableIcon, and
    // download is excluded here.
    if (itemMenu.disableIcon.isNullOrEmpty().not()) {
        if (itemMenu.type != FlowMenuType.BOOK_DOWNLOAD) {
            itemBinding.clickMenu.isEnabled = false
            context.getDrawableByLoad(
                itemMenu.disableIcon
            ) { itemBinding.clickMenu.setDefaultBgDrawable(it) }
            itemBinding.tvName.text = itemMenu.disableTitle
            itemMenu.action = null
        }
    }

    // The share analytics event is sent only when both the page name and the share point are
    // non-blank.
    if (itemMenu.type == FlowMenuType.SHARE) {
        val shareTag = itemMenu.share_point
        val pageName = itemMenu.page
        pageName?.takeIf { it.isNotBlank() }?.let { page ->
            shareTag?.takeIf { it.isNotBlank() }?.let { tag ->
                AbsTgaEvent.eventClick(
                    mapOf(
                        "page" to page,
                        "button" to "分享",
                        "share_point" to tag
                    )
                )
            }
        }
    }
}

/**
 * Each drawable loads asynchronously through a callback. A null or empty URL skips that state and
 * leaves whatever drawable was set before.
 */
fun ClickReadTabView.loadImage(normal: String? = null, pressed: String? = null) {
    if (normal.isNullOrEmpty().not()) {
        context.getDrawableByLoad(
            normal
        ) { this.setDefaultBgDrawable(it) }
    }

    if (pressed.isNullOrEmpty().not()) {
        context.getDrawableByLoad(
            pressed
        ) { this.setPressBgDrawable(it) }
    }
}
