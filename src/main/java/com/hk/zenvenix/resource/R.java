package com.hk.zenvenix.resource;

public final class R {

    private R() {

    }

    public static final class style {

        private style() {

        }

        public static final int Text10FF333333N = 2131952010;

        public static final int Text12FF666666N = 2131952011;

        public static final int TextBase = 2131952101;

        public static final int TextBlack = 2131952102;

        public static final int TextBlack10B = 2131952103;

        public static final int TextBlack10N = 2131952104;

        public static final int TextBlack11B = 2131952105;

        public static final int TextBlack11N = 2131952106;

        public static final int TextBlack12B = 2131952107;

        public static final int TextBlack12N = 2131952108;

        public static final int TextBlack13B = 2131952109;

        public static final int TextBlack13N = 2131952110;

        public static final int TextBlack14B = 2131952111;

        public static final int TextBlack14N = 2131952112;

        public static final int TextBlack15B = 2131952113;

        public static final int TextBlack15N = 2131952114;

        public static final int TextBlack16B = 2131952115;

        public static final int TextBlack16N = 2131952116;

        public static final int TextBlack17B = 2131952117;

        public static final int TextBlack17N = 2131952118;

        public static final int TextBlack18B = 2131952119;

        public static final int TextBlack18N = 2131952120;

        public static final int TextBlack20B = 2131952121;

        public static final int TextBlack20N = 2131952122;

        public static final int TextBlack22B = 2131952123;

        public static final int TextBlack22N = 2131952124;

        public static final int TextDarkGrey = 2131952126;

        public static final int TextDarkGrey11B = 2131952127;

        public static final int TextDarkGrey11N = 2131952128;

        public static final int TextDarkGrey12B = 2131952129;

        public static final int TextDarkGrey12N = 2131952130;

        public static final int TextDarkGrey13B = 2131952131;

        public static final int TextDarkGrey13N = 2131952132;

        public static final int TextDarkGrey14B = 2131952133;

        public static final int TextDarkGrey14N = 2131952134;

        public static final int TextDarkGrey15B = 2131952135;

        public static final int TextDarkGrey15N = 2131952136;

        public static final int TextDarkGrey16B = 2131952137;

        public static final int TextDarkGrey16N = 2131952138;

        public static final int TextDarkGrey17B = 2131952139;

        public static final int TextDarkGrey17N = 2131952140;

        public static final int TextDarkGrey18B = 2131952141;

        public static final int TextDarkGrey18N = 2131952142;

        public static final int TextDarkGrey20B = 2131952143;

        public static final int TextDarkGrey20N = 2131952144;

        public static final int TextDarkGrey22B = 2131952145;

        public static final int TextDarkGrey22N = 2131952146;

        public static final int TextFF333333 = 2131952148;

        public static final int TextFF666666 = 2131952149;

        public static final int TextLightGrey = 2131952150;

        public static final int TextLightGrey11B = 2131952151;

        public static final int TextLightGrey11N = 2131952152;

        public static final int TextLightGrey12B = 2131952153;

        public static final int TextLightGrey12N = 2131952154;

        public static final int TextLightGrey13B = 2131952155;

        public static final int TextLightGrey13N = 2131952156;

        public static final int TextLightGrey14B = 2131952157;

        public static final int TextLightGrey14N = 2131952158;

        public static final int TextLightGrey15B = 2131952159;

        public static final int TextLightGrey15N = 2131952160;

        public static final int TextLightGrey16B = 2131952161;

        public static final int TextLightGrey16N = 2131952162;

        public static final int TextLightGrey17B = 2131952163;

        public static final int TextLightGrey17N = 2131952164;

        public static final int TextLightGrey18B = 2131952165;

        public static final int TextLightGrey18N = 2131952166;

        public static final int TextLightGrey20B = 2131952167;

        public static final int TextLightGrey20N = 2131952168;

        public static final int TextLightGrey22B = 2131952169;

        public static final int TextLightGrey22N = 2131952170;

        public static final int TextOrange = 2131952171;

        public static final int TextOrange11B = 2131952172;

        public static final int TextOrange11N = 2131952173;

        public static final int TextOrange12B = 2131952174;

        public static final int TextOrange12N = 2131952175;

        public static final int TextOrange13B = 2131952176;

        public static final int TextOrange13N = 2131952177;

        public static final int TextOrange14B = 2131952178;

        public static final int TextOrange14N = 2131952179;

        public static final int TextOrange15B = 2131952180;

        public static final int TextOrange15N = 2131952181;

        public static final int TextOrange16B = 2131952182;

        public static final int TextOrange16N = 2131952183;

        public static final int TextOrange17B = 2131952184;

        public static final int TextOrange17N = 2131952185;

        public static final int TextOrange18B = 2131952186;

        public static final int TextOrange18N = 2131952187;

        public static final int TextOrange20B = 2131952188;

        public static final int TextOrange20N = 2131952189;

        public static final int TextOrange22B = 2131952190;

        public static final int TextOrange22N = 2131952191;

        public static final int TextRed = 2131952192;

        public static final int TextRed11B = 2131952193;

        public static final int TextRed11N = 2131952194;

        public static final int TextRed12B = 2131952195;

        public static final int TextRed12N = 2131952196;

        public static final int TextRed13B = 2131952197;

        public static final int TextRed13N = 2131952198;

        public static final int TextRed14B = 2131952199;

        public static final int TextRed14N = 2131952200;

        public static final int TextRed15B = 2131952201;

        public static final int TextRed15N = 2131952202;

        public static final int TextRed16B = 2131952203;

        public static final int TextRed16N = 2131952204;

        public static final int TextRed17B = 2131952205;

        public static final int TextRed17N = 2131952206;

        public static final int TextRed18B = 2131952207;

        public static final int TextRed18N = 2131952208;

        public static final int TextRed20B = 2131952209;

        public static final int TextRed20N = 2131952210;

        public static final int TextRed22B = 2131952211;

        public static final int TextRed22N = 2131952212;

        public static final int TextTangerine = 2131952214;

        public static final int TextTangerine11B = 2131952215;

        public static final int TextTangerine11N = 2131952216;

        public static final int TextTangerine12B = 2131952217;

        public static final int TextTangerine12N = 2131952218;

        public static final int TextTangerine13B = 2131952219;

        public static final int TextTangerine13N = 2131952220;

        public static final int TextTangerine14B = 2131952221;

        public static final int TextTangerine14N = 2131952222;

        public static final int TextTangerine15B = 2131952223;

        public static final int TextTangerine15N = 2131952224;

        public static final int TextTangerine16B = 2131952225;

        public static final int TextTangerine16N = 2131952226;

        public static final int TextTangerine17B = 2131952227;

        public static final int TextTangerine17N = 2131952228;

        public static final int TextTangerine18B = 2131952229;

        public static final int TextTangerine18N = 2131952230;

        public static final int TextTangerine20B = 2131952231;

        public static final int TextTangerine20N = 2131952232;

        public static final int TextTangerine22B = 2131952233;

        public static final int TextTangerine22N = 2131952234;

        public static final int TextWhite = 2131952235;

        public static final int TextWhite11B = 2131952236;

        public static final int TextWhite11N = 2131952237;

        public static final int TextWhite12B = 2131952238;

        public static final int TextWhite12N = 2131952239;

        public static final int TextWhite13B = 2131952240;

        public static final int TextWhite13N = 2131952241;

        public static final int TextWhite14B = 2131952242;

        public static final int TextWhite14N = 2131952243;

        public static final int TextWhite15B = 2131952244;

        public static final int TextWhite15N = 2131952245;

        public static final int TextWhite16B = 2131952246;

        public static final int TextWhite16N = 2131952247;

        public static final int TextWhite17B = 2131952248;

        public static final int TextWhite17N = 2131952249;

        public static final int TextWhite18B = 2131952250;

        public static final int TextWhite18N = 2131952251;

        public static final int TextWhite20B = 2131952252;

        public static final int TextWhite20N = 2131952253;

        public static final int TextWhite22B = 2131952254;

        public static final int TextWhite22N = 2131952255;
    }

    public static final class mipmap {

        private mipmap() {

        }

        public static final int ic_launcher = 2131623942;
    }

    public static final class id {

        private id() {

        }

        public static final int adapter_item_assistant_number = 2131296488;

        public static final int adapter_item_cell_lesson_number = 2131296489;

        public static final int adapter_item_course_type = 2131296490;

        public static final int adapter_item_data = 2131296491;

        public static final int adapter_item_event_id = 2131296492;

        public static final int adapter_item_event_type = 2131296493;

        public static final int adapter_item_holder = 2131296494;

        public static final int adapter_item_index = 2131296495;

        public static final int adapter_item_init_color = 2131296496;

        public static final int adapter_item_logger_id = 2131296497;

        public static final int adapter_item_number = 2131296498;

        public static final int adapter_item_position = 2131296499;

        public static final int adapter_item_show_event_id = 2131296500;

        public static final int button_trace = 2131297077;

        public static final int button_type = 2131297078;

        public static final int credit_main_ball = 2131297257;

        public static final int event_id = 2131297486;
    }

    public static final class drawable {

        private drawable() {

        }

        public static final int btn_c3_bt_s0_bg_w = 2131231196;

        public static final int btn_c3_lb_s0_bg_w = 2131231197;

        public static final int btn_c3_rb_s0_bg_w = 2131231198;

        public static final int dot_orange = 2131231275;

        public static final int gsx_official_account_qr = 2131231326;

        public static final int item_w_ll_n = 2131231424;

        public static final int layer_progressbar_n = 2131231426;

        public static final int resource_library_bg_btn_80333333_r16 = 2131232223;

        public static final int resource_library_bg_button_black_r100_t50 = 2131232224;

        public static final int resource_library_bg_menu_window = 2131232225;

        public static final int resource_library_bg_progress_study_journal_web = 2131232226;

        public static final int resource_library_bg_r_ffffff_r5 = 2131232227;

        public static final int resource_library_bg_r_ffffff_r6 = 2131232228;

        public static final int resource_library_bg_r_t_0_n_white_p_f2f2f2_r8_left = 2131232229;

        public static final int resource_library_bg_r_t_0_n_white_p_f2f2f2_r8_right = 2131232230;

