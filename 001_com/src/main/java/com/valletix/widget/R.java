package com.valletix.widget;

public final class R {
    private R() {}
    public static final class attr {
        public static int arrow_position_percent=0x7f040052;
        public static int bordColor=0x7f0400c5;
        public static int bordWidth=0x7f0400c6;
        public static int btn_center_image_size=0x7f04010c;
        public static int btn_image=0x7f04010d;
        public static int btn_image_direction=0x7f04010e;
        public static int btn_image_size=0x7f04010f;
        public static int btn_image_text_interval=0x7f040110;
        public static int btn_text=0x7f040111;
        public static int btn_textColor=0x7f040112;
        public static int btn_textSize=0x7f040113;
        public static int c_background_color=0x7f040136;
        public static int c_background_style=0x7f040137;
        public static int c_bottom_rich_text=0x7f040138;
        public static int c_left_background_color=0x7f040139;
        public static int c_left_horizontal_padding=0x7f04013a;
        public static int c_left_icon=0x7f04013b;
        public static int c_left_icon_gravity=0x7f04013c;
        public static int c_left_icon_height=0x7f04013d;
        public static int c_left_icon_padding=0x7f04013e;
        public static int c_left_icon_tint=0x7f04013f;
        public static int c_left_icon_visible=0x7f040140;
        public static int c_left_icon_width=0x7f040141;
        public static int c_left_margin_start=0x7f040142;
        public static int c_left_text=0x7f040143;
        public static int c_left_text_color=0x7f040144;
        public static int c_left_text_size=0x7f040145;
        public static int c_left_text_style=0x7f040146;
        public static int c_oblique_line_width=0x7f040149;
        public static int c_right_background_color=0x7f040153;
        public static int c_right_horizontal_padding=0x7f040154;
        public static int c_right_icon=0x7f040155;
        public static int c_right_icon_gravity=0x7f040156;
        public static int c_right_icon_height=0x7f040157;
        public static int c_right_icon_padding=0x7f040158;
        public static int c_right_icon_tint=0x7f040159;
        public static int c_right_icon_width=0x7f04015a;
        public static int c_right_margin_end=0x7f04015b;
        public static int c_right_text=0x7f04015c;
        public static int c_right_text_color=0x7f04015d;
        public static int c_right_text_size=0x7f04015e;
        public static int c_right_text_style=0x7f04015f;
        public static int c_split_line_color=0x7f040160;
        public static int c_split_line_height=0x7f040161;
        public static int c_split_line_visible=0x7f040162;
        public static int c_tab_fixed_width=0x7f040164;
        public static int c_tab_icon_height=0x7f040165;
        public static int c_tab_icon_width=0x7f040166;
        public static int c_tab_padding_horizontal=0x7f040167;
        public static int c_tab_select_text_color=0x7f040168;
        public static int c_tab_select_text_size=0x7f040169;
        public static int c_tab_text_bold=0x7f04016a;
        public static int c_tab_text_color=0x7f04016b;
        public static int c_tab_text_size=0x7f04016c;
        public static int c_tab_width_mode=0x7f04016d;
        public static int c_title=0x7f040170;
        public static int c_title_color=0x7f040171;
        public static int c_title_gravity=0x7f040172;
        public static int c_title_horizontal_padding=0x7f040173;
        public static int c_title_size=0x7f040174;
        public static int c_title_style=0x7f040175;
        public static int c_top_rich_text=0x7f040176;
        public static int calendar_cell_height=0x7f040177;
        public static int calendar_cell_width=0x7f040178;
        public static int calendar_height_fixed=0x7f040179;
        public static int calendar_mode=0x7f04017a;
        public static int calendar_text_size=0x7f04017b;
        public static int calendar_title_view=0x7f04017c;
        public static int calendar_view=0x7f04017d;
        public static int circle_size=0x7f0401bf;
        public static int civ_bitmap_size=0x7f0401c6;
        public static int civ_circle_radius=0x7f0401c7;
        public static int civ_drawable=0x7f0401c8;
        public static int civ_external_circle_radius=0x7f0401c9;
        public static int civ_external_color=0x7f0401ca;
        public static int civ_internal_circle_radius=0x7f0401cb;
        public static int civ_internal_color=0x7f0401cc;
        public static int civ_normal_color=0x7f0401cd;
        public static int civ_ring_width=0x7f0401ce;
        public static int civ_text_size=0x7f0401cf;
        public static int dashGap=0x7f040279;
        public static int dashLength=0x7f04027a;
        public static int dashThickness=0x7f04027b;
        public static int dash_line_color=0x7f04027c;
        public static int dash_orientation=0x7f04027d;
        public static int default_bg=0x7f04028e;
        public static int disable_bg=0x7f040298;
        public static int dot_color=0x7f0402a9;
        public static int enableHardwareAccelerated=0x7f0402d3;
        public static int external_circle_radius=0x7f0402fe;
        public static int flat_activeEnable=0x7f040317;
        public static int flat_content_center=0x7f040318;
        public static int flat_cornerPosition=0x7f040319;
        public static int flat_cornerRadius=0x7f04031a;
        public static int flat_drawablePosition=0x7f04031b;
        public static int flat_endColor=0x7f04031c;
        public static int flat_fillColor=0x7f04031e;
        public static int flat_orientation=0x7f04031f;
        public static int flat_pressedColor=0x7f040320;
        public static int flat_startColor=0x7f040321;
        public static int flat_strokeColor=0x7f040322;
        public static int flat_strokeWidth=0x7f040323;
        public static int flowSpanCount=0x7f040335;
        public static int icon_margin=0x7f0403a7;
        public static int icon_size=0x7f0403a8;
        public static int image_height=0x7f0403c0;
        public static int img_size=0x7f0403c2;
        public static int internal_circle_radius=0x7f0403d0;
        public static int itemSpacing=0x7f0403ef;
        public static int item_width=0x7f0403fa;
        public static int lineSpacing=0x7f04046f;
        public static int maxHeight=0x7f0404ee;
        public static int maxLines=0x7f0404f1;
        public static int name=0x7f04057f;
        public static int name_color=0x7f040580;
        public static int name_size=0x7f040581;
        public static int name_text_size=0x7f040582;
        public static int need_animation=0x7f0405aa;
        public static int need_revert=0x7f0405ab;
        public static int press_bg=0x7f040619;
        public static int progressColor=0x7f040624;
        public static int progress_fraction_style=0x7f040628;
        public static int r_bottom_left_corner_size=0x7f040634;
        public static int r_bottom_right_corner_size=0x7f040635;
        public static int r_circle_mode=0x7f040636;
        public static int r_corner_family=0x7f040637;
        public static int r_corner_size=0x7f040638;
        public static int r_top_left_corner_size=0x7f04063e;
        public static int r_top_right_corner_size=0x7f04063f;
        public static int revert_press_bg=0x7f040661;
        public static int ring_width=0x7f040665;
        public static int selected_bg=0x7f0406bc;
        public static int selected_calendar_text_size=0x7f0406bd;
        public static int selected_circle_size=0x7f0406be;
        public static int selected_external_circle_radius=0x7f0406bf;
        public static int selected_internal_circle_radius=0x7f0406c0;
        public static int selected_ring_width=0x7f0406c1;
        public static int shapeMode=0x7f0406de;
        public static int shape_arc_height=0x7f0406e0;
        public static int shape_arc_position=0x7f0406e1;
        public static int shape_bubble_arrowHeight=0x7f0406e4;
        public static int shape_bubble_arrowPosition=0x7f0406e5;
        public static int shape_bubble_arrowRadius=0x7f0406e6;
        public static int shape_bubble_arrowWidth=0x7f0406e7;
        public static int shape_bubble_borderColor=0x7f0406e8;
        public static int shape_bubble_borderRadius=0x7f0406e9;
        public static int shape_bubble_borderWidth=0x7f0406ea;
        public static int shape_circle_borderColor=0x7f0406f4;
        public static int shape_circle_borderWidth=0x7f0406f5;
        public static int shape_clip_drawable=0x7f0406f6;
        public static int shape_cutCorner_bottomLeftSize=0x7f0406f7;
        public static int shape_cutCorner_bottomRightSize=0x7f0406f8;
        public static int shape_cutCorner_topLeftSize=0x7f0406f9;
        public static int shape_cutCorner_topRightSize=0x7f0406fa;
        public static int shape_diagonal_angle=0x7f0406fd;
        public static int shape_diagonal_position=0x7f0406fe;
        public static int shape_dot_radius=0x7f0406ff;
        public static int shape_dot_spacing=0x7f040700;
        public static int shape_dottedEdgesCutCorner_bottomLeftSize=0x7f040701;
        public static int shape_dottedEdgesCutCorner_bottomRightSize=0x7f040702;
        public static int shape_dottedEdgesCutCorner_topLeftSize=0x7f040703;
        public static int shape_dottedEdgesCutCorner_topRightSize=0x7f040704;
        public static int shape_edge_position=0x7f040705;
        public static int shape_parallelogram_start=0x7f04070d;
        public static int shape_polygon_noOfSides=0x7f04070e;
        public static int shape_roundRect_all_radius=0x7f040710;
        public static int shape_roundRect_borderColor=0x7f040711;
        public static int shape_roundRect_borderWidth=0x7f040712;
        public static int shape_roundRect_bottomLeftRadius=0x7f040713;
        public static int shape_roundRect_bottomRightRadius=0x7f040714;
        public static int shape_roundRect_topLeftRadius=0x7f040715;
        public static int shape_roundRect_topRightRadius=0x7f040716;
        public static int shape_star_noOfPoints=0x7f040721;
        public static int simple_click=0x7f040780;
        public static int solidColor=0x7f04078d;
        public static int space=0x7f040790;
        public static int star_empty=0x7f0407e0;
        public static int star_full=0x7f0407e1;
        public static int star_half=0x7f0407e2;
        public static int star_num=0x7f0407e3;
        public static int star_padding=0x7f0407e4;
        public static int star_ratable=0x7f0407e5;
        public static int star_rotate_degree=0x7f0407e6;
        public static int star_top_padding=0x7f0407e7;
        public static int strokeColor=0x7f0407fe;
        public static int strokeColor1=0x7f0407ff;
        public static int strokeTextColor=0x7f040800;
        public static int strokeWidth=0x7f040801;
        public static int strokeWidth1=0x7f040802;
        public static int tab_lottie_autoPlay=0x7f040859;
        public static int tab_lottie_fileName=0x7f04085a;
        public static int tab_lottie_imageAssetsFolder=0x7f04085b;
        public static int tab_lottie_loop=0x7f04085c;
        public static int tab_lottie_width=0x7f04085d;
        public static int tips_align=0x7f0408cb;
        public static int tips_height=0x7f0408cc;
        public static int tips_text_size=0x7f0408cd;
        public static int trv_color=0x7f040929;
        public static int trv_direction=0x7f04092a;
        private attr() {}
    }
    public static final class color {
        public static int dialog_button_left_text_color=0x7f0600d1;
        public static int dialog_content_text_color=0x7f0600d2;
        public static int dialog_title_text_color=0x7f0600d3;
        public static int light_gray=0x7f06010e;
        public static int jalrorix_theme_color=0x7f0603ae;
        public static int transparent=0x7f060458;
        public static int white=0x7f06046b;
        private color() {}
    }
    public static final class dimen {
        public static int audio_noanswer=0x7f070064;
        public static int audio_question_title=0x7f070065;
        public static int book_dp_0_6=0x7f070070;
        public static int book_dp_1=0x7f070071;
        public static int book_dp_10=0x7f070072;
        public static int book_dp_100=0x7f070073;
        public static int book_dp_101=0x7f070074;
        public static int book_dp_102=0x7f070075;
        public static int book_dp_104=0x7f070076;
        public static int book_dp_105=0x7f070077;
        public static int book_dp_106=0x7f070078;
        public static int book_dp_107=0x7f070079;
        public static int book_dp_108=0x7f07007a;
        public static int book_dp_109=0x7f07007b;
        public static int book_dp_11=0x7f07007c;
        public static int book_dp_110=0x7f07007e;
        public static int book_dp_112=0x7f07007f;
        public static int book_dp_115=0x7f070080;
        public static int book_dp_117=0x7f070081;
        public static int book_dp_118=0x7f070082;
        public static int book_dp_11_5=0x7f07007d;
        public static int book_dp_12=0x7f070083;
        public static int book_dp_120=0x7f070085;
        public static int book_dp_123=0x7f070086;
        public static int book_dp_124=0x7f070087;
        public static int book_dp_126=0x7f070088;
        public static int book_dp_129=0x7f070089;
        public static int book_dp_12_5=0x7f070084;
        public static int book_dp_13=0x7f07008a;
        public static int book_dp_130=0x7f07008b;
        public static int book_dp_134=0x7f07008c;
        public static int book_dp_135=0x7f07008d;
        public static int book_dp_138=0x7f07008e;
        public static int book_dp_14=0x7f07008f;
        public static int book_dp_140=0x7f070090;
        public static int book_dp_143=0x7f070091;
        public static int book_dp_147=0x7f070092;
        public static int book_dp_15=0x7f070093;
        public static int book_dp_150=0x7f070094;
        public static int book_dp_153=0x7f070095;
        public static int book_dp_16=0x7f070096;
        public static int book_dp_160=0x7f070097;
        public static int book_dp_168=0x7f070098;
        public static int book_dp_17=0x7f070099;
        public static int book_dp_170=0x7f07009a;
        public static int book_dp_18=0x7f07009b;
        public static int book_dp_180=0x7f07009c;
        public static int book_dp_185=0x7f07009d;
        public static int book_dp_186=0x7f07009e;
        public static int book_dp_19=0x7f07009f;
        public static int book_dp_190=0x7f0700a0;
        public static int book_dp_194=0x7f0700a1;
        public static int book_dp_2=0x7f0700a2;
        public static int book_dp_20=0x7f0700a4;
        public static int book_dp_200=0x7f0700a5;
        public static int book_dp_205=0x7f0700a6;
        public static int book_dp_206=0x7f0700a7;
        public static int book_dp_21=0x7f0700a8;
        public static int book_dp_210=0x7f0700a9;
        public static int book_dp_214=0x7f0700aa;
        public static int book_dp_216=0x7f0700ab;
        public static int book_dp_22=0x7f0700ac;
        public static int book_dp_220=0x7f0700ad;
        public static int book_dp_222=0x7f0700ae;
        public static int book_dp_225=0x7f0700af;
        public static int book_dp_228=0x7f0700b0;
        public static int book_dp_23=0x7f0700b1;
        public static int book_dp_230=0x7f0700b2;
        public static int book_dp_24=0x7f0700b3;
        public static int book_dp_240=0x7f0700b4;
        public static int book_dp_246=0x7f0700b5;
        public static int book_dp_25=0x7f0700b6;
        public static int book_dp_250=0x7f0700b7;
        public static int book_dp_26=0x7f0700b8;
        public static int book_dp_260=0x7f0700b9;
        public static int book_dp_27=0x7f0700ba;
        public static int book_dp_28=0x7f0700bb;
        public static int book_dp_280=0x7f0700bc;
        public static int book_dp_285=0x7f0700bd;
        public static int book_dp_29=0x7f0700be;
        public static int book_dp_290=0x7f0700bf;
        public static int book_dp_294=0x7f0700c0;
        public static int book_dp_2_5=0x7f0700a3;
        public static int book_dp_3=0x7f0700c1;
        public static int book_dp_30=0x7f0700c2;
        public static int book_dp_305=0x7f0700c3;
        public static int book_dp_31=0x7f0700c4;
        public static int book_dp_312=0x7f0700c5;
        public static int book_dp_32=0x7f0700c6;
        public static int book_dp_320=0x7f0700c7;
        public static int book_dp_33=0x7f0700c8;
        public static int book_dp_335=0x7f0700c9;
        public static int book_dp_34=0x7f0700ca;
        public static int book_dp_340=0x7f0700cb;
        public static int book_dp_35=0x7f0700cc;
        public static int book_dp_350=0x7f0700cd;
        public static int book_dp_36=0x7f0700ce;
        public static int book_dp_37=0x7f0700cf;
        public static int book_dp_375=0x7f0700d0;
        public static int book_dp_38=0x7f0700d1;
        public static int book_dp_39=0x7f0700d2;
        public static int book_dp_4=0x7f0700d3;
        public static int book_dp_40=0x7f0700d4;
        public static int book_dp_41=0x7f0700d5;
        public static int book_dp_42=0x7f0700d6;
        public static int book_dp_43=0x7f0700d7;
        public static int book_dp_44=0x7f0700d8;
        public static int book_dp_45=0x7f0700d9;
        public static int book_dp_46=0x7f0700da;
        public static int book_dp_47=0x7f0700db;
        public static int book_dp_48=0x7f0700dc;
        public static int book_dp_49=0x7f0700dd;
        public static int book_dp_5=0x7f0700de;
        public static int book_dp_50=0x7f0700e0;
        public static int book_dp_51=0x7f0700e1;
        public static int book_dp_52=0x7f0700e2;
        public static int book_dp_52_5=0x7f0700e3;
        public static int book_dp_53=0x7f0700e4;
        public static int book_dp_54=0x7f0700e5;
        public static int book_dp_55=0x7f0700e6;
        public static int book_dp_56=0x7f0700e7;
        public static int book_dp_57=0x7f0700e8;
        public static int book_dp_58=0x7f0700e9;
        public static int book_dp_59=0x7f0700ea;
        public static int book_dp_5_5=0x7f0700df;
        public static int book_dp_6=0x7f0700eb;
        public static int book_dp_60=0x7f0700ed;
        public static int book_dp_61=0x7f0700ee;
        public static int book_dp_62=0x7f0700ef;
        public static int book_dp_63=0x7f0700f0;
        public static int book_dp_64=0x7f0700f1;
        public static int book_dp_65=0x7f0700f2;
        public static int book_dp_66=0x7f0700f3;
        public static int book_dp_67=0x7f0700f4;
        public static int book_dp_68=0x7f0700f5;
        public static int book_dp_69=0x7f0700f6;
        public static int book_dp_6_5=0x7f0700ec;
        public static int book_dp_7=0x7f0700f7;
        public static int book_dp_70=0x7f0700f8;
        public static int book_dp_71=0x7f0700f9;
        public static int book_dp_72=0x7f0700fa;
        public static int book_dp_73=0x7f0700fb;
        public static int book_dp_74=0x7f0700fc;
        public static int book_dp_75=0x7f0700fd;
        public static int book_dp_76=0x7f0700fe;
        public static int book_dp_77=0x7f0700ff;
        public static int book_dp_78=0x7f070100;
        public static int book_dp_79=0x7f070101;
        public static int book_dp_8=0x7f070102;
        public static int book_dp_80=0x7f070103;
        public static int book_dp_81=0x7f070104;
        public static int book_dp_82=0x7f070105;
        public static int book_dp_83=0x7f070106;
        public static int book_dp_84=0x7f070107;
        public static int book_dp_85=0x7f070108;
        public static int book_dp_86=0x7f070109;
        public static int book_dp_87=0x7f07010a;
        public static int book_dp_88=0x7f07010b;
        public static int book_dp_89=0x7f07010c;
        public static int book_dp_9=0x7f07010d;
        public static int book_dp_90=0x7f07010e;
        public static int book_dp_91=0x7f07010f;
        public static int book_dp_92=0x7f070110;
        public static int book_dp_93=0x7f070111;
        public static int book_dp_94=0x7f070112;
        public static int book_dp_95=0x7f070113;
        public static int book_dp_96=0x7f070114;
        public static int book_dp_97=0x7f070115;
        public static int book_dp_98=0x7f070116;
        public static int book_dp_99=0x7f070117;
        public static int book_sp_10=0x7f070128;
        public static int book_sp_11=0x7f070129;
        public static int book_sp_12=0x7f07012a;
        public static int book_sp_13=0x7f07012b;
        public static int book_sp_14=0x7f07012c;
        public static int book_sp_15=0x7f07012d;
        public static int book_sp_16=0x7f07012e;
        public static int book_sp_17=0x7f07012f;
        public static int book_sp_18=0x7f070130;
        public static int book_sp_19=0x7f070131;
        public static int book_sp_20=0x7f070132;
        public static int book_sp_21=0x7f070133;
        public static int book_sp_22=0x7f070134;
        public static int book_sp_23=0x7f070135;
        public static int book_sp_24=0x7f070136;
        public static int book_sp_25=0x7f070137;
        public static int book_sp_26=0x7f070138;
        public static int book_sp_27=0x7f070139;
        public static int book_sp_28=0x7f07013a;
        public static int book_sp_29=0x7f07013b;
        public static int book_sp_3=0x7f07013c;
        public static int book_sp_30=0x7f07013d;
        public static int book_sp_31=0x7f07013e;
        public static int book_sp_32=0x7f07013f;
        public static int book_sp_33=0x7f070140;
        public static int book_sp_34=0x7f070141;
        public static int book_sp_35=0x7f070142;
        public static int book_sp_36=0x7f070143;
        public static int book_sp_37=0x7f070144;
        public static int book_sp_38=0x7f070145;
        public static int book_sp_39=0x7f070146;
        public static int book_sp_4=0x7f070147;
        public static int book_sp_40=0x7f070148;
        public static int book_sp_41=0x7f070149;
        public static int book_sp_42=0x7f07014a;
        public static int book_sp_43=0x7f07014b;
        public static int book_sp_44=0x7f07014c;
        public static int book_sp_45=0x7f07014d;
        public static int book_sp_46=0x7f07014e;
        public static int book_sp_47=0x7f07014f;
        public static int book_sp_48=0x7f070150;
        public static int book_sp_49=0x7f070151;
        public static int book_sp_5=0x7f070152;
        public static int book_sp_50=0x7f070153;
        public static int book_sp_57=0x7f070154;
        public static int book_sp_6=0x7f070155;
        public static int book_sp_7=0x7f070156;
        public static int book_sp_8=0x7f070157;
        public static int book_sp_9=0x7f070158;
        public static int bottom_dialog_icon_close_margin_top=0x7f07016f;
        public static int bottom_dialog_icon_close_width=0x7f070170;
        public static int component_title_back_start=0x7f070293;
        public static int creating_text_vertical_bias=0x7f0702c0;
        public static int dialog_button_text_size=0x7f0702fa;
        public static int dialog_content_margin_top=0x7f0702fb;
        public static int dialog_content_text_size=0x7f0702fc;
        public static int dialog_padding_horizontal=0x7f070306;
        public static int dialog_single_button_margin_end=0x7f070307;
        public static int dialog_single_button_margin_start=0x7f070308;
        public static int dialog_title_margin_top=0x7f070309;
        public static int dialog_title_text_size=0x7f07030a;
        public static int dp_0=0x7f07031a;
        public static int dp_0_6=0x7f07031b;
        public static int dp_1=0x7f07031c;
        public static int dp_10=0x7f07031e;
        public static int dp_100=0x7f07031f;
        public static int dp_101=0x7f070321;
        public static int dp_102=0x7f070322;
        public static int dp_104=0x7f070324;
        public static int dp_105=0x7f070325;
        public static int dp_106=0x7f070326;
        public static int dp_107=0x7f070327;
        public static int dp_108=0x7f070328;
        public static int dp_109=0x7f070329;
        public static int dp_11=0x7f07032a;
        public static int dp_110=0x7f07032c;
        public static int dp_112=0x7f07032e;
        public static int dp_113=0x7f07032f;
        public static int dp_115=0x7f070331;
        public static int dp_117=0x7f070333;
        public static int dp_118=0x7f070334;
        public static int dp_11_5=0x7f07032b;
        public static int dp_12=0x7f070336;
        public static int dp_120=0x7f070338;
        public static int dp_122=0x7f07033a;
        public static int dp_123=0x7f07033b;
        public static int dp_124=0x7f07033c;
        public static int dp_126=0x7f07033e;
        public static int dp_129=0x7f070341;
        public static int dp_12_5=0x7f070337;
        public static int dp_13=0x7f070342;
        public static int dp_130=0x7f070343;
        public static int dp_134=0x7f070347;
        public static int dp_135=0x7f070348;
        public static int dp_138=0x7f07034b;
        public static int dp_14=0x7f07034d;
        public static int dp_140=0x7f07034e;
        public static int dp_141=0x7f07034f;
        public static int dp_143=0x7f070351;
        public static int dp_145=0x7f070353;
        public static int dp_147=0x7f070355;
        public static int dp_15=0x7f070358;
        public static int dp_150=0x7f070359;
        public static int dp_153=0x7f07035c;
        public static int dp_16=0x7f070363;
        public static int dp_160=0x7f070364;
        public static int dp_168=0x7f07036c;
        public static int dp_17=0x7f07036e;
        public static int dp_170=0x7f07036f;
        public static int dp_176=0x7f070375;
        public static int dp_18=0x7f070379;
        public static int dp_180=0x7f07037a;
        public static int dp_185=0x7f07037f;
        public static int dp_186=0x7f070380;
        public static int dp_19=0x7f070384;
        public static int dp_190=0x7f070385;
        public static int dp_194=0x7f070389;
        public static int dp_1_5=0x7f07031d;
        public static int dp_2=0x7f07038f;
        public static int dp_20=0x7f070391;
        public static int dp_200=0x7f070392;
        public static int dp_205=0x7f070397;
        public static int dp_206=0x7f070398;
        public static int dp_21=0x7f07039c;
        public static int dp_210=0x7f07039d;
        public static int dp_214=0x7f0703a1;
        public static int dp_216=0x7f0703a3;
        public static int dp_22=0x7f0703a7;
        public static int dp_220=0x7f0703a8;
        public static int dp_222=0x7f0703aa;
        public static int dp_225=0x7f0703ad;
        public static int dp_228=0x7f0703b0;
        public static int dp_23=0x7f0703b2;
        public static int dp_230=0x7f0703b3;
        public static int dp_24=0x7f0703bd;
        public static int dp_240=0x7f0703be;
        public static int dp_246=0x7f0703c4;
        public static int dp_25=0x7f0703c8;
        public static int dp_250=0x7f0703c9;
        public static int dp_26=0x7f0703d3;
        public static int dp_260=0x7f0703d4;
        public static int dp_27=0x7f0703de;
        public static int dp_28=0x7f0703e9;
        public static int dp_280=0x7f0703ea;
        public static int dp_285=0x7f0703ef;
        public static int dp_287=0x7f0703f1;
        public static int dp_29=0x7f0703f4;
        public static int dp_290=0x7f0703f5;
        public static int dp_294=0x7f0703f9;
        public static int dp_296=0x7f0703fb;
        public static int dp_2_5=0x7f070390;
        public static int dp_3=0x7f0703ff;
        public static int dp_30=0x7f070400;
        public static int dp_300=0x7f070401;
        public static int dp_305=0x7f070406;
        public static int dp_31=0x7f07040b;
        public static int dp_312=0x7f07040e;
        public static int dp_32=0x7f070416;
        public static int dp_320=0x7f070417;
        public static int dp_326=0x7f07041d;
        public static int dp_33=0x7f070421;
        public static int dp_335=0x7f070427;
        public static int dp_34=0x7f07042c;
        public static int dp_340=0x7f07042d;
        public static int dp_346=0x7f070433;
        public static int dp_35=0x7f070437;
        public static int dp_350=0x7f070438;
        public static int dp_351=0x7f070439;
        public static int dp_36=0x7f070442;
        public static int dp_360=0x7f070443;
        public static int dp_37=0x7f07044d;
        public static int dp_375=0x7f070453;
        public static int dp_38=0x7f070458;
        public static int dp_39=0x7f070463;
        public static int dp_4=0x7f07046e;
        public static int dp_40=0x7f07046f;
        public static int dp_41=0x7f07047a;
        public static int dp_42=0x7f070485;
        public static int dp_43=0x7f070490;
        public static int dp_44=0x7f07049b;
        public static int dp_45=0x7f0704a6;
        public static int dp_46=0x7f0704b1;
        public static int dp_47=0x7f0704bc;
        public static int dp_48=0x7f0704c7;
        public static int dp_49=0x7f0704d2;
        public static int dp_490=0x7f0704d3;
        public static int dp_5=0x7f0704dd;
        public static int dp_50=0x7f0704df;
        public static int dp_51=0x7f0704ea;
        public static int dp_52=0x7f0704f5;
        public static int dp_52_5=0x7f0704f6;
        public static int dp_53=0x7f070501;
        public static int dp_54=0x7f07050c;
        public static int dp_55=0x7f070517;
        public static int dp_56=0x7f070522;
        public static int dp_57=0x7f07052d;
        public static int dp_58=0x7f070538;
        public static int dp_59=0x7f070543;
        public static int dp_5_5=0x7f0704de;
        public static int dp_6=0x7f07054e;
        public static int dp_60=0x7f070550;
        public static int dp_61=0x7f07055b;
        public static int dp_62=0x7f070566;
        public static int dp_63=0x7f070571;
        public static int dp_64=0x7f07057c;
        public static int dp_65=0x7f070587;
        public static int dp_66=0x7f070592;
        public static int dp_67=0x7f07059d;
        public static int dp_68=0x7f0705a8;
        public static int dp_69=0x7f0705b3;
        public static int dp_6_5=0x7f07054f;
        public static int dp_7=0x7f0705be;
        public static int dp_70=0x7f0705bf;
        public static int dp_71=0x7f0705ca;
        public static int dp_72=0x7f0705d5;
        public static int dp_73=0x7f0705e0;
        public static int dp_74=0x7f0705eb;
        public static int dp_75=0x7f0705f6;
        public static int dp_76=0x7f070601;
        public static int dp_77=0x7f07060c;
        public static int dp_78=0x7f070617;
        public static int dp_79=0x7f070622;
        public static int dp_8=0x7f07062d;
        public static int dp_80=0x7f07062e;
        public static int dp_81=0x7f070639;
        public static int dp_82=0x7f070644;
        public static int dp_83=0x7f07064f;
        public static int dp_84=0x7f07065a;
        public static int dp_85=0x7f070665;
        public static int dp_86=0x7f070670;
        public static int dp_87=0x7f07067b;
        public static int dp_88=0x7f070686;
        public static int dp_89=0x7f070691;
        public static int dp_9=0x7f07069c;
        public static int dp_90=0x7f07069d;
        public static int dp_91=0x7f0706a8;
        public static int dp_92=0x7f0706b3;
        public static int dp_93=0x7f0706be;
        public static int dp_94=0x7f0706c9;
        public static int dp_95=0x7f0706d4;
        public static int dp_96=0x7f0706df;
        public static int dp_97=0x7f0706ea;
        public static int dp_98=0x7f0706f5;
        public static int dp_99=0x7f070700;
        public static int dp_m_1=0x7f07070b;
        public static int dp_m_10=0x7f07070c;
        public static int dp_m_11=0x7f07070d;
        public static int dp_m_12=0x7f07070e;
        public static int dp_m_13=0x7f07070f;
        public static int dp_m_14=0x7f070710;
        public static int dp_m_15=0x7f070711;
        public static int dp_m_16=0x7f070712;
        public static int dp_m_17=0x7f070713;
        public static int dp_m_18=0x7f070714;
        public static int dp_m_19=0x7f070715;
        public static int dp_m_2=0x7f070716;
        public static int dp_m_20=0x7f070717;
        public static int dp_m_21=0x7f070718;
        public static int dp_m_22=0x7f070719;
        public static int dp_m_23=0x7f07071a;
        public static int dp_m_24=0x7f07071b;
        public static int dp_m_25=0x7f07071c;
        public static int dp_m_26=0x7f07071d;
        public static int dp_m_27=0x7f07071e;
        public static int dp_m_28=0x7f07071f;
        public static int dp_m_29=0x7f070720;
        public static int dp_m_3=0x7f070721;
        public static int dp_m_30=0x7f070722;
        public static int dp_m_39=0x7f070723;
        public static int dp_m_4=0x7f070724;
        public static int dp_m_5=0x7f070725;
        public static int dp_m_6=0x7f070726;
        public static int dp_m_7=0x7f070727;
        public static int dp_m_8=0x7f070728;
        public static int dp_m_9=0x7f070729;
        public static int eval_record_tv_size=0x7f07072a;
        public static int menu_bottom_progress_height=0x7f07098d;
        public static int menu_bottom_progress_width=0x7f07098e;
        public static int menu_bottom_vip_margin_end=0x7f07098f;
        public static int menu_bottom_vip_margin_top=0x7f070990;
        public static int menu_bottom_vip_size=0x7f070991;
        public static int sp_10=0x7f070c9f;
        public static int sp_11=0x7f070ca1;
        public static int sp_12=0x7f070ca2;
        public static int sp_13=0x7f070ca3;
        public static int sp_14=0x7f070ca4;
        public static int sp_15=0x7f070ca5;
        public static int sp_16=0x7f070ca6;
        public static int sp_17=0x7f070ca7;
        public static int sp_18=0x7f070ca8;
        public static int sp_19=0x7f070ca9;
        public static int sp_20=0x7f070cab;
        public static int sp_21=0x7f070cac;
        public static int sp_22=0x7f070cad;
        public static int sp_23=0x7f070cae;
        public static int sp_24=0x7f070caf;
        public static int sp_25=0x7f070cb0;
        public static int sp_26=0x7f070cb1;
        public static int sp_27=0x7f070cb2;
        public static int sp_28=0x7f070cb3;
        public static int sp_29=0x7f070cb4;
        public static int sp_3=0x7f070cb5;
        public static int sp_30=0x7f070cb6;
        public static int sp_31=0x7f070cb7;
        public static int sp_32=0x7f070cb8;
        public static int sp_33=0x7f070cb9;
        public static int sp_34=0x7f070cba;
        public static int sp_35=0x7f070cbb;
        public static int sp_36=0x7f070cbc;
        public static int sp_37=0x7f070cbd;
        public static int sp_38=0x7f070cbe;
        public static int sp_39=0x7f070cbf;
        public static int sp_4=0x7f070cc0;
        public static int sp_40=0x7f070cc1;
        public static int sp_41=0x7f070cc2;
        public static int sp_42=0x7f070cc3;
        public static int sp_43=0x7f070cc4;
        public static int sp_44=0x7f070cc5;
        public static int sp_45=0x7f070cc6;
        public static int sp_46=0x7f070cc7;
        public static int sp_47=0x7f070cc8;
        public static int sp_48=0x7f070cc9;
        public static int sp_49=0x7f070cca;
        public static int sp_5=0x7f070ccb;
        public static int sp_50=0x7f070ccc;
        public static int sp_57=0x7f070cd3;
        public static int sp_6=0x7f070cd6;
        public static int sp_7=0x7f070ce1;
        public static int sp_8=0x7f070cec;
        public static int sp_9=0x7f070cf7;
        public static int top_dialog_icon_close_margin_bottom=0x7f070d5a;
        public static int top_dialog_icon_close_width=0x7f070d5b;
        public static int top_dialog_icon_inner_close_padding=0x7f070d5c;
        private dimen() {}
    }
    public static final class drawable {
        public static int bg_book_menu_tip=0x7f080099;
        public static int bg_check_in_dialog_normal=0x7f0800a3;
        public static int bg_check_in_top_shape=0x7f0800a6;
        public static int bg_page_error=0x7f0800f0;
        public static int bg_title_bar_placeholder=0x7f080125;
        public static int ic_feedback=0x7f080367;
        public static int ic_feedback_close=0x7f080368;
        public static int ic_feedback_pad=0x7f080369;
        public static int ic_feedback_pressed=0x7f08036a;
        public static int ic_like=0x7f080373;
        public static int ic_like_normal=0x7f080374;
        public static int ic_plus_one=0x7f0803c4;
        public static int ic_quash=0x7f0803cd;
        public static int ic_quash_disable=0x7f0803ce;
        public static int ic_record=0x7f0803d4;
        public static int ic_refresh_loading_anim=0x7f0803d7;
        public static int ic_share_coin=0x7f0803e4;
        public static int ic_star_empty=0x7f0803ee;
        public static int ic_star_full=0x7f0803ef;
        public static int ic_star_score_empty=0x7f0803f0;
        public static int ic_star_score_full=0x7f0803f1;
        public static int ic_star_score_half=0x7f0803f2;
        public static int ic_video_feedback=0x7f080404;
        public static int icon_back_black_base_title_bar=0x7f08041c;
        public static int icon_back_white_base_title_bar=0x7f08041d;
        public static int img_score_empty=0x7f08046d;
        public static int img_score_full=0x7f08046e;
        public static int img_score_half=0x7f08046f;
        public static int indicator_bg=0x7f080477;
        public static int loading_anim=0x7f0804d2;
        public static int menu_share=0x7f080523;
        public static int menu_share_pad=0x7f080524;
        public static int menu_share_pressed=0x7f080525;
        public static int nav_back_black=0x7f08055d;
        public static int nav_back_white=0x7f08055e;
        public static int normal=0x7f080584;
        public static int player_capture_bg=0x7f08063a;
        public static int player_ic_video_border=0x7f08064d;
        public static int selected=0x7f0806e8;
        public static int share_tips_bg=0x7f080724;
        private drawable() {}
    }
    public static final class font {
        public static int han=0x7f090001;
        private font() {}
    }
    public static final class id {
        public static int BOTH=0x7f0a0002;
        public static int CUT=0x7f0a000d;
        public static int FIXED_PADDING=0x7f0a000f;
        public static int FIXED_WIDTH=0x7f0a0010;
        public static int LEFT_RIGHT=0x7f0a0016;
        public static int NONE=0x7f0a0019;
        public static int NORMAL=0x7f0a001a;
        public static int ROUNDED=0x7f0a001d;
        public static int SELECT=0x7f0a001e;
        public static int TOP_BOTTOM=0x7f0a0026;
        public static int WIDTH_AVERAGE=0x7f0a002b;
        public static int board=0x7f0a00d3;
        public static int bold=0x7f0a00d4;
        public static int bottom=0x7f0a00db;
        public static int btn_state_page_refresh=0x7f0a0141;
        public static int cl_pic_container=0x7f0a01cf;
        public static int dark_bg=0x7f0a0248;
        public static int end=0x7f0a02ca;
        public static int etBg=0x7f0a02d6;
        public static int et_content=0x7f0a02d8;
        public static int feedback_tips=0x7f0a0328;
        public static int feedback_tips_view=0x7f0a0329;
        public static int float_icon_id=0x7f0a0367;
        public static int float_window_contentview_id=0x7f0a0369;
        public static int footer=0x7f0a0372;
        public static int horizontal=0x7f0a041f;
        public static int ic_state_page_error=0x7f0a042d;
        public static int icon=0x7f0a042e;
        public static int image_state_page_loading=0x7f0a0445;
        public static int img_bg=0x7f0a0450;
        public static int img_left=0x7f0a045c;
        public static int img_like=0x7f0a045d;
        public static int img_middle=0x7f0a0460;
        public static int img_right=0x7f0a046b;
        public static int indicatorView=0x7f0a047e;
        public static int italic=0x7f0a0495;
        public static int iv_close=0x7f0a0517;
        public static int iv_content=0x7f0a0521;
        public static int iv_img=0x7f0a0549;
        public static int iv_quash=0x7f0a0583;
        public static int iv_record=0x7f0a0589;
        public static int left=0x7f0a061a;
        public static int left_corner_right_oblique_line=0x7f0a0626;
        public static int left_oblique_line_right_corner=0x7f0a062d;
        public static int left_right_corner=0x7f0a062f;
        public static int left_right_oblique_line=0x7f0a0630;
        public static int line=0x7f0a0646;
        public static int lottie_record_left=0x7f0a06c9;
        public static int lottie_record_right=0x7f0a06ca;
        public static int menu_feedback=0x7f0a0706;
        public static int menu_share=0x7f0a070d;
        public static int month=0x7f0a071d;
        public static int normal=0x7f0a0768;
        public static int oval=0x7f0a07a4;
        public static int photo_view=0x7f0a07d9;
        public static int progress=0x7f0a080d;
        public static int record_wave=0x7f0a0863;
        public static int rectangle=0x7f0a0865;
        public static int right=0x7f0a088c;
        public static int ring=0x7f0a08a5;
        public static int row_index_key=0x7f0a08e7;
        public static int share_tips=0x7f0a0961;
        public static int share_tips_view=0x7f0a0962;
        public static int space_share=0x7f0a09d5;
        public static int start=0x7f0a09fe;
        public static int state_error_layout=0x7f0a0a06;
        public static int submit=0x7f0a0a15;
        public static int tag_resize=0x7f0a0a45;
        public static int tip_layout=0x7f0a0a8a;
        public static int tips=0x7f0a0a8c;
        public static int tips_coin=0x7f0a0a8f;
        public static int title=0x7f0a0aa6;
        public static int top=0x7f0a0ac1;
        public static int tv_hour=0x7f0a0c0c;
        public static int tv_increment=0x7f0a0c0e;
        public static int tv_left=0x7f0a0c1f;
        public static int tv_minute=0x7f0a0c2e;
        public static int tv_number=0x7f0a0c45;
        public static int tv_right=0x7f0a0c8e;
        public static int tv_second=0x7f0a0c98;
        public static int tv_state_page_error=0x7f0a0cb4;
        public static int tv_symbol=0x7f0a0cbc;
        public static int tv_tip=0x7f0a0cc3;
        public static int tv_title=0x7f0a0cc8;
        public static int vertical=0x7f0a0d33;
        public static int view_close=0x7f0a0d59;
        public static int view_pager=0x7f0a0d62;
        public static int view_spilt_line=0x7f0a0d69;
        public static int week=0x7f0a0d87;
        private id() {}
    }
    public static final class integer {
        public static int window_anim_duration=0x7f0b0053;
        private integer() {}
    }
    public static final class layout {
        public static int activity_photo_view=0x7f0d0039;
        public static int countdown_timer_layout=0x7f0d0080;
        public static int easy_floating_view=0x7f0d011a;
        public static int item_image=0x7f0d0167;
        public static int layout_base_title_bar=0x7f0d0189;
        public static int layout_feedback=0x7f0d01b3;
        public static int layout_feedback_icon=0x7f0d01b4;
        public static int layout_feedback_icon_pad=0x7f0d01b5;
        public static int layout_float_window=0x7f0d01b6;
        public static int layout_share_icon=0x7f0d01d0;
        public static int layout_share_icon_pad=0x7f0d01d1;
        public static int layout_share_tips_center=0x7f0d01d3;
        public static int layout_state_empty=0x7f0d01d7;
        public static int layout_state_loading=0x7f0d01d8;
        public static int layout_state_refresh=0x7f0d01d9;
        public static int layout_state_server_error=0x7f0d01da;
        public static int like_view=0x7f0d0234;
        public static int merge_layer_image=0x7f0d0263;
        public static int share_tips_layout=0x7f0d0317;
        public static int view_record_eval=0x7f0d0386;
        private layout() {}
    }
    public static final class raw {
        public static int screen_capture=0x7f12000b;
        private raw() {}
    }
    public static final class style {
        public static int ActivityDialogStyle=0x7f140003;
        public static int Theme_Android_Material=0x7f140285;
        private style() {}
    }
    public static final class styleable {
        public static int[] ArcView={
            0x7f0406e0, 0x7f0406e1
        };
        public static int ArcView_shape_arc_height=0;
        public static int ArcView_shape_arc_position=1;
        public static int[] AutoAdapterGridRecyclerView={
            0x7f0403fa, 0x7f0405aa, 0x7f040790
        };
        public static int AutoAdapterGridRecyclerView_item_width=0;
        public static int AutoAdapterGridRecyclerView_need_animation=1;
        public static int AutoAdapterGridRecyclerView_space=2;
        public static int[] BookCoverView={
            0x7f0402d3
        };
        public static int BookCoverView_enableHardwareAccelerated=0;
        public static int[] BubbleView={
            0x7f040052, 0x7f04058a, 0x7f040591, 0x7f040592, 0x7f040593, 0x7f040594,
            0x7f040595, 0x7f040596, 0x7f040597, 0x7f0406e4, 0x7f0406e5, 0x7f0406e6,
            0x7f0406e7, 0x7f0406e8, 0x7f0406e9, 0x7f0406ea
        };
        public static int BubbleView_arrow_position_percent=0;
        public static int BubbleView_nb_arrow_position_percent=1;
        public static int BubbleView_nb_shape_bubble_arrowHeight=2;
        public static int BubbleView_nb_shape_bubble_arrowPosition=3;
        public static int BubbleView_nb_shape_bubble_arrowRadius=4;
        public static int BubbleView_nb_shape_bubble_arrowWidth=5;
        public static int BubbleView_nb_shape_bubble_borderColor=6;
        public static int BubbleView_nb_shape_bubble_borderRadius=7;
        public static int BubbleView_nb_shape_bubble_borderWidth=8;
        public static int BubbleView_shape_bubble_arrowHeight=9;
        public static int BubbleView_shape_bubble_arrowPosition=10;
        public static int BubbleView_shape_bubble_arrowRadius=11;
        public static int BubbleView_shape_bubble_arrowWidth=12;
        public static int BubbleView_shape_bubble_borderColor=13;
        public static int BubbleView_shape_bubble_borderRadius=14;
        public static int BubbleView_shape_bubble_borderWidth=15;
        public static int[] CalendarView={
            0x7f040177, 0x7f040178, 0x7f040179, 0x7f04017a, 0x7f04017b, 0x7f0401bf,
            0x7f0402fe, 0x7f0403d0, 0x7f040665, 0x7f0406bd, 0x7f0406be, 0x7f0406bf,
            0x7f0406c0, 0x7f0406c1
        };
        public static int CalendarView_calendar_cell_height=0;
        public static int CalendarView_calendar_cell_width=1;
        public static int CalendarView_calendar_height_fixed=2;
        public static int CalendarView_calendar_mode=3;
        public static int CalendarView_calendar_text_size=4;
        public static int CalendarView_circle_size=5;
        public static int CalendarView_external_circle_radius=6;
        public static int CalendarView_internal_circle_radius=7;
        public static int CalendarView_ring_width=8;
        public static int CalendarView_selected_calendar_text_size=9;
        public static int CalendarView_selected_circle_size=10;
        public static int CalendarView_selected_external_circle_radius=11;
        public static int CalendarView_selected_internal_circle_radius=12;
        public static int CalendarView_selected_ring_width=13;
        public static int[] CalendarViewPager={
            0x7f04017c, 0x7f04017d
        };
        public static int CalendarViewPager_calendar_title_view=0;
        public static int CalendarViewPager_calendar_view=1;
        public static int[] CheckInView={
            0x7f0401c6, 0x7f0401c7, 0x7f0401c8, 0x7f0401c9, 0x7f0401ca, 0x7f0401cb,
            0x7f0401cc, 0x7f0401cd, 0x7f0401ce, 0x7f0401cf
        };
        public static int CheckInView_civ_bitmap_size=0;
        public static int CheckInView_civ_circle_radius=1;
        public static int CheckInView_civ_drawable=2;
        public static int CheckInView_civ_external_circle_radius=3;
        public static int CheckInView_civ_external_color=4;
        public static int CheckInView_civ_internal_circle_radius=5;
        public static int CheckInView_civ_internal_color=6;
        public static int CheckInView_civ_normal_color=7;
        public static int CheckInView_civ_ring_width=8;
        public static int CheckInView_civ_text_size=9;
        public static int[] CircleView={
            0x7f040598, 0x7f040599, 0x7f0406f4, 0x7f0406f5
        };
        public static int CircleView_nb_shape_circle_borderColor=0;
        public static int CircleView_nb_shape_circle_borderWidth=1;
        public static int CircleView_shape_circle_borderColor=2;
        public static int CircleView_shape_circle_borderWidth=3;
        public static int[] ClickReadTabView={
            0x7f04028e, 0x7f040298, 0x7f0403c0, 0x7f04057f, 0x7f040580, 0x7f040581,
            0x7f0405ab, 0x7f040619, 0x7f040661, 0x7f0406bc, 0x7f040780, 0x7f040859,
            0x7f04085a, 0x7f04085b, 0x7f04085c, 0x7f04085d
        };
        public static int ClickReadTabView_default_bg=0;
        public static int ClickReadTabView_disable_bg=1;
        public static int ClickReadTabView_image_height=2;
        public static int ClickReadTabView_name=3;
        public static int ClickReadTabView_name_color=4;
        public static int ClickReadTabView_name_size=5;
        public static int ClickReadTabView_need_revert=6;
        public static int ClickReadTabView_press_bg=7;
        public static int ClickReadTabView_revert_press_bg=8;
        public static int ClickReadTabView_selected_bg=9;
        public static int ClickReadTabView_simple_click=10;
        public static int ClickReadTabView_tab_lottie_autoPlay=11;
        public static int ClickReadTabView_tab_lottie_fileName=12;
        public static int ClickReadTabView_tab_lottie_imageAssetsFolder=13;
        public static int ClickReadTabView_tab_lottie_loop=14;
        public static int ClickReadTabView_tab_lottie_width=15;
        public static int[] CommonTabLayout={
            0x7f040164, 0x7f040165, 0x7f040166, 0x7f040167, 0x7f040168, 0x7f040169,
            0x7f04016a, 0x7f04016b, 0x7f04016c, 0x7f04016d, 0x7f0408e2, 0x7f0408e3,
            0x7f0408e4, 0x7f0408e5, 0x7f0408e6, 0x7f0408e7, 0x7f0408e8, 0x7f0408e9,
            0x7f0408ea, 0x7f0408eb, 0x7f0408ec, 0x7f0408ed, 0x7f0408ee, 0x7f0408ef,
            0x7f0408f0, 0x7f0408f1, 0x7f0408f2, 0x7f0408f3, 0x7f0408f4, 0x7f0408f5,
            0x7f0408f6, 0x7f0408f8, 0x7f0408f9, 0x7f0408fa, 0x7f0408fb, 0x7f0408fc,
            0x7f0408fd, 0x7f0408fe, 0x7f0408ff, 0x7f040900, 0x7f040901, 0x7f040902
        };
        public static int CommonTabLayout_c_tab_fixed_width=0;
        public static int CommonTabLayout_c_tab_icon_height=1;
        public static int CommonTabLayout_c_tab_icon_width=2;
        public static int CommonTabLayout_c_tab_padding_horizontal=3;
        public static int CommonTabLayout_c_tab_select_text_color=4;
        public static int CommonTabLayout_c_tab_select_text_size=5;
        public static int CommonTabLayout_c_tab_text_bold=6;
        public static int CommonTabLayout_c_tab_text_color=7;
        public static int CommonTabLayout_c_tab_text_size=8;
        public static int CommonTabLayout_c_tab_width_mode=9;
        public static int CommonTabLayout_tl_divider_color=10;
        public static int CommonTabLayout_tl_divider_padding=11;
        public static int CommonTabLayout_tl_divider_width=12;
        public static int CommonTabLayout_tl_iconGravity=13;
        public static int CommonTabLayout_tl_iconHeight=14;
        public static int CommonTabLayout_tl_iconMargin=15;
        public static int CommonTabLayout_tl_iconVisible=16;
        public static int CommonTabLayout_tl_iconWidth=17;
        public static int CommonTabLayout_tl_indicator_anim_duration=18;
        public static int CommonTabLayout_tl_indicator_anim_enable=19;
        public static int CommonTabLayout_tl_indicator_bounce_enable=20;
        public static int CommonTabLayout_tl_indicator_color=21;
        public static int CommonTabLayout_tl_indicator_corner_radius=22;
        public static int CommonTabLayout_tl_indicator_gravity=23;
        public static int CommonTabLayout_tl_indicator_height=24;
        public static int CommonTabLayout_tl_indicator_margin_bottom=25;
        public static int CommonTabLayout_tl_indicator_margin_left=26;
        public static int CommonTabLayout_tl_indicator_margin_right=27;
        public static int CommonTabLayout_tl_indicator_margin_top=28;
        public static int CommonTabLayout_tl_indicator_style=29;
        public static int CommonTabLayout_tl_indicator_width=30;
        public static int CommonTabLayout_tl_tab_padding=31;
        public static int CommonTabLayout_tl_tab_space_equal=32;
        public static int CommonTabLayout_tl_tab_width=33;
        public static int CommonTabLayout_tl_textAllCaps=34;
        public static int CommonTabLayout_tl_textBold=35;
        public static int CommonTabLayout_tl_textSelectColor=36;
        public static int CommonTabLayout_tl_textUnselectColor=37;
        public static int CommonTabLayout_tl_textsize=38;
        public static int CommonTabLayout_tl_underline_color=39;
        public static int CommonTabLayout_tl_underline_gravity=40;
        public static int CommonTabLayout_tl_underline_height=41;
        public static int[] CustomFlowLayout={
            0x7f040335, 0x7f0403ef, 0x7f04046f, 0x7f0404f1
        };
        public static int CustomFlowLayout_flowSpanCount=0;
        public static int CustomFlowLayout_itemSpacing=1;
        public static int CustomFlowLayout_lineSpacing=2;
        public static int CustomFlowLayout_maxLines=3;
        public static int[] CutCornerView={
            0x7f0406f7, 0x7f0406f8, 0x7f0406f9, 0x7f0406fa
        };
        public static int CutCornerView_shape_cutCorner_bottomLeftSize=0;
        public static int CutCornerView_shape_cutCorner_bottomRightSize=1;
        public static int CutCornerView_shape_cutCorner_topLeftSize=2;
        public static int CutCornerView_shape_cutCorner_topRightSize=3;
        public static int[] DashLineView={
            0x7f040279, 0x7f04027a, 0x7f04027b, 0x7f04027c, 0x7f04027d
        };
        public static int DashLineView_dashGap=0;
        public static int DashLineView_dashLength=1;
        public static int DashLineView_dashThickness=2;
        public static int DashLineView_dash_line_color=3;
        public static int DashLineView_dash_orientation=4;
        public static int[] DiagonalView={
            0x7f0406fd, 0x7f0406fe
        };
        public static int DiagonalView_shape_diagonal_angle=0;
        public static int DiagonalView_shape_diagonal_position=1;
        public static int[] DotView={
            0x7f0402a9
        };
        public static int DotView_dot_color=0;
        public static int[] DottedEdgesCutCornerView={
            0x7f0406ff, 0x7f040700, 0x7f040701, 0x7f040702, 0x7f040703, 0x7f040704,
            0x7f040705
        };
        public static int DottedEdgesCutCornerView_shape_dot_radius=0;
        public static int DottedEdgesCutCornerView_shape_dot_spacing=1;
        public static int DottedEdgesCutCornerView_shape_dottedEdgesCutCorner_bottomLeftSize=2;
        public static int DottedEdgesCutCornerView_shape_dottedEdgesCutCorner_bottomRightSize=3;
        public static int DottedEdgesCutCornerView_shape_dottedEdgesCutCorner_topLeftSize=4;
        public static int DottedEdgesCutCornerView_shape_dottedEdgesCutCorner_topRightSize=5;
        public static int DottedEdgesCutCornerView_shape_edge_position=6;
        public static int[] FlatTextView={
            0x7f040317, 0x7f040318, 0x7f040319, 0x7f04031a, 0x7f04031b, 0x7f04031c,
            0x7f04031d, 0x7f04031e, 0x7f04031f, 0x7f040320, 0x7f040321, 0x7f040322,
            0x7f040323, 0x7f0406de
        };
        public static int FlatTextView_flat_activeEnable=0;
        public static int FlatTextView_flat_content_center=1;
        public static int FlatTextView_flat_cornerPosition=2;
        public static int FlatTextView_flat_cornerRadius=3;
        public static int FlatTextView_flat_drawablePosition=4;
        public static int FlatTextView_flat_endColor=5;
        public static int FlatTextView_flat_exclude_font_padding=6;
        public static int FlatTextView_flat_fillColor=7;
        public static int FlatTextView_flat_orientation=8;
        public static int FlatTextView_flat_pressedColor=9;
        public static int FlatTextView_flat_startColor=10;
        public static int FlatTextView_flat_strokeColor=11;
        public static int FlatTextView_flat_strokeWidth=12;
        public static int FlatTextView_shapeMode=13;
        public static int[] FoldingLayout={
            0x7f0402d3
        };
        public static int FoldingLayout_enableHardwareAccelerated=0;
        public static int[] IrregularBackgroundTextView={
            0x7f040136, 0x7f040137, 0x7f040138, 0x7f040149, 0x7f040176
        };
        public static int IrregularBackgroundTextView_c_background_color=0;
        public static int IrregularBackgroundTextView_c_background_style=1;
        public static int IrregularBackgroundTextView_c_bottom_rich_text=2;
        public static int IrregularBackgroundTextView_c_oblique_line_width=3;
        public static int IrregularBackgroundTextView_c_top_rich_text=4;
        public static int[] MaxHeightRecyclerView={
            0x7f0404ee
        };
        public static int MaxHeightRecyclerView_maxHeight=0;
        public static int[] ParallelogramView={
            0x7f04070d
        };
        public static int ParallelogramView_shape_parallelogram_start=0;
        public static int[] PolygonView={
            0x7f04070e
        };
        public static int PolygonView_shape_polygon_noOfSides=0;
        public static int[] RadiusProgressView={
            0x01010136, 0x01010137, 0x010101a8, 0x7f0400c5, 0x7f0400c6, 0x7f040624,
            0x7f04078d
        };
        public static int RadiusProgressView_android_max=0;
        public static int RadiusProgressView_android_progress=1;
        public static int RadiusProgressView_android_radius=2;
        public static int RadiusProgressView_bordColor=3;
        public static int RadiusProgressView_bordWidth=4;
        public static int RadiusProgressView_progressColor=5;
        public static int RadiusProgressView_solidColor=6;
        public static int[] RoundImageView={
            0x7f040634, 0x7f040635, 0x7f040636, 0x7f040637, 0x7f040638, 0x7f04063e,
            0x7f04063f
        };
        public static int RoundImageView_r_bottom_left_corner_size=0;
        public static int RoundImageView_r_bottom_right_corner_size=1;
        public static int RoundImageView_r_circle_mode=2;
        public static int RoundImageView_r_corner_family=3;
        public static int RoundImageView_r_corner_size=4;
        public static int RoundImageView_r_top_left_corner_size=5;
        public static int RoundImageView_r_top_right_corner_size=6;
        public static int[] RoundRectView={
            0x7f04059f, 0x7f0405a0, 0x7f0405a1, 0x7f0405a2, 0x7f0405a3, 0x7f0405a4,
            0x7f0405a5, 0x7f040710, 0x7f040711, 0x7f040712, 0x7f040713, 0x7f040714,
            0x7f040715, 0x7f040716
        };
        public static int RoundRectView_nb_shape_roundRect_all_radius=0;
        public static int RoundRectView_nb_shape_roundRect_borderColor=1;
        public static int RoundRectView_nb_shape_roundRect_borderWidth=2;
        public static int RoundRectView_nb_shape_roundRect_bottomLeftRadius=3;
        public static int RoundRectView_nb_shape_roundRect_bottomRightRadius=4;
        public static int RoundRectView_nb_shape_roundRect_topLeftRadius=5;
        public static int RoundRectView_nb_shape_roundRect_topRightRadius=6;
        public static int RoundRectView_shape_roundRect_all_radius=7;
        public static int RoundRectView_shape_roundRect_borderColor=8;
        public static int RoundRectView_shape_roundRect_borderWidth=9;
        public static int RoundRectView_shape_roundRect_bottomLeftRadius=10;
        public static int RoundRectView_shape_roundRect_bottomRightRadius=11;
        public static int RoundRectView_shape_roundRect_topLeftRadius=12;
        public static int RoundRectView_shape_roundRect_topRightRadius=13;
        public static int[] JaldeZo={
            0x7f04059a, 0x7f04059b, 0x7f04059c, 0x7f04059d, 0x7f04059e, 0x7f0406f6
        };
        public static int JaldeZo_nb_shape_clip_drawable=0;
        public static int JaldeZo_nb_shape_max_height=1;
        public static int JaldeZo_nb_shape_max_height_percent=2;
        public static int JaldeZo_nb_shape_max_width=3;
        public static int JaldeZo_nb_shape_max_width_percent=4;
        public static int JaldeZo_shape_clip_drawable=5;
        public static int[] ShareIconView={
            0x7f0403a7, 0x7f0403a8, 0x7f0403c2, 0x7f040582, 0x7f0408cb, 0x7f0408cc,
            0x7f0408cd
        };
        public static int ShareIconView_icon_margin=0;
        public static int ShareIconView_icon_size=1;
        public static int ShareIconView_img_size=2;
        public static int ShareIconView_name_text_size=3;
        public static int ShareIconView_tips_align=4;
        public static int ShareIconView_tips_height=5;
        public static int ShareIconView_tips_text_size=6;
        public static int[] StarBarView={
            0x7f0407e0, 0x7f0407e1, 0x7f0407e2, 0x7f0407e3, 0x7f0407e4, 0x7f0407e5,
            0x7f0407e6, 0x7f0407e7
        };
        public static int StarBarView_star_empty=0;
        public static int StarBarView_star_full=1;
        public static int StarBarView_star_half=2;
        public static int StarBarView_star_num=3;
        public static int StarBarView_star_padding=4;
        public static int StarBarView_star_ratable=5;
        public static int StarBarView_star_rotate_degree=6;
        public static int StarBarView_star_top_padding=7;
        public static int[] StarView={
            0x7f040721
        };
        public static int StarView_shape_star_noOfPoints=0;
        public static int[] StrokePaintTextView={
            0x7f0407fe, 0x7f040800, 0x7f040801
        };
        public static int StrokePaintTextView_strokeColor=0;
        public static int StrokePaintTextView_strokeTextColor=1;
        public static int StrokePaintTextView_strokeWidth=2;
        public static int[] StrokeTextView={
            0x7f0407fe, 0x7f0407ff, 0x7f040801, 0x7f040802
        };
        public static int StrokeTextView_strokeColor=0;
        public static int StrokeTextView_strokeColor1=1;
        public static int StrokeTextView_strokeWidth=2;
        public static int StrokeTextView_strokeWidth1=3;
        public static int[] TextImageButton={
            0x7f04010c, 0x7f04010d, 0x7f04010e, 0x7f04010f, 0x7f040110, 0x7f040111,
            0x7f040112, 0x7f040113, 0x7f04058b, 0x7f04058c, 0x7f04058d, 0x7f0405a6,
            0x7f0405a7, 0x7f0405a8, 0x7f04092e, 0x7f04092f, 0x7f040930, 0x7f040931,
            0x7f040932, 0x7f040933, 0x7f040934
        };
        public static int TextImageButton_btn_center_image_size=0;
        public static int TextImageButton_btn_image=1;
        public static int TextImageButton_btn_image_direction=2;
        public static int TextImageButton_btn_image_size=3;
        public static int TextImageButton_btn_image_text_interval=4;
        public static int TextImageButton_btn_text=5;
        public static int TextImageButton_btn_textColor=6;
        public static int TextImageButton_btn_textSize=7;
        public static int TextImageButton_nb_image=8;
        public static int TextImageButton_nb_image_size=9;
        public static int TextImageButton_nb_image_text_interval=10;
        public static int TextImageButton_nb_text=11;
        public static int TextImageButton_nb_textColor=12;
        public static int TextImageButton_nb_textSize=13;
        public static int TextImageButton_uikit_btn_image=14;
        public static int TextImageButton_uikit_btn_image_direction=15;
        public static int TextImageButton_uikit_btn_image_size=16;
        public static int TextImageButton_uikit_btn_image_text_interval=17;
        public static int TextImageButton_uikit_btn_text=18;
        public static int TextImageButton_uikit_btn_textColor=19;
        public static int TextImageButton_uikit_btn_textSize=20;
        public static int[] TextProgress={
            0x7f040628
        };
        public static int TextProgress_progress_fraction_style=0;
        public static int[] TitleBar={
            0x010100d4, 0x7f040139, 0x7f04013a, 0x7f04013b, 0x7f04013c, 0x7f04013d,
            0x7f04013e, 0x7f04013f, 0x7f040140, 0x7f040141, 0x7f040142, 0x7f040143,
            0x7f040144, 0x7f040145, 0x7f040146, 0x7f040153, 0x7f040154, 0x7f040155,
            0x7f040156, 0x7f040157, 0x7f040158, 0x7f040159, 0x7f04015a, 0x7f04015b,
            0x7f04015c, 0x7f04015d, 0x7f04015e, 0x7f04015f, 0x7f040160, 0x7f040161,
            0x7f040162, 0x7f040170, 0x7f040171, 0x7f040172, 0x7f040173, 0x7f040174,
            0x7f040175
        };
        public static int TitleBar_android_background=0;
        public static int TitleBar_c_left_background_color=1;
        public static int TitleBar_c_left_horizontal_padding=2;
        public static int TitleBar_c_left_icon=3;
        public static int TitleBar_c_left_icon_gravity=4;
        public static int TitleBar_c_left_icon_height=5;
        public static int TitleBar_c_left_icon_padding=6;
        public static int TitleBar_c_left_icon_tint=7;
        public static int TitleBar_c_left_icon_visible=8;
        public static int TitleBar_c_left_icon_width=9;
        public static int TitleBar_c_left_margin_start=10;
        public static int TitleBar_c_left_text=11;
        public static int TitleBar_c_left_text_color=12;
        public static int TitleBar_c_left_text_size=13;
        public static int TitleBar_c_left_text_style=14;
        public static int TitleBar_c_right_background_color=15;
        public static int TitleBar_c_right_horizontal_padding=16;
        public static int TitleBar_c_right_icon=17;
        public static int TitleBar_c_right_icon_gravity=18;
        public static int TitleBar_c_right_icon_height=19;
        public static int TitleBar_c_right_icon_padding=20;
        public static int TitleBar_c_right_icon_tint=21;
        public static int TitleBar_c_right_icon_width=22;
        public static int TitleBar_c_right_margin_end=23;
        public static int TitleBar_c_right_text=24;
        public static int TitleBar_c_right_text_color=25;
        public static int TitleBar_c_right_text_size=26;
        public static int TitleBar_c_right_text_style=27;
        public static int TitleBar_c_split_line_color=28;
        public static int TitleBar_c_split_line_height=29;
        public static int TitleBar_c_split_line_visible=30;
        public static int TitleBar_c_title=31;
        public static int TitleBar_c_title_color=32;
        public static int TitleBar_c_title_gravity=33;
        public static int TitleBar_c_title_horizontal_padding=34;
        public static int TitleBar_c_title_size=35;
        public static int TitleBar_c_title_style=36;
        public static int[] TriangleView={
            0x7f040929, 0x7f04092a
        };
        public static int TriangleView_trv_color=0;
        public static int TriangleView_trv_direction=1;
        private styleable() {}
    }
}
