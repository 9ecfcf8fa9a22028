package com.valletix.core_book;

public final class R {
    private R() {}

    public static final class anim {
        public static int book_bottom_menu_show_anim = 2130771992;
        public static int item_slide_in_left = 2130772061;
        public static int layout_anim_slide_in_left = 2130772062;
        public static int overshoot_interpolator = 2130772088;
        public static int slide_in_from_left = 2130772113;
        public static int slide_out_to_left = 2130772114;

        private anim() {}
    }

    public static final class attr {
        public static int c_animate_progress = 2130968885;
        public static int c_max_progress = 2130968903;
        public static int c_normal_color = 2130968904;
        public static int c_progress = 2130968906;
        public static int c_progress_color = 2130968907;
        public static int c_progress_first_in_side = 2130968908;
        public static int c_progress_text_bg_height = 2130968909;
        public static int c_progress_text_bg_width = 2130968910;
        public static int c_progress_text_size = 2130968911;
        public static int c_progressbar_text_bg_height = 2130968912;
        public static int c_progressbar_text_bg_width = 2130968913;
        public static int c_progressbar_text_size = 2130968914;
        public static int c_stroke_width = 2130968931;
        public static int c_text_color = 2130968942;
        public static int c_text_size = 2130968943;

        private attr() {}
    }

    public static final class color {
        public static int book_menu_title_base_text_color = 2131099696;
        public static int click_read_shadow_color = 2131099723;

        private color() {}
    }

    public static final class dimen {
        public static int book_buy_content_margin_hor = 2131165294;
        public static int book_buy_content_margin_top = 2131165295;
        public static int broadcast1_margin_left = 2131165553;
        public static int broadcast1_margin_right = 2131165554;
        public static int broadcast_component_view_radius = 2131165555;
        public static int broadcast_component_width_percent = 2131165556;
        public static int buy_button_new_margin_bottom2 = 2131165563;
        public static int buy_button_new_margin_end = 2131165564;
        public static int buy_button_new_padding_bottom = 2131165565;
        public static int buy_button_new_subtitle_margin_bottom = 2131165566;
        public static int buy_button_new_subtitle_margin_bottom1 = 2131165567;
        public static int buy_button_new_width3 = 2131165575;
        public static int clickread2_dir_close_margin_right = 2131165617;
        public static int clickread2_dir_item_finish = 2131165621;
        public static int clickread2_dir_item_finish_height = 2131165622;
        public static int clickread2_dir_item_height = 2131165623;
        public static int clickread2_dir_item_margin_left = 2131165624;
        public static int clickread2_dir_item_margin_right = 2131165625;
        public static int clickread2_dir_item_page_text_size = 2131165626;
        public static int clickread2_dir_item_unit_icon = 2131165627;
        public static int clickread2_dir_rv_width = 2131165628;
        public static int clickread2_dir_title_margin_left_base = 2131165631;
        public static int clickread2_dir_unit_size = 2131165632;
        public static int component_bottom_menu_bg_height_max = 2131165714;
        public static int component_bottom_menu_bg_height_mini = 2131165715;
        public static int component_bottom_menu_bg_height_normal = 2131165716;
        public static int component_bottom_menu_bg_height_pad = 2131165717;
        public static int component_bottom_menu_height_max = 2131165718;
        public static int component_bottom_menu_height_mini = 2131165719;
        public static int component_bottom_menu_height_normal = 2131165720;
        public static int component_bottom_menu_height_pad = 2131165721;
        public static int component_bottom_menu_height_pad_max = 2131165722;
        public static int component_bottom_menu_size_landscape = 2131165723;
        public static int component_bottom_menu_size_max = 2131165724;
        public static int component_bottom_menu_size_mini = 2131165725;
        public static int component_bottom_menu_size_pad = 2131165726;
        public static int component_bottom_menu_size_pad_max = 2131165727;
        public static int component_energy_tip_height = 2131165770;
        public static int component_energy_tip_padding = 2131165771;
        public static int component_left_menu_bg_width = 2131165804;
        public static int component_order_button_container_width_percent = 2131165805;
        public static int component_title_back_width = 2131165845;
        public static int component_title_menu_margin = 2131165848;
        public static int component_top_area_guide_line_percent_max = 2131165850;
        public static int component_top_area_guide_line_percent_mini = 2131165851;
        public static int component_top_area_height_max = 2131165852;
        public static int component_top_area_height_mini = 2131165853;
        public static int component_top_area_height_normal = 2131165854;
        public static int component_top_area_height_pad = 2131165855;
        public static int member_renewal_width_percent = 2131167623;
        public static int member_title_margin_bottom = 2131167627;
        public static int new_buy_dialog_ratio7 = 2131168339;
        public static int study_camp_title_bubble_width = 2131168544;
        public static int study_camp_title_padding = 2131168545;
        public static int study_camp_title_teacher_margin_top = 2131168546;
        public static int sync_study_horizontal_progress_height = 2131168553;
        public static int sync_study_horizontal_progress_text_bg_height = 2131168554;
        public static int sync_study_horizontal_progress_text_bg_width = 2131168555;
        public static int sync_study_horizontal_progress_text_size = 2131168556;
        public static int tape_list_width_percent = 2131168558;
        public static int update_pro_float_height = 2131168614;
        public static int update_pro_float_margin = 2131168615;
        public static int update_pro_float_margin_end = 2131168616;
        public static int update_pro_float_width = 2131168617;

