/*
 * Contract for holding a state page container built from a registered view.
 */
package com.valletix.uikit.base.deleagte

import android.view.View

import com.valletix.uikit.widget.multistatepage.StatePageContainer

interface IUiView {

    var  statePage: StatePageContainer?

    /**
     * 注册页面容器
     */
    fun registerStatePage(view: View?)


}
