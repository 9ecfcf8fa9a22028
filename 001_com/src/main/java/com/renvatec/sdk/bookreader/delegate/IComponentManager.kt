/*
 * Contract for managing reader components in a ComponentContainer: adding at an index, removal,
 * bringing to front, lookup by class, listing, and back-press dispatch.
 */
package com.renvatec.sdk.bookreader.delegate

import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.widget.ComponentContainer

interface IComponentManager {
    fun initComponentManager(container: ComponentContainer)
    fun addComponent(component: IComponent, index: Int = Int.MAX_VALUE)
    fun removeComponent(component: IComponent?)
    fun removeAllComponent()
    fun bringToFront(component: IComponent)
    fun dispatchBackPressed(): Boolean
    fun findComponent(clazz: Class<*>): IComponent?
    fun getAllComponent(): List<IComponent>
}