        private dimen() {}
    }

    public static final class drawable {
        public static int bg_follow_evaluation_result = 2131230916;
        public static int bg_follow_evaluation_result2 = 2131230917;
        public static int bg_follow_evaluation_result2_pad = 2131230918;
        public static int bg_follow_evaluation_result3_pad = 2131230919;
        public static int bg_follow_evaluation_result_pad = 2131230920;
        public static int bg_gift_tip = 2131230921;
        public static int bg_update_pro_float = 2131231027;
        public static int bg_update_pro_tips = 2131231028;
        public static int book_cover_placeholder = 2131231059;
        public static int book_empty_page_book_end = 2131231061;
        public static int book_empty_page_chapter_end = 2131231062;
        public static int book_shadow = 2131231066;
        public static int click_new_component_back = 2131231125;
        public static int click_new_tab_bg_night_v2_full = 2131231129;
        public static int click_new_tab_bg_night_v2_pad = 2131231130;
        public static int click_new_tab_bg_v2_full = 2131231131;
        public static int click_new_tab_bg_v2_pad = 2131231132;
        public static int click_new_tab_even_read_normal_v2 = 2131231133;
        public static int click_new_tab_even_read_press_v2 = 2131231134;
        public static int click_new_tab_event_read_disable_v2 = 2131231135;
        public static int click_new_top_day = 2131231142;
        public static int click_new_top_day_new = 2131231143;
        public static int click_new_top_day_new_all = 2131231144;
        public static int click_new_top_day_new_pad = 2131231145;
        public static int click_new_top_day_new_pro = 2131231146;
        public static int click_new_top_night = 2131231147;
        public static int click_new_top_night_new = 2131231148;
        public static int click_new_top_night_new_all = 2131231149;
        public static int click_new_top_night_new_pad = 2131231150;
        public static int click_tabmore_back = 2131231154;
        public static int click_tabmore_back_circle_pad = 2131231156;
        public static int click_tabmore_back_press = 2131231158;
        public static int clickread2_directory_bg = 2131231159;
        public static int clickread2_directory_unit_icon = 2131231160;
        public static int clickread2_item_header_close = 2131231161;
        public static int dialog_toast_coin = 2131231325;
        public static int digital_dir_finish = 2131231330;
        public static int ic_buy = 2131231528;
        public static int ic_buy_button_tips = 2131231529;
        public static int ic_buy_button_tips_pad = 2131231530;
        public static int ic_buy_new = 2131231531;
        public static int ic_close = 2131231542;
        public static int ic_dir_used = 2131231556;
        public static int ic_exp_button = 2131231584;
        public static int ic_exp_button_black = 2131231585;
        public static int ic_exp_button_hand = 2131231586;
        public static int ic_exp_button_new = 2131231587;
        public static int ic_exp_button_pad = 2131231588;
        public static int ic_exp_button_pad_black = 2131231589;
        public static int ic_sdk_function_collapse = 2131231707;
        public static int icon_check_circle = 2131231778;
        public static int icon_dir_close_pressed = 2131231788;
        public static int icon_dir_lock = 2131231789;
        public static int icon_dir_lock_pad = 2131231790;
        public static int icon_rj_upgrade = 2131231802;
        public static int icon_study_camp_progress = 2131231805;
        public static int icon_study_camp_progress_bg = 2131231806;
        public static int icon_study_camp_progress_done = 2131231807;
        public static int icon_study_camp_progress_end = 2131231808;
        public static int icon_study_camp_progress_text_bg = 2131231809;
        public static int icon_study_title_teacher1 = 2131231810;
        public static int icon_study_title_teacher2 = 2131231811;
        public static int icon_study_title_teacher3 = 2131231812;
        public static int icon_sync_study = 2131231813;
        public static int icon_uncheck_circle = 2131231816;
        public static int img = 2131231839;
        public static int img_camp_title_bg = 2131231842;
        public static int img_minna_buy_bg = 2131231844;
        public static int img_minna_buy_bg_hor = 2131231845;
        public static int img_minna_buy_bg_pad = 2131231846;
        public static int img_minna_buy_bg_sdk = 2131231847;
        public static int img_minna_buy_bg_sdk_pad = 2131231848;
        public static int img_minna_buy_ip = 2131231849;
        public static int img_minna_buy_jt = 2131231850;
        public static int img_minna_buy_lightning = 2131231851;
        public static int img_study_camp_title_bg_begin = 2131231856;
        public static int img_study_camp_title_center = 2131231857;
        public static int img_study_camp_title_end = 2131231858;
        public static int img_study_camp_title_pop_bg = 2131231859;
        public static int magic_dir_close_selector = 2131231970;
        public static int magic_dir_item_bg = 2131231971;
        public static int marketing_button_black_bg = 2131231972;
        public static int member_buy_btn_single = 2131232017;
        public static int member_buy_btn_single_pad = 2131232018;
        public static int member_buy_btn_vip = 2131232019;
        public static int member_buy_btn_vip_pad = 2131232020;
        public static int member_buy_btn_vip_pad_red = 2131232021;
        public static int member_buy_btn_vip_red = 2131232022;
        public static int member_dash_line = 2131232023;
        public static int menu_add_bookshelf_pad = 2131232024;
        public static int menu_add_shelf = 2131232025;
        public static int menu_add_shelf_grey = 2131232026;
        public static int menu_add_shelf_pressed = 2131232027;
        public static int menu_added_bookshelf_pad = 2131232028;
        public static int menu_directory = 2131232029;
        public static int menu_directory_pad = 2131232030;
        public static int menu_directory_pressed = 2131232031;
        public static int menu_setting = 2131232032;
        public static int menu_setting_pad = 2131232033;
        public static int menu_setting_pressed = 2131232034;
        public static int new_click_arrow_right = 2131232099;
        public static int text_bg_broadcast_btn = 2131232689;
        public static int top_area_guide_bg = 2131232772;
        public static int top_area_title_bg_pad = 2131232773;
        public static int wx_scan_tips_top_new = 2131233200;
        public static int yinliu_back = 2131233227;

