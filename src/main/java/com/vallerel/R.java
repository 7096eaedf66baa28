package com.vallerel;

public final class R {
    private R() {}

    public static final class layout {
        public static final int acitivity_initial_launch = 2131558428;
        public static final int activity_address_type = 2131558429;
        public static final int activity_base = 2131558430;
        public static final int activity_cart_main = 2131558431;
        public static final int activity_ccpa_opt_out = 2131558432;
        public static final int activity_checkout = 2131558433;
        public static final int activity_coupon_wizard = 2131558434;
        public static final int activity_coupons = 2131558435;
        public static final int activity_delayed_create_account = 2131558436;
        public static final int activity_delivery = 2131558437;
        public static final int activity_digital_wallet = 2131558438;
        public static final int activity_historical_list = 2131558440;
        public static final int activity_home_coupon_flow = 2131558441;
        public static final int activity_map = 2131558442;
        public static final int activity_menu = 2131558443;
        public static final int activity_menu_list = 2131558444;
        public static final int activity_new_home = 2131558445;
        public static final int activity_news_feed = 2131558446;
        public static final int activity_order_settings = 2131558449;
        public static final int activity_order_timing = 2131558450;
        public static final int activity_paypal_payment = 2131558451;
        public static final int activity_phone_tracker = 2131558452;
        public static final int activity_preference = 2131558453;
        public static final int activity_product_builder = 2131558454;
        public static final int activity_reorders = 2131558455;
        public static final int activity_root_menu = 2131558456;
        public static final int activity_saved_address = 2131558457;
        public static final int activity_settings = 2131558458;
        public static final int activity_store_list = 2131558459;
        public static final int activity_store_profile = 2131558460;
        public static final int activity_tracker = 2131558461;
        public static final int activity_web = 2131558462;
        public static final int add_credit_card_activity = 2131558464;
        public static final int address_view = 2131558465;
        public static final int calorie_daily_guideline_layout = 2131558472;
        public static final int calorie_daily_guideline_upsell_layout = 2131558473;
        public static final int canada_dialog_special_pizza_topping_upsell = 2131558474;
        public static final int cart_empty_layout = 2131558475;
        public static final int cart_fork_view = 2131558476;
        public static final int center_spiner = 2131558477;
        public static final int checkout_content_container = 2131558478;
        public static final int checkout_header_layout = 2131558479;
        public static final int coupon_choice_view = 2131558512;
        public static final int coupon_line_view = 2131558513;
        public static final int coupon_special_message = 2131558514;
        public static final int dialog_aaa_claim = 2131558531;
        public static final int dialog_aaa_error = 2131558532;
        public static final int dialog_aaa_flow = 2131558533;
        public static final int dialog_app_picker = 2131558534;
        public static final int dialog_away_alert_ppd = 2131558535;
        public static final int dialog_bypass_locator_confirmation = 2131558536;
        public static final int dialog_carryout_tip_info = 2131558537;
        public static final int dialog_carryout_tips = 2131558538;
        public static final int dialog_cheese_upsell = 2131558539;
        public static final int dialog_coke_upsell = 2131558540;
        public static final int dialog_dcd_2_mg_details = 2131558541;
        public static final int dialog_dcd_2_mg_puw_confirmation = 2131558542;
        public static final int dialog_delete_account = 2131558543;
        public static final int dialog_driver_profile = 2131558544;
        public static final int dialog_driver_safety = 2131558545;
        public static final int dialog_dtm_signal = 2131558546;
        public static final int dialog_dynamic = 2131558547;
        public static final int dialog_emergency_pizza = 2131558548;
        public static final int dialog_emergency_pizza_activate_loyalty = 2131558549;
        public static final int dialog_emergency_pizza_loyalty = 2131558550;
        public static final int dialog_hotspot_terms = 2131558551;
        public static final int dialog_limited_pinpoint_delivery = 2131558553;
        public static final int dialog_location_permission = 2131558555;
        public static final int dialog_loyalty_auto_enrolled = 2131558556;
        public static final int dialog_loyalty_create_profile_tracker = 2131558557;
        public static final int dialog_loyalty_credit_card = 2131558558;
        public static final int dialog_mask_info = 2131558559;
        public static final int dialog_no_cheese_sauce = 2131558560;
        public static final int dialog_notifications_permissions = 2131558561;
        public static final int dialog_order_progress = 2131558562;
        public static final int dialog_pie_pass = 2131558563;
        public static final int dialog_pie_pass_confirmation = 2131558564;
        public static final int dialog_pie_pass_pickup_confirmation = 2131558565;
        public static final int dialog_removed_product_coupon = 2131558566;
        public static final int dialog_scrollable_upsell = 2131558567;
        public static final int dialog_specialty_pizza_topping_upsell = 2131558568;
        public static final int dialog_stuffed_crust_upsell = 2131558569;
        public static final int dialog_sweepstakes = 2131558570;
        public static final int dialog_you_tip_we_tip = 2131558571;
        public static final int faq_list_row = 2131558583;
        public static final int fragment_add_gift_card = 2131558584;
        public static final int fragment_address_confirm = 2131558585;
        public static final int fragment_address_type = 2131558586;
        public static final int fragment_address_type_apartment = 2131558587;
        public static final int fragment_address_type_business = 2131558588;
        public static final int fragment_address_type_campusbase = 2131558589;
        public static final int fragment_address_type_dormitory = 2131558590;
        public static final int fragment_address_type_home = 2131558591;
        public static final int fragment_address_type_hotel = 2131558592;
        public static final int fragment_address_type_other = 2131558593;
        public static final int fragment_analytics_logs = 2131558594;
        public static final int fragment_anonymous_checkout = 2131558595;
        public static final int fragment_bottom_sheet_dialog = 2131558596;
        public static final int fragment_cart_main = 2131558597;
        public static final int fragment_change_password = 2131558598;
        public static final int fragment_coupon_ab_exp_bc = 2131558599;
        public static final int fragment_coupon_recently_ordered_items = 2131558600;
        public static final int fragment_coupons = 2131558601;
        public static final int fragment_coupons_menu_tabbed = 2131558602;
        public static final int fragment_create_profile = 2131558603;
        public static final int fragment_customer_checkout_vehicle_input = 2131558604;
        public static final int fragment_customer_tracker_vehicle_input = 2131558605;
        public static final int fragment_delete_type_word_popup = 2131558606;
        public static final int fragment_deliver_to_me_locator = 2131558607;
        public static final int fragment_delivery_insurance = 2131558608;
        public static final int fragment_driver_tracking_map = 2131558609;
        public static final int fragment_duc_dialog = 2131558610;
        public static final int fragment_edit_saved_payment = 2131558611;
        public static final int fragment_feedback_rating = 2131558612;
        public static final int fragment_gift_card = 2131558613;
        public static final int fragment_gift_card_info = 2131558614;
        public static final int fragment_home_coupon_sm = 2131558615;
        public static final int fragment_hotspot_info_screen = 2131558616;
        public static final int fragment_hotspot_locator = 2131558617;
        public static final int fragment_login = 2131558618;
        public static final int fragment_login_popup = 2131558619;
        public static final int fragment_loyalty_details = 2131558620;
        public static final int fragment_loyalty_faq = 2131558621;
        public static final int fragment_loyalty_history = 2131558622;
        public static final int fragment_loyalty_info = 2131558623;
        public static final int fragment_loyalty_info_join = 2131558624;
        public static final int fragment_loyalty_info_v2 = 2131558625;
        public static final int fragment_loyalty_rewards_details = 2131558626;
        public static final int fragment_loyalty_widget = 2131558627;
        public static final int fragment_menu = 2131558628;
        public static final int fragment_menu_poi = 2131558629;
        public static final int fragment_menu_tabbed = 2131558630;
        public static final int fragment_national_coupons = 2131558631;
        public static final int fragment_new_home = 2131558632;
        public static final int fragment_opt_out_2fa = 2131558633;
        public static final int fragment_opt_out_authentication = 2131558634;
        public static final int fragment_opt_out_confirmation = 2131558635;
        public static final int fragment_opt_out_info = 2131558636;
        public static final int fragment_opt_out_submission = 2131558637;
        public static final int fragment_order_confirmation_dialog = 2131558638;
        public static final int fragment_order_settings_info = 2131558639;
        public static final int fragment_order_timing = 2131558640;
        public static final int fragment_order_timing_dialog = 2131558641;
        public static final int fragment_payment_list = 2131558642;
        public static final int fragment_personal_information = 2131558643;
        public static final int fragment_pie_pass_checkin = 2131558644;
        public static final int fragment_pie_pass_pickup = 2131558645;
        public static final int fragment_pizza_toppings_list = 2131558646;
        public static final int fragment_product_menu_list = 2131558647;
        public static final int fragment_profile_menu = 2131558648;
        public static final int fragment_profiled_checkout = 2131558649;
        public static final int fragment_reset_password = 2131558650;
        public static final int fragment_saved_address = 2131558651;
        public static final int fragment_saved_payment = 2131558652;
        public static final int fragment_specialty_upsell_v2_exp_b = 2131558653;
        public static final int fragment_st_jude_tracker = 2131558654;
        public static final int fragment_store_coupons = 2131558655;
        public static final int fragment_store_info = 2131558656;
        public static final int fragment_store_info_dialog = 2131558657;
        public static final int fragment_swap_service_method = 2131558658;
        public static final int fragment_tracker_2_mg_dcd = 2131558659;
        public static final int fragment_tracker_dtm_info = 2131558660;
        public static final int fragment_tracker_duc = 2131558661;
        public static final int fragment_tracker_hotspot_info = 2131558662;
        public static final int fragment_tracker_opt_in_push_sms = 2131558663;
        public static final int fragment_tracker_opt_in_push_sms_bottom_sheet = 2131558664;
        public static final int fragment_user_auth = 2131558665;
        public static final int fragment_webview = 2131558666;
        public static final int label_arrow_view = 2131558672;
        public static final int layout_app_picker = 2131558673;
        public static final int layout_future_order_option = 2131558674;
        public static final int layout_order_timing_dialog_options = 2131558675;
        public static final int layout_piepass_checked_in_almost_ready = 2131558676;
        public static final int layout_piepass_checked_in_ready = 2131558677;
        public static final int layout_piepass_checkin = 2131558678;
        public static final int layout_piepass_checkin_progress = 2131558679;
        public static final int layout_piepass_not_paid = 2131558680;
        public static final int loyalty_history_header = 2131558682;
        public static final int loyalty_products_micro_widget = 2131558683;
        public static final int loyalty_products_micro_widget_footer = 2131558684;
        public static final int loyalty_products_micro_widget_footer_body = 2131558685;
        public static final int loyalty_products_micro_widget_footer_header = 2131558686;
        public static final int loyalty_products_micro_widget_header = 2131558687;
        public static final int loyalty_tracker_warning = 2131558688;
        public static final int nav_drawer_header = 2131558740;
        public static final int nav_drawer_menu_item = 2131558741;
        public static final int nav_footer = 2131558742;
        public static final int parking_instructions_view = 2131558794;
        public static final int popup_information = 2131558803;
        public static final int product_line_view = 2131558820;
        public static final int product_type_view = 2131558821;
        public static final int productpopup = 2131558822;
        public static final int shoutout_layout = 2131558826;
        public static final int store_list_header = 2131558827;
        public static final int sub_total_view = 2131558828;
        public static final int tooltip_layout = 2131558830;
        public static final int view_add_card_info = 2131558831;
        public static final int view_add_new_card = 2131558832;
        public static final int view_address_type_row = 2131558833;
        public static final int view_address_types_ab = 2131558834;
        public static final int view_awareness_guest_tile = 2131558835;
        public static final int view_awareness_profiled_tile = 2131558836;
        public static final int view_bonus_challenge_orders_five = 2131558837;
        public static final int view_bonus_challenge_orders_four = 2131558838;
        public static final int view_bonus_challenge_orders_one = 2131558839;
        public static final int view_bonus_challenge_orders_three = 2131558840;
        public static final int view_bonus_challenge_orders_two = 2131558841;
        public static final int view_bonus_challenge_press_start_button = 2131558842;
        public static final int view_bonus_challenge_winner = 2131558843;
        public static final int view_bottom_bar_icon = 2131558844;
        public static final int view_bottom_sheet_item = 2131558845;
        public static final int view_braintree_payment = 2131558846;
        public static final int view_bullet_point_item = 2131558847;
        public static final int view_button_show_more = 2131558848;
        public static final int view_canada_mkt_opt_in = 2131558849;
        public static final int view_canada_mkt_opt_in_no_margin = 2131558850;
        public static final int view_carryout_tips_tracker_tile = 2131558851;
        public static final int view_cart_address_ab = 2131558852;
        public static final int view_cart_footer_items = 2131558853;
        public static final int view_cart_icon = 2131558854;
        public static final int view_cart_loyalty_widget = 2131558855;
        public static final int view_checkout_ada_opt_in = 2131558856;
        public static final int view_checkout_bread_twist_holdout = 2131558857;
        public static final int view_checkout_button_section = 2131558858;
        public static final int view_checkout_email_opt_in = 2131558859;
        public static final int view_checkout_hotspot_info = 2131558860;
        public static final int view_checkout_order_info = 2131558861;
        public static final int view_checkout_save_as_easy_order = 2131558862;
        public static final int view_coke_upsell_cart_item = 2131558863;
        public static final int view_coke_upsell_item = 2131558864;
        public static final int view_collapsible_card = 2131558865;
        public static final int view_contactless_carryout = 2131558866;
        public static final int view_contactless_tracker = 2131558867;
        public static final int view_counter = 2131558868;
        public static final int view_coupon_banner_list_item = 2131558869;
        public static final int view_coupon_drop_pizza_home_banner_canada = 2131558870;
        public static final int view_coupon_list_item = 2131558871;
        public static final int view_coupon_wizard_footer = 2131558872;
        public static final int view_coupons_search_bar = 2131558873;
        public static final int view_create_profile = 2131558874;
        public static final int view_credicard_radiobutton = 2131558875;
        public static final int view_credit_card_row = 2131558876;
        public static final int view_crust_seasoning = 2131558877;
        public static final int view_customer_icon = 2131558878;
        public static final int view_customer_personal_information = 2131558879;
        public static final int view_customer_personal_information_input = 2131558880;
        public static final int view_customer_personal_information_input_alternate = 2131558881;
        public static final int view_customer_vehicle_auto_complete = 2131558882;
        public static final int view_digital_wallet_badge = 2131558883;
        public static final int view_digital_wallet_badge_counter = 2131558884;
        public static final int view_digital_wallet_bonus_challenge_card = 2131558885;
        public static final int view_digital_wallet_dominos_drops = 2131558886;
        public static final int view_digital_wallet_emergency_pizza = 2131558887;
        public static final int view_digital_wallet_empty_wallet_card = 2131558888;
        public static final int view_digital_wallet_empty_wallet_card_header = 2131558889;
        public static final int view_digital_wallet_empty_wallet_image_card_body = 2131558890;
        public static final int view_digital_wallet_loyalty_enrollment_header = 2131558891;
        public static final int view_digital_wallet_loyalty_header = 2131558892;
        public static final int view_digital_wallet_loyalty_products = 2131558893;
        public static final int view_digital_wallet_loyalty_products_not_enrolled = 2131558894;
        public static final int view_digital_wallet_offer_card = 2131558895;
        public static final int view_digital_wallet_option = 2131558896;
        public static final int view_digital_wallet_past_offer_card = 2131558897;
        public static final int view_digital_wallet_past_offer_card_header = 2131558898;
        public static final int view_digital_wallet_past_offers = 2131558899;
        public static final int view_digital_wallet_section = 2131558900;
        public static final int view_digital_wallet_welcome_banner = 2131558901;
        public static final int view_digital_wallet_welcome_banner_header = 2131558902;
        public static final int view_dip_item = 2131558903;
        public static final int view_dips_twits_upsell = 2131558904;
        public static final int view_divider = 2131558905;
        public static final int view_double_points_banner = 2131558906;
        public static final int view_driver_badge = 2131558907;
        public static final int view_driver_safety_inline_message = 2131558908;
        public static final int view_dynamic_dialog_item = 2131558909;
        public static final int view_emergency_pizza_home_banner = 2131558910;
        public static final int view_emergency_pizza_offer = 2131558911;
        public static final int view_emg_pizza_home_banner = 2131558912;
        public static final int view_feedback_rating_question = 2131558913;
        public static final int view_gift_card_row = 2131558914;
        public static final int view_gps_opt_item = 2131558915;
        public static final int view_header_pizza_toppings = 2131558916;
        public static final int view_historical_address = 2131558917;
        public static final int view_historical_item = 2131558918;
        public static final int view_historical_payment = 2131558919;
        public static final int view_historical_product = 2131558920;
        public static final int view_historical_product_reorder = 2131558921;
        public static final int view_home_red_cta = 2131558922;
        public static final int view_hotspot_order_info = 2131558923;
        public static final int view_hotspot_send_text = 2131558924;
        public static final int view_hotspot_status = 2131558925;
        public static final int view_icon_text = 2131558926;
        public static final int view_icon_title_description = 2131558927;
        public static final int view_inline_upsell = 2131558928;
        public static final int view_item_address_type = 2131558929;
        public static final int view_label_checkbox_view = 2131558930;
        public static final int view_label_spinner = 2131558931;
        public static final int view_locator_carryout_item = 2131558932;
        public static final int view_loyalty_account_creation_v2 = 2131558933;
        public static final int view_loyalty_activation_widget = 2131558934;
        public static final int view_loyalty_anonymous_widget = 2131558935;
        public static final int view_loyalty_banner = 2131558936;
        public static final int view_loyalty_checkout_enroll = 2131558937;
        public static final int view_loyalty_history_row = 2131558938;
        public static final int view_loyalty_micro_widget = 2131558939;
        public static final int view_loyalty_points = 2131558940;
        public static final int view_loyalty_points_confirmation = 2131558941;
        public static final int view_loyalty_points_expire = 2131558942;
        public static final int view_loyalty_product = 2131558943;
        public static final int view_loyalty_products_body = 2131558944;
        public static final int view_loyalty_products_card = 2131558945;
        public static final int view_loyalty_products_header = 2131558946;
        public static final int view_loyalty_products_not_enrolled = 2131558947;
        public static final int view_loyalty_products_not_enrolled_micro_widget = 2131558948;
        public static final int view_loyalty_products_status_message = 2131558949;
        public static final int view_loyalty_verification = 2131558950;
        public static final int view_map_type = 2131558951;
        public static final int view_menu_item = 2131558952;
        public static final int view_menu_new_item_exp_b = 2131558953;
        public static final int view_menu_new_item_exp_c = 2131558954;
        public static final int view_menu_poi_product_item = 2131558955;
        public static final int view_menu_poi_text_item = 2131558956;
        public static final int view_menu_poi_title_item = 2131558957;
        public static final int view_menu_recent_item = 2131558958;
        public static final int view_menu_recent_items = 2131558959;
        public static final int view_networklog_item = 2131558960;
        public static final int view_new_loyalty_banner = 2131558961;
        public static final int view_non_pizza_topping = 2131558962;
        public static final int view_non_pizza_toppings_section = 2131558963;
        public static final int view_notification_settings_view = 2131558964;
        public static final int view_offer_card_body = 2131558965;
        public static final int view_offer_card_header = 2131558966;
        public static final int view_offer_footer = 2131558967;
        public static final int view_option_weight = 2131558968;
        public static final int view_order_product_grid = 2131558969;
        public static final int view_password_edit_text = 2131558970;
        public static final int view_pay_at_door_row = 2131558971;
        public static final int view_pay_at_store_row = 2131558972;
        public static final int view_pay_now_credit_card_row = 2131558973;
        public static final int view_paypal_ab_test = 2131558974;
        public static final int view_pfc_pizza_home_banner_canada = 2131558975;
        public static final int view_pizza_cheese = 2131558976;
        public static final int view_pizza_topping = 2131558977;
        public static final int view_pizza_toppings = 2131558978;
        public static final int view_product_builder_quantity_selector = 2131558979;
        public static final int view_product_builder_section_header = 2131558980;
        public static final int view_product_calories_label_ca = 2131558981;
        public static final int view_product_details_st_jude = 2131558982;
        public static final int view_product_item = 2131558983;
        public static final int view_product_larger_image_item = 2131558984;
        public static final int view_recaptcha = 2131558985;
        public static final int view_recenlty_ordered_product_item = 2131558986;
        public static final int view_recent_pizza_item = 2131558987;
        public static final int view_salt_warning = 2131558988;
        public static final int view_sauce = 2131558989;
        public static final int view_sause_selection = 2131558990;
        public static final int view_save_address = 2131558991;
        public static final int view_saved_address = 2131558992;
        public static final int view_saved_payment = 2131558993;
        public static final int view_seasoning = 2131558994;
        public static final int view_serving_options = 2131558995;
        public static final int view_side = 2131558996;
        public static final int view_sides = 2131558997;
        public static final int view_sign_in = 2131558998;
        public static final int view_special_instruction = 2131558999;
        public static final int view_special_instructions = 2131559000;
        public static final int view_specialty_grid_item = 2131559001;
        public static final int view_specialty_product_grid = 2131559002;
        public static final int view_specialty_upsell_banner = 2131559003;
        public static final int view_specialty_upsell_item = 2131559004;
        public static final int view_store_info = 2131559005;
        public static final int view_store_item = 2131559006;
        public static final int view_store_row = 2131559007;
        public static final int view_swap_service_method = 2131559008;
        public static final int view_textview_with_dot = 2131559009;
        public static final int view_thermometer = 2131559010;
        public static final int view_third_party_payment = 2131559011;
        public static final int view_tips_at_checkout = 2131559012;
        public static final int view_tool_bar = 2131559013;
        public static final int view_topping_not_available = 2131559014;
        public static final int view_tracker_2_mg_dcd_free_pizza = 2131559015;
        public static final int view_tracker_2_mg_dcd_im_here = 2131559016;
        public static final int view_tracker_2_mg_dcd_timer = 2131559017;
        public static final int view_tracker_2_mg_dcd_timer_here_comes = 2131559018;
        public static final int view_tracker_2_mg_dcd_timer_thank_you = 2131559019;
        public static final int view_tracker_coupon_item = 2131559020;
        public static final int view_tracker_dtm_info = 2131559021;
        public static final int view_tracker_feedback = 2131559022;
        public static final int view_tracker_hotspot_info = 2131559023;
        public static final int view_tracker_marker_two_text = 2131559024;
        public static final int view_tracker_order_details = 2131559025;
        public static final int view_tracker_order_list = 2131559026;
        public static final int view_tracker_question = 2131559027;
        public static final int view_tracker_review_store = 2131559028;
        public static final int view_tracker_saved_as_easy_order = 2131559029;
        public static final int view_tracker_status = 2131559030;
        public static final int view_tracker_store_address = 2131559031;
        public static final int view_upgrade_dips_combo = 2131559032;
        public static final int view_upsell_bar = 2131559033;
        public static final int view_upsell_bar_listview = 2131559034;
        public static final int view_upsell_item = 2131559035;
        public static final int view_upsell_mix_match_add_product = 2131559036;
        public static final int view_upsell_st_jude = 2131559037;
        public static final int view_upsell_st_jude_radio_button = 2131559038;
        public static final int view_warning = 2131559039;
        public static final int view_ytwt_tracker_tile = 2131559040;
        public static final int view_zero_contact = 2131559041;

