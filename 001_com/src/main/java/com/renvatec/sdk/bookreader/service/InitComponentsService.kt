/*
 * Sets up reader components on an IComponentManager, including the bottom function ones with an
 * optional extra URL, and answers isBestComponentService per engine type.
 */
package com.renvatec.sdk.bookreader.service

import android.content.Context
import com.renvatec.sdk.bookreader.delegate.IComponentManager

interface InitComponentsService {
    fun initComponents(context: Context, manager: IComponentManager)
    fun initBottomFunComponent(context: Context, manager: IComponentManager, extraUrl: String?)
    fun isBestComponentService(engineType: String?): Boolean
}
