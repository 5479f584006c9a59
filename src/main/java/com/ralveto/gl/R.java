package com.ralveto.gl;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int aws_zone_names=0x7f07000a;
        public static final int aws_zone_values=0x7f070009;
        public static final int compare_mpg_names=0x7f070010;
        public static final int compare_mpg_values=0x7f07000f;
        public static final int currency_symbols=0x7f070008;
        public static final int date_default_names=0x7f070001;
        public static final int date_default_values=0x7f070000;
        public static final int gas_price_endings_names=0x7f07000e;
        public static final int gas_price_endings_values=0x7f07000d;
        public static final int short_date_format_names=0x7f070007;
        public static final int short_date_format_values=0x7f070006;
        public static final int sort_location_names=0x7f070003;
        public static final int sort_location_values=0x7f070002;
        public static final int tax_year_start_month_names=0x7f07000c;
        public static final int tax_year_start_month_values=0x7f07000b;
        public static final int unit_system_names=0x7f070005;
        public static final int unit_system_values=0x7f070004;
    }
    public static final class attr {
        public static final int defaultValue=0x7f010002;
        public static final int endRange=0x7f010001;
        /** maximum value **/
        public static final int maxValue=0x7f010003;
        /**  Make sure to add a validator to any
         * of the NumberPicker.
         * startRange
         * endRange
         * defaultValue
         * 
         **/
        public static final int startRange=0x7f010000;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f060000;
        public static final int ga_reportUncaughtExceptions=0x7f060001;
    }
    public static final class color {
        public static final int dark_blue=0x7f080005;
        public static final int green_yellow=0x7f080002;
        public static final int light_blue=0x7f080000;
        public static final int light_gray=0x7f080001;
        public static final int orange_red=0x7f080004;
        public static final int radio_colors=0x7f080006;
        public static final int yellow=0x7f080003;
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int ic_add=0x7f020001;
        public static final int ic_camera=0x7f020002;
        public static final int ic_cloud=0x7f020003;
        public static final int ic_delete=0x7f020004;
        public static final int ic_delete_small=0x7f020005;
        public static final int ic_email=0x7f020006;
        public static final int ic_expense_reminder=0x7f020007;
        public static final int ic_green_check=0x7f020008;
        public static final int ic_help=0x7f020009;
        public static final int ic_left_arrow=0x7f02000a;
        public static final int ic_left_arrow_d=0x7f02000b;
        public static final int ic_location=0x7f02000c;
        public static final int ic_menu_car=0x7f02000d;
        public static final int ic_menu_login=0x7f02000e;
        public static final int ic_menu_marker=0x7f02000f;
        public static final int ic_menu_tag=0x7f020010;
        public static final int ic_menu_transfer=0x7f020011;
        public static final int ic_more=0x7f020012;
        public static final int ic_pen=0x7f020013;
        public static final int ic_purchase_canceled=0x7f020014;
        public static final int ic_purchase_expired=0x7f020015;
        public static final int ic_purchase_purchased=0x7f020016;
        public static final int ic_purchase_refunded=0x7f020017;
        public static final int ic_purchase_subscribed=0x7f020018;
        public static final int ic_purchase_web_covered=0x7f020019;
        public static final int ic_red_x=0x7f02001a;
        public static final int ic_refresh=0x7f02001b;
        public static final int ic_right_arrow=0x7f02001c;
        public static final int ic_right_arrow_d=0x7f02001d;
        public static final int ic_sdcard=0x7f02001e;
        public static final int ic_search=0x7f02001f;
        public static final int ic_sync=0x7f020020;
        public static final int segment_button=0x7f020021;
        public static final int segment_grey=0x7f020022;
        public static final int segment_grey_focus=0x7f020023;
        public static final int segment_grey_press=0x7f020024;
        public static final int segment_radio_grey_left=0x7f020025;
        public static final int segment_radio_grey_left_focus=0x7f020026;
        public static final int segment_radio_grey_left_press=0x7f020027;
        public static final int segment_radio_grey_middle=0x7f020028;
        public static final int segment_radio_grey_middle_focus=0x7f020029;
        public static final int segment_radio_grey_middle_press=0x7f02002a;
        public static final int segment_radio_grey_right=0x7f02002b;
        public static final int segment_radio_grey_right_focus=0x7f02002c;
        public static final int segment_radio_grey_right_press=0x7f02002d;
        public static final int segment_radio_left=0x7f02002e;
        public static final int segment_radio_middle=0x7f02002f;
        public static final int segment_radio_right=0x7f020030;
        public static final int segment_radio_white_left=0x7f020031;
        public static final int segment_radio_white_left_focus=0x7f020032;
        public static final int segment_radio_white_left_press=0x7f020033;
        public static final int segment_radio_white_middle=0x7f020034;
        public static final int segment_radio_white_middle_focus=0x7f020035;
        public static final int segment_radio_white_middle_press=0x7f020036;
        public static final int segment_radio_white_right=0x7f020037;
        public static final int segment_radio_white_right_focus=0x7f020038;
        public static final int segment_radio_white_right_press=0x7f020039;
        public static final int segment_white=0x7f02003a;
        public static final int segment_white_focus=0x7f02003b;
        public static final int shp_dotted_round_box=0x7f02003c;
        public static final int tab_expenses=0x7f02003d;
        public static final int tab_gas=0x7f02003e;
        public static final int tab_reports=0x7f02003f;
        public static final int tab_stats=0x7f020040;
        public static final int timepicker_down_btn=0x7f020041;
        public static final int timepicker_down_disabled=0x7f020042;
        public static final int timepicker_down_disabled_focused=0x7f020043;
        public static final int timepicker_down_normal=0x7f020044;
        public static final int timepicker_down_pressed=0x7f020045;
        public static final int timepicker_down_selected=0x7f020046;
        public static final int timepicker_input=0x7f020047;
        public static final int timepicker_input_disabled=0x7f020048;
        public static final int timepicker_input_normal=0x7f020049;
        public static final int timepicker_input_pressed=0x7f02004a;
        public static final int timepicker_input_selected=0x7f02004b;
        public static final int timepicker_up_btn=0x7f02004c;
        public static final int timepicker_up_disabled=0x7f02004d;
        public static final int timepicker_up_disabled_focused=0x7f02004e;
        public static final int timepicker_up_normal=0x7f02004f;
        public static final int timepicker_up_pressed=0x7f020050;
        public static final int timepicker_up_selected=0x7f020051;
    }
    public static final class id {
        public static final int aut_vehicle_make=0x7f0b0076;
        public static final int btn_1_month=0x7f0b0031;
        public static final int btn_1_year=0x7f0b0034;
        public static final int btn_3_month=0x7f0b0032;
        public static final int btn_6_month=0x7f0b0033;
        public static final int btn_all=0x7f0b0035;
        public static final int btn_daterange_end_date=0x7f0b000b;
        public static final int btn_daterange_start_date=0x7f0b000a;
        public static final int btn_gas_date=0x7f0b000e;
        public static final int btn_lookup_mpg=0x7f0b004c;
        public static final int btn_vehicle_make_down=0x7f0b0077;
        public static final int btn_vehicle_option=0x7f0b007a;
        public static final int chart_co2=0x7f0b0008;
        public static final int chart_cost_per_mile=0x7f0b0005;
        public static final int chart_fuel_cost=0x7f0b0004;
        public static final int chart_fuel_price=0x7f0b0003;
        public static final int chart_mile_per_dollar=0x7f0b0006;
        public static final int chart_mileage=0x7f0b0007;
        public static final int chart_mpg=0x7f0b0002;
        public static final int chk_camera_instruction_skip=0x7f0b0000;
        public static final int chk_gas_filled_up=0x7f0b001f;
        public static final int chk_gas_reset_mpg=0x7f0b0024;
        public static final int chk_makecopy_skip_weekends=0x7f0b0043;
        public static final int chk_show_epa=0x7f0b007e;
        public static final int col1=0x7f0b0026;
        public static final int col3=0x7f0b0029;
        public static final int decrement=0x7f0b0047;
        public static final int flp_gas=0x7f0b0037;
        public static final int increment=0x7f0b0045;
        public static final int lay_bottom_bar=0x7f0b0036;
        public static final int lay_gas_bottom_bar=0x7f0b000c;
        public static final int lay_locations_bottom_bar=0x7f0b0040;
        public static final int lay_top_bar=0x7f0b002f;
        public static final int lay_vehicles_bottom_bar=0x7f0b0086;
        public static final int lbl_all_time1=0x7f0b0067;
        public static final int lbl_all_time2=0x7f0b0062;
        public static final int lbl_all_time3=0x7f0b006c;
        public static final int lbl_all_time4=0x7f0b0071;
        public static final int lbl_co2_per_mile=0x7f0b005a;
        public static final int lbl_cost_per_mile=0x7f0b0056;
        public static final int lbl_gas_currency1=0x7f0b0013;
        public static final int lbl_gas_currency2=0x7f0b0018;
        public static final int lbl_gas_currency3=0x7f0b001b;
        public static final int lbl_gas_length=0x7f0b001e;
        public static final int lbl_gas_mpg=0x7f0b0022;
        public static final int lbl_gas_unit_price1=0x7f0b0012;
        public static final int lbl_gas_unit_price2=0x7f0b001a;
        public static final int lbl_gas_volume=0x7f0b0021;
        public static final int lbl_mile_per_dollar=0x7f0b0058;
        public static final int lbl_mpg=0x7f0b002e;
        public static final int lbl_official_mpg=0x7f0b004d;
        public static final int mnu_data=0x7f0b0089;
        public static final int mnu_info=0x7f0b008b;
        public static final int mnu_settings=0x7f0b008c;
        public static final int mnu_trips=0x7f0b0088;
        public static final int mnu_unlock=0x7f0b008a;
        public static final int mnu_vehicles=0x7f0b0087;
        public static final int num_gas_unit_price=0x7f0b0014;
        public static final int num_gas_unit_price_decimal=0x7f0b0015;
        public static final int num_makecopy_ncopies=0x7f0b0041;
        public static final int pref_num_picker=0x7f0b0048;
        public static final int row_gas_unit_price1=0x7f0b0011;
        public static final int row_gas_unit_price2=0x7f0b0017;
        public static final int row_location_import_export=0x7f0b003a;
        public static final int row_official_mpg=0x7f0b004e;
        public static final int row_show_epa=0x7f0b007f;
        public static final int row_user_average_mpg=0x7f0b0052;
        public static final int seg_time_period=0x7f0b0030;
        public static final int spn_gas_vehicle=0x7f0b0010;
        public static final int spn_makecopy_interval=0x7f0b0042;
        public static final int spn_vehicle_year=0x7f0b0075;
        public static final int tbl_gas_details=0x7f0b000d;
        public static final int timepicker_input=0x7f0b0046;
        public static final int txt_avg_mpg=0x7f0b004a;
        public static final int txt_avg_price=0x7f0b005d;
        public static final int txt_city_mpg=0x7f0b004f;
        public static final int txt_co2_all_time=0x7f0b0072;
        public static final int txt_co2_per_day=0x7f0b006e;
        public static final int txt_co2_per_mile=0x7f0b005b;
        public static final int txt_co2_per_month=0x7f0b0070;
        public static final int txt_co2_per_week=0x7f0b006f;
        public static final int txt_combined_mpg=0x7f0b0050;
        public static final int txt_cost_all_time=0x7f0b0063;
        public static final int txt_cost_per_day=0x7f0b005f;
        public static final int txt_cost_per_mile=0x7f0b0057;
        public static final int txt_cost_per_month=0x7f0b0061;
        public static final int txt_cost_per_week=0x7f0b0060;
        public static final int txt_date=0x7f0b0027;
        public static final int txt_date_plus=0x7f0b0028;
        public static final int txt_gas_mpg=0x7f0b0023;
        public static final int txt_gas_notes=0x7f0b0025;
        public static final int txt_gas_odometer=0x7f0b001d;
        public static final int txt_gas_time=0x7f0b000f;
        public static final int txt_gas_total_cost=0x7f0b001c;
        public static final int txt_gas_unit_price2=0x7f0b0019;
        public static final int txt_gas_unit_price_ending=0x7f0b0016;
        public static final int txt_gas_volume=0x7f0b0020;
        public static final int txt_highway_mpg=0x7f0b0051;
        public static final int txt_location_accuracy=0x7f0b003d;
        public static final int txt_location_address=0x7f0b0039;
        public static final int txt_location_latitude=0x7f0b003b;
        public static final int txt_location_longitude=0x7f0b003c;
        public static final int txt_location_name=0x7f0b0038;
        public static final int txt_location_subtitle=0x7f0b003f;
        public static final int txt_location_title=0x7f0b003e;
        public static final int txt_max_mpg=0x7f0b004b;
        public static final int txt_max_price=0x7f0b005e;
        public static final int txt_message=0x7f0b0073;
        public static final int txt_mile_per_dollar=0x7f0b0059;
        public static final int txt_mileage_all_time=0x7f0b0068;
        public static final int txt_mileage_per_day=0x7f0b0064;
        public static final int txt_mileage_per_month=0x7f0b0066;
        public static final int txt_mileage_per_week=0x7f0b0065;
        public static final int txt_min_mpg=0x7f0b0049;
        public static final int txt_min_price=0x7f0b005c;
        public static final int txt_mpg=0x7f0b002d;
        public static final int txt_notes=0x7f0b002a;
        public static final int txt_number=0x7f0b0044;
        public static final int txt_price_line=0x7f0b002c;
        public static final int txt_text=0x7f0b0074;
        public static final int txt_total_cost=0x7f0b002b;
        public static final int txt_transfer_last_backup_date=0x7f0b0009;
        public static final int txt_user_average_mpg=0x7f0b0054;
        public static final int txt_user_city_percent=0x7f0b0053;
        public static final int txt_user_highway_percent=0x7f0b0055;
        public static final int txt_vehicle=0x7f0b0001;
        public static final int txt_vehicle_city_mpg=0x7f0b0080;
        public static final int txt_vehicle_combined_mpg=0x7f0b0082;
        public static final int txt_vehicle_epa_id=0x7f0b0079;
        public static final int txt_vehicle_highway_mpg=0x7f0b0081;
        public static final int txt_vehicle_model=0x7f0b0078;
        public static final int txt_vehicle_plate=0x7f0b007b;
        public static final int txt_vehicle_state=0x7f0b007c;
        public static final int txt_vehicle_user_average_mpg=0x7f0b0083;
        public static final int txt_vehicle_user_city_percent=0x7f0b0084;
        public static final int txt_vehicle_user_highway_percent=0x7f0b0085;
        public static final int txt_vehicle_vin=0x7f0b007d;
        public static final int txt_volume_all_time=0x7f0b006d;
        public static final int txt_volume_per_day=0x7f0b0069;
        public static final int txt_volume_per_month=0x7f0b006b;
        public static final int txt_volume_per_week=0x7f0b006a;
    }
    public static final class layout {
        public static final int camera_instruction=0x7f030000;
        public static final int charts_item=0x7f030001;
        public static final int data_transfer=0x7f030002;
        public static final int daterange_dialog=0x7f030003;
        public static final int gas_details=0x7f030004;
        public static final int gas_item=0x7f030005;
        public static final int gas_list=0x7f030006;
        public static final int gas_main=0x7f030007;
        public static final int location_dialog=0x7f030008;
        public static final int location_item=0x7f030009;
        public static final int location_list=0x7f03000a;
        public static final int main=0x7f03000b;
        public static final int makecopy_dialog=0x7f03000c;
        public static final int number_dialog=0x7f03000d;
        public static final int number_picker=0x7f03000e;
        public static final int number_picker_pref=0x7f03000f;
        public static final int stats_item=0x7f030010;
        public static final int stats_list=0x7f030011;
        public static final int text_dialog=0x7f030012;
        public static final int vehicle_dialog=0x7f030013;
        public static final int vehicle_item=0x7f030014;
        public static final int vehicle_list=0x7f030015;
    }
    public static final class menu {
        public static final int main_menu=0x7f0a0000;
    }
    public static final class string {
        public static final int app_name=0x7f05000f;
        public static final int aws_zone=0x7f050005;
        public static final int backup_file=0x7f050011;
        public static final int camera_instruction_skipped=0x7f050009;
        public static final int check_new_version_remind_date=0x7f050014;
        public static final int choose_interval=0x7f05000c;
        public static final int choose_vehicle=0x7f05001a;
        public static final int choose_vehicle_year=0x7f05001b;
        public static final int compare_mpg=0x7f050017;
        public static final int contact_email=0x7f050001;
        public static final int contact_us=0x7f050018;
        public static final int currency_symbol=0x7f050004;
        public static final int db_name=0x7f050010;
        public static final int eula_accepted=0x7f050002;
        public static final int ga_trackingId=0x7f050000;
        public static final int gas_price_ending=0x7f050016;
        public static final int gaslogkey_package_name=0x7f050024;
        public static final int image_file_path=0x7f05000a;
        public static final int last_backup_date=0x7f05000b;
        public static final int market_url=0x7f050025;
        public static final int mnu_add=0x7f05001c;
        public static final int mnu_copy=0x7f05001e;
        public static final int mnu_delete=0x7f05001f;
        public static final int mnu_edit=0x7f05001d;
        public static final int mnu_merge_location=0x7f050020;
        public static final int mnu_view_enlarge=0x7f050021;
        public static final int mnu_view_location=0x7f050022;
        public static final int payment_plan=0x7f050008;
        public static final int purchase_help_url=0x7f05000d;
        public static final int restore_file=0x7f050012;
        public static final int short_app_name=0x7f05000e;
        public static final int short_date_format=0x7f050015;
        public static final int transaction_restored=0x7f050013;
        public static final int triplog_package_name=0x7f050023;
        public static final int unit_system=0x7f050003;
        public static final int user_email=0x7f050006;
        public static final int visit_us=0x7f050019;
        public static final int web_password=0x7f050007;
    }
    public static final class style {
        public static final int AutoCompleteTextViewLight=0x7f090000;
        public static final int Theme_Light_Custom=0x7f090002;
        public static final int Theme_Light_Custom_NoTitleBar=0x7f090003;
        public static final int Widget_DropDownItemLight=0x7f090001;
    }
    public static final class styleable {
        /** Attributes that can be used with a CompoundButton.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CompoundButton_android_button com.ralveto.gl:android_button}</code></td><td></td></tr>
           </table>
           @see #CompoundButton_android_button
         */
        public static final int[] CompoundButton={
            0x01010107
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#button}
          attribute's value can be found in the {@link #CompoundButton} array.


          <p>Must be a reference to another
        resource, in the form "<code>@[&lt;package&gt;:]&lt;type&gt;:&lt;name&gt;</code>"
        or to a theme attribute in the form "<code>?[&lt;package&gt;:][&lt;type&gt;:]&lt;name&gt;</code>".
          
          @attr name android:button
        */
        public static final int CompoundButton_android_button = 0;
        /** Attributes that can be used with a numberpicker.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #numberpicker_defaultValue com.ralveto.gl:defaultValue}</code></td><td></td></tr>
           <tr><td><code>{@link #numberpicker_endRange com.ralveto.gl:endRange}</code></td><td></td></tr>
           <tr><td><code>{@link #numberpicker_maxValue com.ralveto.gl:maxValue}</code></td><td> maximum value </td></tr>
           <tr><td><code>{@link #numberpicker_startRange com.ralveto.gl:startRange}</code></td><td> Make sure to add a validator to any
        of the NumberPicker.
        startRange
        endRange
        defaultValue
        </td></tr>
           </table>
           @see #numberpicker_defaultValue
           @see #numberpicker_endRange
           @see #numberpicker_maxValue
           @see #numberpicker_startRange
         */
        public static final int[] numberpicker={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        /**
          <p>This symbol is the offset where the {@link com.ralveto.gl.R.attr#defaultValue}
          attribute's value can be found in the {@link #numberpicker} array.


          <p>Must be a reference to another
        resource, in the form "<code>@[&lt;package&gt;:]&lt;type&gt;:&lt;name&gt;</code>"
        or to a theme attribute in the form "<code>?[&lt;package&gt;:][&lt;type&gt;:]&lt;name&gt;</code>".
          <p>Must be an integer value, such as "<code>100</code>".
          
          @attr name com.ralveto.gl:defaultValue
        
        */
        public static final int numberpicker_defaultValue = 2;
        /**
          <p>This symbol is the offset where the {@link com.ralveto.gl.R.attr#endRange}
          attribute's value can be found in the {@link #numberpicker} array.


          <p>Must be a reference to another
        resource, in the form "<code>@[&lt;package&gt;:]&lt;type&gt;:&lt;name&gt;</code>"
        or to a theme attribute in the form "<code>?[&lt;package&gt;:][&lt;type&gt;:]&lt;name&gt;</code>".
          <p>Must be an integer value, such as "<code>100</code>".
          
          @attr name com.ralveto.gl:endRange
        
        */
        public static final int numberpicker_endRange = 1;
        /**
          <p>This symbol is the offset where the {@link com.ralveto.gl.R.attr#maxValue}
          attribute's value can be found in the {@link #numberpicker} array.


          <p>Must be a reference to another
        resource, in the form "<code>@[&lt;package&gt;:]&lt;type&gt;:&lt;name&gt;</code>"
        or to a theme attribute in the form "<code>?[&lt;package&gt;:][&lt;type&gt;:]&lt;name&gt;</code>".
          <p>Must be an integer value, such as "<code>100</code>".
          
          @attr description
         maximum value 
        
          @attr name com.ralveto.gl:maxValue
        
        */
        public static final int numberpicker_maxValue = 3;
        /**
          <p>This symbol is the offset where the {@link com.ralveto.gl.R.attr#startRange}
          attribute's value can be found in the {@link #numberpicker} array.


          <p>Must be a reference to another
        resource, in the form "<code>@[&lt;package&gt;:]&lt;type&gt;:&lt;name&gt;</code>"
        or to a theme attribute in the form "<code>?[&lt;package&gt;:][&lt;type&gt;:]&lt;name&gt;</code>".
          <p>Must be an integer value, such as "<code>100</code>".
          
          @attr description
         Make sure to add a validator to any
        of the NumberPicker.
        startRange
        endRange
        defaultValue
        
          @attr name com.ralveto.gl:startRange
        
        */
        public static final int numberpicker_startRange = 0;
    }
    public static final class xml {
        public static final int settings=0x7f040000;
    }
}
