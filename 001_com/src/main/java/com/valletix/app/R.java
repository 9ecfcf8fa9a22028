package com.valletix.app;

public final class R {
  private R() {
  }

  public static final class color {
    public static int privacyBgColor=2131100653;

    private color() {
    }
  }

  public static final class dimen {
    public static int dialog_grade_confirm_margin_bottom=2131165949;

    public static int dialog_grade_confirm_margin_top=2131165950;

    public static int dialog_grade_mina_margin_top=2131165951;

    public static int iv_guide_bg_percent=2131167142;

    public static int iv_guide_mina_h_percent=2131167143;

    public static int iv_guide_mina_w_percent=2131167144;

    public static int native_page_grade_recycler_margin=2131167859;

    public static int native_page_grade_recycler_margin_top=2131167860;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int ai_book_bottom=2131230848;

    public static int ai_book_close=2131230849;

    public static int ai_book_middle=2131230850;

    public static int ai_book_top=2131230851;

    public static int bg_btn_select_grade=2131230878;

    public static int bg_btn_slectpress_grade=2131230879;

    public static int bg_btn_unselect_grade=2131230881;

    public static int bg_guide=2131230926;

    public static int bg_guide_pad=2131230927;

    public static int bg_update_btn=2131231025;

    public static int bg_update_circle=2131231026;

    public static int bg_upgrade=2131231029;

    public static int bg_upgrade_gx=2131231030;

    public static int ic_arrow_back_black=2131231512;

    public static int ic_arrow_back_black_new=2131231514;

    public static int ic_close_inner=2131231543;

    public static int ic_confirm=2131231546;

    public static int ic_confirm_press=2131231547;

    public static int ic_grade_choose_area=2131231596;

    public static int ic_grade_choose_arraw=2131231597;

    public static int icon_more_right=2131231796;

    public static int line_stroke_grade=2131231929;

    public static int np_gradle_choose_newconfirm_bg=2131232148;

    public static int privacy_content_bg=2131232360;

    public static int update_dialog_close=2131232840;

    private drawable() {
    }
  }

  public static final class id {
    public static int agree=2131361917;

    public static int bottom=2131362011;

    public static int btnItem=2131362078;

    public static int cancel_exit=2131362144;

    public static int choose_grade=2131362211;

    public static int cl_bg=2131362228;

    public static int cl_title_bar_layout=2131362271;

    public static int content=2131362325;

    public static int contentLayout=2131362326;

    public static int content_layout=2131362334;

    public static int content_top_guide_line=2131362336;

    public static int cs_content=2131362352;

    public static int download_tips=2131362472;

    public static int fl_right=2131362645;

    public static int fl_wv=2131362656;

    public static int grade_list_grade=2131362717;

    public static int ivBottomBg=2131362984;

    public static int ivClose=2131362988;

    public static int ivConfirm=2131362990;

    public static int ivMiddleBg=2131363027;

    public static int ivTopBg=2131363053;

    public static int iv_avatar=2131363069;

    public static int iv_back=2131363074;

    public static int iv_bg=2131363081;

    public static int iv_btn_bg=2131363087;

    public static int iv_close=2131363095;

    public static int iv_more=2131363174;

    public static int layout_xueqi=2131363353;

    public static int left_guide_line=2131363367;

    public static int line_stroke=2131363403;

    public static int ll_xq_item=2131363491;

    public static int ll_xq_space=2131363492;

    public static int log_icon=2131363507;

    public static int lottie_mina_eyes=2131363527;

    public static int lottie_mina_mouth=2131363528;

    public static int np_choose_area=2131363712;

    public static int parent_view=2131363763;

    public static int recyclerView=2131363944;

    public static int recycler_view=2131363945;

    public static int right_guide_line=2131363991;

    public static int root_view=2131364063;

    public static int rvTools=2131364077;

    public static int rv_update_list=2131364094;

    public static int scroll=2131364152;

    public static int space=2131364270;

    public static int tips=2131364492;

    public static int title=2131364518;

    public static int title_bottom_guide_line=2131364529;

    public static int top_guide_line=2131364556;

    public static int tvAreaName=2131364621;

    public static int tvXueqiA=2131364669;

    public static int tvXueqiB=2131364670;

    public static int tv_classify=2131364714;

    public static int tv_desc=2131364818;

    public static int tv_left=2131364895;

    public static int tv_name=2131364917;

    public static int tv_right=2131365006;

    public static int tv_subTitle=2131365047;

    public static int tv_title=2131365064;

    public static int tv_update=2131365084;

    public static int tv_version=2131365085;

    public static int update_layout=2131365120;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_info_colloect_list=2131558443;

    public static int activity_privacy=2131558459;

    public static int activity_update_dialog=2131558464;

    public static int dialog_ai_tools=2131558588;

    public static int dialog_area_choose=2131558592;

    public static int dialog_grade_term_choose=2131558609;

    public static int item_ai_tools_dialog=2131558744;

    public static int item_grade_term=2131558758;

    public static int item_rv_grade_term=2131558768;

    public static int item_update_log=2131558775;

    public static int layout_info_collect_item=2131558840;

    public static int layout_info_collect_item_classify=2131558841;

    public static int layout_info_collect_top_desc=2131558842;

    private layout() {
    }
  }

  public static final class raw {
    public static int mina_guide_voice_1=2131886086;

    private raw() {
    }
  }

  public static final class style {
    public static int GradeDialogStyle=2132017522;

    private style() {
    }
  }
}
