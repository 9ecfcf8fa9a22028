package com.valletix.share;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int default_cover = 2131231308;

    public static int ic_send_more = 2131231713;

    public static int ic_share_album = 2131231715;

    public static int ic_share_friend = 2131231717;

    public static int ic_share_qq = 2131231719;

    public static int ic_share_qzone = 2131231720;

    public static int ic_share_weixin = 2131231721;

    public static int ic_share_whatsapp = 2131231722;

    private drawable() {
    }
  }

  public static final class id {
    public static int blurImg = 2131362002;

    public static int btn_cancel = 2131362085;

    public static int card_img = 2131362152;

    public static int content = 2131362325;

    public static int divider = 2131362466;

    public static int icon = 2131362862;

    public static int layout = 2131363342;

    public static int previewImg = 2131363847;

    public static int rv_share = 2131364091;

    public static int sl_img = 2131364225;

    public static int space = 2131364270;

    public static int space_title = 2131364310;

    public static int title = 2131364518;

    public static int tv_sub_title = 2131365048;

    public static int tv_title = 2131365064;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_nb_share_dialog = 2131558452;

    public static int layout_share_item = 2131558866;

    private layout() {
    }
  }

  public static final class string {
    public static int share_friend = 2131952699;

    public static int share_qq = 2131952700;

    public static int share_qzone = 2131952701;

    public static int share_timeline = 2131952702;

    public static int share_to_album = 2131952704;

    public static int share_to_more = 2131952705;

    public static int share_to_whatsapp = 2131952706;

    private string() {
    }
  }

  public static final class style {
    public static int TranslucentTheme = 2132018031;

    private style() {
    }
  }

  public static final class xml {
    public static int file_paths = 2132148229;

    private xml() {
    }
  }
}
