/*
 * Two visibility states, shown or hidden, kept as an enum.
 */
package com.valletix.media.event

enum class PlayerStatus {
    SHOW, HIDE
}
