package com.valletix.common;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static int dialog_enter_alpha_anim = 2130772024;
        public static int dialog_enter_anim = 2130772025;
        public static int dialog_exit_alpha_anim = 2130772026;
        public static int dialog_exit_anim = 2130772027;
        public static int window_bottom_in = 2130772123;
        public static int window_bottom_out = 2130772124;
        public static int window_ios_in = 2130772125;
        public static int window_ios_out = 2130772126;
        public static int window_left_in = 2130772127;
        public static int window_left_out = 2130772128;
        public static int window_left_top_in = 2130772129;
        public static int window_left_top_out = 2130772130;
        public static int window_right_in = 2130772131;
        public static int window_right_out = 2130772132;
        public static int window_scale_in = 2130772133;
        public static int window_scale_out = 2130772134;
        public static int window_top_in = 2130772135;
        public static int window_top_out = 2130772136;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int common_btn_blue_bg_20 = 2131231187;
        public static int custom_rating_bar = 2131231213;
        public static int default_check = 2131231307;
        public static int dialog_content_background = 2131231322;
        public static int dialog_icon_close = 2131231323;
        public static int ic_member_renewal_collapse = 2131231630;
        public static int icon_normal_dialog_close = 2131231797;
        public static int native_page_foot_bg = 2131232090;
        public static int native_page_foot_bg_pad = 2131232091;
        public static int native_page_foot_text_bg = 2131232092;
        public static int notification_samll_icon = 2131232143;
        public static int shape_common_btn_blue_bg = 2131232507;
        public static int shape_common_btn_yellow_bg = 2131232508;
        public static int star = 2131232569;
        public static int star_solid = 2131232570;
    }

    public static final class id {
        private id() {
        }

        public static int bt_left = 2131362059;
        public static int bt_right = 2131362062;
        public static int bt_single1 = 2131362063;
        public static int bt_single2 = 2131362064;
        public static int bt_single3 = 2131362065;
        public static int btn1 = 2131362072;
        public static int btn2 = 2131362073;
        public static int content = 2131362325;
        public static int cs_content = 2131362352;
        public static int dialogMain = 2131362439;
        public static int dialog_list = 2131362444;
        public static int dialog_qrcode_image = 2131362449;
        public static int footer = 2131362674;
        public static int img_close = 2131362901;
        public static int iv_bg = 2131363081;
        public static int iv_close = 2131363095;
        public static int iv_icon = 2131363143;
        public static int list_item = 2131363409;
        public static int list_item_check = 2131363410;
        public static int progress = 2131363853;
        public static int progress_bar = 2131363856;
        public static int rl_root = 2131364044;
        public static int space = 2131364270;
        public static int text = 2131364445;
        public static int title = 2131364518;
        public static int tv_content = 2131364792;
        public static int tv_single4 = 2131365031;
        public static int tv_single5 = 2131365032;
        public static int tv_single6 = 2131365033;
        public static int tv_title = 2131365064;
    }

    public static final class layout {
        private layout() {
        }

        public static int common_loading = 2131558525;
        public static int dialog_base_loading = 2131558593;
        public static int dialog_list_options = 2131558614;
        public static int dialog_nb_common = 2131558623;
        public static int dialog_wx_kefu_layout = 2131558673;
        public static int item_common_footer = 2131558754;
        public static int item_submit_error_view = 2131558773;
    }

    public static final class raw {
        private raw() {
        }

        public static int ai_pic_book_scroll = 2131886080;
        public static int s1 = 2131886088;
        public static int s2 = 2131886089;
        public static int s3 = 2131886090;
    }

    public static final class style {
        private style() {
        }

        public static int ActivityNoAnimation = 2132017156;
        public static int BaseAppCompatNoDarkTheme = 2132017460;
        public static int BaseDialogNoDarkTheme = 2132017461;
        public static int BaseDialogTheme = 2132017462;
        public static int BaseMaterialNoDarkTheme = 2132017464;
        public static int BottomAnimStyle = 2132017466;
        public static int DialogEnterExitAlphaAnimation = 2132017480;
        public static int DialogEnterExitAnimation = 2132017481;
        public static int IOSAnimStyle = 2132017523;
        public static int LeftAnimStyle = 2132017528;
        public static int LeftTopAnimStyle = 2132017529;
        public static int RatingBar_CustomDrawable = 2132017584;
        public static int RightAnimStyle = 2132017585;
        public static int ScaleAnimStyle = 2132017603;
        public static int TopAnimStyle = 2132018030;
    }
}
