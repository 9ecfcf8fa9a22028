package com.valletix.player;

public final class R {
  private R() {}

  public static final class attr {
    public static int enableAudioFocus = 2130969297;

    public static int looping = 2130969734;

    public static int playerBackgroundColor = 2130970101;

    public static int screenScaleType = 2130970281;

    private attr() {}
  }

  public static final class color {
    public static int dkplayer_background_color = 2131099864;

    public static int dkplayer_theme_color = 2131099865;

    public static int dkplayer_theme_color_translucent = 2131099866;

    private color() {}
  }

  public static final class dimen {
    public static int dkplayer_controller_height = 2131165970;

    public static int dkplayer_controller_icon_padding = 2131165971;

    public static int dkplayer_controller_seekbar_max_size = 2131165972;

    public static int dkplayer_controller_seekbar_size_n = 2131165973;

    public static int dkplayer_controller_seekbar_size_s = 2131165974;

    public static int dkplayer_controller_text_size = 2131165975;

    public static int dkplayer_default_spacing = 2131165976;

    public static int play_btn_size = 2131168390;

    public static int player_controller_time_text_size = 2131168391;

    public static int video_horizontal_mode_height = 2131168630;

    public static int video_horizontal_mode_width = 2131168631;

    public static int video_size_vertical = 2131168632;

    public static int video_size_vertical_full = 2131168633;

    private dimen() {}
  }

  public static final class drawable {
    public static int ic_back = 2131231517;

    public static int ic_material = 2131231629;

    public static int ic_menu = 2131231631;

    public static int ic_pdf = 2131231648;

    public static int ic_right_arrow_video = 2131231705;

    public static int ic_vip = 2131231751;

    public static int interrupt_bg_title = 2131231864;

    public static int iv_pic_book_play = 2131231868;

    public static int player_control_bar_bg = 2131232316;

    public static int player_guide_tip_tool_edit = 2131232318;

    public static int player_ic_action_arrow_back = 2131232319;

    public static int player_ic_action_fullscreen = 2131232320;

    public static int player_ic_action_fullscreen_exit = 2131232321;

    public static int player_ic_brightness_high = 2131232322;

    public static int player_ic_brightness_low = 2131232323;

    public static int player_ic_brightness_medium = 2131232324;

    public static int player_ic_fast_forward = 2131232325;

    public static int player_ic_fast_rewind = 2131232326;

    public static int player_ic_heart_normal = 2131232327;

    public static int player_ic_heart_selected = 2131232328;

    public static int player_ic_lock = 2131232329;

    public static int player_ic_lock_open = 2131232330;

    public static int player_ic_replay = 2131232331;

    public static int player_ic_retry = 2131232332;

    public static int player_ic_volume_off = 2131232334;

    public static int player_ic_volume_up = 2131232335;

    public static int player_info_panel_bg = 2131232336;

    public static int player_layer_progress_bar = 2131232337;

    public static int player_new_pause_video = 2131232338;

    public static int player_new_play_video = 2131232339;

    public static int player_progress_loading = 2131232340;

    public static int player_seekbar_bg = 2131232341;

    public static int player_seekbar_thumb = 2131232342;

    public static int player_seekbar_thumb_normal = 2131232343;

    public static int player_seekbar_thumb_pressed = 2131232344;

    public static int player_seekbar_watched_bg = 2131232345;

    public static int player_selector_full_screen_button = 2131232347;

    public static int player_selector_lock_button = 2131232348;

    public static int player_selector_play_button = 2131232349;

    public static int player_shape_play_bg = 2131232350;

    public static int player_sp_change_speed_bg = 2131232351;

    public static int player_sp_triangle_up = 2131232352;

    public static int player_tool_bar_bg = 2131232355;

    public static int player_video_continue_play = 2131232356;

    public static int player_wx_video_screencut = 2131232357;

    public static int video_close = 2131232845;

    public static int volume_progress_bg = 2131232897;

    public static int wx_group_vs = 2131233036;

    public static int wx_tab_user_head_bg = 2131233209;

    private drawable() {}
  }

  public static final class id {
    public static int back = 2131361965;

    public static int bottom_container = 2131362016;

    public static int btn = 2131362070;

    public static int center_container = 2131362166;

    public static int cl_content = 2131362240;

    public static int complete_container = 2131362307;

    public static int connect_kefu = 2131362315;

    public static int curr_time = 2131362364;

    public static int flow = 2131362667;

    public static int fullscreen = 2131362693;

    public static int heart_img_one = 2131362835;

    public static int heart_img_three = 2131362836;

    public static int heart_img_two = 2131362837;

    public static int heart_layout = 2131362838;

    public static int img_material = 2131362910;

    public static int img_pdf = 2131362913;

    public static int img_video_bg = 2131362929;

    public static int iv_bg = 2131363081;

    public static int iv_icon = 2131363143;

    public static int iv_menu = 2131363168;

    public static int iv_play = 2131363188;

