/*
 * Picks which reader components to register based on whether the book data provider reports V4,
 * and customizes the bottom function bar. V4 books get only the camp title component and no bottom
 * function bar. Other books get the title, landscape left menu and catalog components, and the
 * base class builds the bottom bar through BottomMenuComponent. getCenterExtraBtn edits the
 * caller's button list in place, first assigning local icons and then appending AI tool entries
 * parsed from a JSON string.
 */
package com.valletix.booknb.service

import android.content.Context
import com.renvatec.sdk.bookreader.delegate.IComponentManager
import com.renvatec.sdk.bookreader.viewmodel.getBookDataProvider
import com.renvatec.sdk.componentui.component.BaseComponent
import com.renvatec.sdk.componentui.data.PdpBottomFunData
import com.renvatec.sdk.componentui.data.PdpBottomMenuItem
import com.renvatec.sdk.componentui.impl.PdpInitComponentsServiceImpl
import com.renvatec.sdk.data.EngineType
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.nb_tools.moshi.NBMoshi
import com.renvatec.sdk.nb_tools.moshi.forEachJSONObject
import com.valletix.booknb.R
import com.valletix.booknb.checkin.CampTitleComponent
import com.valletix.booknb.component.BottomMenuComponent
import com.valletix.booknb.data.isV4
import com.valletix.booknb.menu.NbCatalogComponent
import com.valletix.booknb.menu.NbLandscapeLeftMenuComponent
import com.valletix.booknb.menu.NbTitleComponent
import com.valletix.extension.debugToast
import com.valletix.logkit.LOG
import org.json.JSONObject

class InitComponentsServiceImpl: PdpInitComponentsServiceImpl() {

    override fun initComponents(
        context: Context,
        manager: IComponentManager
    ) {
        onTrackModeChange(context, manager)

        val bookProvider = context.getBookDataProvider()
        // A null provider falls into the else branch here and gets the non-V4 components, unlike
        // initBottomFunComponent, which skips a null provider.
        if(bookProvider != null && bookProvider.isV4()){
            manager.addComponent(CampTitleComponent.getInstance())
        } else {
            manager.addComponent(NbTitleComponent.getInstance())
            manager.addComponent(NbLandscapeLeftMenuComponent.getInstance())
            manager.addComponent(NbCatalogComponent.getInstance())
        }
    }

    override fun initBottomFunComponent(context: Context, manager: IComponentManager, extraUrl: String?) {
        val bookProvider = context.getBookDataProvider()
        // With no provider, or a V4 book, no bottom function bar is built at all.
        if(bookProvider == null || bookProvider.isV4()) return

        super.initBottomFunComponent(context, manager, extraUrl)
    }

    override fun getBottomFunctionComponent(bottomFunList: List<PdpBottomFunData>): BaseComponent = BottomMenuComponent.getInstance(bottomFunList)

    override fun isBestComponentService(engineType: String?): Boolean {
        // This service is chosen for every engine type except the ones EngineType.isRJ matches.
        return !EngineType.isRJ(engineType)
    }
    /**
     * The result reaches the caller only through the mutated dataList, since this always returns
     * null.
     */
    override suspend fun getCenterExtraBtn(centerExtraBtnJson: String?, dataList: MutableList<PdpBottomFunData>): PdpBottomFunData? {
        dataList.forEach {
            when(it.type){
                PdpSDKButton.REPEAT -> it.iconSwitch = R.drawable.btn_ic_repeat
                PdpSDKButton.CONTINUE -> it.iconSwitch = R.drawable.btn_ic_continue
                PdpSDKButton.FOLLOW -> it.iconSwitch = R.drawable.btn_ic_follow
                PdpSDKButton.RECITE -> it.iconSwitch = R.drawable.btn_ic_recite
                else ->{}
            }
        }
        val moshi = NBMoshi.moshi
        // A null or empty JSON string means no menu item, so no AI entries are appended.
        val centerExtraBtnMenuItem: PdpBottomMenuItem? = if (centerExtraBtnJson.isNullOrEmpty()) {
            null
        } else {
            // A parse failure is logged and shown as a debug toast, then treated the same as no
            // item.
            try {
                moshi.adapter<PdpBottomMenuItem>(CenterExtraBtnMenuItemType().type).fromJson(centerExtraBtnJson)
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.debugD("moshi报错", "content:$centerExtraBtnJson")
                "moshi-fromJson:${e.message}".debugToast()
                null
            }
        }
        // Each object in the item's action "tools" array becomes one AI entry, appended after the
        // existing buttons in array order.
        centerExtraBtnMenuItem?.action?.optJSONArray("tools")?.forEachJSONObject {
            dataList.add(getBottomAIFunData(it))
        }
        return null
    }

    /**
     * The "image" URL is used as the normal icon and "image_disable" as the disabled icon. The
     * whole tool object is kept as extra, so later handlers can read fields not copied here.
     */
    private fun getBottomAIFunData(data: JSONObject): PdpBottomFunData {
        val selectIconUrl = data.optString("image")
        val iconUrl = data.optString("image_disable")
        return PdpBottomFunData(
            name = data.optString("title", ""),
            type = PdpSDKButton.EXTENSION_AI_BUTTON,
            iconUrl = selectIconUrl,
            iconDisableUrl = iconUrl,
            action = data.optJSONObject("action"),
            extra = data
        )
    }
}