        private layout() {}
    }

    public static final class menu {
        public static final int nav_drawer_menu = 2131689472;

        private menu() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131755008;
        public static final int ic_launcher_ca = 2131755009;
        public static final int ic_launcher_foreground = 2131755010;
        public static final int ic_launcher_round = 2131755011;
        public static final int ic_launcher_save_canada = 2131755012;

        private mipmap() {}
    }

    public static final class plurals {
        public static final int digital_wallet_loyalty_free_pizza_title = 2131820544;

        private plurals() {}
    }

    public static final class xml {
        private xml() {
        }

        public static final int network_security_config = 0x7f170002;
        public static final int preference = 0x7f170003;
        public static final int remote_config_defaults = 0x7f170004;
        public static final int shortcuts = 0x7f170005;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] AspectGrid = {0x7f040104, 0x7f04029d, 0x7f04040d, 0x7f0405ff};
        public static final int AspectGrid_childAspectRatio = 0;
        public static final int AspectGrid_horizontalSpacing = 1;
        public static final int AspectGrid_numColumns = 2;
        public static final int AspectGrid_verticalSpacing = 3;

        public static final int[] BlocksLayout = {0x7f04017a};
        public static final int BlocksLayout_columns = 0;

        public static final int[] BottomBarIconView = {0x7f040093, 0x7f040094, 0x7f040095, 0x7f040096};
        public static final int BottomBarIconView_bottomBarIconIcon = 0;
        public static final int BottomBarIconView_bottomBarIconSize = 1;
        public static final int BottomBarIconView_bottomBarIconText = 2;
        public static final int BottomBarIconView_bottomBarIconTextSize = 3;

