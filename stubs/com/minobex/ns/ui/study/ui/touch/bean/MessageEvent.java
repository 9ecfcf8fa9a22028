// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.ui.study.ui.touch.bean;

public class MessageEvent {
    private final String message;

    public MessageEvent(String message) { this.message = message; }

    public String getMessage() { return message; }
}
