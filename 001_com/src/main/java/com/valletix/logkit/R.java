package com.valletix.logkit;

public final class R {
    private R() {
    }
}
