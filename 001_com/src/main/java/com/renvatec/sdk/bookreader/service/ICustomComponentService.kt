/*
 * Lets a host supply its own follow, recite and settings components for a given engine type; each
 * method may return null.
 */
package com.renvatec.sdk.bookreader.service

import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.componentui.component.follow.PdpFollowComponent
import com.renvatec.sdk.componentui.component.recite.PdpReciteComponent

interface ICustomComponentService {
    fun getCustomFollowComponent(engineType: String?): PdpFollowComponent?
    fun getCustomReciteComponent(engineType: String?): PdpReciteComponent?
    fun getSettingComponent(engineType: String?): IComponent?
}
