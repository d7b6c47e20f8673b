package com.valravia.plugins.impl;

/**
 * 工具R
 */
public final class R {
    private R() {
    }

    public static final class layout {
        public static final int tools_activity_base = 2131493738;
        public static final int tools_layout_dialog_confirm = 2131493739;
        public static final int tools_layout_dialog_list = 2131493740;
        public static final int tools_layout_dialog_list_item = 2131493741;
        public static final int tools_layout_dialog_loading = 2131493742;

        private layout() {
        }
    }

    public static final class string {
        public static final int tools_cancel = 2131887525;
        public static final int tools_confirm = 2131887526;
        public static final int tools_loading = 2131887527;

        private string() {
        }
    }

    public static final class style {
        public static final int Tools_Theme_Dialog = 2131952389;
        public static final int Tools_SpinnerStyle = 2131952388;

        private style() {
        }
    }

    public static final class color {
        public static final int white = 2131100553;
        public static final int transparent = 2131100535;
        public static final int line_heavy = 2131099865;
        public static final int dialog_background = 2131099811;
        public static final int bg = 2131099687;
        public static final int bg_heavy = 2131099688;
        public static final int black = 2131099730;
        public static final int blue = 2131099732;
        public static final int blue02 = 2131099733;
        public static final int blue100 = 2131099734;
        public static final int blue200 = 2131099735;
        public static final int blue_100_n = 2131099737;
        public static final int blue_200_n = 2131099739;
        public static final int blue_50_n = 2131099741;
        public static final int blue_600_n = 2131099743;
        public static final int blue_heavy = 2131099744;
        public static final int blue_light = 2131099745;
        public static final int blue_n = 2131099746;
        public static final int blue_press = 2131099747;
        public static final int btn_blue_normal = 2131099754;
        public static final int btn_blue_press = 2131099755;
        public static final int gray_100_n = 2131099828;
        public static final int gray_200_n = 2131099829;
        public static final int gray_300_n = 2131099830;
        public static final int gray_400_n = 2131099831;
        public static final int gray_500_n = 2131099832;
        public static final int gray_50_n = 2131099833;
        public static final int gray_600_n = 2131099834;
        public static final int gray_for_guide = 2131099835;
        public static final int green = 2131099836;
        public static final int green_n = 2131099838;
        public static final int high_black = 2131099849;
        public static final int ic_heavy = 2131099852;
        public static final int line_guide = 2131099864;
        public static final int line_light = 2131099866;
        public static final int orange = 2131100128;
        public static final int orange_200_n = 2131100131;
        public static final int orange_300_n = 2131100133;
        public static final int orange_500_n = 2131100135;
        public static final int orange_50_n = 2131100136;
        public static final int orange_600_n = 2131100138;
        public static final int orange_800_n = 2131100140;
        public static final int orange_heavy = 2131100144;
        public static final int orange_light = 2131100145;
        public static final int orange_n = 2131100146;
        public static final int red = 2131100244;
        public static final int red_100_n = 2131100245;
        public static final int red_n = 2131100246;
        public static final int selectable_item_background_pressed_color = 2131100459;
        public static final int text_dark = 2131100519;
        public static final int text_heavy = 2131100520;
        public static final int text_light = 2131100521;
        public static final int transparent_10 = 2131100536;
        public static final int transparent_20 = 2131100537;
        public static final int transparent_30 = 2131100538;
        public static final int transparent_40 = 2131100539;
        public static final int transparent_50 = 2131100540;
        public static final int transparent_60 = 2131100541;
        public static final int transparent_80 = 2131100542;
        public static final int transparent_semi = 2131100544;
        public static final int transparent_white_10 = 2131100545;
        public static final int transparent_white_20 = 2131100546;
        public static final int transparent_white_30 = 2131100547;
        public static final int transparent_white_40 = 2131100548;
        public static final int transparent_white_50 = 2131100549;
        public static final int transparent_white_60 = 2131100550;
        public static final int transparent_white_80 = 2131100551;
        public static final int transparent_white_semi = 2131100552;

        private color() {
        }
    }

    public static final class drawable {
        public static final int style_btn_dialog_cancle = 2131233054;
        public static final int style_btn_dialog_confirm = 2131233055;
        public static final int shape_btn_bottomright_yellow = 2131232645;
        public static final int shape_btn_bottomleft_yellow = 2131232644;
        public static final int loading_1 = 2131231812;
        public static final int loading_2 = 2131231813;
        public static final int loading_3 = 2131231814;
        public static final int loading_4 = 2131231815;
        public static final int loading_5 = 2131231816;
        public static final int loading_6 = 2131231817;
        public static final int loading_7 = 2131231818;
        public static final int loading_8 = 2131231819;
        public static final int selectable_item_background = 2131232574;
        public static final int shape_circle_corner_white = 2131232663;
        public static final int shape_circle_corner_white_stroke_grey = 2131232664;
        public static final int shape_leftbottom_circle_corner_normal = 2131232674;
        public static final int shape_leftbottom_circle_corner_pressed = 2131232675;
        public static final int shape_rightbottom_circle_corner_normal = 2131232723;
        public static final int shape_rightbottom_circle_corner_pressed = 2131232724;

        private drawable() {
        }
    }

    public static final class id {
        public static final int fitEnd = 2131297533;
        public static final int fitStart = 2131297534;
        public static final int fitCenter = 2131297532;
        public static final int fitXY = 2131297536;
        public static final int centerInside = 2131297110;
        public static final int centerCrop = 2131297109;
        public static final int center = 2131297106;
        public static final int dialog_loading_txt_remind = 2131297361;
        public static final int dialog_loading = 2131297359;
        public static final int layout_dialog_confirm_btn_confirm = 2131298030;
        public static final int layout_dialog_confirm_btn_cancle = 2131298029;
        public static final int dialog_list_item_view = 2131297357;
        public static final int dialog_list_view = 2131297358;
        public static final int dialog_loading_img_loading = 2131297360;
        public static final int actionbar = 2131296360;
        public static final int checkbox = 2131297150;
        public static final int icon = 2131297768;
        public static final int layout_dialog_confirm_message = 2131298031;
        public static final int nav_bar_layout_container = 2131298427;
        public static final int none = 2131298441;
        public static final int radio = 2131299447;
        public static final int seprate_line = 2131299563;
        public static final int title = 2131300627;

        private id() {
        }
    }

    public static final class anim {
        public static final int tools_anim_loading = 2130772106;

        private anim() {
        }
    }
}