        private drawable() {}
    }

    public static final class id {
        public static int back = 2131361965;
        public static int back_ground = 2131361967;
        public static int barrier = 2131361978;
        public static int bg = 2131361987;
        public static int bg_collapse = 2131361993;
        public static int bg_shadow = 2131361997;
        public static int bg_shape = 2131361998;
        public static int bottom_divider = 2131362020;
        public static int broadcast_container = 2131362046;
        public static int broadcast_text = 2131362047;
        public static int btn1 = 2131362072;
        public static int btn_anim = 2131362083;
        public static int button0 = 2131362121;
        public static int button0_subtitle = 2131362122;
        public static int button0_title = 2131362123;
        public static int button1 = 2131362124;
        public static int button1_subtitle = 2131362125;
        public static int button1_title = 2131362126;
        public static int button_view0 = 2131362132;
        public static int button_view1 = 2131362133;
        public static int buy_button_vip = 2131362135;
        public static int catalog_layout = 2131362157;
        public static int circleProgressView = 2131362214;
        public static int cl_bottom_fun_component_root = 2131362231;
        public static int cl_bubble = 2131362234;
        public static int cl_buy_book_root = 2131362235;
        public static int cl_content = 2131362240;
        public static int cl_dir = 2131362242;
        public static int cl_item = 2131362246;
        public static int cl_minna_buy_root = 2131362250;
        public static int cl_order_button = 2131362254;
        public static int cl_right_content = 2131362261;
        public static int cl_root = 2131362262;
        public static int click_menu = 2131362275;
        public static int container = 2131362319;
        public static int content = 2131362325;
        public static int customContainer = 2131362369;
        public static int dash_line = 2131362378;
        public static int desc = 2131362426;
        public static int detail_container = 2131362437;
        public static int dialog_close = 2131362441;
        public static int dialog_header_image = 2131362443;
        public static int expand_container = 2131362590;
        public static int fl_exp_dialog_container = 2131362638;
        public static int fl_progress = 2131362642;
        public static int fl_title_component_root = 2131362649;
        public static int fl_tutor_container = 2131362651;
        public static int float_tutor_button = 2131362664;
        public static int flow_menu = 2131362668;
        public static int gp_tip = 2131362716;
        public static int icon = 2131362862;
        public static int img_collapse = 2131362902;
        public static int img_expand = 2131362905;
        public static int img_sdk_expand = 2131362926;
        public static int iv_arrow = 2131363062;
        public static int iv_bg = 2131363081;
        public static int iv_bottom_menu_bg = 2131363086;
        public static int iv_checkbox = 2131363093;
        public static int iv_close = 2131363095;
        public static int iv_finish = 2131363126;
        public static int iv_icon = 2131363143;
        public static int iv_img = 2131363145;
        public static int iv_lightning = 2131363158;
        public static int iv_lock = 2131363160;
        public static int iv_member_detail_close = 2131363167;
        public static int iv_minna_ip = 2131363171;
        public static int iv_rj_upgrade = 2131363220;
        public static int iv_teacher = 2131363248;
        public static int iv_tip = 2131363252;
        public static int iv_used = 2131363265;
        public static int left_book_frame = 2131363362;
        public static int left_book_image = 2131363363;
        public static int left_shade = 2131363377;
        public static int light_move_widget = 2131363396;
        public static int ll_bottom = 2131363425;
        public static int ll_permission_check = 2131363456;
        public static int ll_renewal = 2131363465;
        public static int member_container = 2131363587;
        public static int menu_setting = 2131363596;
        public static int progress_bar = 2131363856;
        public static int rd_main_id = 2131363905;
        public static int right_buy = 2131363988;
        public static int right_shade = 2131363999;
        public static int right_shadow = 2131364000;
        public static int root = 2131364059;
        public static int rootView = 2131364060;
        public static int rv_buttons = 2131364079;
        public static int rv_directory = 2131364081;
        public static int rv_gift = 2131364083;
        public static int rv_member_detail_list = 2131364088;
        public static int single_title = 2131364219;
        public static int space = 2131364270;
        public static int space_bg_anchor = 2131364292;
        public static int space_bottom = 2131364293;
        public static int space_shadow_position = 2131364308;
        public static int space_update = 2131364312;
        public static int subtitle = 2131364375;
        public static int tab_bg_shadow = 2131364403;
        public static int tab_menu = 2131364406;
        public static int tab_sync_menu = 2131364407;
        public static int tab_update = 2131364409;
        public static int tips0 = 2131364493;
        public static int tips1 = 2131364494;
        public static int title = 2131364518;
        public static int top_radius_behind = 2131364565;
        public static int top_radius_front = 2131364566;
        public static int touch_module_playbar_view = 2131364585;
        public static int touch_playbar_view = 2131364590;
        public static int touch_vp_root = 2131364595;
        public static int tv_button = 2131364704;
        public static int tv_buy_vip = 2131364706;
        public static int tv_coin_count = 2131364788;
        public static int tv_content = 2131364792;
        public static int tv_description = 2131364820;
        public static int tv_dir = 2131364823;
        public static int tv_discount_info = 2131364824;
        public static int tv_expand_tips = 2131364850;
        public static int tv_list_title = 2131364901;
        public static int tv_member_detail_content = 2131364905;
        public static int tv_member_detail_title = 2131364906;
        public static int tv_member_expire_info = 2131364907;
        public static int tv_name = 2131364917;
        public static int tv_page = 2131364940;
        public static int tv_permission_agree = 2131364946;
        public static int tv_renewal_subtitle = 2131364998;
        public static int tv_renewal_title = 2131364999;
        public static int tv_sub_title = 2131365048;
        public static int tv_sub_unit = 2131365049;
        public static int tv_subtitle = 2131365050;
        public static int tv_tip = 2131365059;
        public static int tv_tips = 2131365060;
        public static int tv_title = 2131365064;
        public static int tv_unit = 2131365081;
        public static int view_begin = 2131365203;
        public static int view_bg = 2131365204;
        public static int view_center = 2131365207;
        public static int view_click = 2131365208;
        public static int view_end = 2131365215;
        public static int view_right_bg = 2131365219;
        public static int view_shadow = 2131365222;
        public static int view_shadow_exp_dialog = 2131365223;
        public static int view_shadow_tutor = 2131365224;