        public static final int resource_library_bg_shape_r_t_0_fbeee7_r8 = 2131232231;

        public static final int resource_library_bg_suspension_audio_seekbar = 2131232232;

        public static final int resource_library_bg_video_player_seekbar = 2131232233;

        public static final int resource_library_btn_c100_fff6e5 = 2131232234;

        public static final int resource_library_btn_press_gr_ff3c00_ff6c00_and_e83700_e86300_r22 = 2131232235;

        public static final int resource_library_btn_r_n_cdcdcd_1dp_white_p_cdcdcd_1dp_fafafa_d_cdcdcd_1dp_ffc3b2_r100 = 2131232236;

        public static final int resource_library_btn_r_n_ff6c00_1dp_t_p_ff6c00_1dp_fafafa_d_cdcdcd_1dp_ffc3b2_t_r100 = 2131232237;

        public static final int resource_library_btn_r_n_t_0_ff6c00_d_t_0_dcddde_r100 = 2131232238;

        public static final int resource_library_btn_r_t_0_ngr_cdcdcd_ffffff_pgr_cdcdcd_fafafa_r22 = 2131232239;

        public static final int resource_library_btn_r_t_0_ngr_ff3800_ff6c00_pgr_ff734c_ff9740_dgr_ffc3b2_ffd3b2_r100 = 2131232240;

        public static final int resource_library_btn_r_t_0_ngr_ff6c00_ff3c00_pgr_e86300_e8370_r22 = 2131232241;

        public static final int resource_library_c100_b20ab8 = 2131232242;

        public static final int resource_library_c_ff5f00_1dp = 2131232243;

        public static final int resource_library_c_gr_ff6c00_ff9100_r100 = 2131232244;

        public static final int resource_library_c_gr_white_1dp_ff3c00_ff9100_r100 = 2131232245;

        public static final int resource_library_my_book_list_progress_bg = 2131232246;

        public static final int resource_library_n_0dcdcdcd_s_cdcdcd = 2131232247;

        public static final int resource_library_r_t_0_white_r12 = 2131232248;

        public static final int resource_library_r_t_0_white_top_left_and_right_r16 = 2131232249;

        public static final int resource_library_seekbar_bg = 2131232250;

        public static final int resource_library_selecter_ededed_1dp_white_ff6c00_1dp_fff7e9_r22 = 2131232251;

        public static final int resource_library_selecter_major_button = 2131232252;

        public static final int resource_library_selecter_minor_gray_button = 2131232253;

        public static final int resource_library_selecter_minor_gray_text = 2131232254;

        public static final int resource_library_selecter_minor_green_button = 2131232255;

        public static final int resource_library_selecter_minor_green_text = 2131232256;

        public static final int resource_library_selecter_minor_orange_button = 2131232257;

        public static final int resource_library_selecter_minor_orange_text = 2131232258;

        public static final int resource_library_selecter_selector_button = 2131232259;

        public static final int resource_library_selecter_selector_text = 2131232260;

        public static final int resource_library_selector_bg_next_btn = 2131232261;

        public static final int resource_library_selector_btn_assistant = 2131232262;

        public static final int resource_library_selector_btn_enter_room = 2131232263;

        public static final int resource_library_selector_btn_live_back = 2131232264;

        public static final int resource_library_selector_card_v5 = 2131232265;

        public static final int resource_library_selector_credit_rank = 2131232266;

        public static final int resource_library_selector_discovery_poetry_bt = 2131232267;

        public static final int resource_library_selector_enter_room = 2131232268;

        public static final int resource_library_selector_gift_detail_confirm = 2131232269;

        public static final int resource_library_selector_go_sign = 2131232270;

        public static final int resource_library_selector_has_subscribe = 2131232271;

        public static final int resource_library_selector_item_my_course = 2131232272;

        public static final int resource_library_selector_item_v5 = 2131232273;

        public static final int resource_library_selector_item_v5_bottom15 = 2131232274;

        public static final int resource_library_selector_item_v5_top15 = 2131232275;

        public static final int resource_library_selector_login_or_register = 2131232276;

        public static final int resource_library_selector_mark_detail_play = 2131232277;

        public static final int resource_library_selector_nr_cdcdcd_1dp_t_sr_fafafa_1dp_t_r16 = 2131232278;

        public static final int resource_library_selector_nr_cdcdcd_1dp_t_sr_ff6c00_1dp_t_r100 = 2131232279;

        public static final int resource_library_selector_nr_f5f5f5_1dp_t_sr_ededed_1dp_t_r16 = 2131232280;

        public static final int resource_library_selector_poetry_rank_left = 2131232281;

        public static final int resource_library_selector_poetry_rank_right = 2131232282;

        public static final int resource_library_selector_poetry_study_tool = 2131232283;

        public static final int resource_library_selector_r_ff6c00_f8f8f8_r5 = 2131232284;

        public static final int resource_library_selector_r_n_cdcdcd_05dp_t_s_ff8929_05dp_t_r100 = 2131232285;

        public static final int resource_library_selector_r_t_0_n_f3f3f4_s_ff6c00_r100 = 2131232286;

        public static final int resource_library_selector_receive_book = 2131232287;

        public static final int resource_library_selector_receive_book_invite_progress = 2131232288;

        public static final int resource_library_selector_student_record_save = 2131232289;

        public static final int resource_library_selector_test_options = 2131232290;

        public static final int resource_library_selector_text_color_n_3d3d3e_s_white = 2131232291;

        public static final int resource_library_selector_text_color_n_5d5d5d_s_ff6c00 = 2131232292;

        public static final int resource_library_selector_text_color_n_ff6c00_d_2d2d2d = 2131232293;

        public static final int resource_library_selector_text_color_n_white_p_white_d_50white = 2131232294;

        public static final int resource_library_selector_wechat_login = 2131232295;

        public static final int resource_library_shape_100_t_0_ff5f00 = 2131232296;

        public static final int resource_library_shape_c8_w1_ffff6c00 = 2131232297;

        public static final int resource_library_shape_c_000000_r50_85 = 2131232298;

        public static final int resource_library_shape_c_0dd8d8d8_1dp_ffd8d8d8 = 2131232299;

        public static final int resource_library_shape_c_15d564_1dp_0d15d564 = 2131232300;

        public static final int resource_library_shape_c_15d564_1dp_r21 = 2131232301;

        public static final int resource_library_shape_c_15d564_1dp_r8 = 2131232302;

        public static final int resource_library_shape_c_15d564_2dp_r6 = 2131232303;

        public static final int resource_library_shape_c_1eb955_1dp_0d1eb955 = 2131232304;

        public static final int resource_library_shape_c_2bb398_1dp_white_s26 = 2131232305;

        public static final int resource_library_shape_c_99cdcdcd_1dp_t = 2131232306;

        public static final int resource_library_shape_c_cccccc_1dp_0dcccccc = 2131232307;

        public static final int resource_library_shape_c_cdcdcd_1dp_0dcdcdcd = 2131232308;

        public static final int resource_library_shape_c_cdcdcd_1dp_transparent = 2131232309;

        public static final int resource_library_shape_c_cdcdcd_1dp_transparent_r21 = 2131232310;

        public static final int resource_library_shape_c_cdcdcd_1dp_white = 2131232311;

        public static final int resource_library_shape_c_ff212c_1dp_0dff212c = 2131232312;

        public static final int resource_library_shape_c_ff212c_1dp_r21 = 2131232313;

        public static final int resource_library_shape_c_ff212c_1dp_r8 = 2131232314;

        public static final int resource_library_shape_c_ff212c_2dp_r6 = 2131232315;

        public static final int resource_library_shape_c_ff3a3a_1dp_0dff3a3a = 2131232316;

        public static final int resource_library_shape_c_ff3c00 = 2131232317;

        public static final int resource_library_shape_c_ff5f00 = 2131232318;

        public static final int resource_library_shape_c_ff5f00_1dp_0dff5f00 = 2131232319;

        public static final int resource_library_shape_c_ff6c00 = 2131232320;

        public static final int resource_library_shape_c_ff6c00_1dp = 2131232321;

        public static final int resource_library_shape_c_ff6c00_1dp_0dff6c00 = 2131232322;

        public static final int resource_library_shape_c_ff6c00_1dp_0dff6c00_r21 = 2131232323;

        public static final int resource_library_shape_c_ff6c00_1dp_fff7e9 = 2131232324;

        public static final int resource_library_shape_c_ffaf25_1dp_0dffaf25 = 2131232325;

        public static final int resource_library_shape_c_t_000000_14dp = 2131232326;

        public static final int resource_library_shape_c_t_0_1eb955 = 2131232327;

        public static final int resource_library_shape_c_t_0_39234e_r8 = 2131232328;

        public static final int resource_library_shape_c_t_0_43d1a9_s32 = 2131232329;

        public static final int resource_library_shape_c_t_0_70ffffff_r50 = 2131232330;

        public static final int resource_library_shape_c_t_0_ccffffff_r16 = 2131232331;

        public static final int resource_library_shape_c_t_0_cdcdcd = 2131232332;

        public static final int resource_library_shape_c_t_0_ff282038_r5 = 2131232333;

        public static final int resource_library_shape_c_t_0_ff3a3a = 2131232334;

        public static final int resource_library_shape_c_t_0_ff5f00_r60 = 2131232335;

        public static final int resource_library_shape_c_t_0_ff6c00 = 2131232336;

        public static final int resource_library_shape_c_t_0_ff6c00_ffffff_r22 = 2131232337;

        public static final int resource_library_shape_c_t_0_ff6c00_r16 = 2131232338;

        public static final int resource_library_shape_c_t_0_ff6c00_r5 = 2131232339;

        public static final int resource_library_shape_c_t_0_ff6c00_r60 = 2131232340;

        public static final int resource_library_shape_c_t_0_ff9100_r72 = 2131232341;

        public static final int resource_library_shape_c_t_0_halfwhite_r8 = 2131232342;

        public static final int resource_library_shape_c_t_0_white = 2131232343;

        public static final int resource_library_shape_c_t_0_white_s32 = 2131232344;

        public static final int resource_library_shape_c_t_15d564 = 2131232345;

