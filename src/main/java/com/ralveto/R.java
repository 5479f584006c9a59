package com.ralveto;

public final class R {
    public static final class array {
        public static final int aws_zone_names = 2131165194;
        public static final int aws_zone_values = 2131165193;
        public static final int currency_symbols = 2131165192;
        public static final int date_default_names = 2131165185;
        public static final int date_default_values = 2131165184;
        public static final int short_date_format_names = 2131165191;
        public static final int short_date_format_values = 2131165190;
        public static final int sort_location_names = 2131165187;
        public static final int sort_location_values = 2131165186;
        public static final int tax_year_start_month_names = 2131165196;
        public static final int tax_year_start_month_values = 2131165195;
        public static final int unit_system_names = 2131165189;
        public static final int unit_system_values = 2131165188;
    }

    public static final class attr {
        public static final int defaultValue = 2130771970;
        public static final int endRange = 2130771969;
        public static final int maxValue = 2130771971;
        public static final int startRange = 2130771968;
    }

    public static final class bool {
        public static final int ga_autoActivityTracking = 2131099648;
        public static final int ga_reportUncaughtExceptions = 2131099649;
    }

    public static final class color {
        public static final int dark_blue = 2131230725;
        public static final int green_yellow = 2131230722;
        public static final int light_blue = 2131230720;
        public static final int light_gray = 2131230721;
        public static final int orange_red = 2131230724;
        public static final int yellow = 2131230723;
    }

    public static final class drawable {
        public static final int ic_add = 2130837505;
        public static final int ic_camera = 2130837506;
        public static final int ic_cloud = 2130837507;
        public static final int ic_delete = 2130837508;
        public static final int ic_delete_small = 2130837509;
        public static final int ic_email = 2130837510;
        public static final int ic_expense_reminder = 2130837511;
        public static final int ic_green_check = 2130837512;
        public static final int ic_help = 2130837513;
        public static final int ic_left_arrow = 2130837514;
        public static final int ic_left_arrow_d = 2130837515;
        public static final int ic_location = 2130837516;
        public static final int ic_menu_car = 2130837517;
        public static final int ic_menu_marker = 2130837519;
        public static final int ic_menu_tag = 2130837520;
        public static final int ic_menu_transfer = 2130837521;
        public static final int ic_more = 2130837522;
        public static final int ic_pen = 2130837523;
        public static final int ic_purchase_canceled = 2130837524;
        public static final int ic_purchase_expired = 2130837525;
        public static final int ic_purchase_purchased = 2130837526;
        public static final int ic_purchase_refunded = 2130837527;
        public static final int ic_purchase_subscribed = 2130837528;
        public static final int ic_purchase_web_covered = 2130837529;
        public static final int ic_red_x = 2130837530;
        public static final int ic_refresh = 2130837531;
        public static final int ic_right_arrow = 2130837532;
        public static final int ic_right_arrow_d = 2130837533;
        public static final int ic_sdcard = 2130837534;
        public static final int ic_search = 2130837535;
        public static final int ic_sync = 2130837536;
        public static final int segment_button = 2130837537;
        public static final int segment_grey = 2130837538;
        public static final int segment_grey_focus = 2130837539;
        public static final int segment_grey_press = 2130837540;
        public static final int segment_radio_grey_left = 2130837541;
        public static final int segment_radio_grey_left_focus = 2130837542;
        public static final int segment_radio_grey_left_press = 2130837543;
        public static final int segment_radio_grey_middle = 2130837544;
        public static final int segment_radio_grey_middle_focus = 2130837545;
        public static final int segment_radio_grey_middle_press = 2130837546;
        public static final int segment_radio_grey_right = 2130837547;
        public static final int segment_radio_grey_right_focus = 2130837548;
        public static final int segment_radio_grey_right_press = 2130837549;
        public static final int segment_radio_left = 2130837550;
        public static final int segment_radio_middle = 2130837551;
        public static final int segment_radio_right = 2130837552;
        public static final int segment_radio_white_left = 2130837553;
        public static final int segment_radio_white_left_focus = 2130837554;
        public static final int segment_radio_white_left_press = 2130837555;
        public static final int segment_radio_white_middle = 2130837556;
        public static final int segment_radio_white_middle_focus = 2130837557;
        public static final int segment_radio_white_middle_press = 2130837558;
        public static final int segment_radio_white_right = 2130837559;
        public static final int segment_radio_white_right_focus = 2130837560;
        public static final int segment_radio_white_right_press = 2130837561;
        public static final int segment_white = 2130837562;
        public static final int segment_white_focus = 2130837563;
        public static final int shp_dotted_round_box = 2130837564;
        public static final int tab_expenses = 2130837565;
        public static final int tab_reports = 2130837567;
        public static final int timepicker_down_btn = 2130837569;
        public static final int timepicker_down_disabled = 2130837570;
        public static final int timepicker_down_disabled_focused = 2130837571;
        public static final int timepicker_down_normal = 2130837572;
        public static final int timepicker_down_pressed = 2130837573;
        public static final int timepicker_down_selected = 2130837574;
        public static final int timepicker_input = 2130837575;
        public static final int timepicker_input_disabled = 2130837576;
        public static final int timepicker_input_normal = 2130837577;
        public static final int timepicker_input_pressed = 2130837578;
        public static final int timepicker_input_selected = 2130837579;
        public static final int timepicker_up_btn = 2130837580;
        public static final int timepicker_up_disabled = 2130837581;
        public static final int timepicker_up_disabled_focused = 2130837582;
        public static final int timepicker_up_normal = 2130837583;
        public static final int timepicker_up_pressed = 2130837584;
        public static final int timepicker_up_selected = 2130837585;
    }

