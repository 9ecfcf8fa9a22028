package com.valletix.login;

public final class R {
  private R() {
  }

  public static final class anim {
    public static int login_bottom_in = 2130772069;

    public static int login_bottom_out = 2130772070;

    private anim() {
    }
  }

  public static final class attr {
    public static int edit_hint = 2130969285;

    public static int edit_text_color = 2130969286;

    public static int edit_text_size = 2130969287;

    public static int input_type = 2130969550;

    public static int text_hint_color = 2130970791;

    public static int vcv_et_bg = 2130970948;

    public static int vcv_et_cursor = 2130970949;

    public static int vcv_et_cursor_visible = 2130970950;

    public static int vcv_et_inputType = 2130970951;

    public static int vcv_et_number = 2130970952;

    public static int vcv_et_spacing = 2130970953;

    public static int vcv_et_text_color = 2130970954;

    public static int vcv_et_text_size = 2130970955;

    public static int vcv_et_width = 2130970956;

    private attr() {
    }
  }

  public static final class color {
    public static int black = 2131099695;

    public static int login_color_theme = 2131099921;

    public static int login_text_color_1 = 2131099922;

    public static int login_text_color_2 = 2131099923;

    public static int login_text_color_3 = 2131099924;

    public static int login_text_color_4 = 2131099925;

    public static int sy_text_color = 2131100736;

    public static int theme_color = 2131100745;

    public static int white = 2131100779;

    private color() {
    }
  }

  public static final class dimen {
    public static int set_login_pwd_guide1 = 2131168412;

    public static int set_login_pwd_guide2 = 2131168413;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int ic_login_back = 2131231614;

    public static int ic_login_clean = 2131231615;

    public static int ic_login_close = 2131231616;

    public static int ic_login_kf = 2131231617;

    public static int ic_login_pwd_hide = 2131231618;

    public static int ic_login_pwd_show = 2131231619;

    public static int ic_login_pwd_toggle = 2131231620;

    public static int ic_login_recomend = 2131231621;

    public static int ic_login_remember = 2131231622;

    public static int ic_sy_pwd = 2131231733;

    public static int ic_sy_wx = 2131231734;

    public static int icon_login_back_black = 2131231792;

    public static int icon_login_facebook = 2131231793;

    public static int icon_login_google = 2131231794;

    public static int icon_login_main = 2131231795;

    public static int icon_voice_verify = 2131231817;

    public static int img_other_login = 2131231852;

    public static int login_bg_down = 2131231956;

    public static int login_bg_up = 2131231957;

    public static int np_login_agree_normal = 2131232149;

    public static int np_login_agree_seleced_blue = 2131232150;

    public static int selector_input_login_code_bg = 2131232490;

    public static int selector_login_agree_bg = 2131232491;

    public static int selector_login_set_pwd_bt_bg = 2131232492;

    public static int selector_login_verify_confirm_bt_bg = 2131232493;

    public static int shape_dialog_login_enable = 2131232509;

    public static int shape_input_verify_cursor_bg = 2131232521;

    public static int shape_login_enable = 2131232524;

    public static int shape_login_input_phone_bg = 2131232525;

    public static int shape_login_unable = 2131232526;

    public static int shape_login_verify_bg = 2131232527;

    public static int shape_login_verify_input_bg = 2131232528;

    public static int shape_login_way_indicator = 2131232529;

    public static int shape_web_onkey_login_gray = 2131232543;

    private drawable() {
    }
  }

  public static final class id {
    public static int bg_bottom = 2131361992;

    public static int bt_cancel = 2131362054;

    public static int bt_confirm = 2131362055;

    public static int bt_facebook_login = 2131362056;

    public static int bt_get_verify_code = 2131362057;

    public static int bt_google_login = 2131362058;

    public static int bt_login = 2131362060;

    public static int bt_sms_login = 2131362067;

    public static int bt_wechat_recommend = 2131362068;

    public static int bt_wx_login = 2131362069;

    public static int cb_pwd_visibility = 2131362161;

    public static int cl_content = 2131362240;

    public static int cl_root = 2131362262;

    public static int cl_verify_code_login = 2131362272;

