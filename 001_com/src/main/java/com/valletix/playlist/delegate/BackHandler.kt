/*
 * Contract for components that may consume a back press, returning whether handled.
 */
package com.valletix.playlist.delegate

interface BackHandler {
    fun handleOnBack(): Boolean
}
