/*
 * Names color IDs as compile-time int constants under the 0x7f06 prefix, read statically without
 * an instance. Each value is inlined into the code that reads it, so changing one here takes
 * effect only after those callers are recompiled, and because the values are constant expressions
 * they also work as switch case labels. Fields appear in ASCII name order and their values rise
 * down the file, with jumps between groups. No two names share a value, even when the names read
 * alike.
 */
package com.vallerel;

public final class R$color {
	/**
	 * Private and called nowhere in this class, so it only blocks instantiation from outside.
	 */
	private R$color() {}

	/**
	 * Each value is an ID, not a packed color: almost_white_but_kind_grey holds 0x7f060021, which
	 * is 2131099681 in decimal, so code that needs the actual color has to resolve the ID rather
	 * than use this int directly.
	 */
	public static final int almost_white_but_kind_grey = 0x7f060021;
	public static final int baby_blue = 0x7f060024;
	public static final int bg_block_accessible_blue = 0x7f060029;
	public static final int bg_form_text = 0x7f06002a;
	public static final int bg_white_grey_text = 0x7f06002b;
	public static final int black = 0x7f06002c;
	/**
	 * The seven blue-prefixed fields run from 0x7f06002d to 0x7f060033, and each is its own ID.
	 */
	public static final int blue = 0x7f06002d;
	public static final int blue_black = 0x7f06002e;
	public static final int blue_button_color_start = 0x7f06002f;
	public static final int blue_dark = 0x7f060030;
	public static final int blue_dominos_dark = 0x7f060031;
	public static final int blue_pizza_upsell_body_text = 0x7f060032;
	public static final int blue_white = 0x7f060033;
	/**
	 * brandBlue and brandRed are consecutive, 0x7f060034 and 0x7f060035, yet the next field jumps
	 * to 0x7f060040.
	 */
	public static final int brandBlue = 0x7f060034;
	public static final int brandRed = 0x7f060035;
	public static final int btn_red = 0x7f060040;
	public static final int button_grey = 0x7f060041;
	/**
	 * card_shadow_1 and card_shadow_2 hold 0x7f060046 and 0x7f060047; the digit in each name does
	 * not match its value.
	 */
	public static final int card_shadow_1 = 0x7f060046;
	public static final int card_shadow_2 = 0x7f060047;
	public static final int carryout_tip_own_color = 0x7f06004c;
	/**
	 * The five color-prefixed fields run in a row from 0x7f060070 to 0x7f060074;
	 * colorPrimaryBrandBlue sorts ahead of colorPrimaryDark because 'B' precedes 'D'.
	 */
	public static final int colorAccent = 0x7f060070;
	public static final int colorPrimary = 0x7f060071;
	public static final int colorPrimaryBrandBlue = 0x7f060072;
	public static final int colorPrimaryDark = 0x7f060073;
	public static final int colorPrimaryLight = 0x7f060074;
	public static final int common_divider = 0x7f06009b;
	public static final int coupon_add_another_item = 0x7f0600a7;
	/**
	 * darkBlue and dark_blue are two different constants, 0x7f0600a8 and 0x7f0600a9; ASCII puts
	 * 'B' before '_', so the camelCase one comes first, and using one in place of the other
	 * compiles without complaint.
	 */
	public static final int darkBlue = 0x7f0600a8;
	public static final int dark_blue = 0x7f0600a9;
	public static final int dcd_2_mg_blue = 0x7f0600aa;
	public static final int dcd_2_mg_blue_dark = 0x7f0600ab;
	public static final int dcd_2_mg_blue_text = 0x7f0600ac;
	public static final int dcd_2_mg_grey_dark = 0x7f0600ad;
	public static final int dcd_2_mg_grey_light = 0x7f0600ae;
	public static final int dcd_2_mg_red = 0x7f0600af;
	public static final int delayed_account_creation_form_gray = 0x7f0600b0;
	public static final int delayed_account_creation_gray = 0x7f0600b1;
	/**
	 * From here, twenty-two digital_wallet fields take the consecutive values 0x7f0600d8 through
	 * 0x7f0600ed.
	 */
	public static final int digital_wallet_activated_status = 0x7f0600d8;
	public static final int digital_wallet_applied_status = 0x7f0600d9;
	public static final int digital_wallet_applied_status_font_color = 0x7f0600da;
	public static final int digital_wallet_available_status = 0x7f0600db;
	public static final int digital_wallet_bonus_challenge_orders_text_color = 0x7f0600dc;
	public static final int digital_wallet_bonus_challenge_pending_order = 0x7f0600dd;
	public static final int digital_wallet_dominos_drops_message = 0x7f0600de;
	public static final int digital_wallet_earned_status = 0x7f0600df;
	public static final int digital_wallet_light_grey = 0x7f0600e0;
	public static final int digital_wallet_lock_background = 0x7f0600e1;
	public static final int digital_wallet_lock_light_background = 0x7f0600e2;
	public static final int digital_wallet_loyalty_background = 0x7f0600e3;
	public static final int digital_wallet_loyalty_header_background = 0x7f0600e4;
	public static final int digital_wallet_loyalty_product_background_disabled = 0x7f0600e5;
	public static final int digital_wallet_loyalty_products_background = 0x7f0600e6;
	public static final int digital_wallet_past_offer_section_line = 0x7f0600e7;
	public static final int digital_wallet_past_offers_header_title = 0x7f0600e8;
	public static final int digital_wallet_past_offers_title = 0x7f0600e9;
	public static final int digital_wallet_redeemed_status = 0x7f0600ea;
	public static final int digital_wallet_section_line = 0x7f0600eb;
	public static final int digital_wallet_upcoming_status = 0x7f0600ec;
	public static final int digital_wallet_upcoming_status_font_color = 0x7f0600ed;
	public static final int dips_twists_upsell_green = 0x7f0600f2;
	public static final int divider_gray = 0x7f0600f3;
	public static final int dom_bot_blue = 0x7f0600f4;
	public static final int dominos_background = 0x7f0600f5;
	public static final int dominos_blue = 0x7f0600f6;
	public static final int dominos_blue_new = 0x7f0600f7;
	public static final int dominos_blue_pressed = 0x7f0600f8;
	public static final int dominos_red = 0x7f0600f9;
	public static final int dominos_red_pressed = 0x7f0600fa;
	public static final int dominos_red_state_disabled = 0x7f0600fb;
	/**
	 * dough_100 holds 0x7f0600fc and dough_200 holds 0x7f0600fd; the numbers in the names are not
	 * the values.
	 */
	public static final int dough_100 = 0x7f0600fc;
	public static final int dough_200 = 0x7f0600fd;
	public static final int duc_green = 0x7f0600fe;
	public static final int emg_pizza_red = 0x7f0600ff;
	/**
	 * Values jump here from 0x7f0600ff to 0x7f06010c, so IDs cannot be found by counting fields.
	 */
	public static final int gps_opt_blue = 0x7f06010c;
	public static final int gradient_blue_top_middle = 0x7f06010d;
	public static final int gradient_red_bottom = 0x7f06010e;
	public static final int gray_footer = 0x7f06010f;
	public static final int green = 0x7f060110;
	public static final int grey_address_form_text = 0x7f060111;
	public static final int grey_color_text = 0x7f060112;
	public static final int grey_dark = 0x7f060113;
	public static final int grey_down = 0x7f060114;
	public static final int grey_pizza_upsell_legal_text = 0x7f060115;
	public static final int hint_text_color = 0x7f060118;
	public static final int hint_text_color_red = 0x7f060119;
	public static final int home_transparent_white = 0x7f06011a;
	public static final int hotspot_blue = 0x7f06011b;
	public static final int hotspot_grey = 0x7f06011c;
	public static final int ic_launcher_background = 0x7f06011f;
	/**
	 * lava_800 holds 0x7f060120; as with the other numbered names, the suffix carries no
	 * arithmetic meaning.
	 */
	public static final int lava_800 = 0x7f060120;
	public static final int light_blue_bar = 0x7f060121;
	public static final int light_grey = 0x7f060122;
	public static final int link_blue = 0x7f060123;
	/**
	 * The loyalty fields fill 0x7f060124 through 0x7f060131 with no break.
	 */
	public static final int loyalty_history_green_text = 0x7f060124;
	public static final int loyalty_points_widget_blue = 0x7f060125;
	public static final int loyalty_points_widget_description = 0x7f060126;
	public static final int loyalty_points_widget_points_number = 0x7f060127;
	public static final int loyalty_points_widget_red = 0x7f060128;
	public static final int loyalty_products_micro_widget_footer_arrow = 0x7f060129;
	public static final int loyalty_products_not_enrolled_micro_widget_background = 0x7f06012a;
	public static final int loyalty_products_points_shadow = 0x7f06012b;
	public static final int loyalty_widget_bg_activation = 0x7f06012c;
	public static final int loyalty_widget_bg_main = 0x7f06012d;
	public static final int loyalty_widget_bg_main_solid = 0x7f06012e;
	public static final int loyalty_widget_bg_side = 0x7f06012f;
	public static final int loyalty_widget_bg_side_solid = 0x7f060130;
	public static final int loyalty_widget_points = 0x7f060131;
	/**
	 * The value jumps from 0x7f060131 to 0x7f060389 here; menuAccent, menuPrimary and
	 * menuPrimaryDark come before menu_item_border_color because capitals sort before '_'.
	 */
	public static final int menuAccent = 0x7f060389;
	public static final int menuPrimary = 0x7f06038a;
	public static final int menuPrimaryDark = 0x7f06038b;
	public static final int menu_item_border_color = 0x7f06038c;
	public static final int menu_poi_selected = 0x7f06038d;
	public static final int menu_poi_title_bg = 0x7f06038e;
	public static final int order_settings_text_grey = 0x7f0603cb;
	public static final int pam_yellow = 0x7f0603cc;
	/**
	 * The pizza_builder fields hold five consecutive values, 0x7f0603cd to 0x7f0603d1.
	 */
	public static final int pizza_builder_button_invalid_grey = 0x7f0603cd;
	public static final int pizza_builder_button_select_blue = 0x7f0603ce;
	public static final int pizza_builder_grey = 0x7f0603cf;
	public static final int pizza_builder_icon_border_grey = 0x7f0603d0;
	public static final int pizza_builder_section_bg = 0x7f0603d1;
	public static final int profile_text_blue = 0x7f0603ee;
	/**
	 * red, red_blue and red_dark are three separate IDs, from 0x7f060548 to 0x7f06054a.
	 */
	public static final int red = 0x7f060548;
	public static final int red_blue = 0x7f060549;
	public static final int red_dark = 0x7f06054a;
	public static final int splash_background = 0x7f060551;
	public static final int st_jude_green = 0x7f060552;
	public static final int st_jude_green_pressed = 0x7f060553;
	public static final int store_info_separator_bg = 0x7f060554;
	public static final int store_pop_up_call_link = 0x7f060555;
	public static final int store_profile_info_text = 0x7f060556;
	public static final int store_profile_map_bg = 0x7f060557;
	/**
	 * table_button_pressed and table_button_selected are distinct values, 0x7f06055f and
	 * 0x7f060560.
	 */
	public static final int table_button_pressed = 0x7f06055f;
	public static final int table_button_selected = 0x7f060560;
	public static final int text_color_dough_100 = 0x7f060561;
	public static final int text_grey = 0x7f060562;
	public static final int title_separator = 0x7f060563;
	public static final int title_text = 0x7f060564;
	/**
	 * transparent holds 0x7f060567, a nonzero int like every field here, so a zero check cannot
	 * stand in for it.
	 */
	public static final int transparent = 0x7f060567;
	public static final int unselected_tab_text_color = 0x7f060568;
	public static final int upsell_ab_green = 0x7f060569;
	/**
	 * white and the other white-prefixed fields take seven consecutive values starting at
	 * 0x7f06056c.
	 */
	public static final int white = 0x7f06056c;
	public static final int white_black_text = 0x7f06056d;
	public static final int white_blue = 0x7f06056e;
	public static final int white_blue_text = 0x7f06056f;
	public static final int white_darkgrey_text = 0x7f060570;
	public static final int white_footer = 0x7f060571;
	public static final int white_grey_text = 0x7f060572;
	public static final int ytwt_blue = 0x7f060573;
	/**
	 * ytwt_promocode holds 0x7f060574, the highest value in the class.
	 */
	public static final int ytwt_promocode = 0x7f060574;

}
