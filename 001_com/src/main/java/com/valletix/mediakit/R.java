package com.valletix.mediakit;

public final class R {
  private R() {}

  public static final class attr {
    public static int mediakit_always_full_screen=2130969849;

    public static int mediakit_auto_full_screen=2130969850;

    public static int mediakit_auto_rotate=2130969851;

    public static int mediakit_auto_show=2130969852;

    public static int mediakit_enable_gesture=2130969853;

    public static int mediakit_full_screen_mode=2130969854;

    public static int mediakit_hide_on_touch=2130969855;

    public static int mediakit_mobile_network_warning=2130969856;

    public static int mediakit_player_surface_type=2130969857;

    public static int mediakit_resize_mode=2130969858;

    public static int mediakit_show_actual_progress_bar=2130969859;

    public static int mediakit_show_back=2130969860;

    public static int mediakit_show_border=2130969861;

    public static int mediakit_show_end_view=2130969862;

    public static int mediakit_show_full_screen=2130969863;

    public static int mediakit_show_lock=2130969864;

    public static int mediakit_show_screen_capture=2130969865;

    public static int mediakit_show_speed=2130969866;

    public static int mediakit_show_status=2130969867;

    public static int mediakit_show_title=2130969868;

    public static int mediakit_use_controller=2130969869;

    public static int mediakit_video_title=2130969870;

    private attr() {}
  }

  public static final class color {
    public static int black=2131099695;

    public static int white=2131100779;

    private color() {}
  }

  public static final class drawable {
    public static int mediakit_ic_video_feedback=2131231983;

    public static int mediakit_player_capture_bg=2131231984;

    public static int mediakit_player_continue_play=2131231985;

    public static int mediakit_player_control_bg=2131231986;

    public static int mediakit_player_ic_video_border=2131231987;

    public static int mediakit_player_info_panel_bg=2131231988;

    public static int mediakit_player_layer_progress_bar=2131231989;

    public static int mediakit_player_progress_loading=2131231990;

    public static int mediakit_player_seekbar_bg=2131231991;

    public static int mediakit_player_seekbar_thumb=2131231992;

    public static int mediakit_player_seekbar_thumb_normal=2131231993;

    public static int mediakit_player_seekbar_thumb_pressed=2131231994;

    public static int mediakit_player_seekbar_watched_bg=2131231995;

    public static int mediakit_player_selector_full_screen=2131231996;

    public static int mediakit_player_speed_bg=2131231997;

    public static int mediakit_player_speed_triangle_up=2131231998;

    public static int mediakit_player_tool_bar_bg=2131231999;

    public static int mediakit_tiny_player_ic_arrow_back=2131232000;

    public static int mediakit_tiny_player_ic_brightness_high=2131232001;

    public static int mediakit_tiny_player_ic_brightness_low=2131232002;

    public static int mediakit_tiny_player_ic_brightness_medium=2131232003;

    public static int mediakit_tiny_player_ic_fast_forward=2131232004;

    public static int mediakit_tiny_player_ic_fast_rewind=2131232005;

    public static int mediakit_tiny_player_ic_fullscreen=2131232006;

    public static int mediakit_tiny_player_ic_fullscreen_exit=2131232007;

    public static int mediakit_tiny_player_ic_lock=2131232008;

    public static int mediakit_tiny_player_ic_lock_open=2131232009;

    public static int mediakit_tiny_player_ic_pause=2131232010;

    public static int mediakit_tiny_player_ic_play=2131232011;

    public static int mediakit_tiny_player_ic_replay=2131232012;

    public static int mediakit_tiny_player_ic_retry=2131232013;

    public static int mediakit_tiny_player_ic_screen_capture=2131232014;

    public static int mediakit_tiny_player_ic_volume_off=2131232015;

    public static int mediakit_tiny_player_ic_volume_up=2131232016;

    private drawable() {}
  }

  public static final class id {
    public static int actual_seek_bar=2131361895;

    public static int back=2131361965;

    public static int center_container=2131362166;

    public static int control_view=2131362340;

    public static int fill=2131362605;

    public static int fit=2131362615;

    public static int fixed_height=2131362624;

    public static int fixed_width=2131362625;

    public static int img_fullscreen=2131362906;

    public static int img_icon=2131362907;

    public static int img_play=2131362915;

    public static int pro_percent=2131363852;

    public static int progressBar=2131363854;

    public static int seek_bar=2131364178;

    public static int speed_recycler_view=2131364317;

    public static int status_replay=2131364365;

    public static int status_retry=2131364366;

    public static int tiny_container=2131364482;

    public static int tiny_content_frame=2131364483;

    public static int tiny_controller_placeholder=2131364484;

    public static int tiny_custom_container=2131364485;

    public static int tiny_gesture_container=2131364486;

    public static int title=2131364518;

    public static int title_container=2131364531;

    public static int tv_continue=2131364794;

    public static int tv_current_time=2131364805;

    public static int tv_name=2131364917;

    public static int tv_network_tips=2131364919;

    public static int tv_percent=2131364944;

    public static int tv_play_speed=2131364957;

