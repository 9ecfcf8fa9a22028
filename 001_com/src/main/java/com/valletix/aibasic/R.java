package com.valletix.aibasic;

/**
 * This object provides access to each section of your app's resources.
 */
public final class R {
    private R() {}

    public static final class drawable {
        public static int basic_loading_anim = 2131230860;
        public static int basic_nav_back_black = 2131230861;
        public static int basic_nav_back_white = 2131230862;

        private drawable() {}
    }

    public static final class id {
        public static int bg = 2131361987;
        public static int bgBlackboard = 2131361988;
        public static int cube_back = 2131362357;
        public static int cube_menu_index0 = 2131362358;
        public static int cube_menu_index1 = 2131362359;
        public static int cube_subtitle = 2131362360;
        public static int cube_title = 2131362361;
        public static int cube_titleLayout = 2131362362;
        public static int divider = 2131362466;
        public static int fl_state_container = 2131362647;
        public static int image_state_page_loading = 2131362885;
        public static int ivLeft = 2131363019;
        public static int ivMiddle = 2131363026;
        public static int ivRight = 2131363043;
        public static int ivShot = 2131363048;
        public static int titleBar = 2131364519;
        public static int webView = 2131365251;

        private id() {}
    }

    public static final class layout {
        public static int activity_common_web = 2131558435;
        public static int basic_dialog_web_view = 2131558489;
        public static int basic_layout_state_refresh = 2131558490;
        public static int basic_layout_web_view_title_bar = 2131558491;

        private layout() {}
    }
}
