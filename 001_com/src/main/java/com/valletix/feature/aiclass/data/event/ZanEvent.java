/*
 * Event bundling a Room.User, a message string and an isSelf flag, all set once by the
 * constructor.
 */
package com.valletix.feature.aiclass.data.event;

import com.valletix.feature.aiclass.data.Room;

/**
 * 赞
 */
public class ZanEvent {
    public Room.User user;
    public String message;
    public boolean isSelf;

    public ZanEvent(Room.User user, String message, boolean isSelf) {
        this.user = user;
        this.message = message;
        this.isSelf = isSelf;
    }
}
