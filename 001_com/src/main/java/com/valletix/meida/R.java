package com.valletix.meida;

public final class R {

    public static final class attr {
        public static int always_full_screen = 2130968642;
        public static int auto_full_screen = 2130968693;
        public static int auto_rotate = 2130968694;
        public static int auto_show = 2130968695;
        public static int enable_gesture = 2130969300;
        public static int full_screen_mode = 2130969434;
        public static int hide_on_touch = 2130969459;
        public static int mobile_network_warning = 2130969914;
        public static int player_surface_type = 2130970103;
        public static int resize_mode = 2130970202;
        public static int show_actual_progress_bar = 2130970467;
        public static int show_back = 2130970468;
        public static int show_border = 2130970469;
        public static int show_end_view = 2130970471;
        public static int show_full_screen = 2130970473;
        public static int show_lock = 2130970474;
        public static int show_screen_capture = 2130970478;
        public static int show_speed = 2130970480;
        public static int show_status = 2130970481;
        public static int show_title = 2130970484;
        public static int use_controller = 2130970946;
        public static int video_title = 2130970960;

        private attr() {
        }
    }

    public static final class layout {
        public static int item_speed_list = 2131558771;
        public static int popup_speed = 2131559145;
        public static int tiny_player_complete_view = 2131559199;
        public static int tiny_player_control_view = 2131559200;
        public static int tiny_player_error_view = 2131559201;
        public static int tiny_player_gesture_view = 2131559202;
        public static int tiny_player_network_warning_view = 2131559203;
        public static int tiny_player_prepare_view = 2131559204;
        public static int tiny_player_title_view = 2131559205;
        public static int tiny_player_view = 2131559206;

        private layout() {
        }
    }

    public static final class id {
        public static int actual_seek_bar = 2131361895;
        public static int back = 2131361965;
        public static int center_container = 2131362166;
        public static int control_view = 2131362340;
        public static int fill = 2131362605;
        public static int fit = 2131362615;
        public static int fixed_height = 2131362624;
        public static int fixed_width = 2131362625;
        public static int img_fullscreen = 2131362906;
        public static int img_icon = 2131362907;
        public static int img_play = 2131362915;
        public static int pro_percent = 2131363852;
        public static int progressBar = 2131363854;
        public static int seek_bar = 2131364178;
        public static int speed_recycler_view = 2131364317;
        public static int status_replay = 2131364365;
        public static int status_retry = 2131364366;
        public static int tiny_container = 2131364482;
        public static int tiny_content_frame = 2131364483;
        public static int tiny_controller_placeholder = 2131364484;
        public static int tiny_custom_container = 2131364485;
        public static int tiny_gesture_container = 2131364486;
        public static int title = 2131364518;
        public static int title_container = 2131364531;
        public static int tv_continue = 2131364794;
        public static int tv_current_time = 2131364805;
        public static int tv_name = 2131364917;
        public static int tv_network_tips = 2131364919;
        public static int tv_percent = 2131364944;
        public static int tv_play_speed = 2131364957;
        public static int tv_total_time = 2131365076;
        public static int tv_video_size_tips = 2131365088;
        public static int zoom = 2131365332;

        private id() {
        }
    }

    public static final class drawable {
        public static int player_continue_play = 2131232315;
        public static int player_control_bg = 2131232317;
        public static int player_info_panel_bg = 2131232336;
        public static int player_layer_progress_bar = 2131232337;
        public static int player_progress_loading = 2131232340;
        public static int player_seekbar_bg = 2131232341;
        public static int player_seekbar_thumb = 2131232342;
        public static int player_seekbar_thumb_normal = 2131232343;
        public static int player_seekbar_thumb_pressed = 2131232344;
        public static int player_seekbar_watched_bg = 2131232345;
        public static int player_selector_full_screen = 2131232346;
        public static int player_speed_bg = 2131232353;
        public static int player_speed_triangle_up = 2131232354;
        public static int player_tool_bar_bg = 2131232355;
        public static int tiny_player_ic_arrow_back = 2131232694;
        public static int tiny_player_ic_brightness_high = 2131232695;
        public static int tiny_player_ic_brightness_low = 2131232696;
        public static int tiny_player_ic_brightness_medium = 2131232697;
        public static int tiny_player_ic_fast_forward = 2131232698;
        public static int tiny_player_ic_fast_rewind = 2131232699;
        public static int tiny_player_ic_fullscreen = 2131232700;
        public static int tiny_player_ic_fullscreen_exit = 2131232701;
        public static int tiny_player_ic_lock = 2131232702;
        public static int tiny_player_ic_lock_open = 2131232703;
        public static int tiny_player_ic_pause = 2131232704;
        public static int tiny_player_ic_play = 2131232705;
        public static int tiny_player_ic_replay = 2131232706;
        public static int tiny_player_ic_retry = 2131232707;
        public static int tiny_player_ic_screen_capture = 2131232708;
        public static int tiny_player_ic_volume_off = 2131232709;
        public static int tiny_player_ic_volume_up = 2131232710;

