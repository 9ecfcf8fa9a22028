/*
 * Two-value enum telling whether something is shown or hidden.
 */
package com.valletix.mediakit.event

enum class PlayerStatus {
    SHOW, HIDE
}