        public static final int resource_library_shape_c_t_333333 = 2131232346;

        public static final int resource_library_shape_c_t_60000000_r96 = 2131232347;

        public static final int resource_library_shape_c_t_cccccc = 2131232348;

        public static final int resource_library_shape_c_t_cdcdce_14dp = 2131232349;

        public static final int resource_library_shape_c_t_ededee_r22 = 2131232350;

        public static final int resource_library_shape_c_t_ff212c = 2131232351;

        public static final int resource_library_shape_c_t_ff5f00 = 2131232352;

        public static final int resource_library_shape_c_t_fff7e9_r22 = 2131232353;

        public static final int resource_library_shape_c_t_solid_cdcdce_14dp = 2131232354;

        public static final int resource_library_shape_c_t_solid_ff6c00_24dp = 2131232355;

        public static final int resource_library_shape_c_t_solid_ffffff_5dp = 2131232356;

        public static final int resource_library_shape_c_t_white_10dp = 2131232357;

        public static final int resource_library_shape_c_t_white_15dp = 2131232358;

        public static final int resource_library_shape_c_t_white_4dp = 2131232359;

        public static final int resource_library_shape_c_t_white_8dp = 2131232360;

        public static final int resource_library_shape_c_white_gr_0_ff3c00_ff9100 = 2131232361;

        public static final int resource_library_shape_cdcdcd_t_1dp_r18 = 2131232362;

        public static final int resource_library_shape_circle_ff5f00_4dp = 2131232363;

        public static final int resource_library_shape_ededed_t_0_r20 = 2131232364;

        public static final int resource_library_shape_enter_live_room = 2131232365;

        public static final int resource_library_shape_ff5f00_05_ffeee5_r100 = 2131232366;

        public static final int resource_library_shape_fff7e9_t_0_r12 = 2131232367;

        public static final int resource_library_shape_ffffff_t_0_r20 = 2131232368;

        public static final int resource_library_shape_gr_0_5fb720_1ba64c_t_0_r18 = 2131232369;

        public static final int resource_library_shape_gr_0_5fb720_1ba64c_t_0_r50 = 2131232370;

        public static final int resource_library_shape_gr_0_6acc24_1eb955_r50 = 2131232371;

        public static final int resource_library_shape_gr_0_6acc24_1eb955_t_0_r18 = 2131232372;

        public static final int resource_library_shape_gr_0_cc4c00_cc1a23_r100 = 2131232373;

        public static final int resource_library_shape_gr_0_e83700_e86300 = 2131232374;

        public static final int resource_library_shape_gr_0_e83700_e86300_r22 = 2131232375;

        public static final int resource_library_shape_gr_0_e83700_e86300_r24 = 2131232376;

        public static final int resource_library_shape_gr_0_e86300_e83700_r22 = 2131232377;

        public static final int resource_library_shape_gr_0_e86300_e88400_r14 = 2131232378;

        public static final int resource_library_shape_gr_0_e88400_e86300_t_0_r18 = 2131232379;

        public static final int resource_library_shape_gr_0_fdf6ee_f9e9d9_r6 = 2131232380;

        public static final int resource_library_shape_gr_0_ff3800_ff6c00 = 2131232381;

        public static final int resource_library_shape_gr_0_ff3800_ff6c00_r100 = 2131232382;

        public static final int resource_library_shape_gr_0_ff3800_ff6c00_r5 = 2131232383;

        public static final int resource_library_shape_gr_0_ff3800_ff6c00_r50 = 2131232384;

        public static final int resource_library_shape_gr_0_ff3c00_ff6c00 = 2131232385;

        public static final int resource_library_shape_gr_0_ff3c00_ff6c00_r100 = 2131232386;

        public static final int resource_library_shape_gr_0_ff3c00_ff6c00_r16 = 2131232387;

        public static final int resource_library_shape_gr_0_ff3c00_ff6c00_r22 = 2131232388;

        public static final int resource_library_shape_gr_0_ff3c00_ff6c00_r24 = 2131232389;

        public static final int resource_library_shape_gr_0_ff5f00_ff212c_r100 = 2131232390;

        public static final int resource_library_shape_gr_0_ff6c00_ff3800_r100 = 2131232391;

        public static final int resource_library_shape_gr_0_ff6c00_ff9100_r14 = 2131232392;

        public static final int resource_library_shape_gr_0_ff6c00_ff9100_t_0_r100 = 2131232393;

        public static final int resource_library_shape_gr_0_ff6c00_ff9100_t_0_r4 = 2131232394;

        public static final int resource_library_shape_gr_0_ff6c00_r100 = 2131232395;

        public static final int resource_library_shape_gr_0_ff734c_ff9740 = 2131232396;

        public static final int resource_library_shape_gr_0_ff734c_ff9740_r100 = 2131232397;

        public static final int resource_library_shape_gr_0_ff744d_ff984d_r100 = 2131232398;

        public static final int resource_library_shape_gr_0_ff9100_ff6c00_t_0_r18 = 2131232399;

        public static final int resource_library_shape_gr_0_ffc3b2_ffd3b2 = 2131232400;

        public static final int resource_library_shape_gr_0_ffc3b2_ffd3b2_r100 = 2131232401;

        public static final int resource_library_shape_gr_0_ffffff_4d000000_left_top_bottom_r4 = 2131232402;

        public static final int resource_library_shape_gr_270_00000000_ff000000 = 2131232403;

        public static final int resource_library_shape_gr_270_transparent_ffffff = 2131232404;

        public static final int resource_library_shape_gr_90_00000000_ff000000 = 2131232405;

        public static final int resource_library_shape_gr_ff6c00_ff9100_r8_270 = 2131232406;

        public static final int resource_library_shape_left_top_bottom_white_r20 = 2131232407;

        public static final int resource_library_shape_poetry_rank_left = 2131232408;

        public static final int resource_library_shape_poetry_rank_right = 2131232409;

        public static final int resource_library_shape_r_0_cdcdcd_r0 = 2131232410;

        public static final int resource_library_shape_r_0_ffffff_r5 = 2131232411;

        public static final int resource_library_shape_r_10a94f_1dp_t_r100 = 2131232412;

        public static final int resource_library_shape_r_15d564_1dp_t_r100 = 2131232413;

        public static final int resource_library_shape_r_2bb398_1dp_white_r26 = 2131232414;

        public static final int resource_library_shape_r_43d1a9_1dp_f4fffc_r4 = 2131232415;

        public static final int resource_library_shape_r_90ff6c00_0dp_t_r3 = 2131232416;

        public static final int resource_library_shape_r_999999_05dp_t_r4 = 2131232417;

        public static final int resource_library_shape_r_999999_1dp_t_r100 = 2131232418;

        public static final int resource_library_shape_r_9d9d9e_05_t_r100 = 2131232419;

        public static final int resource_library_shape_r_9d9d9e_05dp_t_r4 = 2131232420;

        public static final int resource_library_shape_r_9d9d9e_1dp_t_r4 = 2131232421;

        public static final int resource_library_shape_r_c_ffffff_05_e5e5e5_r8 = 2131232422;

        public static final int resource_library_shape_r_cc4c00_1dp_t_r100 = 2131232423;

        public static final int resource_library_shape_r_cccccc_1dp_t_r100 = 2131232424;

        public static final int resource_library_shape_r_cccccc_1dp_t_r21 = 2131232425;

        public static final int resource_library_shape_r_cdcdcd_05dp_t_r100 = 2131232426;

        public static final int resource_library_shape_r_cdcdcd_1dp_fafafa_r100 = 2131232427;

        public static final int resource_library_shape_r_cdcdcd_1dp_ffc3b2_r100 = 2131232428;

        public static final int resource_library_shape_r_cdcdcd_1dp_t_fafafa_r22 = 2131232429;

        public static final int resource_library_shape_r_cdcdcd_1dp_t_ffffff_r22 = 2131232430;

        public static final int resource_library_shape_r_cdcdcd_1dp_t_r100 = 2131232431;

        public static final int resource_library_shape_r_cdcdcd_1dp_white_r100 = 2131232432;

        public static final int resource_library_shape_r_cdcdce_1dp_t_r1 = 2131232433;

        public static final int resource_library_shape_r_cdcdce_1dp_t_r100 = 2131232434;

        public static final int resource_library_shape_r_cdcdce_1dp_t_r4 = 2131232435;

        public static final int resource_library_shape_r_d9d9d9_1dp_t_r100 = 2131232436;

        public static final int resource_library_shape_r_dcddde_1dp_t_r8 = 2131232437;

        public static final int resource_library_shape_r_ddddde_1dp_t_r6 = 2131232438;

        public static final int resource_library_shape_r_ddddde_1px_f8f8f8_r5 = 2131232439;

        public static final int resource_library_shape_r_ededed_1dp_t_r16 = 2131232440;

        public static final int resource_library_shape_r_ededed_1dp_white_r22 = 2131232441;

        public static final int resource_library_shape_r_ededed_1dp_white_r4 = 2131232442;

        public static final int resource_library_shape_r_ededed_1px_t_r50 = 2131232443;

        public static final int resource_library_shape_r_ededee_05px_white_r8 = 2131232444;

        public static final int resource_library_shape_r_ededee_1dp_t_r6 = 2131232445;

        public static final int resource_library_shape_r_ededee_1px_white_r0 = 2131232446;

        public static final int resource_library_shape_r_ee6158_1dp_fff4f3_r4 = 2131232447;

        public static final int resource_library_shape_r_f2f2f2_1dp_white_top12 = 2131232448;

        public static final int resource_library_shape_r_f57c00_1dp_t_r14 = 2131232449;

        public static final int resource_library_shape_r_f57c00_1px_fff7e9_r50 = 2131232450;

        public static final int resource_library_shape_r_f57c00_1px_white_r50 = 2131232451;

        public static final int resource_library_shape_r_f8f8f8_lt15_rt15 = 2131232452;

        public static final int resource_library_shape_r_ff3a3a_1px_fff4f4_r50 = 2131232453;

        public static final int resource_library_shape_r_ff3a3a_1px_white_r50 = 2131232454;

        public static final int resource_library_shape_r_ff3c00_1px_t_r24 = 2131232455;

        public static final int resource_library_shape_r_ff5f00_1dp_t_r100 = 2131232456;