    public static int et_content = 2131362520;

    public static int et_phone = 2131362521;

    public static int et_pwd = 2131362524;

    public static int fl_status_bar = 2131362648;

    public static int g1 = 2131362698;

    public static int g2 = 2131362699;

    public static int group_wx_login = 2131362796;

    public static int iv_back = 2131363074;

    public static int iv_cb_agree = 2131363090;

    public static int iv_clear = 2131363094;

    public static int iv_close = 2131363095;

    public static int iv_code = 2131363101;

    public static int iv_facebook_login = 2131363125;

    public static int iv_google_login = 2131363131;

    public static int iv_kefu = 2131363146;

    public static int iv_login_icon = 2131363161;

    public static int iv_other_login = 2131363181;

    public static int iv_wx_login = 2131363270;

    public static int layout = 2131363342;

    public static int ll_country_code = 2131363434;

    public static int ll_login_way = 2131363445;

    public static int ll_one_key_login = 2131363453;

    public static int loginEdit = 2131363509;

    public static int mail = 2131363546;

    public static int number = 2131363714;

    public static int numberPassword = 2131363715;

    public static int password = 2131363766;

    public static int phone = 2131363796;

    public static int rl_login_content = 2131364034;

    public static int space_login = 2131364304;

    public static int status_bar = 2131364361;

    public static int text = 2131364445;

    public static int textPassword = 2131364448;

    public static int tv_country_code = 2131364801;

    public static int tv_done = 2131364825;

    public static int tv_function = 2131364864;

    public static int tv_hint = 2131364872;

    public static int tv_notice = 2131364930;

    public static int tv_one_key_login = 2131364934;

    public static int tv_phone = 2131364947;

    public static int tv_phone_info = 2131364948;

    public static int tv_protocol = 2131364968;

    public static int tv_pwd_hint = 2131364969;

    public static int tv_question = 2131364974;

    public static int tv_restart_send = 2131365001;

    public static int tv_skip = 2131365036;

    public static int tv_skip_bind_phone = 2131365037;

    public static int tv_tips = 2131365060;

    public static int tv_title = 2131365064;

    public static int tv_voice_verify = 2131365092;

    public static int tv_way_mail = 2131365094;

    public static int tv_way_phone = 2131365095;

    public static int verify_code = 2131365170;

    public static int viewProtocolGroup = 2131365200;

    public static int view_agree_area = 2131365202;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_dialog_login = 2131558438;

    public static int activity_login = 2131558445;

    public static int activity_login_verify = 2131558446;

    public static int activity_set_login_password = 2131558461;

    public static int dialog_login_verify = 2131558617;

    public static int layout_login_general_bg = 2131558851;

    public static int layout_login_genral_edittext = 2131558852;

    private layout() {
    }
  }

  public static final class style {
    public static int BaseLoginStyle = 2132017463;

    public static int LoginDialogStyle = 2132017530;

    private style() {
    }
  }

  public static final class styleable {
    public static int LoginEditText_edit_hint = 0;

    public static int LoginEditText_edit_text_color = 1;

    public static int LoginEditText_edit_text_size = 2;

    public static int LoginEditText_input_type = 3;

    public static int LoginEditText_text_hint_color = 4;

    public static int vericationCodeView_vcv_et_bg = 0;

    public static int vericationCodeView_vcv_et_cursor = 1;

    public static int vericationCodeView_vcv_et_cursor_visible = 2;

    public static int vericationCodeView_vcv_et_inputType = 3;

    public static int vericationCodeView_vcv_et_number = 4;

    public static int vericationCodeView_vcv_et_spacing = 5;

    public static int vericationCodeView_vcv_et_text_color = 6;

    public static int vericationCodeView_vcv_et_text_size = 7;

    public static int vericationCodeView_vcv_et_width = 8;

    public static int[] LoginEditText = new int[] {2130969285, 2130969286, 2130969287, 2130969550, 2130970791};

    public static int[] vericationCodeView = new int[] {2130970948, 2130970949, 2130970950, 2130970951, 2130970952, 2130970953, 2130970954, 2130970955, 2130970956};

    private styleable() {
    }
  }
}