    public static final class id {
        public static final int btn_daterange_end_date = 2131427339;
        public static final int btn_daterange_start_date = 2131427338;
        public static final int chk_camera_instruction_skip = 2131427328;
        public static final int chk_makecopy_skip_weekends = 2131427395;
        public static final int decrement = 2131427399;
        public static final int increment = 2131427397;
        public static final int num_makecopy_ncopies = 2131427393;
        public static final int pref_num_picker = 2131427400;
        public static final int spn_makecopy_interval = 2131427394;
        public static final int timepicker_input = 2131427398;
        public static final int txt_message = 2131427443;
        public static final int txt_number = 2131427396;
        public static final int txt_text = 2131427444;
    }

    public static final class layout {
        public static final int camera_instruction = 2130903040;
        public static final int daterange_dialog = 2130903043;
        public static final int makecopy_dialog = 2130903052;
        public static final int number_dialog = 2130903053;
        public static final int number_picker = 2130903054;
        public static final int number_picker_pref = 2130903055;
        public static final int text_dialog = 2130903058;
    }

    public static final class string {
        public static final int aws_zone = 2131034117;
        public static final int camera_instruction_skipped = 2131034121;
        public static final int choose_interval = 2131034124;
        public static final int contact_email = 2131034113;
        public static final int currency_symbol = 2131034116;
        public static final int eula_accepted = 2131034114;
        public static final int ga_trackingId = 2131034112;
        public static final int image_file_path = 2131034122;
        public static final int last_backup_date = 2131034123;
        public static final int payment_plan = 2131034120;
        public static final int purchase_help_url = 2131034125;
        public static final int unit_system = 2131034115;
        public static final int user_email = 2131034118;
        public static final int web_password = 2131034119;
    }

    public static final class style {
        public static final int AutoCompleteTextViewLight = 2131296256;
        public static final int Theme_Light_Custom = 2131296258;
        public static final int Theme_Light_Custom_NoTitleBar = 2131296259;
        public static final int Widget_DropDownItemLight = 2131296257;
    }

    public static final class styleable {
        public static final int[] CompoundButton = {
            16843015
        };
        public static final int CompoundButton_android_button = 0;
        public static final int[] numberpicker = {
            2130771968, 2130771969, 2130771970, 2130771971
        };
        public static final int numberpicker_defaultValue = 2;
        public static final int numberpicker_endRange = 1;
        public static final int numberpicker_maxValue = 3;
        public static final int numberpicker_startRange = 0;
    }
}