        private drawable() {
        }
    }

    public static final class color {
        public static int black = 2131099695;
        public static int white = 2131100779;

        private color() {
        }
    }

    public static final class string {
        public static int player_continue = 2131952543;
        public static int player_network_tips = 2131952545;
        public static int player_speed = 2131952546;
        public static int player_video_size_tips = 2131952547;

        private string() {
        }
    }

    public static final class style {
        public static int VideoPlayerSeekBarStyle = 2132018033;

        private style() {
        }
    }

    private R() {
    }

    public static final class styleable {
        public static int[] AspectRatioFrameLayout = {2130969858, R.attr.resize_mode};
        public static int AspectRatioFrameLayout_mediakit_resize_mode = 0;
        public static int AspectRatioFrameLayout_resize_mode = 1;
        public static int TinyPlayerView_always_full_screen = 0;
        public static int TinyPlayerView_auto_full_screen = 1;
        public static int TinyPlayerView_auto_rotate = 2;
        public static int TinyPlayerView_auto_show = 3;
        public static int TinyPlayerView_enable_gesture = 4;
        public static int TinyPlayerView_full_screen_mode = 5;
        public static int TinyPlayerView_hide_on_touch = 6;
        public static int TinyPlayerView_mediakit_always_full_screen = 7;
        public static int TinyPlayerView_mediakit_auto_full_screen = 8;
        public static int TinyPlayerView_mediakit_auto_rotate = 9;
        public static int TinyPlayerView_mediakit_auto_show = 10;
        public static int TinyPlayerView_mediakit_enable_gesture = 11;
        public static int TinyPlayerView_mediakit_full_screen_mode = 12;
        public static int TinyPlayerView_mediakit_hide_on_touch = 13;
        public static int TinyPlayerView_mediakit_mobile_network_warning = 14;
        public static int TinyPlayerView_mediakit_player_surface_type = 15;
        public static int TinyPlayerView_mediakit_resize_mode = 16;
        public static int TinyPlayerView_mediakit_show_actual_progress_bar = 17;
        public static int TinyPlayerView_mediakit_show_back = 18;
        public static int TinyPlayerView_mediakit_show_border = 19;
        public static int TinyPlayerView_mediakit_show_end_view = 20;
        public static int TinyPlayerView_mediakit_show_full_screen = 21;
        public static int TinyPlayerView_mediakit_show_lock = 22;
        public static int TinyPlayerView_mediakit_show_screen_capture = 23;
        public static int TinyPlayerView_mediakit_show_speed = 24;
        public static int TinyPlayerView_mediakit_show_status = 25;
        public static int TinyPlayerView_mediakit_show_title = 26;
        public static int TinyPlayerView_mediakit_use_controller = 27;
        public static int TinyPlayerView_mediakit_video_title = 28;
        public static int TinyPlayerView_mobile_network_warning = 29;
        public static int TinyPlayerView_player_surface_type = 30;
        public static int TinyPlayerView_resize_mode = 31;
        public static int TinyPlayerView_show_actual_progress_bar = 32;
        public static int TinyPlayerView_show_back = 33;
        public static int TinyPlayerView_show_border = 34;
        public static int TinyPlayerView_show_end_view = 35;
        public static int TinyPlayerView_show_full_screen = 36;
        public static int TinyPlayerView_show_lock = 37;
        public static int TinyPlayerView_show_screen_capture = 38;
        public static int TinyPlayerView_show_speed = 39;
        public static int TinyPlayerView_show_status = 40;
        public static int TinyPlayerView_show_title = 41;
        public static int TinyPlayerView_use_controller = 42;
        public static int TinyPlayerView_video_title = 43;
        public static int[] TinyPlayerView = {R.attr.always_full_screen, R.attr.auto_full_screen, R.attr.auto_rotate, R.attr.auto_show, R.attr.enable_gesture, R.attr.full_screen_mode, R.attr.hide_on_touch, 2130969849, 2130969850, 2130969851, 2130969852, 2130969853, 2130969854, 2130969855, 2130969856, 2130969857, 2130969858, 2130969859, 2130969860, 2130969861, 2130969862, 2130969863, 2130969864, 2130969865, 2130969866, 2130969867, 2130969868, 2130969869, 2130969870, R.attr.mobile_network_warning, R.attr.player_surface_type, R.attr.resize_mode, R.attr.show_actual_progress_bar, R.attr.show_back, R.attr.show_border, R.attr.show_end_view, R.attr.show_full_screen, R.attr.show_lock, R.attr.show_screen_capture, R.attr.show_speed, R.attr.show_status, R.attr.show_title, R.attr.use_controller, R.attr.video_title};

        private styleable() {
        }
    }
}