        public static final int resource_library_shape_r_ff5f00_1dp_t_r25 = 2131232457;

        public static final int resource_library_shape_r_ff5f00_2dp_t_r6 = 2131232458;

        public static final int resource_library_shape_r_ff5f00_r1 = 2131232459;

        public static final int resource_library_shape_r_ff6c00_05dp_t_r4 = 2131232460;

        public static final int resource_library_shape_r_ff6c00_0dp_t_r3 = 2131232461;

        public static final int resource_library_shape_r_ff6c00_1dp_f2f2f2_r100 = 2131232462;

        public static final int resource_library_shape_r_ff6c00_1dp_fff7e9_r22 = 2131232463;

        public static final int resource_library_shape_r_ff6c00_1dp_fff7e9_r24 = 2131232464;

        public static final int resource_library_shape_r_ff6c00_1dp_ffffff_r22 = 2131232465;

        public static final int resource_library_shape_r_ff6c00_1dp_t_r24 = 2131232466;

        public static final int resource_library_shape_r_ff6c00_1dp_t_r5 = 2131232467;

        public static final int resource_library_shape_r_ff6c00_1dp_t_r6 = 2131232468;

        public static final int resource_library_shape_r_ff6c00_50dp_t_r4 = 2131232469;

        public static final int resource_library_shape_r_ff6c00_t_r100 = 2131232470;

        public static final int resource_library_shape_r_ff8929_05dp_t_r100 = 2131232471;

        public static final int resource_library_shape_r_ff9100_1dp_t_r5 = 2131232472;

        public static final int resource_library_shape_r_ffb74d_05dp_t_r30 = 2131232473;

        public static final int resource_library_shape_r_ffefe5_lt11_rt11_rb11 = 2131232474;

        public static final int resource_library_shape_r_ffefe5_r11 = 2131232475;

        public static final int resource_library_shape_r_fff5e7_0dp_r_left_1dp = 2131232476;

        public static final int resource_library_shape_r_fff7e9_0dp_r_right_1dp = 2131232477;

        public static final int resource_library_shape_r_fff7e9_0dp_r_right_50dp = 2131232478;

        public static final int resource_library_shape_r_ffffff_1dp_t_r23 = 2131232479;

        public static final int resource_library_shape_r_ffffff_50dp_t_r4 = 2131232480;

        public static final int resource_library_shape_r_t_0_15d564_r4 = 2131232481;

        public static final int resource_library_shape_r_t_0_2b1a15_r14 = 2131232482;

        public static final int resource_library_shape_r_t_0_43d1a9_r13 = 2131232483;

        public static final int resource_library_shape_r_t_0_43d1a9_r4 = 2131232484;

        public static final int resource_library_shape_r_t_0_80000000_r27 = 2131232485;

        public static final int resource_library_shape_r_t_0_999999_r4 = 2131232486;

        public static final int resource_library_shape_r_t_0_d8d8d8_r5 = 2131232487;

        public static final int resource_library_shape_r_t_0_dcddde_r100 = 2131232488;

        public static final int resource_library_shape_r_t_0_dcddde_r2 = 2131232489;

        public static final int resource_library_shape_r_t_0_dff0ea_r4 = 2131232490;

        public static final int resource_library_shape_r_t_0_e7faef_r11 = 2131232491;

        public static final int resource_library_shape_r_t_0_e7faef_r21 = 2131232492;

        public static final int resource_library_shape_r_t_0_e7faef_r5 = 2131232493;

        public static final int resource_library_shape_r_t_0_ebebeb_bottom15 = 2131232494;

        public static final int resource_library_shape_r_t_0_ebebeb_r0 = 2131232495;

        public static final int resource_library_shape_r_t_0_ebebeb_r15 = 2131232496;

        public static final int resource_library_shape_r_t_0_ebebeb_r18 = 2131232497;

        public static final int resource_library_shape_r_t_0_ebebeb_r4 = 2131232498;

        public static final int resource_library_shape_r_t_0_ebebeb_r8 = 2131232499;

        public static final int resource_library_shape_r_t_0_ebebeb_top15 = 2131232500;

        public static final int resource_library_shape_r_t_0_eefffc_r21 = 2131232501;

        public static final int resource_library_shape_r_t_0_f2f2f2_r4 = 2131232502;

        public static final int resource_library_shape_r_t_0_f2f2f2_r8_left = 2131232503;

        public static final int resource_library_shape_r_t_0_f2f2f2_r8_right = 2131232504;

        public static final int resource_library_shape_r_t_0_f3f3f4_r100 = 2131232505;

        public static final int resource_library_shape_r_t_0_f3f4f5_r5 = 2131232506;

        public static final int resource_library_shape_r_t_0_f4f9f9_r4 = 2131232507;

        public static final int resource_library_shape_r_t_0_f5f5f5_r18 = 2131232508;

        public static final int resource_library_shape_r_t_0_f5f5f5_r60 = 2131232509;

        public static final int resource_library_shape_r_t_0_f7f7f7_r21 = 2131232510;

        public static final int resource_library_shape_r_t_0_f7f7f7_r4 = 2131232511;

        public static final int resource_library_shape_r_t_0_f8f8f8_r100 = 2131232512;

        public static final int resource_library_shape_r_t_0_f8f8f8_r2 = 2131232513;

        public static final int resource_library_shape_r_t_0_f8f8f8_r5 = 2131232514;

        public static final int resource_library_shape_r_t_0_fafafa_r100 = 2131232515;

        public static final int resource_library_shape_r_t_0_fafafa_r5 = 2131232516;

        public static final int resource_library_shape_r_t_0_fbaacf_r4 = 2131232517;

        public static final int resource_library_shape_r_t_0_ff212c_r4 = 2131232518;

        public static final int resource_library_shape_r_t_0_ff5f00_r13 = 2131232519;

        public static final int resource_library_shape_r_t_0_ff6c00_discovery_label = 2131232520;

        public static final int resource_library_shape_r_t_0_ff6c00_r100 = 2131232521;

        public static final int resource_library_shape_r_t_0_ff6c00_r13 = 2131232522;

        public static final int resource_library_shape_r_t_0_ff6c00_r2 = 2131232523;

        public static final int resource_library_shape_r_t_0_ff6c00_r4 = 2131232524;

        public static final int resource_library_shape_r_t_0_ff6c00_r5 = 2131232525;

        public static final int resource_library_shape_r_t_0_ff7c74_r4 = 2131232526;

        public static final int resource_library_shape_r_t_0_ffae7f_r4 = 2131232527;

        public static final int resource_library_shape_r_t_0_ffaf25_r100 = 2131232528;

        public static final int resource_library_shape_r_t_0_ffcd1512_r65 = 2131232529;

        public static final int resource_library_shape_r_t_0_ffe9ea_r11 = 2131232530;

        public static final int resource_library_shape_r_t_0_ffece5_r21 = 2131232531;

        public static final int resource_library_shape_r_t_0_ffece5_r5 = 2131232532;

        public static final int resource_library_shape_r_t_0_ffeee5_r100 = 2131232533;

        public static final int resource_library_shape_r_t_0_ffeee5_right_top_bottom_r50 = 2131232534;

        public static final int resource_library_shape_r_t_0_fff4f3_r21 = 2131232535;

        public static final int resource_library_shape_r_t_0_fff5e7_r5 = 2131232536;

        public static final int resource_library_shape_r_t_0_white_bottom15 = 2131232537;

        public static final int resource_library_shape_r_t_0_white_r0 = 2131232538;

        public static final int resource_library_shape_r_t_0_white_r10 = 2131232539;

        public static final int resource_library_shape_r_t_0_white_r12_top = 2131232540;

        public static final int resource_library_shape_r_t_0_white_r13 = 2131232541;

        public static final int resource_library_shape_r_t_0_white_r15 = 2131232542;

        public static final int resource_library_shape_r_t_0_white_r2 = 2131232543;

        public static final int resource_library_shape_r_t_0_white_r23 = 2131232544;

        public static final int resource_library_shape_r_t_0_white_r25 = 2131232545;

        public static final int resource_library_shape_r_t_0_white_r4 = 2131232546;

        public static final int resource_library_shape_r_t_0_white_r5 = 2131232547;

        public static final int resource_library_shape_r_t_0_white_r5_top = 2131232548;

        public static final int resource_library_shape_r_t_0_white_r6 = 2131232549;

        public static final int resource_library_shape_r_t_0_white_r8 = 2131232550;

        public static final int resource_library_shape_r_t_0_white_r8_left = 2131232551;

        public static final int resource_library_shape_r_t_0_white_r8_right = 2131232552;

        public static final int resource_library_shape_r_t_0_white_top12_bottom2 = 2131232553;

        public static final int resource_library_shape_r_t_0_white_top15 = 2131232554;

        public static final int resource_library_shape_r_t_0_white_top20 = 2131232555;

        public static final int resource_library_shape_r_t_fff7e9_r5_bottom = 2131232556;

        public static final int resource_library_shape_r_t_fff9b3_r23 = 2131232557;

        public static final int resource_library_shape_r_t_fff_blr15_brr15 = 2131232558;

        public static final int resource_library_shape_r_t_fff_tlr15_trr15 = 2131232559;

        public static final int resource_library_shape_solid_fafafa_t_1dp_r18 = 2131232560;

        public static final int resource_library_shape_view_study_journal = 2131232561;

        public static final int resource_library_shape_white_tl_20dp = 2131232562;

        public static final int resource_library_text_color_n_5d5d5d_s_ff6c00 = 2131232563;

        public static final int resource_library_text_color_question_index = 2131232564;

        public static final int resource_library_text_color_question_index_collect_false = 2131232565;

        public static final int resource_library_text_color_question_index_collect_true = 2131232566;

        public static final int resource_library_text_color_question_index_wrong_error = 2131232567;

        public static final int resource_library_text_color_question_index_wrong_right = 2131232568;

        public static final int shape_c0_s1_lh_bg_w_n = 2131232651;

        public static final int shape_c3_bt_s0_bg_lh = 2131232653;

        public static final int shape_c3_bt_s0_bg_w = 2131232654;

        public static final int shape_c3_lb_s0_bg_lh = 2131232655;

