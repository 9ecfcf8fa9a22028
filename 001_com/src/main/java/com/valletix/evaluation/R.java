package com.valletix.evaluation;

public final class R {
  private R() {
  }

  public static final class attr {
    public static int scoreTextColor = 2130970279;
    public static int scoreTextSize = 2130970280;
    public static int typeMarginTop = 2130970924;
    public static int typeTextSize = 2130970925;
    public static int unitTextSize = 2130970933;
    private attr() {
    }
  }

  public static final class color {
    public static int aiengine_bg_color = 2131099681;
    public static int aiengine_time_color = 2131099682;
    public static int aiengine_title_color = 2131099683;
    public static int record_score_text_color = 2131100700;
    public static int record_score_type_text_color = 2131100701;
    private color() {
    }
  }

  public static final class dimen {
    public static int aiengine_time_size = 2131165280;
    public static int aiengine_title_size = 2131165281;
    public static int aiengine_top_padding = 2131165282;
    public static int record_icon_cover_margin_top = 2131168395;
    public static int record_icon_cover_recorded_margin_top = 2131168396;
    public static int record_icon_height = 2131168397;
    public static int record_progress_width = 2131168398;
    public static int record_score_fluency_margin_top = 2131168399;
    public static int record_score_margin_top = 2131168400;
    public static int record_text_minder_margin_bottom = 2131168401;
    public static int recording_icon_height = 2131168402;
    private dimen() {
    }
  }

  public static final class drawable {
    public static int bg_record_view = 2131230971;
    public static int ic_aiengine_tape = 2131231481;
    public static int ic_aiengine_tape_down = 2131231482;
    public static int ic_aiengine_volume1 = 2131231483;
    public static int ic_aiengine_volume2 = 2131231484;
    public static int ic_aiengine_volume3 = 2131231485;
    public static int ic_aiengine_volume4 = 2131231486;
    public static int ic_aiengine_volume5 = 2131231487;
    public static int ic_aiengine_volume6 = 2131231488;
    public static int record_icon_cover = 2131232436;
    public static int record_icon_pressed = 2131232437;
    public static int record_icon_unpressed = 2131232438;
    public static int record_play_icon = 2131232442;
    public static int record_playing_icon = 2131232443;
    private drawable() {
    }
  }

  public static final class id {
    public static int barrier = 2131361978;
    public static int cs_evaluation = 2131362353;
    public static int h_guideline1 = 2131362813;
    public static int h_guideline2 = 2131362814;
    public static int img_record_play = 2131362922;
    public static int record_icon = 2131363927;
    public static int record_icon_cover = 2131363928;
    public static int record_progress = 2131363932;
    public static int record_score_line_left = 2131363935;
    public static int record_score_line_right = 2131363936;
    public static int record_view = 2131363937;
    public static int record_voice_line = 2131363938;
    public static int score = 2131364126;
    public static int score_group = 2131364146;
    public static int tv_record_accuracy = 2131364987;
    public static int tv_record_fluency = 2131364988;
    public static int tv_record_integrity = 2131364989;
    public static int tv_record_mind = 2131364990;
    public static int tv_record_score = 2131364991;
    public static int tv_record_score_group = 2131364992;
    public static int tv_record_score_text = 2131364993;
    public static int tv_record_score_type = 2131364994;
    public static int type = 2131365105;
    public static int unit = 2131365115;
    public static int v_guideline1 = 2131365135;
    public static int v_guideline2 = 2131365146;
    private id() {
    }
  }

  public static final class integer {
    public static int record_fluency_text_size = 2131427401;
    public static int record_score_text_size = 2131427402;
    public static int record_score_type_text_size = 2131427403;
    public static int record_score_unit_text_size = 2131427404;
    public static int tv_score_size = 2131427407;
    public static int tv_unit_size = 2131427408;
    private integer() {
    }
  }

  public static final class layout {
    public static int layout_web_engine = 2131558896;
    public static int layout_web_engine_new = 2131558897;
    public static int record_layout = 2131559171;
    public static int record_score_text_layout = 2131559172;
    private layout() {
    }
  }

  public static final class raw {
    public static int start_record = 2131886093;
    public static int stop_record = 2131886094;
    private raw() {
    }
  }

  public static final class string {
    public static int record_over_max_count_minder = 2131952646;
    public static int record_score_type_fluency = 2131952647;
    public static int record_score_type_integrity = 2131952648;
    public static int record_score_type_pron = 2131952649;
    private string() {
    }
  }

  public static final class styleable {
    public static int RecordScoreTextView_scoreTextColor = 0;
    public static int RecordScoreTextView_scoreTextSize = 1;
    public static int RecordScoreTextView_typeMarginTop = 2;
    public static int RecordScoreTextView_typeTextSize = 3;
    public static int RecordScoreTextView_unitTextSize = 4;
    public static int[] RecordScoreTextView = {
      2130970279, 2130970280, 2130970924, 2130970925, 2130970933
    };
    private styleable() {
    }
  }
}