        public static final int[] BraintreePaymentView = {0x7f040434};
        public static final int BraintreePaymentView_paymentType = 0;

        public static final int[] CollapsibleCardView = {
                0x7f04008d,
                0x7f040130,
                0x7f040204,
                0x7f040222,
                0x7f040286,
                0x7f0404f5
        };
        public static final int CollapsibleCardView_body = 0;
        public static final int CollapsibleCardView_collapseAnimationTime = 1;
        public static final int CollapsibleCardView_enableCollapse = 2;
        public static final int CollapsibleCardView_expandAnimationTime = 3;
        public static final int CollapsibleCardView_header = 4;
        public static final int CollapsibleCardView_startCollapsed = 5;

        public static final int[] CompoundButton = {0x01010107, 0x7f0400b0, 0x7f0400ba, 0x7f0400bb};
        public static final int CompoundButton_android_button = 0;
        public static final int CompoundButton_buttonCompat = 1;
        public static final int CompoundButton_buttonTint = 2;
        public static final int CompoundButton_buttonTintMode = 3;

        public static final int[] HomeRedButton = {0x7f040000, 0x7f040001, 0x7f040002};
        public static final int HomeRedButton_HomeRedButtonIcon = 0;
        public static final int HomeRedButton_HomeRedButtonText = 1;
        public static final int HomeRedButton_HomeRedButtonTextSize = 2;

