package com.valletix.skin;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int color_book_shadow = 2130771968;
        public static int pdp_black_text_light_color = 2130771969;
        public static int pdp_black_text_main_color = 2130771970;
        public static int pdp_btn_color = 2130771971;
        public static int pdp_catalog_lock_color = 2130771972;
        public static int pdp_catalog_select_color = 2130771973;
        public static int pdp_catalog_unselect_content_color = 2130771974;
        public static int pdp_catalog_unselect_page_color = 2130771975;
        public static int pdp_color_track_board = 2130771976;
        public static int pdp_eval_mic_bg_color = 2130771977;
        public static int pdp_follow_longSentence_bg_board = 2130771978;
        public static int pdp_follow_longSentence_board = 2130771979;
        public static int pdp_follow_slide_color = 2130771980;
        public static int pdp_long_sentence_board_color = 2130771981;
        public static int pdp_main_color = 2130771982;
        public static int pdp_main_light_color = 2130771983;
        public static int pdp_main_white = 2130771984;
        public static int pdp_recite_start_btn_fill_color = 2130771985;
        public static int pdp_recite_tip_btn_color = 2130771986;
        public static int pdp_recite_tips_board = 2130771987;
        public static int pdp_repeat_hint_color = 2130771988;
        public static int pdp_ripple_color = 2130771989;
        public static int pdp_schedule_item_text_normal_color = 2130771990;
        public static int pdp_schedule_item_text_selected_color = 2130771991;
        public static int pdp_setting_item_text_color = 2130771992;
        public static int pdp_setting_schedule_text_color = 2130771993;
        public static int pdp_setting_second_track_color = 2130771994;
        public static int pdp_setting_section_text_color = 2130771995;
        public static int pdp_setting_thumb_color = 2130771996;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int nbsdk_dp_1 = 2130837504;
        public static int nbsdk_dp_1_5 = 2130837505;
        public static int nbsdk_dp_10 = 2130837506;
        public static int nbsdk_dp_11 = 2130837507;
        public static int nbsdk_dp_12 = 2130837508;
        public static int nbsdk_dp_13 = 2130837509;
        public static int nbsdk_dp_14 = 2130837510;
        public static int nbsdk_dp_15 = 2130837511;
        public static int nbsdk_dp_16 = 2130837512;
        public static int nbsdk_dp_17 = 2130837513;
        public static int nbsdk_dp_18 = 2130837514;
        public static int nbsdk_dp_19 = 2130837515;
        public static int nbsdk_dp_2 = 2130837516;
        public static int nbsdk_dp_20 = 2130837517;
        public static int nbsdk_dp_21 = 2130837518;
        public static int nbsdk_dp_22 = 2130837519;
        public static int nbsdk_dp_23 = 2130837520;
        public static int nbsdk_dp_24 = 2130837521;
        public static int nbsdk_dp_25 = 2130837522;
        public static int nbsdk_dp_26 = 2130837523;
        public static int nbsdk_dp_27 = 2130837524;
        public static int nbsdk_dp_28 = 2130837525;
        public static int nbsdk_dp_29 = 2130837526;
        public static int nbsdk_dp_3 = 2130837527;
        public static int nbsdk_dp_30 = 2130837528;
        public static int nbsdk_dp_4 = 2130837529;
        public static int nbsdk_dp_5 = 2130837530;
        public static int nbsdk_dp_6 = 2130837531;
        public static int nbsdk_dp_7 = 2130837532;
        public static int nbsdk_dp_8 = 2130837533;
        public static int nbsdk_dp_9 = 2130837534;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int catalog_item_first_level_bg = 2130903040;
        public static int catalog_item_selected_bg = 2130903041;
        public static int click_new_recite_checked = 2130903042;
        public static int click_new_recite_unchecked = 2130903043;
        public static int click_tabmore_back_circle_pad = 2130903044;
        public static int evaluation_tips_item_bg2 = 2130903045;
        public static int pdp_avatar_kefu = 2130903046;
        public static int pdp_avatar_mina = 2130903047;
        public static int pdp_bg_recite_normal = 2130903048;
        public static int pdp_bottom_continue_reading = 2130903049;
        public static int pdp_bottom_continue_reading_disable = 2130903050;
        public static int pdp_bottom_follow_reading = 2130903051;
        public static int pdp_bottom_follow_reading_disable = 2130903052;
        public static int pdp_bottom_function_bg = 2130903053;
        public static int pdp_bottom_recite_reading = 2130903054;
        public static int pdp_bottom_recite_reading_disable = 2130903055;
        public static int pdp_bottom_repeat_reading = 2130903056;
        public static int pdp_bottom_repeat_reading_disable = 2130903057;
        public static int pdp_checkbox_selector = 2130903058;
        public static int pdp_checkbox_selector_gray = 2130903059;
        public static int pdp_circle_index_bg = 2130903060;
        public static int pdp_directory_1st_icon = 2130903061;
        public static int pdp_evaluation_exit = 2130903062;
        public static int pdp_evaluation_mic = 2130903063;
        public static int pdp_evaluation_retry_icon = 2130903064;
        public static int pdp_follow_exit = 2130903065;
        public static int pdp_follow_next_hight_score = 2130903066;
        public static int pdp_follow_score = 2130903067;
        public static int pdp_ic_arrow_drop_up = 2130903068;
        public static int pdp_ic_checked = 2130903069;
        public static int pdp_ic_close = 2130903070;
        public static int pdp_ic_close_long_translation = 2130903071;
        public static int pdp_ic_pause = 2130903072;
        public static int pdp_ic_play = 2130903073;
        public static int pdp_ic_play_loop = 2130903074;
        public static int pdp_ic_play_order = 2130903075;
        public static int pdp_ic_question = 2130903076;
        public static int pdp_ic_translation_close = 2130903077;
        public static int pdp_popup_schedule_bg = 2130903078;
        public static int pdp_recite_select_btn = 2130903079;
        public static int pdp_recite_select_btn_disable = 2130903080;
        public static int pdp_repeat_play_frame1 = 2130903081;
        public static int pdp_repeat_play_frame2 = 2130903082;
        public static int pdp_repeat_play_frame3 = 2130903083;
        public static int pdp_repeat_play_icon_frame_anim = 2130903084;
        public static int pdp_repeat_read_catalog = 2130903085;
        public static int pdp_repeat_reading_quit = 2130903086;
        public static int pdp_repeat_state_pause = 2130903087;
        public static int pdp_repeat_state_play = 2130903088;
        public static int pdp_result_rounded_top_border = 2130903089;
        public static int pdp_selector_play_model = 2130903090;
        public static int pdp_selector_play_pause = 2130903091;
        public static int pdp_selector_repeat_play_state = 2130903092;
        public static int pdp_selector_setting_switch = 2130903093;
        public static int pdp_sentence_splitting_bg = 2130903094;
        public static int pdp_setting_switch_disable = 2130903095;
        public static int pdp_setting_switch_enable = 2130903096;
        public static int pdp_shape_buy_dialog_confirm_bg = 2130903097;
        public static int pdp_shape_recite_track_shade = 2130903098;
        public static int pdp_shape_repeat_select_bg = 2130903099;
        public static int pdp_shape_repeat_select_landscape_bg = 2130903100;
        public static int pdp_shape_setting_inner_bg = 2130903101;
        public static int pdp_shape_setting_inner_landscape_bg = 2130903102;
        public static int pdp_shape_setting_out_bg = 2130903103;
        public static int pdp_shape_setting_out_landscape_bg = 2130903104;
        public static int pdp_shape_setting_schedule_stop_bg = 2130903105;
        public static int pdp_shape_setting_spit_line = 2130903106;
        public static int pdp_show_long_translation = 2130903107;
        public static int pdp_study_mode_top_tag = 2130903108;
        public static int pdp_track_play_icon_bg = 2130903109;
        public static int pdp_track_tag = 2130903110;
        public static int pdp_translation_bg = 2130903111;
    }
}
