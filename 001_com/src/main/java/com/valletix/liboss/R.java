package com.valletix.liboss;

public final class R {
    private R() {
    }
}