        private id() {}
    }

    public static final class layout {
        public static int activity_empty_book = 2131558441;
        public static int book_coin_toast = 2131558494;
        public static int book_order_layout = 2131558495;
        public static int bottom_menu_component = 2131558496;
        public static int bottom_menu_component_pad = 2131558497;
        public static int click_new_component_dir_pro = 2131558516;
        public static int click_new_componnet_broadcast = 2131558517;
        public static int click_new_componnet_broadcast1 = 2131558518;
        public static int fragment_buy_web_dialog_layout = 2131558698;
        public static int item_book_bottom_menu = 2131558751;
        public static int item_directory_layout = 2131558756;
        public static int item_menu = 2131558762;
        public static int item_mina_gift = 2131558763;
        public static int layout_buyvip = 2131558801;
        public static int layout_component_book_minna_buy = 2131558809;
        public static int layout_component_buy_book = 2131558810;
        public static int layout_member_renewal = 2131558854;
        public static int layout_study_camp_title_bar = 2131558877;
        public static int layout_wx_scan_dialog = 2131558947;
        public static int member_open_detail_item = 2131559008;
        public static int member_permission_detail = 2131559009;
        public static int member_permission_detail_landscap = 2131559010;
        public static int update_pro_float_layout = 2131559228;

        private layout() {}
    }

