package com.valletix.recitewords;

public final class R {
  private R() {}

  public static final class color {
    public static int black=0x7f06002f;

    public static int clock_item_text_color=0x7f06004c;

    public static int white=0x7f06046b;

    private color() {}
  }

  public static final class drawable {
    public static int splash=0x7f080734;

    public static int splash_bg=0x7f080735;

    public static int splash_logo=0x7f080736;

    public static int splash_logo_icon=0x7f080737;

    public static int splash_logo_text=0x7f080738;

    private drawable() {}
  }

  public static final class id {
    public static int camera=0x7f0a015c;

    public static int micro=0x7f0a0712;

    public static int title=0x7f0a0aa6;

    private id() {}
  }

  public static final class layout {
    public static int activity_permission=0x7f0d0038;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher=0x7f100030;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name=0x7f130044;

    private string() {}
  }

  public static final class style {
    public static int Base_Theme_Androidnamibox=0x7f140057;

    public static int SplashScreen=0x7f140204;

    public static int Theme_Android=0x7f140284;

    public static int Theme_Androidnamibox=0x7f140286;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules=0x7f160001;

    public static int data_extraction_rules=0x7f160002;

    public static int network_security_config=0x7f160008;

    private xml() {}
  }
}
