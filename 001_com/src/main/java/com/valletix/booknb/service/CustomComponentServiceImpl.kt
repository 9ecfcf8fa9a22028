/*
 * Supplies the reader SDK with app-made follow, recite and setting components. For engine types
 * that EngineType.isRJ accepts, each getter returns null instead. Every call builds a new
 * component instance.
 */
package com.valletix.booknb.service

import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.service.ICustomComponentService
import com.renvatec.sdk.componentui.component.follow.PdpFollowComponent
import com.renvatec.sdk.componentui.component.recite.PdpReciteComponent
import com.renvatec.sdk.data.EngineType
import com.valletix.booknb.component.FollowComponent
import com.valletix.booknb.component.ReciteComponent
import com.valletix.booknb.component.SettingComponent

class CustomComponentServiceImpl : ICustomComponentService {


    /**
     * engineType may be null, and how isRJ treats null decides which branch runs.
     */
    override fun getCustomFollowComponent(engineType: String?): PdpFollowComponent? {
        return if (EngineType.isRJ(engineType)) {
            null
        } else {
            FollowComponent()
        }
    }

    override fun getCustomReciteComponent(engineType: String?): PdpReciteComponent? {
        return if (EngineType.isRJ(engineType)) {
            null
        } else {
            ReciteComponent()
        }
    }

    override fun getSettingComponent(engineType: String?): IComponent? {
        return if (EngineType.isRJ(engineType)) {
            null
        } else {
            SettingComponent()
        }
    }
}