        public static final int shape_c3_lb_s0_bg_w = 2131232656;

        public static final int shape_c3_rb_s0_bg_lh = 2131232657;

        public static final int shape_c3_rb_s0_bg_w = 2131232658;

        public static final int shape_c3_st_bg_n = 2131232659;

        public static final int shape_c5_s0_bg_red_n = 2131232660;

        public static final int shape_r_cdcdcd_1dp_t_r5 = 2131232719;

        public static final int vertical_dash = 2131233062;

        public static final int white_to_line_heavy_n = 2131233065;
    }

    public static final class dimen {

        private dimen() {

        }

        public static final int activity_horizontal_margin = 2131165263;

        public static final int activity_vertical_margin = 2131165268;

        public static final int resource_library_0_5dp = 2131165675;

        public static final int resource_library_0_5px = 2131165676;

        public static final int resource_library_0_5sp = 2131165677;

        public static final int resource_library_0_8dp = 2131165678;

        public static final int resource_library_0dp = 2131165679;

        public static final int resource_library_100_5dp = 2131165682;

        public static final int resource_library_100dp = 2131165683;

        public static final int resource_library_101dp = 2131165684;

        public static final int resource_library_102dp = 2131165685;

        public static final int resource_library_103dp = 2131165686;

        public static final int resource_library_104dp = 2131165687;

        public static final int resource_library_105dp = 2131165688;

        public static final int resource_library_106_5dp = 2131165689;

        public static final int resource_library_106dp = 2131165690;

        public static final int resource_library_107dp = 2131165691;

        public static final int resource_library_108dp = 2131165692;

        public static final int resource_library_109dp = 2131165693;

        public static final int resource_library_10dp = 2131165694;

        public static final int resource_library_10sp = 2131165695;

        public static final int resource_library_110dp = 2131165696;

        public static final int resource_library_111dp = 2131165697;

        public static final int resource_library_112dp = 2131165698;

        public static final int resource_library_113dp = 2131165699;

        public static final int resource_library_114dp = 2131165700;

        public static final int resource_library_115_1dp = 2131165701;

        public static final int resource_library_115dp = 2131165702;

        public static final int resource_library_116dp = 2131165703;

        public static final int resource_library_117dp = 2131165704;

        public static final int resource_library_118dp = 2131165705;

        public static final int resource_library_119dp = 2131165706;

        public static final int resource_library_11dp = 2131165707;

        public static final int resource_library_11sp = 2131165708;

        public static final int resource_library_120dp = 2131165709;

        public static final int resource_library_121dp = 2131165710;

        public static final int resource_library_122dp = 2131165711;

        public static final int resource_library_123dp = 2131165712;

        public static final int resource_library_124dp = 2131165713;

        public static final int resource_library_125dp = 2131165714;

        public static final int resource_library_126dp = 2131165715;

        public static final int resource_library_127dp = 2131165716;

        public static final int resource_library_128dp = 2131165717;

        public static final int resource_library_129dp = 2131165718;

        public static final int resource_library_12dp = 2131165719;

        public static final int resource_library_12px = 2131165720;

        public static final int resource_library_12sp = 2131165721;

        public static final int resource_library_130dp = 2131165722;

        public static final int resource_library_131dp = 2131165723;

        public static final int resource_library_132dp = 2131165724;

        public static final int resource_library_133dp = 2131165725;

        public static final int resource_library_134dp = 2131165726;

        public static final int resource_library_135_1dp = 2131165727;

        public static final int resource_library_135dp = 2131165728;

        public static final int resource_library_136dp = 2131165729;

        public static final int resource_library_137dp = 2131165730;

        public static final int resource_library_138dp = 2131165731;

        public static final int resource_library_139_5dp = 2131165732;

        public static final int resource_library_139dp = 2131165733;

        public static final int resource_library_13dp = 2131165734;

        public static final int resource_library_13sp = 2131165735;

        public static final int resource_library_140dp = 2131165736;

        public static final int resource_library_141dp = 2131165737;

        public static final int resource_library_142dp = 2131165738;

        public static final int resource_library_143dp = 2131165739;

        public static final int resource_library_144dp = 2131165740;

        public static final int resource_library_145dp = 2131165741;

        public static final int resource_library_146dp = 2131165742;

        public static final int resource_library_147dp = 2131165743;

        public static final int resource_library_148dp = 2131165744;

        public static final int resource_library_149dp = 2131165745;

        public static final int resource_library_14dp = 2131165746;

        public static final int resource_library_14sp = 2131165747;

        public static final int resource_library_150dp = 2131165749;

        public static final int resource_library_151dp = 2131165750;

        public static final int resource_library_152dp = 2131165751;

        public static final int resource_library_153dp = 2131165752;

        public static final int resource_library_154dp = 2131165753;

        public static final int resource_library_155dp = 2131165754;

        public static final int resource_library_156dp = 2131165755;

        public static final int resource_library_157dp = 2131165756;

        public static final int resource_library_158dp = 2131165757;

        public static final int resource_library_159dp = 2131165758;

        public static final int resource_library_15_5dp = 2131165748;

        public static final int resource_library_15dp = 2131165759;

        public static final int resource_library_15sp = 2131165760;

        public static final int resource_library_160dp = 2131165761;

        public static final int resource_library_161dp = 2131165762;

        public static final int resource_library_162dp = 2131165763;

        public static final int resource_library_163dp = 2131165764;

        public static final int resource_library_164dp = 2131165765;

        public static final int resource_library_165dp = 2131165766;

        public static final int resource_library_166dp = 2131165767;

        public static final int resource_library_167dp = 2131165768;

        public static final int resource_library_168dp = 2131165769;

        public static final int resource_library_169dp = 2131165770;

        public static final int resource_library_16dp = 2131165771;

        public static final int resource_library_16sp = 2131165772;

        public static final int resource_library_170dp = 2131165773;

        public static final int resource_library_171dp = 2131165774;

        public static final int resource_library_172dp = 2131165775;

        public static final int resource_library_173dp = 2131165776;

        public static final int resource_library_174dp = 2131165777;

        public static final int resource_library_175dp = 2131165778;

        public static final int resource_library_176dp = 2131165779;

        public static final int resource_library_177dp = 2131165780;

        public static final int resource_library_178dp = 2131165781;

        public static final int resource_library_179dp = 2131165782;

        public static final int resource_library_17dp = 2131165783;

        public static final int resource_library_17sp = 2131165784;

        public static final int resource_library_180dp = 2131165785;

        public static final int resource_library_181dp = 2131165786;

        public static final int resource_library_182dp = 2131165787;

        public static final int resource_library_183dp = 2131165788;

        public static final int resource_library_184dp = 2131165789;

        public static final int resource_library_185dp = 2131165790;

        public static final int resource_library_186dp = 2131165791;

        public static final int resource_library_187dp = 2131165792;

        public static final int resource_library_188dp = 2131165793;

        public static final int resource_library_189dp = 2131165794;

        public static final int resource_library_18dp = 2131165795;

        public static final int resource_library_18sp = 2131165796;

        public static final int resource_library_190dp = 2131165797;

        public static final int resource_library_191dp = 2131165798;

        public static final int resource_library_192dp = 2131165799;

        public static final int resource_library_193dp = 2131165800;

        public static final int resource_library_194dp = 2131165801;

        public static final int resource_library_195dp = 2131165802;

        public static final int resource_library_196dp = 2131165803;

        public static final int resource_library_197dp = 2131165804;

        public static final int resource_library_198dp = 2131165805;

        public static final int resource_library_199dp = 2131165806;

        public static final int resource_library_19dp = 2131165807;

        public static final int resource_library_19sp = 2131165808;

        public static final int resource_library_1_5dp = 2131165680;

        public static final int resource_library_1_5sp = 2131165681;

        public static final int resource_library_1dp = 2131165809;

        public static final int resource_library_1px = 2131165810;

        public static final int resource_library_1sp = 2131165811;

        public static final int resource_library_200dp = 2131165812;

        public static final int resource_library_201dp = 2131165813;

        public static final int resource_library_202dp = 2131165814;

        public static final int resource_library_203dp = 2131165815;

        public static final int resource_library_204dp = 2131165816;

        public static final int resource_library_205dp = 2131165817;

        public static final int resource_library_206dp = 2131165818;

        public static final int resource_library_207dp = 2131165819;

        public static final int resource_library_208dp = 2131165820;

        public static final int resource_library_209dp = 2131165821;

        public static final int resource_library_20dp = 2131165822;

        public static final int resource_library_20sp = 2131165823;

        public static final int resource_library_210dp = 2131165824;

        public static final int resource_library_211dp = 2131165825;

        public static final int resource_library_212dp = 2131165826;

        public static final int resource_library_213dp = 2131165827;

        public static final int resource_library_214dp = 2131165828;

        public static final int resource_library_215dp = 2131165829;

        public static final int resource_library_216dp = 2131165830;

        public static final int resource_library_217dp = 2131165831;

        public static final int resource_library_218dp = 2131165832;

        public static final int resource_library_219dp = 2131165833;

        public static final int resource_library_21dp = 2131165834;

        public static final int resource_library_21sp = 2131165835;

        public static final int resource_library_220dp = 2131165836;

        public static final int resource_library_221dp = 2131165837;

        public static final int resource_library_222dp = 2131165838;

        public static final int resource_library_223dp = 2131165839;

        public static final int resource_library_224dp = 2131165840;

        public static final int resource_library_225dp = 2131165841;

        public static final int resource_library_226dp = 2131165842;

        public static final int resource_library_227dp = 2131165843;

        public static final int resource_library_228dp = 2131165844;

        public static final int resource_library_229dp = 2131165845;

        public static final int resource_library_22dp = 2131165846;

        public static final int resource_library_22sp = 2131165847;

        public static final int resource_library_230dp = 2131165848;

        public static final int resource_library_231dp = 2131165849;

        public static final int resource_library_232dp = 2131165850;

        public static final int resource_library_233dp = 2131165851;

        public static final int resource_library_234dp = 2131165852;

        public static final int resource_library_235dp = 2131165853;

        public static final int resource_library_236dp = 2131165854;

        public static final int resource_library_237dp = 2131165855;

