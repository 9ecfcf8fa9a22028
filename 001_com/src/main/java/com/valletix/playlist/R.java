package com.valletix.playlist;

public final class R {
  private R() {}

  public static final class anim {
    public static int music_exit_anim = 2130772082;

    private anim() {}
  }

  public static final class attr {
    public static int animator = 2130968651;

    public static int sound_color = 2130970510;

    public static int sound_speed = 2130970511;

    private attr() {}
  }

  public static final class color {
    public static int action_mode_bg = 2131099679;

    public static int theme_color = 2131100745;

    public static int white = 2131100779;

    private color() {}
  }

  public static final class dimen {
    public static int music_ivalerm_martop = 2131167841;

    public static int music_ivbgblur_martop = 2131167842;

    public static int music_ivbgblur_size = 2131167843;

    public static int music_ivbgblur_size1 = 2131167844;

    public static int music_ivhead_martop = 2131167845;

    public static int music_ivmusictitle_martop = 2131167846;

    public static int music_ivplay_martop = 2131167847;

    public static int music_margin_12to24 = 2131167848;

    public static int music_margin_12to30 = 2131167849;

    public static int music_margin_15to31 = 2131167850;

    public static int music_margin_15to33 = 2131167851;

    public static int music_margin_17to33 = 2131167852;

    public static int music_margin_22to79 = 2131167853;

    public static int music_margin_39to73 = 2131167854;

    public static int music_margin_3to7 = 2131167855;

    public static int music_margin_3to9 = 2131167856;

    public static int music_seekbar_marghor = 2131167857;

    public static int music_seekbar_margintop = 2131167858;

    private dimen() {}
  }

  public static final class drawable {
    public static int activity_ai_pic_index_bg = 2131230842;

    public static int bg_audio_history = 2131230870;

    public static int bg_lanmu_card = 2131230937;

    public static int common_ic_dialog_close = 2131231207;

    public static int default_icon = 2131231310;

    public static int ic_arrow_back_white = 2131231515;

    public static int ic_collapsed = 2131231545;

    public static int ic_continue = 2131231548;

    public static int ic_download = 2131231557;

    public static int ic_expanded = 2131231590;

    public static int ic_finish = 2131231595;

    public static int ic_loading = 2131231609;

    public static int ic_order = 2131231641;

    public static int ic_order_disable = 2131231642;

    public static int ic_order_reverse = 2131231643;

    public static int ic_pause2 = 2131231647;

    public static int ic_share = 2131231714;

    public static int ic_wait = 2131231753;

    public static int iv_ai_pic_book_back = 2131231865;

    public static int iv_pic_book_empty = 2131231867;

    public static int iv_pic_book_play = 2131231868;

    public static int native_page_dialog_button_positve_bg = 2131232089;

    public static int progressbar_circle = 2131232364;

    public static int vedio_back_icon = 2131232843;

    public static int video_collect = 2131232846;

    public static int video_collect_done = 2131232847;

    public static int video_download = 2131232848;

    public static int video_downloaded = 2131232849;

    public static int video_hand = 2131232850;

    public static int video_hand_done = 2131232851;

    public static int video_help = 2131232852;

    public static int video_little_download = 2131232872;

    public static int video_little_hand = 2131232873;

    public static int video_little_hand_press = 2131232874;

    public static int video_pause_icon = 2131232875;

    public static int video_play_icon = 2131232876;

    public static int video_play_icon_press = 2131232877;

    public static int video_round_corner = 2131232878;

    public static int video_scan_default = 2131232879;

    public static int video_share = 2131232890;

    public static int video_showinpc = 2131232891;

    public static int video_yellow_icon = 2131232893;

    public static int zky_alerm_checked = 2131233232;

    public static int zky_alerm_icon = 2131233233;

    public static int zky_bg_bottom_enter = 2131233234;

    public static int zky_do_a = 2131233235;

    public static int zky_do_b = 2131233236;

    public static int zky_hide_icon = 2131233237;

    public static int zky_icon_a = 2131233238;

    public static int zky_icon_ab = 2131233239;

    public static int zky_icon_ab_default = 2131233240;

    public static int zky_icon_loopall = 2131233241;

    public static int zky_icon_loopall_dis = 2131233242;

    public static int zky_icon_loopone = 2131233243;

    public static int zky_icon_loopone_dis = 2131233244;

    public static int zky_icon_orderplay = 2131233245;

    public static int zky_icon_orderplay_dis = 2131233246;

