package com.valravia.hubble.sdk;

public final class R {
    private R() {
    }

    public static final class styleable {
        private styleable() {
        }


        public static final int[] FontFamily = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = new int[]{android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.font, R.attr.fontStyle, 2130969030, R.attr.fontWeight, 2130969917};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131952060;
        public static final int TextAppearance_Compat_Notification_Info = 2131952061;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131952062;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131952063;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131952064;
        public static final int TextAppearance_Compat_Notification_Media = 2131952065;
        public static final int TextAppearance_Compat_Notification_Time = 2131952066;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131952067;
        public static final int TextAppearance_Compat_Notification_Title = 2131952068;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131952069;
        public static final int Widget_Compat_NotificationActionContainer = 2131952465;
        public static final int Widget_Compat_NotificationActionText = 2131952466;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131886152;
        public static final int status_bar_notification_info_overflow = 2131887405;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2131493336;
        public static final int notification_action_tombstone = 2131493337;
        public static final int notification_media_action = 2131493338;
        public static final int notification_media_cancel_action = 2131493339;
        public static final int notification_template_big_media = 2131493340;
        public static final int notification_template_big_media_custom = 2131493341;
        public static final int notification_template_big_media_narrow = 2131493342;
        public static final int notification_template_big_media_narrow_custom = 2131493343;
        public static final int notification_template_custom_big = 2131493344;
        public static final int notification_template_icon_group = 2131493345;
        public static final int notification_template_lines_media = 2131493346;
        public static final int notification_template_media = 2131493347;
        public static final int notification_template_media_custom = 2131493348;
        public static final int notification_template_part_chronometer = 2131493349;
        public static final int notification_template_part_time = 2131493350;
    }

    public static final class integer {
        private integer() {
        }

        public static final int cancel_button_image_alpha = 2131361797;
        public static final int status_bar_notification_info_maxnum = 2131361819;
    }

    public static final class id {
        private id() {
        }

        public static final int action0 = 2131296332;
        public static final int action_container = 2131296341;
        public static final int action_divider = 2131296343;
        public static final int action_image = 2131296344;
        public static final int action_text = 2131296357;
        public static final int actions = 2131296361;
        public static final int async = 2131296541;
        public static final int blocking = 2131297051;
        public static final int cancel_action = 2131297084;
        public static final int chronometer = 2131297158;
        public static final int end_padder = 2131297479;
        public static final int forever = 2131297549;
        public static final int icon = 2131297768;
        public static final int icon_group = 2131297769;
        public static final int info = 2131297788;
        public static final int italic = 2131297801;
        public static final int line1 = 2131298112;
        public static final int line3 = 2131298113;

        public static final int media_actions = 2131298365;

        public static final int normal = 2131298442;

        public static final int notification_background = 2131298443;
        public static final int notification_main_column = 2131298444;
        public static final int notification_main_column_container = 2131298445;
        public static final int right_icon = 2131299509;
        public static final int right_side = 2131299514;
        public static final int status_bar_latest_event_content = 2131299634;
        public static final int text = 2131300583;
        public static final int text2 = 2131300584;
        public static final int time = 2131300609;
        public static final int title = 2131300627;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 2131231888;
        public static final int notification_bg = 2131231889;
        public static final int notification_bg_low = 2131231890;
        public static final int notification_bg_low_normal = 2131231891;
        public static final int notification_bg_low_pressed = 2131231892;
        public static final int notification_bg_normal = 2131231893;
        public static final int notification_bg_normal_pressed = 2131231894;
        public static final int notification_icon_background = 2131231895;
        public static final int notification_template_icon_bg = 2131231896;
        public static final int notification_template_icon_low_bg = 2131231897;
        public static final int notification_tile_bg = 2131231898;
        public static final int notify_panel_notification_icon_bg = 2131231899;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131165278;
        public static final int compat_button_inset_vertical_material = 2131165279;
        public static final int compat_button_padding_horizontal_material = 2131165280;
        public static final int compat_button_padding_vertical_material = 2131165281;
        public static final int compat_control_corner_material = 2131165282;
        public static final int notification_action_icon_size = 2131165625;
        public static final int notification_action_text_size = 2131165626;
        public static final int notification_big_circle_margin = 2131165627;
        public static final int notification_content_margin_start = 2131165628;
        public static final int notification_large_icon_height = 2131165629;
        public static final int notification_large_icon_width = 2131165630;
        public static final int notification_main_column_padding_top = 2131165631;
        public static final int notification_media_narrow_margin = 2131165632;
        public static final int notification_right_icon_size = 2131165633;
        public static final int notification_right_side_padding_top = 2131165634;
        public static final int notification_small_icon_background_padding = 2131165635;
        public static final int notification_small_icon_size_as_large = 2131165636;
        public static final int notification_subtext_size = 2131165637;
        public static final int notification_top_pad = 2131165638;
        public static final int notification_top_pad_large_text = 2131165639;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2131100125;
        public static final int notification_icon_bg_color = 2131100126;
        public static final int notification_material_background_media_default_color = 2131100127;
        public static final int primary_text_default_material_dark = 2131100238;
        public static final int ripple_material_light = 2131100453;
        public static final int secondary_text_default_material_dark = 2131100455;
        public static final int secondary_text_default_material_light = 2131100456;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class attr {
        private attr() {
        }

        public static final int font = 2130969021;
        public static final int fontProviderAuthority = 2130969023;
        public static final int fontProviderCerts = 2130969024;
        public static final int fontProviderFetchStrategy = 2130969025;
        public static final int fontProviderFetchTimeout = 2130969026;
        public static final int fontProviderPackage = 2130969027;
        public static final int fontProviderQuery = 2130969028;
        public static final int fontStyle = 2130969029;
        public static final int fontWeight = 2130969031;
    }
}