        public static final int[] IconTextView = {
                0x7f0402a6,
                0x7f0402a7,
                0x7f0402a8,
                0x7f0402a9,
                0x7f0402aa,
                0x7f0402ab
        };
        public static final int IconTextView_iconTextIcon = 0;
        public static final int IconTextView_iconTextMargin = 1;
        public static final int IconTextView_iconTextText = 2;
        public static final int IconTextView_iconTextTextAlignLeft = 3;
        public static final int IconTextView_iconTextTextColor = 4;
        public static final int IconTextView_iconTextTextSize = 5;

        public static final int[] IconTitleDescriptionView = {0x7f0402ae, 0x7f0402af};
        public static final int IconTitleDescriptionView_iconTitleDescriptionDescription = 0;
        public static final int IconTitleDescriptionView_iconTitleDescriptionIcon = 1;

        public static final int[] LabelArrowView = {0x7f0402f5, 0x7f0402f6};
        public static final int LabelArrowView_labelArrowFieldLabel = 0;
        public static final int LabelArrowView_labelArrowFieldTextColor = 1;

        public static final int[] LabelCheckBoxView = {0x7f0402f8, 0x7f0402f9};
        public static final int LabelCheckBoxView_labelCheckBox_Text = 0;
        public static final int LabelCheckBoxView_labelCheckBox_checked = 1;

