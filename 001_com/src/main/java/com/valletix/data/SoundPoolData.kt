/*
 * Mutable record of a sound's name, id, completion flag and immediate-play settings.
 */
package com.valletix.data

data class SoundPoolData(var name: Any, var id:Int, var complete:Boolean = false
                         , var immediatePlay:Boolean = false, var immediatePlayLoop:Int = 0)
