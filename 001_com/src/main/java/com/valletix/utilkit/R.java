package com.valletix.utilkit;

public final class R {
    private R() {
    }

    public static final class id {
        public static int tag_image_url = 0x7f0a0a41;
        public static int tag_view_binding  = 0x7f0a0a52;

        private id() {
        }
    }
}