    public static int zky_jg_vr = 2131233247;

    public static int zky_music_list = 2131233248;

    public static int zky_music_thumb = 2131233249;

    public static int zky_next_fiftee = 2131233250;

    public static int zky_next_music = 2131233251;

    public static int zky_next_music_dis = 2131233252;

    public static int zky_pause_icon = 2131233253;

    public static int zky_play_icon = 2131233254;

    public static int zky_pre_fiftee = 2131233255;

    public static int zky_pre_music = 2131233256;

    public static int zky_pre_music_dis = 2131233257;

    public static int zky_seekbar_audiobg = 2131233258;

    public static int zky_share_icon = 2131233259;

    private drawable() {}
  }

  public static final class id {
    public static int appbar = 2131361939;

    public static int back = 2131361965;

    public static int bg_sbar = 2131361996;

    public static int bottom_layout = 2131362024;

    public static int bt_retry = 2131362061;

    public static int clBottom = 2131362217;

    public static int cl_content = 2131362240;

    public static int cl_continue = 2131362241;

    public static int cl_state = 2131362267;

    public static int close_space = 2131362281;

    public static int collect_icon = 2131362285;

    public static int collect_num = 2131362286;

    public static int collect_text = 2131362287;

    public static int container = 2131362319;

    public static int content_card_view = 2131362330;

    public static int dialog_list = 2131362444;

    public static int dian_zan = 2131362454;

    public static int dian_zan_num = 2131362455;

    public static int dian_zan_text = 2131362456;

    public static int download_icon = 2131362469;

    public static int download_progress = 2131362470;

    public static int download_text = 2131362471;

    public static int downloaded_icon = 2131362473;

    public static int downloaded_wait = 2131362474;

    public static int fake_status = 2131362597;

    public static int flow = 2131362667;

    public static int fragment_container_view = 2131362678;

    public static int gp_download = 2131362713;

    public static int gp_error = 2131362714;

    public static int gp_order = 2131362715;

    public static int groupAlbum = 2131362736;

    public static int groupJg = 2131362737;

    public static int image_video = 2131362886;

    public static int img_close = 2131362901;

    public static int ivAlerm = 2131362982;

    public static int ivBottomImg = 2131362985;

    public static int ivCloseDialog = 2131362989;

    public static int ivCover = 2131362992;

    public static int ivDoA = 2131362994;

    public static int ivDoB = 2131362995;

    public static int ivHide = 2131363015;

    public static int ivJgQr = 2131363018;

    public static int ivMusicAb = 2131363029;

    public static int ivMusicList = 2131363030;

    public static int ivMusicMode = 2131363031;

    public static int ivNext = 2131363033;

    public static int ivNextFif = 2131363034;

    public static int ivPlay = 2131363036;

    public static int ivPre = 2131363037;

    public static int ivPreFif = 2131363038;

    public static int ivShare = 2131363047;

    public static int iv_audio_bg = 2131363064;

    public static int iv_audio_img = 2131363065;

    public static int iv_back = 2131363074;

    public static int iv_continue = 2131363106;

    public static int iv_cover = 2131363109;

    public static int iv_cover_left = 2131363111;

    public static int iv_cover_right = 2131363112;

    public static int iv_download = 2131363116;

    public static int iv_edge = 2131363117;

    public static int iv_empty = 2131363118;

    public static int iv_error = 2131363121;

    public static int iv_finish = 2131363126;

    public static int iv_flag = 2131363127;

    public static int iv_hand = 2131363139;

    public static int iv_img = 2131363145;

    public static int iv_loading = 2131363159;

    public static int iv_order = 2131363180;

    public static int iv_play = 2131363188;

    public static int iv_share = 2131363233;

    public static int iv_tip = 2131363252;

    public static int iv_wait = 2131363269;

    public static int ivbgblur = 2131363271;

    public static int ivtmp = 2131363272;

    public static int ke_fu = 2131363278;

    public static int ke_fu_text = 2131363279;

    public static int like_view = 2131363397;

    public static int line = 2131363398;

    public static int list_item = 2131363409;

    public static int list_item_check = 2131363410;

    public static int music_seek_bar = 2131363650;

    public static int nb_sound = 2131363673;

    public static int pageItem = 2131363754;

    public static int player_view = 2131363827;

    public static int progress = 2131363853;

    public static int recyclerview = 2131363946;

    public static int rl_header = 2131364029;

    public static int rootView = 2131364060;

    public static int rv_audio = 2131364078;

