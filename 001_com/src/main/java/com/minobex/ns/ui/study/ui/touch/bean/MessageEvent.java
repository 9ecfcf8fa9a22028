package com.minobex.ns.ui.study.ui.touch.bean;

/** Part of the WY point-reading engine that the tree lacks: written from its callers. */
public class MessageEvent {
    private final String message;

    public MessageEvent(String message) { this.message = message; }

    public String getMessage() { return message; }
}