    public static final class string {
        public static int print_reminder = 2131952551;

        private string() {}
    }

    public static final class styleable {
        public static int CircularProgressBar_c_animate_progress = 0;
        public static int CircularProgressBar_c_max_progress = 1;
        public static int CircularProgressBar_c_normal_color = 2;
        public static int CircularProgressBar_c_progress = 3;
        public static int CircularProgressBar_c_progress_color = 4;
        public static int CircularProgressBar_c_stroke_width = 5;
        public static int CircularProgressBar_c_text_color = 6;
        public static int CircularProgressBar_c_text_size = 7;
        public static int[] CircularProgressBar = {2130968885, 2130968903, 2130968904, 2130968906, 2130968907, 2130968931, 2130968942, 2130968943};
        public static int StudyCampHorizontalProgressBar_c_progressbar_text_bg_height = 0;
        public static int StudyCampHorizontalProgressBar_c_progressbar_text_bg_width = 1;
        public static int StudyCampHorizontalProgressBar_c_progressbar_text_size = 2;
        public static int[] StudyCampHorizontalProgressBar = {2130968912, 2130968913, 2130968914};
        public static int StudyCampHorizontalProgressView_c_progress_first_in_side = 0;
        public static int StudyCampHorizontalProgressView_c_progress_text_bg_height = 1;
        public static int StudyCampHorizontalProgressView_c_progress_text_bg_width = 2;
        public static int StudyCampHorizontalProgressView_c_progress_text_size = 3;
        public static int[] StudyCampHorizontalProgressView = {2130968908, 2130968909, 2130968910, 2130968911};

        private styleable() {}
    }
}
