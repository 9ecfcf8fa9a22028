/*
 * Holds a nullable Room, which is null when built without arguments.
 */
package com.valletix.feature.aiclass.data.event

import com.valletix.feature.aiclass.data.Room

data class RoomEvent(var room: Room? = null)
