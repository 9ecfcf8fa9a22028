/*
 * Holds four login outcome callbacks, each a no-op until a caller assigns it.
 */
package com.valletix.common.event

/**
 *     @desc   : 封装登录结果
 */
class LoginResultAction {
    var loginAction: () -> Unit = {}
    var nextAction: () -> Unit = {}
    var failAction: () -> Unit = {}
    var cancelAction: () -> Unit = {}
}