        public static final int[] LabelSpinnerFieldView = {0x7f0402fa, 0x7f0402fb};
        public static final int LabelSpinnerFieldView_labelSpinnerLabel = 0;
        public static final int LabelSpinnerFieldView_labelSpinnerValue = 1;

        public static final int[] LabelTextFieldView = {
                0x01010264,
                0x7f0402fd,
                0x7f0402fe,
                0x7f0402ff,
                0x7f040300,
                0x7f040301,
                0x7f040302
        };
        public static final int LabelTextFieldView_android_imeOptions = 0;
        public static final int LabelTextFieldView_labelTextFieldEnabled = 1;
        public static final int LabelTextFieldView_labelTextFieldHint = 2;
        public static final int LabelTextFieldView_labelTextFieldInputType = 3;
        public static final int LabelTextFieldView_labelTextFieldLabel = 4;
        public static final int LabelTextFieldView_labelTextFieldMaxLength = 5;
        public static final int LabelTextFieldView_labelTextFieldValue = 6;

        public static final int[] LoadingIndicatorView = {
                0x7f0402c2,
                0x7f0403b8,
                0x7f0403bd,
                0x7f0403c5,
                0x7f0403c9
        };
        public static final int LoadingIndicatorView_indicatorColor = 0;
        public static final int LoadingIndicatorView_maxHeight = 1;
        public static final int LoadingIndicatorView_maxWidth = 2;
        public static final int LoadingIndicatorView_minHeight = 3;
        public static final int LoadingIndicatorView_minWidth = 4;