        public static final int resource_library_238dp = 2131165856;

        public static final int resource_library_239dp = 2131165857;

        public static final int resource_library_23dp = 2131165858;

        public static final int resource_library_23p = 2131165859;

        public static final int resource_library_240dp = 2131165860;

        public static final int resource_library_241dp = 2131165861;

        public static final int resource_library_242dp = 2131165862;

        public static final int resource_library_243dp = 2131165863;

        public static final int resource_library_244dp = 2131165864;

        public static final int resource_library_245dp = 2131165865;

        public static final int resource_library_246dp = 2131165866;

        public static final int resource_library_247dp = 2131165867;

        public static final int resource_library_248dp = 2131165868;

        public static final int resource_library_249dp = 2131165869;

        public static final int resource_library_24dp = 2131165870;

        public static final int resource_library_24sp = 2131165871;

        public static final int resource_library_250dp = 2131165872;

        public static final int resource_library_251dp = 2131165873;

        public static final int resource_library_252dp = 2131165874;

        public static final int resource_library_253dp = 2131165875;

        public static final int resource_library_254dp = 2131165876;

        public static final int resource_library_255dp = 2131165877;

        public static final int resource_library_256dp = 2131165878;

        public static final int resource_library_257dp = 2131165879;

        public static final int resource_library_258dp = 2131165880;

        public static final int resource_library_259dp = 2131165881;

        public static final int resource_library_25dp = 2131165882;

        public static final int resource_library_25sp = 2131165883;

        public static final int resource_library_260dp = 2131165884;

        public static final int resource_library_261dp = 2131165885;

        public static final int resource_library_262dp = 2131165886;

        public static final int resource_library_263dp = 2131165887;

        public static final int resource_library_264dp = 2131165888;

        public static final int resource_library_265dp = 2131165889;

        public static final int resource_library_266dp = 2131165890;

        public static final int resource_library_267dp = 2131165891;

        public static final int resource_library_268dp = 2131165892;

        public static final int resource_library_269dp = 2131165893;

        public static final int resource_library_26dp = 2131165894;

        public static final int resource_library_26sp = 2131165895;

        public static final int resource_library_270dp = 2131165896;

        public static final int resource_library_271dp = 2131165897;

        public static final int resource_library_272dp = 2131165898;

        public static final int resource_library_273dp = 2131165899;

        public static final int resource_library_274dp = 2131165900;

        public static final int resource_library_275dp = 2131165901;

        public static final int resource_library_276dp = 2131165902;

        public static final int resource_library_277dp = 2131165903;

        public static final int resource_library_278dp = 2131165904;

        public static final int resource_library_279dp = 2131165905;

        public static final int resource_library_27dp = 2131165906;

        public static final int resource_library_27sp = 2131165907;

        public static final int resource_library_280dp = 2131165908;

        public static final int resource_library_281dp = 2131165909;

        public static final int resource_library_282dp = 2131165910;

        public static final int resource_library_283dp = 2131165911;

        public static final int resource_library_284dp = 2131165912;

        public static final int resource_library_285dp = 2131165913;

        public static final int resource_library_286dp = 2131165914;

        public static final int resource_library_287dp = 2131165915;

        public static final int resource_library_288dp = 2131165916;

        public static final int resource_library_289dp = 2131165917;

        public static final int resource_library_28dp = 2131165918;

        public static final int resource_library_28sp = 2131165919;

        public static final int resource_library_290dp = 2131165920;

        public static final int resource_library_291dp = 2131165921;

        public static final int resource_library_292dp = 2131165922;

        public static final int resource_library_293dp = 2131165923;

        public static final int resource_library_294dp = 2131165924;

        public static final int resource_library_295dp = 2131165925;

        public static final int resource_library_296dp = 2131165926;

        public static final int resource_library_297dp = 2131165927;

        public static final int resource_library_298dp = 2131165928;

        public static final int resource_library_299dp = 2131165929;

        public static final int resource_library_29dp = 2131165930;

        public static final int resource_library_29sp = 2131165931;

        public static final int resource_library_2dp = 2131165932;

        public static final int resource_library_2px = 2131165933;

        public static final int resource_library_2sp = 2131165934;

        public static final int resource_library_300dp = 2131165936;

        public static final int resource_library_301dp = 2131165937;

        public static final int resource_library_302dp = 2131165938;

        public static final int resource_library_303dp = 2131165939;

        public static final int resource_library_304dp = 2131165940;

        public static final int resource_library_305dp = 2131165941;

        public static final int resource_library_306dp = 2131165942;

        public static final int resource_library_307dp = 2131165943;

        public static final int resource_library_308dp = 2131165944;

        public static final int resource_library_309dp = 2131165945;

        public static final int resource_library_30dp = 2131165946;

        public static final int resource_library_30sp = 2131165947;

        public static final int resource_library_310dp = 2131165948;

        public static final int resource_library_311dp = 2131165949;

        public static final int resource_library_312dp = 2131165950;

        public static final int resource_library_313dp = 2131165951;

        public static final int resource_library_314dp = 2131165952;

        public static final int resource_library_315dp = 2131165953;

        public static final int resource_library_316dp = 2131165954;

        public static final int resource_library_317dp = 2131165955;

        public static final int resource_library_318dp = 2131165956;

        public static final int resource_library_319dp = 2131165957;

        public static final int resource_library_31dp = 2131165958;

        public static final int resource_library_31sp = 2131165959;

        public static final int resource_library_320dp = 2131165960;

        public static final int resource_library_321dp = 2131165961;

        public static final int resource_library_322dp = 2131165962;

        public static final int resource_library_323dp = 2131165963;

        public static final int resource_library_324dp = 2131165964;

        public static final int resource_library_325dp = 2131165965;

        public static final int resource_library_326dp = 2131165966;

        public static final int resource_library_327dp = 2131165967;

        public static final int resource_library_328dp = 2131165968;

        public static final int resource_library_329dp = 2131165969;

        public static final int resource_library_32dp = 2131165970;

        public static final int resource_library_32sp = 2131165971;

        public static final int resource_library_330dp = 2131165972;

        public static final int resource_library_331dp = 2131165973;

        public static final int resource_library_332dp = 2131165974;

        public static final int resource_library_333dp = 2131165975;

        public static final int resource_library_334dp = 2131165976;

        public static final int resource_library_335dp = 2131165977;

        public static final int resource_library_336dp = 2131165978;

        public static final int resource_library_337dp = 2131165979;

        public static final int resource_library_338dp = 2131165980;

        public static final int resource_library_339dp = 2131165981;

        public static final int resource_library_33dp = 2131165982;

        public static final int resource_library_33sp = 2131165983;

        public static final int resource_library_340dp = 2131165984;

        public static final int resource_library_341dp = 2131165985;

        public static final int resource_library_342dp = 2131165986;

        public static final int resource_library_343dp = 2131165987;

        public static final int resource_library_344dp = 2131165988;

        public static final int resource_library_345dp = 2131165989;

        public static final int resource_library_346dp = 2131165990;

        public static final int resource_library_347dp = 2131165991;

        public static final int resource_library_348dp = 2131165992;

        public static final int resource_library_349dp = 2131165993;

        public static final int resource_library_34dp = 2131165994;

        public static final int resource_library_34sp = 2131165995;

        public static final int resource_library_350dp = 2131165996;

        public static final int resource_library_351dp = 2131165997;

        public static final int resource_library_352dp = 2131165998;

        public static final int resource_library_353dp = 2131165999;

        public static final int resource_library_354dp = 2131166000;

        public static final int resource_library_355dp = 2131166001;

        public static final int resource_library_356dp = 2131166002;

        public static final int resource_library_357dp = 2131166003;

        public static final int resource_library_358dp = 2131166004;

        public static final int resource_library_359dp = 2131166005;

        public static final int resource_library_35dp = 2131166006;

        public static final int resource_library_35sp = 2131166007;

        public static final int resource_library_360dp = 2131166008;

        public static final int resource_library_361dp = 2131166009;

        public static final int resource_library_362dp = 2131166010;

        public static final int resource_library_363dp = 2131166011;

        public static final int resource_library_364dp = 2131166012;

        public static final int resource_library_365dp = 2131166013;

        public static final int resource_library_366dp = 2131166014;

        public static final int resource_library_367dp = 2131166015;

        public static final int resource_library_368dp = 2131166016;

        public static final int resource_library_369dp = 2131166017;

        public static final int resource_library_36dp = 2131166018;

        public static final int resource_library_36sp = 2131166019;

        public static final int resource_library_370dp = 2131166020;

        public static final int resource_library_371dp = 2131166021;

        public static final int resource_library_372dp = 2131166022;

        public static final int resource_library_373dp = 2131166023;

        public static final int resource_library_374dp = 2131166024;

        public static final int resource_library_375dp = 2131166025;

        public static final int resource_library_376dp = 2131166026;

        public static final int resource_library_377dp = 2131166027;

        public static final int resource_library_378dp = 2131166028;

        public static final int resource_library_379dp = 2131166029;

        public static final int resource_library_37dp = 2131166030;

        public static final int resource_library_37sp = 2131166031;

        public static final int resource_library_380dp = 2131166032;

        public static final int resource_library_381dp = 2131166033;

        public static final int resource_library_382dp = 2131166034;

        public static final int resource_library_383dp = 2131166035;

        public static final int resource_library_384dp = 2131166036;

        public static final int resource_library_385dp = 2131166037;

        public static final int resource_library_386dp = 2131166038;

        public static final int resource_library_387dp = 2131166039;

        public static final int resource_library_388dp = 2131166040;

        public static final int resource_library_389dp = 2131166041;

        public static final int resource_library_38dp = 2131166042;

        public static final int resource_library_38sp = 2131166043;

        public static final int resource_library_390dp = 2131166044;

        public static final int resource_library_391dp = 2131166045;

        public static final int resource_library_392dp = 2131166046;

        public static final int resource_library_393dp = 2131166047;

        public static final int resource_library_394dp = 2131166048;

        public static final int resource_library_395dp = 2131166049;

        public static final int resource_library_396dp = 2131166050;

        public static final int resource_library_397dp = 2131166051;

        public static final int resource_library_398dp = 2131166052;

        public static final int resource_library_399dp = 2131166053;