    public static int iv_replay = 2131363210;

    public static int iv_screen_capture = 2131363224;

    public static int iv_vip = 2131363267;

    public static int like_view = 2131363397;

    public static int line = 2131363398;

    public static int ll_material = 2131363448;

    public static int ll_options = 2131363454;

    public static int loading = 2131363499;

    public static int lock = 2131363506;

    public static int mainLayout = 2131363547;

    public static int material_group = 2131363569;

    public static int material_list = 2131363573;

    public static int message = 2131363598;

    public static int message2 = 2131363599;

    public static int net_warning_layout = 2131363678;

    public static int player = 2131363824;

    public static int pro_percent = 2131363852;

    public static int retry_layout = 2131363970;

    public static int rootView = 2131364060;

    public static int seekBar = 2131364176;

    public static int seekTitle = 2131364177;

    public static int space = 2131364270;

    public static int star_container = 2131364343;

    public static int star_one = 2131364346;

    public static int star_three = 2131364348;

    public static int star_two = 2131364349;

    public static int start_play = 2131364356;

    public static int status_btn = 2131364364;

    public static int stop_fullscreen = 2131364368;

    public static int teamRecyclerView = 2131364443;

    public static int thumb = 2131364473;

    public static int title = 2131364518;

    public static int title_container = 2131364531;

    public static int top_area = 2131364551;

    public static int total_time = 2131364575;

    public static int tv_1_25x = 2131364676;

    public static int tv_1_5x = 2131364677;

    public static int tv_2x = 2131364678;

    public static int tv_choose = 2131364713;

    public static int tv_exit_play = 2131364848;

    public static int tv_guide = 2131364867;

    public static int tv_hd = 2131364870;

    public static int tv_material = 2131364903;

    public static int tv_name = 2131364917;

    public static int tv_notify = 2131364931;

    public static int tv_percent = 2131364944;

    public static int tv_play_hd = 2131364954;

    public static int tv_play_speed = 2131364957;

    public static int tv_score = 2131365013;

    public static int tv_title = 2131365064;

    public static int tv_title_left = 2131365067;

    public static int tv_title_right = 2131365068;

    public static int tv_video_info = 2131365087;

    public static int type_16_9 = 2131365106;

    public static int type_4_3 = 2131365107;

    public static int type_center_crop = 2131365108;

    public static int type_default = 2131365109;

    public static int type_match_parent = 2131365110;

    public static int type_original = 2131365111;

    private id() {}
  }

  public static final class layout {
    public static int item_material = 2131558761;

    public static int item_video_group_team_info = 2131558777;

    public static int item_video_group_team_vs = 2131558778;

    public static int item_video_group_user_info = 2131558779;

    public static int layout_bg_function_video = 2131558795;

    public static int layout_video_experience_end = 2131558894;

    public static int layout_video_experience_tips = 2131558895;

    public static int player_layout_ai_pic_book_controller = 2131559125;

    public static int player_layout_complete_view = 2131559126;

    public static int player_layout_control_view = 2131559127;

    public static int player_layout_error_view = 2131559128;

    public static int player_layout_fragment = 2131559129;

    public static int player_layout_gesture_control_view = 2131559130;

    public static int player_layout_logo_view = 2131559131;

    public static int player_layout_prepare_view = 2131559132;

    public static int player_layout_prepare_wk_view = 2131559133;

    public static int player_layout_screen_view = 2131559134;

    public static int player_layout_standard_controller = 2131559135;

    public static int player_layout_title_view = 2131559136;

    public static int player_layout_wkstar_view = 2131559137;

    public static int player_pw_item_play_hd = 2131559138;

    public static int player_pw_item_play_hd_item = 2131559139;

    public static int player_pw_item_play_speed = 2131559140;

    private layout() {}
  }

  public static final class raw {
    public static int like = 2131886084;

    public static int star_full = 2131886092;

    private raw() {}
  }

  public static final class string {
    public static int dkplayer_continue_play = 2131952085;

    public static int dkplayer_error_message = 2131952086;

    public static int dkplayer_lock_tip = 2131952087;

    public static int dkplayer_replay = 2131952088;

    public static int dkplayer_retry = 2131952089;

    public static int player_exercise = 2131952544;

    public static int player_wifi_tip = 2131952548;

    public static int wk_choose_project = 2131952755;

    private string() {}
  }

  public static final class style {
    public static int VideoPlayerSeekBarStyle = 2132018033;

    public static int VolumeProgressStyle = 2132018037;

    private style() {}
  }

  public static final class styleable {
    public static int BaseVideoView_enableAudioFocus = 0;

    public static int BaseVideoView_looping = 1;

    public static int BaseVideoView_playerBackgroundColor = 2;

    public static int BaseVideoView_screenScaleType = 3;

    public static int[] BaseVideoView = {
      2130969297, 2130969734, 2130970101, 2130970281
    };

    private styleable() {}
  }
}
