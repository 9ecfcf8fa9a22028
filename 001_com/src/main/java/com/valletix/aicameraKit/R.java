package com.valletix.aicameraKit;

/**
 * A class that holds all the resource ids in this project.
 */
public final class R {

    private R() {}

    public static final class drawable {

        public static int camera_dialog_content_background=2131231098;

        public static int camera_dialog_icon_close=2131231099;

        public static int camera_ic_ai_camera_example=2131231100;

        public static int camera_ic_ai_camera_history=2131231101;

        public static int camera_ic_album_shadow=2131231102;

        public static int camera_ic_arrow_white_right=2131231103;

        public static int camera_ic_chinese_article=2131231104;

        public static int camera_ic_chinese_article_black=2131231105;

        public static int camera_ic_close_select_pics=2131231106;

        public static int camera_ic_crop_confirm=2131231107;

        public static int camera_ic_del_pic=2131231108;

        public static int camera_ic_main_home_camera_capture=2131231109;

        public static int camera_ic_main_home_camera_light=2131231110;

        public static int camera_ic_main_home_camera_light_open=2131231111;

        public static int camera_ic_main_picture_analysis_back=2131231112;

        public static int camera_ic_sync_chinese_article=2131231113;

        public static int camera_ic_sync_chinese_article_black=2131231114;

        public static int camera_img_ai_camera_example=2131231115;

        public static int camera_img_guide_hand=2131231116;

        public static int camera_preview_focus_frame=2131231117;

        private drawable() {}
    }

    public static final class id {

        public static int bottomBar=2131362012;

        public static int btnAlbum=2131362074;

        public static int btnLight=2131362079;

        public static int btn_back=2131362084;

        public static int btn_capture=2131362087;

        public static int btn_confirm=2131362092;

        public static int clContent=2131362218;

        public static int clTab1=2131362222;

        public static int clTab2=2131362223;

        public static int clTitleBar=2131362224;

        public static int clTopActionBar=2131362225;

        public static int cl_btn_bottom=2131362233;

        public static int cl_selected_container=2131362265;

        public static int cs_content=2131362352;

        public static int fl_snapshot=2131362646;

        public static int img_delete=2131362903;

        public static int img_picture=2131362914;

        public static int iv=2131362976;

        public static int ivAnim=2131362983;

        public static int ivClose=2131362988;

        public static int ivExample=2131362998;

        public static int ivGuideHand=2131363004;

        public static int ivHistory=2131363016;

        public static int ivTab1=2131363050;

        public static int ivTab2=2131363051;

        public static int iv_close=2131363095;

        public static int iv_crop_img=2131363113;

        public static int iv_snapshot=2131363235;

        public static int iv_transition_img=2131363260;

        public static int llSubject=2131363419;

        public static int ll_parent=2131363455;

        public static int maskView=2131363556;

        public static int preview=2131363846;

        public static int previewView=2131363848;

        public static int recycler_view=2131363945;

        public static int rl_bottom=2131364015;

        public static int rvSubject=2131364076;

        public static int topBar=2131364546;

        public static int tvCurrentSubject=2131364629;

        public static int tvPrompt=2131364647;

        public static int tvRetry=2131364650;

        public static int tvTabTitle1=2131364654;

        public static int tvTabTitle2=2131364655;

        public static int tvTips=2131364658;

        public static int tvTipsTab1=2131364659;

        public static int tvTipsTab2=2131364660;

        public static int tvTitle=2131364661;

        public static int tv_check=2131364711;

        public static int tv_index=2131364879;

        public static int tv_left=2131364895;

        public static int tv_total_count=2131365074;

        public static int view_take_picture_animate=2131365227;

        private id() {}
    }

    public static final class layout {

        public static int camera_activity_ai_camera=2131558503;

        public static int camera_activity_take_picture_multi_type_layout=2131558504;

        public static int camera_dialog_ai_camera_article_sub_tabs=2131558505;

        public static int camera_dialog_ai_camera_example=2131558506;

        public static int camera_dialog_ai_camera_subject=2131558507;

        public static int camera_dialog_image_crop_multi_type_layout=2131558508;

        public static int camera_fragment_take_picture_multi_type_layout=2131558509;

        public static int camera_item_dialog_ai_camera_subject=2131558510;

        public static int camera_item_picture_select=2131558511;

        public static int layout_camera_bottom_bar=2131558802;

        public static int layout_camera_preview_layer=2131558803;

        public static int layout_camera_top_bar=2131558804;

        private layout() {}
    }
}