        public static final int resource_library_39dp = 2131166054;

        public static final int resource_library_39sp = 2131166055;

        public static final int resource_library_3_5dp = 2131165935;

        public static final int resource_library_3dp = 2131166056;

        public static final int resource_library_400dp = 2131166057;

        public static final int resource_library_401dp = 2131166058;

        public static final int resource_library_40dp = 2131166059;

        public static final int resource_library_40sp = 2131166060;

        public static final int resource_library_41dp = 2131166061;

        public static final int resource_library_42dp = 2131166062;

        public static final int resource_library_432dp = 2131166063;

        public static final int resource_library_43dp = 2131166064;

        public static final int resource_library_44dp = 2131166065;

        public static final int resource_library_45dp = 2131166066;

        public static final int resource_library_46dp = 2131166067;

        public static final int resource_library_47dp = 2131166068;

        public static final int resource_library_48dp = 2131166069;

        public static final int resource_library_48sp = 2131166070;

        public static final int resource_library_49dp = 2131166071;

        public static final int resource_library_4dp = 2131166072;

        public static final int resource_library_500dp = 2131166073;

        public static final int resource_library_501dp = 2131166074;

        public static final int resource_library_509dp = 2131166075;

        public static final int resource_library_50dp = 2131166076;

        public static final int resource_library_50sp = 2131166077;

        public static final int resource_library_51dp = 2131166078;

        public static final int resource_library_52dp = 2131166079;

        public static final int resource_library_53dp = 2131166080;

        public static final int resource_library_54dp = 2131166081;

        public static final int resource_library_55dp = 2131166082;

        public static final int resource_library_56dp = 2131166083;

        public static final int resource_library_57dp = 2131166084;

        public static final int resource_library_58dp = 2131166085;

        public static final int resource_library_59dp = 2131166086;

        public static final int resource_library_5dp = 2131166087;

        public static final int resource_library_5sp = 2131166088;

        public static final int resource_library_60dp = 2131166089;

        public static final int resource_library_60sp = 2131166090;

        public static final int resource_library_61dp = 2131166091;

        public static final int resource_library_62dp = 2131166092;

        public static final int resource_library_63dp = 2131166093;

        public static final int resource_library_64dp = 2131166094;

        public static final int resource_library_64sp = 2131166095;

        public static final int resource_library_65dp = 2131166096;

        public static final int resource_library_667dp = 2131166097;

        public static final int resource_library_66dp = 2131166098;

        public static final int resource_library_67dp = 2131166099;

        public static final int resource_library_68dp = 2131166100;

        public static final int resource_library_69dp = 2131166101;

        public static final int resource_library_6dp = 2131166102;

        public static final int resource_library_6sp = 2131166103;

        public static final int resource_library_70dp = 2131166104;

        public static final int resource_library_71dp = 2131166105;

        public static final int resource_library_72dp = 2131166106;

        public static final int resource_library_73dp = 2131166107;

        public static final int resource_library_74dp = 2131166108;

        public static final int resource_library_75dp = 2131166109;

        public static final int resource_library_76dp = 2131166110;

        public static final int resource_library_77dp = 2131166111;

        public static final int resource_library_78dp = 2131166112;

        public static final int resource_library_79dp = 2131166113;

        public static final int resource_library_7dp = 2131166114;

        public static final int resource_library_7sp = 2131166115;

        public static final int resource_library_80dp = 2131166116;

        public static final int resource_library_81dp = 2131166117;

        public static final int resource_library_82dp = 2131166118;

        public static final int resource_library_83dp = 2131166119;

        public static final int resource_library_84dp = 2131166120;

        public static final int resource_library_85dp = 2131166121;

        public static final int resource_library_86dp = 2131166122;

        public static final int resource_library_87dp = 2131166123;

        public static final int resource_library_88dp = 2131166124;

        public static final int resource_library_89dp = 2131166125;

        public static final int resource_library_8dp = 2131166126;

        public static final int resource_library_8px = 2131166127;

        public static final int resource_library_8sp = 2131166128;

        public static final int resource_library_90dp = 2131166130;

        public static final int resource_library_91dp = 2131166131;

        public static final int resource_library_92dp = 2131166132;

        public static final int resource_library_93dp = 2131166133;

        public static final int resource_library_94dp = 2131166134;

        public static final int resource_library_95dp = 2131166135;

        public static final int resource_library_96dp = 2131166136;

        public static final int resource_library_97dp = 2131166137;

        public static final int resource_library_98dp = 2131166138;

        public static final int resource_library_99dp = 2131166139;

        public static final int resource_library_9_5dp = 2131166129;

        public static final int resource_library_9dp = 2131166140;

        public static final int resource_library_9sp = 2131166141;

        public static final int resource_library_fragment_index_title_bar_height = 2131166142;

        public static final int resource_library_fragment_index_title_bar_nav_search_height = 2131166143;

        public static final int resource_library_fragment_index_title_bar_nav_search_width = 2131166144;

        public static final int resource_library_minus_10dp = 2131166145;

        public static final int resource_library_minus_13dp = 2131166146;

        public static final int resource_library_minus_140dp = 2131166147;

        public static final int resource_library_minus_16dp = 2131166148;

        public static final int resource_library_minus_18dp = 2131166149;

        public static final int resource_library_minus_1dp = 2131166150;

        public static final int resource_library_minus_20dp = 2131166151;

        public static final int resource_library_minus_21dp = 2131166152;

        public static final int resource_library_minus_22dp = 2131166153;

        public static final int resource_library_minus_23dp = 2131166154;

        public static final int resource_library_minus_24dp = 2131166155;

        public static final int resource_library_minus_25dp = 2131166156;

        public static final int resource_library_minus_29dp = 2131166157;

        public static final int resource_library_minus_2dp = 2131166158;

        public static final int resource_library_minus_35dp = 2131166159;

        public static final int resource_library_minus_3dp = 2131166160;

        public static final int resource_library_minus_40dp = 2131166161;

        public static final int resource_library_minus_4dp = 2131166162;

        public static final int resource_library_minus_50dp = 2131166163;

        public static final int resource_library_minus_5dp = 2131166164;

        public static final int resource_library_minus_60dp = 2131166165;

        public static final int resource_library_minus_66dp = 2131166166;

        public static final int resource_library_minus_7dp = 2131166167;

        public static final int resource_library_minus_85dp = 2131166168;

        public static final int resource_library_minus_8dp = 2131166169;
    }

    public static final class color {

        private color() {

        }

        public static final int FFEE95 = 2131099650;

        public static final int activityBgPrimaryColor = 2131099679;

        public static final int blue_100_n = 2131099737;

        public static final int blue_200_n = 2131099739;

        public static final int blue_50_n = 2131099741;

        public static final int blue_600_n = 2131099743;

        public static final int blue_n = 2131099746;

        public static final int detail_gray_200_n = 2131099810;

        public static final int good_course_enter_room_bt = 2131099827;

        public static final int gray_100_n = 2131099828;

        public static final int gray_200_n = 2131099829;

        public static final int gray_300_n = 2131099830;

        public static final int gray_400_n = 2131099831;

        public static final int gray_500_n = 2131099832;

        public static final int gray_50_n = 2131099833;

        public static final int gray_600_n = 2131099834;

        public static final int green_n = 2131099838;

        public static final int orange_200_n = 2131100131;

        public static final int orange_300_n = 2131100133;

        public static final int orange_500_n = 2131100135;

        public static final int orange_50_n = 2131100136;

        public static final int orange_600_n = 2131100138;

        public static final int orange_800_n = 2131100140;

        public static final int orange_n = 2131100146;

        public static final int red_100_n = 2131100245;

        public static final int red_n = 2131100246;

        public static final int resource_library_000000 = 2131100247;

        public static final int resource_library_000000_8 = 2131100248;

        public static final int resource_library_0D15D564 = 2131100249;

        public static final int resource_library_0D1EB955 = 2131100250;

        public static final int resource_library_0DCCCCCC = 2131100251;

        public static final int resource_library_0DCDCDCD = 2131100252;

        public static final int resource_library_0DD8D8D8 = 2131100253;

        public static final int resource_library_0DFCFCFC = 2131100254;

        public static final int resource_library_0DFE574F = 2131100255;

        public static final int resource_library_0DFF0000 = 2131100256;

        public static final int resource_library_0DFF212C = 2131100257;

        public static final int resource_library_0DFF3A3A = 2131100258;

        public static final int resource_library_0DFF5F00 = 2131100259;

        public static final int resource_library_0DFF6C00 = 2131100260;

        public static final int resource_library_0DFFAF25 = 2131100261;

        public static final int resource_library_0DFFBF7A = 2131100262;

        public static final int resource_library_0F86E8 = 2131100263;

        public static final int resource_library_10A94F = 2131100264;

        public static final int resource_library_14000000 = 2131100265;

        public static final int resource_library_15AA63 = 2131100266;

        public static final int resource_library_15D564 = 2131100267;

        public static final int resource_library_1BA64C = 2131100268;

        public static final int resource_library_1DB954 = 2131100269;

        public static final int resource_library_1EB955 = 2131100270;

        public static final int resource_library_20000000 = 2131100271;

        public static final int resource_library_221F1F = 2131100272;

        public static final int resource_library_245BD2 = 2131100273;

        public static final int resource_library_282038 = 2131100274;

        public static final int resource_library_2A2A2B = 2131100275;

        public static final int resource_library_2B1A15_60 = 2131100276;

        public static final int resource_library_2B2B2B = 2131100277;

        public static final int resource_library_2BB398 = 2131100278;

        public static final int resource_library_2D2D2D = 2131100279;

        public static final int resource_library_2D2D2E = 2131100280;

        public static final int resource_library_31D486 = 2131100281;

        public static final int resource_library_333333 = 2131100282;

        public static final int resource_library_3369FF = 2131100283;

        public static final int resource_library_33FFFFFF = 2131100284;

        public static final int resource_library_38CBAE = 2131100285;

        public static final int resource_library_39234E = 2131100286;

        public static final int resource_library_3A3A3A = 2131100287;

        public static final int resource_library_3C3C3C = 2131100288;

        public static final int resource_library_3C3D3D = 2131100289;

