package com.valletix.book_wy;

public final class R {
    private R() {
    }
}