    public static int rv_video = 2131364095;

    public static int scan_icon = 2131364109;

    public static int scrollMusicView = 2131364155;

    public static int share_icon = 2131364190;

    public static int share_num = 2131364191;

    public static int share_text = 2131364192;

    public static int space = 2131364270;

    public static int star_one = 2131364346;

    public static int star_three = 2131364348;

    public static int star_two = 2131364349;

    public static int tbebg = 2131364442;

    public static int title = 2131364518;

    public static int title_space = 2131364537;

    public static int toolbar = 2131364543;

    public static int tvAlermTime = 2131364620;

    public static int tvBottomDes = 2131364622;

    public static int tvBottomEnter = 2131364623;

    public static int tvBottomTitle = 2131364624;

    public static int tvCurrentTime = 2131364630;

    public static int tvJgDes = 2131364634;

    public static int tvJgName = 2131364635;

    public static int tvMusicTitle = 2131364641;

    public static int tvOrder = 2131364644;

    public static int tvPlayConut = 2131364645;

    public static int tvSeekUserTime = 2131364652;

    public static int tvTotalTime = 2131364662;

    public static int tv_audio_subtitle = 2131364695;

    public static int tv_audio_title = 2131364696;

    public static int tv_continue = 2131364794;

    public static int tv_continue_title = 2131364796;

    public static int tv_count = 2131364799;

    public static int tv_download = 2131364826;

    public static int tv_empty = 2131364834;

    public static int tv_error = 2131364840;

    public static int tv_hand_num = 2131364869;

    public static int tv_info = 2131364880;

    public static int tv_order = 2131364938;

    public static int tv_page = 2131364940;

    public static int tv_play_content = 2131364953;

    public static int tv_play_num = 2131364956;

    public static int tv_progress = 2131364964;

    public static int tv_subtitle = 2131365050;

    public static int tv_tag = 2131365054;

    public static int tv_time = 2131365058;

    public static int tv_tip = 2131365059;

    public static int tv_tips = 2131365060;

    public static int tv_tips2 = 2131365061;

    public static int tv_tips3 = 2131365062;

    public static int tv_tips_layout = 2131365063;

    public static int tv_title = 2131365064;

    public static int tv_title2 = 2131365065;

    public static int video_frame = 2131365179;

    public static int video_frame_left = 2131365180;

    public static int video_frame_right = 2131365181;

    public static int video_header = 2131365182;

    public static int video_pause = 2131365186;

    public static int video_playing = 2131365189;

    public static int viewBgCard = 2131365195;

    public static int viewBgJg = 2131365196;

    public static int viewBtomJg = 2131365198;

    public static int view_download = 2131365214;

    public static int view_order = 2131365217;

    public static int view_pager = 2131365218;

    public static int viewbg = 2131365234;

    private id() {}
  }

  public static final class layout {
    public static int activity_ai_pictruebook = 2131558429;

    public static int activity_audio_history = 2131558431;

    public static int activity_audio_list = 2131558432;

    public static int activity_media_player = 2131558449;

    public static int activity_music_play = 2131558451;

    public static int activity_video_detail_view = 2131558465;

    public static int activity_video_player = 2131558467;

    public static int component_interrupt = 2131558527;

    public static int dialog_bottom_music_alerm = 2131558595;

    public static int dialog_bottom_music_list = 2131558596;

    public static int item_audio_history = 2131558745;

    public static int item_audio_multi_item = 2131558746;

    public static int item_audio_section = 2131558747;

    public static int item_audio_section_item = 2131558748;

    public static int item_audio_single_item = 2131558749;

    public static int item_picture_book = 2131558764;

    public static int item_picture_book_land = 2131558765;

    public static int item_video_grid_item = 2131558776;

    public static int item_video_header = 2131558780;

    public static int item_video_section = 2131558781;

    public static int layout_list_dialog_item3z = 2131558847;

    public static int layout_star_progress = 2131558869;

    public static int native_page_video_grid = 2131559049;

    private layout() {}
  }

  public static final class style {
    public static int CircleProgressBarStyle = 2132017471;

    public static int FullScreen = 2132017519;

    private style() {}
  }

  public static final class styleable {
    public static int NBSoundView_animator = 0;

    public static int NBSoundView_sound_color = 1;

    public static int NBSoundView_sound_speed = 2;

    public static int[] NBSoundView = {
      2130968651, 2130970510, 2130970511
    };

    private styleable() {}
  }
}
