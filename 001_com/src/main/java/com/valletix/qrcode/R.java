package com.valletix.qrcode;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int ic_scanner = 2131231706;
    }

    public static final class id {
        private id() {}

        public static int fl_content = 2131362635;

        public static int iv_scan_anim = 2131363222;

        public static int titleBar = 2131364519;
    }

    public static final class layout {
        private layout() {}

        public static int activity_qrscan = 2131558460;
    }
}