    public static int tv_total_time=2131365076;

    public static int tv_video_size_tips=2131365088;

    public static int zoom=2131365332;

    private id() {}
  }

  public static final class layout {
    public static int mediakit_item_speed_list=2131558998;

    public static int mediakit_popup_speed=2131558999;

    public static int mediakit_tiny_player_complete_view=2131559000;

    public static int mediakit_tiny_player_control_view=2131559001;

    public static int mediakit_tiny_player_error_view=2131559002;

    public static int mediakit_tiny_player_gesture_view=2131559003;

    public static int mediakit_tiny_player_network_warning_view=2131559004;

    public static int mediakit_tiny_player_prepare_view=2131559005;

    public static int mediakit_tiny_player_title_view=2131559006;

    public static int mediakit_tiny_player_view=2131559007;

    private layout() {}
  }

  public static final class raw {
    public static int screen_capture=2131886091;

    private raw() {}
  }

  public static final class string {
    public static int player_continue=2131952543;

    public static int player_network_tips=2131952545;

    public static int player_speed=2131952546;

    public static int player_video_size_tips=2131952547;

    private string() {}
  }

  public static final class style {
    public static int VideoPlayerSeekBarStyle=2132018033;

    private style() {}
  }

  public static final class styleable {
    public static int AspectRatioFrameLayout_mediakit_resize_mode=0;

    public static int AspectRatioFrameLayout_resize_mode=1;

    public static int TinyPlayerView_always_full_screen=0;

    public static int TinyPlayerView_auto_full_screen=1;

    public static int TinyPlayerView_auto_rotate=2;

    public static int TinyPlayerView_auto_show=3;

    public static int TinyPlayerView_enable_gesture=4;

    public static int TinyPlayerView_full_screen_mode=5;

    public static int TinyPlayerView_hide_on_touch=6;

    public static int TinyPlayerView_mediakit_always_full_screen=7;

    public static int TinyPlayerView_mediakit_auto_full_screen=8;

    public static int TinyPlayerView_mediakit_auto_rotate=9;

    public static int TinyPlayerView_mediakit_auto_show=10;

    public static int TinyPlayerView_mediakit_enable_gesture=11;

    public static int TinyPlayerView_mediakit_full_screen_mode=12;

    public static int TinyPlayerView_mediakit_hide_on_touch=13;

    public static int TinyPlayerView_mediakit_mobile_network_warning=14;

    public static int TinyPlayerView_mediakit_player_surface_type=15;

    public static int TinyPlayerView_mediakit_resize_mode=16;

    public static int TinyPlayerView_mediakit_show_actual_progress_bar=17;

    public static int TinyPlayerView_mediakit_show_back=18;

    public static int TinyPlayerView_mediakit_show_border=19;

    public static int TinyPlayerView_mediakit_show_end_view=20;

    public static int TinyPlayerView_mediakit_show_full_screen=21;

    public static int TinyPlayerView_mediakit_show_lock=22;

    public static int TinyPlayerView_mediakit_show_screen_capture=23;

    public static int TinyPlayerView_mediakit_show_speed=24;

    public static int TinyPlayerView_mediakit_show_status=25;

    public static int TinyPlayerView_mediakit_show_title=26;

    public static int TinyPlayerView_mediakit_use_controller=27;

    public static int TinyPlayerView_mediakit_video_title=28;

    public static int TinyPlayerView_mobile_network_warning=29;

    public static int TinyPlayerView_player_surface_type=30;

    public static int TinyPlayerView_resize_mode=31;

    public static int TinyPlayerView_show_actual_progress_bar=32;

    public static int TinyPlayerView_show_back=33;

    public static int TinyPlayerView_show_border=34;

    public static int TinyPlayerView_show_end_view=35;

    public static int TinyPlayerView_show_full_screen=36;

    public static int TinyPlayerView_show_lock=37;

    public static int TinyPlayerView_show_screen_capture=38;

    public static int TinyPlayerView_show_speed=39;

    public static int TinyPlayerView_show_status=40;

    public static int TinyPlayerView_show_title=41;

    public static int TinyPlayerView_use_controller=42;

    public static int TinyPlayerView_video_title=43;

    public static int[] AspectRatioFrameLayout={
    	2130969858, 2130970202
    };

    public static int[] TinyPlayerView={
    	2130968642, 2130968693, 2130968694, 2130968695,
    	2130969300, 2130969434, 2130969459, 2130969849,
    	2130969850, 2130969851, 2130969852, 2130969853,
    	2130969854, 2130969855, 2130969856, 2130969857,
    	2130969858, 2130969859, 2130969860, 2130969861,
    	2130969862, 2130969863, 2130969864, 2130969865,
    	2130969866, 2130969867, 2130969868, 2130969869,
    	2130969870, 2130969914, 2130970103, 2130970202,
    	2130970467, 2130970468, 2130970469, 2130970471,
    	2130970473, 2130970474, 2130970478, 2130970480,
    	2130970481, 2130970484, 2130970946, 2130970960
    };

    private styleable() {}
  }
}
