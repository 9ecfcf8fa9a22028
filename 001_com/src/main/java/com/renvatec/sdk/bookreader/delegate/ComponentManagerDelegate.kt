/*
 * Keeps an ordered stack of reader components inside a ComponentContainer and mirrors each
 * addition and removal into the BookVM found from the container's context. initComponentManager
 * must run before any other call, because both the container field and the lazy view model depend
 * on it. The end of the list counts as the top: bringToFront moves a component there, and
 * dispatchBackPressed asks components from the end backwards.
 */
package com.renvatec.sdk.bookreader.delegate

import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.viewmodel.getBookViewModel
import com.renvatec.sdk.bookreader.widget.ComponentContainer
import kotlin.math.max
import kotlin.math.min

class ComponentManagerDelegate : IComponentManager {
    private lateinit var componentContainer: ComponentContainer
    private val componentList = mutableListOf<IComponent>()

    // BookVM 组件逻辑
    private val viewModel: BookVM? by lazy {
        componentContainer.context.getBookViewModel()
    }

    override fun initComponentManager(container: ComponentContainer) {
        componentContainer = container
    }

    override fun addComponent(component: IComponent, index: Int) {
        componentContainer.addBackPressedIntercept()
        component.attachToController(componentContainer, index)
        // The view receives the raw index, while the list index is clamped: with 3 components, -1
        // becomes 0 and 10 becomes 3.
        val realIndex = min(componentList.size, max(0, index))
        componentList.add(realIndex, component)
        viewModel?.addComponent(component)
    }

    override fun removeComponent(component: IComponent?) {
        component?.release()
        componentList.remove(component)
        componentContainer.removeBackPressedIntercept()
        // BookVM 组件移除
        component?.also {
            viewModel?.removeComponent(it)
        }
    }

    override fun removeAllComponent() {
        // 遍历副本，removeComponent 会修改 componentList
        componentList.toList().forEach {
            // BookVM 组件移除
            this@ComponentManagerDelegate.removeComponent(it)
        }
    }

    override fun bringToFront(component: IComponent) {
        if (componentList.remove(component)) {
            componentList.add(component)
        }
    }

    override fun dispatchBackPressed(): Boolean {
        componentList.reversed().forEach {
            if (it.onBackPressed()) {
                return true
            }
        }
        return false
    }

    override fun findComponent(clazz: Class<*>): IComponent? {
        // Needs an exact class match, so instances of subclasses of clazz are not found.
        return componentList.firstOrNull { it.javaClass == clazz }
    }

    override fun getAllComponent(): List<IComponent> {
        // Returns the live list, so later adds and removals show through it.
        return componentList
    }
}