        public static final int resource_library_3D3D3E = 2131100290;

        public static final int resource_library_3DFFEFE5 = 2131100291;

        public static final int resource_library_3F4654 = 2131100292;

        public static final int resource_library_401027 = 2131100293;

        public static final int resource_library_43D1A9 = 2131100294;

        public static final int resource_library_48B14B = 2131100295;

        public static final int resource_library_4BAACF = 2131100296;

        public static final int resource_library_4CFF6C00 = 2131100297;

        public static final int resource_library_4D060606 = 2131100298;

        public static final int resource_library_55CAB9 = 2131100299;

        public static final int resource_library_56DAA0 = 2131100300;

        public static final int resource_library_5D5D5D = 2131100301;

        public static final int resource_library_5F506C = 2131100302;

        public static final int resource_library_5FB720 = 2131100303;

        public static final int resource_library_66000000 = 2131100304;

        public static final int resource_library_662BB398 = 2131100305;

        public static final int resource_library_666666 = 2131100306;

        public static final int resource_library_66FFA100 = 2131100307;

        public static final int resource_library_69FF6C00 = 2131100308;

        public static final int resource_library_6ACC24 = 2131100309;

        public static final int resource_library_6D6D6D = 2131100310;

        public static final int resource_library_6D6D6E = 2131100311;

        public static final int resource_library_707070 = 2131100312;

        public static final int resource_library_777777 = 2131100313;

        public static final int resource_library_80000000 = 2131100314;

        public static final int resource_library_80FFFFFF = 2131100315;

        public static final int resource_library_88757575 = 2131100316;

        public static final int resource_library_898787 = 2131100317;

        public static final int resource_library_90DF24 = 2131100318;

        public static final int resource_library_90FF6C00 = 2131100319;

        public static final int resource_library_95FFFFFF = 2131100320;

        public static final int resource_library_99000000 = 2131100321;

        public static final int resource_library_999999 = 2131100322;

        public static final int resource_library_99CDCDCD = 2131100323;

        public static final int resource_library_9D9D9D = 2131100324;

        public static final int resource_library_9D9D9E = 2131100325;

        public static final int resource_library_9E3314 = 2131100326;

        public static final int resource_library_A8A8A8 = 2131100327;

        public static final int resource_library_AD6B3E = 2131100328;

        public static final int resource_library_B20AB8 = 2131100329;

        public static final int resource_library_B5BAB9 = 2131100330;

        public static final int resource_library_C1C7D4 = 2131100331;

        public static final int resource_library_CC000000 = 2131100332;

        public static final int resource_library_CC1A23 = 2131100333;

        public static final int resource_library_CC4C00 = 2131100334;

        public static final int resource_library_CCCCCC = 2131100335;

        public static final int resource_library_CD1512 = 2131100336;

        public static final int resource_library_CDCDCD = 2131100337;

        public static final int resource_library_CDCDCD_alpha80 = 2131100338;

        public static final int resource_library_CDCDCE = 2131100339;

        public static final int resource_library_D1D9EC = 2131100340;

        public static final int resource_library_D5F0EA = 2131100341;

        public static final int resource_library_D8D8D8 = 2131100342;

        public static final int resource_library_D98200 = 2131100343;

        public static final int resource_library_D9D9D9 = 2131100344;

        public static final int resource_library_DCDDDE = 2131100345;

        public static final int resource_library_DDDDDE = 2131100346;

        public static final int resource_library_E2E6F6 = 2131100347;

        public static final int resource_library_E5E5E5 = 2131100348;

        public static final int resource_library_E6E6E6 = 2131100349;

        public static final int resource_library_E7E7E8 = 2131100350;

        public static final int resource_library_E7FAEF = 2131100351;

        public static final int resource_library_E83700 = 2131100352;

        public static final int resource_library_E86300 = 2131100353;

        public static final int resource_library_E88400 = 2131100354;

        public static final int resource_library_EBEBEB = 2131100355;

        public static final int resource_library_EBECED = 2131100356;

        public static final int resource_library_EDEDED = 2131100357;

        public static final int resource_library_EDEDEE = 2131100358;

        public static final int resource_library_EE6158 = 2131100359;

        public static final int resource_library_EEEEEE = 2131100360;

        public static final int resource_library_EEFFFC = 2131100361;

        public static final int resource_library_F14A41 = 2131100362;

        public static final int resource_library_F1F1F1 = 2131100363;

        public static final int resource_library_F2F2F2 = 2131100364;

        public static final int resource_library_F2F4F5 = 2131100365;

        public static final int resource_library_F3F3F4 = 2131100366;

        public static final int resource_library_F3F4F5 = 2131100367;

        public static final int resource_library_F44336 = 2131100368;

        public static final int resource_library_F4F9F9 = 2131100369;

        public static final int resource_library_F4FFFC = 2131100370;

        public static final int resource_library_F57C00 = 2131100371;

        public static final int resource_library_F5F5F5 = 2131100372;

        public static final int resource_library_F61A1A = 2131100373;

        public static final int resource_library_F7F7F7 = 2131100374;

        public static final int resource_library_F85959 = 2131100375;

        public static final int resource_library_F8D18E = 2131100376;

        public static final int resource_library_F8F8F8 = 2131100377;

        public static final int resource_library_F9E9D9 = 2131100378;

        public static final int resource_library_FA9D00 = 2131100379;

        public static final int resource_library_FAFAFA = 2131100380;

        public static final int resource_library_FBEEE7 = 2131100381;

        public static final int resource_library_FBFBFB = 2131100382;

        public static final int resource_library_FCFCFC = 2131100383;

        public static final int resource_library_FDF6EE = 2131100384;

        public static final int resource_library_FE574F = 2131100385;

        public static final int resource_library_FF0000 = 2131100386;

        public static final int resource_library_FF0F94 = 2131100387;

        public static final int resource_library_FF1EB955 = 2131100388;

        public static final int resource_library_FF212C = 2131100389;

        public static final int resource_library_FF2D2D2D = 2131100390;

        public static final int resource_library_FF3800 = 2131100391;

        public static final int resource_library_FF3A3A = 2131100392;

        public static final int resource_library_FF3B30 = 2131100393;

        public static final int resource_library_FF3C00 = 2131100394;

        public static final int resource_library_FF3C00_alpha80 = 2131100395;

        public static final int resource_library_FF3D00 = 2131100396;

        public static final int resource_library_FF404F = 2131100397;

        public static final int resource_library_FF4400 = 2131100398;

        public static final int resource_library_FF4A00 = 2131100399;

        public static final int resource_library_FF5200 = 2131100400;

        public static final int resource_library_FF5850 = 2131100401;

        public static final int resource_library_FF5F00 = 2131100402;

        public static final int resource_library_FF6720 = 2131100403;

        public static final int resource_library_FF6933 = 2131100404;

        public static final int resource_library_FF6C00 = 2131100405;

        public static final int resource_library_FF6C00_alpha8 = 2131100406;

        public static final int resource_library_FF734C = 2131100407;

        public static final int resource_library_FF744D = 2131100408;

        public static final int resource_library_FF7C74 = 2131100409;

        public static final int resource_library_FF891D = 2131100410;

        public static final int resource_library_FF8929 = 2131100411;

        public static final int resource_library_FF9100 = 2131100412;

        public static final int resource_library_FF9100_alpha80 = 2131100413;

        public static final int resource_library_FF974C = 2131100414;

        public static final int resource_library_FF984D = 2131100415;

        public static final int resource_library_FFAE7F = 2131100416;

        public static final int resource_library_FFAF25 = 2131100417;

        public static final int resource_library_FFB74D = 2131100418;

        public static final int resource_library_FFBF7A = 2131100419;

        public static final int resource_library_FFC3B2 = 2131100420;

        public static final int resource_library_FFC72A = 2131100421;

        public static final int resource_library_FFD3B2 = 2131100422;

        public static final int resource_library_FFD517 = 2131100423;

        public static final int resource_library_FFE5C99E = 2131100424;

        public static final int resource_library_FFE9EA = 2131100425;

        public static final int resource_library_FFECE5 = 2131100426;

        public static final int resource_library_FFED93 = 2131100427;

        public static final int resource_library_FFEDCC = 2131100428;

        public static final int resource_library_FFEEE5 = 2131100429;

        public static final int resource_library_FFEFB5 = 2131100430;

        public static final int resource_library_FFEFE5 = 2131100431;

        public static final int resource_library_FFF4F3 = 2131100432;

        public static final int resource_library_FFF4F4 = 2131100433;

        public static final int resource_library_FFF5E7 = 2131100434;

        public static final int resource_library_FFF5F7F7 = 2131100435;

        public static final int resource_library_FFF6E5 = 2131100436;

        public static final int resource_library_FFF7E9 = 2131100437;

        public static final int resource_library_FFF9B3 = 2131100438;

        public static final int resource_library_FFFF2525 = 2131100439;

        public static final int resource_library_FFFFC124 = 2131100440;

        public static final int resource_library_FFFFFF = 2131100441;

        public static final int resource_library_black_80 = 2131100442;

        public static final int resource_library_black_85 = 2131100443;

        public static final int resource_library_black_9 = 2131100444;

        public static final int resource_library_transparent = 2131100445;

        public static final int resource_library_white = 2131100446;

        public static final int resource_library_white_25 = 2131100447;

        public static final int resource_library_white_40 = 2131100448;

        public static final int resource_library_white_50 = 2131100449;

        public static final int resource_library_white_60 = 2131100450;

        public static final int resource_library_white_70 = 2131100451;

        public static final int transment_black_15 = 2131100524;

        public static final int transment_black_30 = 2131100525;

        public static final int transment_black_40 = 2131100526;

        public static final int transment_black_60 = 2131100527;

        public static final int transment_black_80 = 2131100528;

        public static final int transment_black_low = 2131100529;

        public static final int transment_black_middle = 2131100530;

        public static final int transment_ll_60 = 2131100531;

        public static final int transment_white_40 = 2131100532;

        public static final int transment_white_60 = 2131100533;

        public static final int transment_white_95 = 2131100534;

        public static final int transparent = 2131100535;

        public static final int transparent_n = 2131100543;

        public static final int white = 2131100553;
    }
}