        public static final int[] OneDot = {0x7f040275};
        public static final int OneDot_fontType = 0;

        public static final int[] TextView = {0x7f040059};
        public static final int TextView_autoSizeText = 0;

        public static final int[] ToolbarView = {0x7f0404b9, 0x7f0404be, 0x7f0404bf, 0x7f0404c3};
        public static final int ToolbarView_showAddToOrder = 0;
        public static final int ToolbarView_showHome = 1;
        public static final int ToolbarView_showLogo = 2;
        public static final int ToolbarView_showSave = 3;
    }

    public static final class style {
        private style() {
        }

        public static final int AAAText = 0x7f140000;
        public static final int AddCreditCardEditBlock = 0x7f140001;
        public static final int AddCreditCardHintBlock = 0x7f140002;
        public static final int AddGiftCardHintBlock = 0x7f140003;
        public static final int AlertTextEmailStyle = 0x7f140008;
        public static final int Alert_Dialog_Theme = 0x7f140005;
        public static final int AppTheme = 0x7f140013;
        public static final int AppThemeDialog = 0x7f140017;
        public static final int AppTheme_AppBarOverlay = 0x7f140014;
        public static final int AppTheme_PopupOverlay = 0x7f140016;
        public static final int AppToolBar = 0x7f140018;
        public static final int AppToolBarTitleText = 0x7f140019;
        public static final int App_ButtonStyle = 0x7f140012;
        public static final int App_EditTextStyle = 0x7f14001a;
        public static final int BigCardBackgroundStyle = 0x7f140130;
        public static final int BlueButton = 0x7f140131;
        public static final int BlueButtonSharpEdge = 0x7f140132;
        public static final int BottomSheetDialogTheme = 0x7f140133;
        public static final int BottomSheetStyle = 0x7f140134;
        public static final int ButtonStyle = 0x7f1401ec;
        public static final int CardBackgroundStyle = 0x7f1401f0;
        public static final int CartSectionLabelTextStyle = 0x7f1401f4;
        public static final int CharacterCountTextViewStyle = 0x7f1401f5;
        public static final int CheckoutEditText = 0x7f14022f;
        public static final int CheckoutSubHeaderText = 0x7f140230;
        public static final int CheckoutTableText = 0x7f140231;
        public static final int CreditCardExpirationControl = 0x7f140233;
        public static final int DCD2MgDetailsBulletin = 0x7f140234;
        public static final int DCD2MgDetailsText = 0x7f140235;
        public static final int DarkGreyLineDivider = 0x7f140236;
        public static final int DefaultWhiteBlueButtonStyle = 0x7f140237;
        public static final int DialogButtonStyle = 0x7f140239;
        public static final int Dialog_Bypass = 0x7f140238;
        public static final int DividerVerticalGrayStyle = 0x7f14023b;
        public static final int DominosTabs = 0x7f14023c;
        public static final int EditTextUnderLine = 0x7f14023f;
        public static final int FeedbackText = 0x7f140260;
        public static final int FormEditText = 0x7f140263;
        public static final int FullScreen = 0x7f140264;
        public static final int GiftCardEditText = 0x7f140265;
        public static final int GreyLineDivider = 0x7f140266;
        public static final int HomeBackgroundImageStyle = 0x7f140267;
        public static final int IconBackgroundTransparentBlueStyle = 0x7f140268;
        public static final int IconTextViewOrderSettingsStyle = 0x7f140269;
        public static final int ImageButtonQuestionMark = 0x7f14026a;
        public static final int ItemTransparentBlueStyle = 0x7f14026b;
        public static final int ItemWhiteBlueStyle = 0x7f14026c;
        public static final int LabelFieldLabelStyle = 0x7f14026d;
        public static final int LandingFastPathButtonStyle = 0x7f14026e;
        public static final int LandingScreenButtonText = 0x7f14026f;
        public static final int LandingScreenHeaderText = 0x7f140270;
        public static final int LightBlueDividerHorizontalStyle = 0x7f140271;
        public static final int ListItem = 0x7f140272;
        public static final int ListItemDescription = 0x7f140273;
        public static final int ListItemLabel = 0x7f140274;
        public static final int ListViewNormal = 0x7f140275;
        public static final int LoadingIndicatorStyle = 0x7f140276;
        public static final int NavigationTheme = 0x7f14028b;
        public static final int NewHomeScreenButton = 0x7f14028c;
        public static final int NoItems = 0x7f14028d;
        public static final int NotificationTextStyle = 0x7f14028e;
        public static final int NotificationTextStyleTitle = 0x7f14028f;
        public static final int OptOutEdgeToEdgeEnforcement = 0x7f140291;
        public static final int OrderTimingSpinnerStyle = 0x7f140292;
        public static final int PhoneTrackerFormEditText = 0x7f140293;
        public static final int ProductBuilderBlueTextSmall = 0x7f1402c6;
        public static final int ProductBuilderGreyTextSmall = 0x7f1402c7;
        public static final int ProductBuilderItemParent = 0x7f1402c8;
        public static final int ProductBuilderOptionWeight = 0x7f1402c9;
        public static final int ProductBuilderRadioButtonCheese = 0x7f1402ca;
        public static final int ProfileMenu = 0x7f1402cb;
        public static final int ProfiledCheckoutEditText = 0x7f1402cc;
        public static final int RapidPickUp = 0x7f1402cd;
        public static final int RedButton = 0x7f1402ce;
        public static final int RedButtonMaterialDesign = 0x7f1402cf;
        public static final int RedButtonSharpEdge = 0x7f1402d0;
        public static final int SectionLabel = 0x7f1402e2;
        public static final int SignInButtonStyle = 0x7f140321;
        public static final int SplashTheme = 0x7f140322;
        public static final int StJudeUpsellRadioButtonStyle = 0x7f140323;
        public static final int StJudeUpsellTextStyle = 0x7f140324;
        public static final int StoreInfoAddressTextViewStyle = 0x7f140325;
        public static final int StoreListTextViewStyle = 0x7f140326;
        public static final int TableDivider = 0x7f140327;
        public static final int TableStyle = 0x7f140328;
        public static final int TabsTextStyle = 0x7f140329;
        public static final int Theme_AppCompat_Transparent_NoActionBar = 0x7f1403b9;
        public static final int Theme_Transparent = 0x7f140412;
        public static final int TipsLabel = 0x7f140485;
        public static final int TipsTotal = 0x7f140486;
        public static final int TitleBarProgressIndicator = 0x7f140487;
        public static final int ToolBarTheme = 0x7f140488;
        public static final int ToolBarTitleText = 0x7f140489;
        public static final int ToolbarButton = 0x7f14048a;
        public static final int ToolbarStyle = 0x7f14048b;
        public static final int TopShadow = 0x7f14048c;
        public static final int TrackerOptInBlue = 0x7f14048d;
        public static final int TrackerOptInGrey = 0x7f14048e;
        public static final int TrackerStatusTextStyle = 0x7f14048f;
        public static final int UserAccountEditText = 0x7f140490;
        public static final int UserAccountEditTextBlock = 0x7f140491;
        public static final int UserAccountHintBlock = 0x7f140492;
        public static final int UserAccountHintBlockCondensed = 0x7f140493;
        public static final int UserAccountHintBlockCondensedAccountCreation = 0x7f140494;
        public static final int UserAccountHintBlockCondensedAlt = 0x7f140495;
        public static final int UserAccountLineDivider = 0x7f140496;
        public static final int UserAccountText = 0x7f140497;
        public static final int UserAccountUneditableText = 0x7f140498;
        public static final int WhiteBlueButton = 0x7f140499;
    }

    public static final class raw {
        private raw() {
        }

        public static final int bg_home_video = 0x7f120000;
        public static final int bg_home_video_mix_match_new = 0x7f120001;
        public static final int bg_home_video_new = 0x7f120002;
        public static final int dominos_tile_animation = 0x7f120007;
        public static final int nina_invoke = 0x7f12000d;
        public static final int surprise_frees_anim = 0x7f120010;
        public static final int surprise_frees_anim_new = 0x7f120011;
    }
}
