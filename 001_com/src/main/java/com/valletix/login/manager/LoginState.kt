/*
 * Login outcomes, which dispatchState maps to next, fail or cancel actions.
 */
package com.valletix.login.manager

enum class LoginState {
    SUCCESS, FAIL, CANCEL
}
