package com.valletix.webviewkit;

public final class R {
    private R() {
    }
}
