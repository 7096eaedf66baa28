/*
 * Names dimension IDs as compile-time int constants under the 0x7f07 prefix, read statically and
 * inlined into callers, so a changed value reaches them only after they are recompiled. Fields run
 * in ASCII name order with values rising down the file, broken by jumps between groups. Because
 * the order is by name, related sizes such as small, medium and large do not line up by value.
 */
package com.vallerel;

public final class R$dimen {
	/**
	 * Called nowhere here; being private, it keeps the class from being instantiated.
	 */
	private R$dimen() {}

	/**
	 * Each field is an ID, not a measurement: activity_margin holds 0x7f070051, which is
	 * 2131165265 in decimal and far from any pixel or dp size, so the real dimension has to be
	 * resolved from the ID.
	 */
	public static final int activity_margin = 0x7f070051;
	public static final int activity_margin_left = 0x7f070052;
	public static final int activity_margin_medium = 0x7f070053;
	public static final int activity_margin_right = 0x7f070054;
	public static final int activity_padding_bottom = 0x7f070055;
	public static final int activity_padding_top = 0x7f070056;
	public static final int address_delete_button_padding = 0x7f070057;
	public static final int app_picker_icon_size = 0x7f070058;
	public static final int button_bottom_margin = 0x7f07005c;
	/**
	 * cart_button_height and cart_button_width are consecutive IDs, 0x7f070065 and 0x7f070066;
	 * height sorts ahead of width by name.
	 */
	public static final int cart_button_height = 0x7f070065;
	public static final int cart_button_width = 0x7f070066;
	public static final int cart_edit_button_width = 0x7f070067;
	public static final int cart_food_menu_height = 0x7f070068;
	public static final int cart_view_divider_height = 0x7f070069;
	public static final int checkout_item_spacing = 0x7f070079;
	public static final int cheese_upsell_container_height = 0x7f070088;
	/**
	 * The small and medium icon fields put medium before small, again by name rather than by size.
	 */
	public static final int common_icon_height_medium = 0x7f0700ae;
	public static final int common_icon_height_small = 0x7f0700af;
	public static final int common_icon_width_medium = 0x7f0700b0;
	public static final int common_icon_width_small = 0x7f0700b1;
	/**
	 * These eight common_margin_padding fields take 0x7f0700b2 to 0x7f0700b9 in the order large,
	 * medium, small, xlarge, xsmall, xxlarge, xxsmall, xxxlarge, so comparing IDs says nothing
	 * about which size is bigger.
	 */
	public static final int common_margin_padding_large = 0x7f0700b2;
	public static final int common_margin_padding_medium = 0x7f0700b3;
	public static final int common_margin_padding_small = 0x7f0700b4;
	public static final int common_margin_padding_xlarge = 0x7f0700b5;
	public static final int common_margin_padding_xsmall = 0x7f0700b6;
	public static final int common_margin_padding_xxlarge = 0x7f0700b7;
	public static final int common_margin_padding_xxsmall = 0x7f0700b8;
	public static final int common_margin_padding_xxxlarge = 0x7f0700b9;
	public static final int common_padding_scroll_bottom = 0x7f0700ba;
	public static final int common_view_margin = 0x7f0700bb;
	public static final int dcd_2_mg_padding = 0x7f0700c3;
	public static final int design_navigation_icon_size = 0x7f0700de;
	/**
	 * Fourteen digital_wallet fields take the consecutive values 0x7f0700f5 through 0x7f070102.
	 */
	public static final int digital_wallet_bonus_challenge_orders_end_margin = 0x7f0700f5;
	public static final int digital_wallet_bonus_challenge_orders_pill_height = 0x7f0700f6;
	public static final int digital_wallet_bonus_challenge_orders_pill_width = 0x7f0700f7;
	public static final int digital_wallet_bonus_challenge_you_win_title_dimen = 0x7f0700f8;
	public static final int digital_wallet_dominos_drops_image_animation = 0x7f0700f9;
	public static final int digital_wallet_dominos_drops_image_animation_elevation = 0x7f0700fa;
	public static final int digital_wallet_dominos_drops_image_margin_top = 0x7f0700fb;
	public static final int digital_wallet_dominos_drops_logo_margin_top = 0x7f0700fc;
	public static final int digital_wallet_empty_wallet_card_header_title_size = 0x7f0700fd;
	public static final int digital_wallet_past_offer_card_top_dimen = 0x7f0700fe;
	public static final int digital_wallet_section_bottom_line_top_margin = 0x7f0700ff;
	public static final int digital_wallet_welcome_banner_header_dimen = 0x7f070100;
	public static final int digital_wallet_welcome_banner_header_spacing = 0x7f070101;
	public static final int digital_wallet_welcome_title_size = 0x7f070102;
	/**
	 * easy_order_go_icon_height and easy_order_go_icon_width, at 0x7f070105 and 0x7f070106, begin
	 * a run of six values that ends at 0x7f07010a.
	 */
	public static final int easy_order_go_icon_height = 0x7f070105;
	public static final int easy_order_go_icon_width = 0x7f070106;
	public static final int emergency_pizza_bottom_text_margin = 0x7f070107;
	public static final int emergency_pizza_button_margin = 0x7f070108;
	/**
	 * emergency_pizza_terms_percent holds 0x7f070109; the word percent in the name says nothing
	 * about the int, which is an ID like the others.
	 */
	public static final int emergency_pizza_terms_percent = 0x7f070109;
	public static final int emergency_pizza_top_text_margin = 0x7f07010a;
	public static final int form_height = 0x7f070132;
	/**
	 * Two short runs meet here: 0x7f07013b to 0x7f07013f, then 0x7f070143 to 0x7f070148.
	 */
	public static final int historical_product_top_padding = 0x7f07013b;
	public static final int hotspot_info_map_height = 0x7f07013c;
	public static final int hotspot_text_padding = 0x7f07013d;
	public static final int hotspot_title_logo_height = 0x7f07013e;
	public static final int iphone_table_border = 0x7f07013f;
	public static final int label_margin_left = 0x7f070143;
	public static final int label_width = 0x7f070144;
	public static final int large_text_height = 0x7f070145;
	public static final int list_item_height = 0x7f070146;
	public static final int loyalty_points_point_dimen = 0x7f070147;
	public static final int loyalty_points_title_margin_start = 0x7f070148;
	/**
	 * Values jump here from 0x7f070148 to 0x7f0702cd, so no ID can be reached by counting fields
	 * from an earlier one.
	 */
	public static final int margin_label_text_view = 0x7f0702cd;
	/**
	 * match_constraint is an ordinary ID, 0x7f0702ce, and is nonzero like every other field here.
	 */
	public static final int match_constraint = 0x7f0702ce;
	public static final int menu_calorie_guideline_height = 0x7f0702f4;
	public static final int menu_list_additional_bottom_margin = 0x7f0702f5;
	public static final int message_margin = 0x7f0702f6;
	public static final int mm_upsell_button_height = 0x7f0702f7;
	public static final int mm_upsell_margin = 0x7f0702f8;
	/**
	 * Another jump: 0x7f0702f8 to 0x7f0703bf between neighbouring names.
	 */
	public static final int nina_layout_height = 0x7f0703bf;
	public static final int offers_background_corner_radius = 0x7f0703cf;
	public static final int order_timing_dialog_big_margin = 0x7f0703d0;
	public static final int parking_instructions_view_height = 0x7f0703d1;
	public static final int pie_pass_logo_height = 0x7f0703d2;
	public static final int pie_pass_logo_width = 0x7f0703d3;
	/**
	 * pppu_image_view_height and pppu_image_view_width are separate IDs, 0x7f0703e2 and
	 * 0x7f0703e3, followed by pppu_text_view_height.
	 */
	public static final int pppu_image_view_height = 0x7f0703e2;
	public static final int pppu_image_view_width = 0x7f0703e3;
	public static final int pppu_text_view_height = 0x7f0703e4;
	public static final int product_builder_item_margin = 0x7f0703ec;
	/**
	 * The product_detail and product_grid image sizes take four consecutive values, 0x7f0703ed to
	 * 0x7f0703f0, with height before width in each pair.
	 */
	public static final int product_detail_image_height = 0x7f0703ed;
	public static final int product_detail_image_width = 0x7f0703ee;
	public static final int product_grid_image_height = 0x7f0703ef;
	public static final int product_grid_image_width = 0x7f0703f0;
	public static final int question_mark_ic_dim = 0x7f0703f1;
	/**
	 * red_button_height_large sorts before red_button_height_x_large because 'l' precedes 'x',
	 * giving 0x7f0703f2 and 0x7f0703f3.
	 */
	public static final int red_button_height_large = 0x7f0703f2;
	public static final int red_button_height_x_large = 0x7f0703f3;
	public static final int red_button_width_large = 0x7f0703f4;
	public static final int red_button_width_medium = 0x7f0703f5;
	public static final int redeem_button_width = 0x7f0703f6;
	public static final int refresher_offset = 0x7f0703f7;
	public static final int refresher_offset_end = 0x7f0703f8;
	/**
	 * Values skip from 0x7f0703f8 to 0x7f0703fb across these neighbouring names.
	 */
	public static final int spinner_date_time_layout_height = 0x7f0703fb;
	public static final int spinner_layout_height = 0x7f0703fc;
	public static final int spinner_layout_height_credit = 0x7f0703fd;
	public static final int spinner_layout_width = 0x7f0703fe;
	/**
	 * The store fields run unbroken from 0x7f0703ff to 0x7f07040e, crossing into 0x7f070400
	 * without any change of prefix.
	 */
	public static final int store_bg_height = 0x7f0703ff;
	public static final int store_button_height = 0x7f070400;
	public static final int store_button_padding = 0x7f070401;
	public static final int store_image_size_height = 0x7f070402;
	public static final int store_image_size_width = 0x7f070403;
	public static final int store_info_button_height = 0x7f070404;
	public static final int store_info_button_width = 0x7f070405;
	public static final int store_info_center_point_layout = 0x7f070406;
	public static final int store_info_container_padding = 0x7f070407;
	public static final int store_info_dialog_margin_padding = 0x7f070408;
	public static final int store_info_layout_margin = 0x7f070409;
	public static final int store_info_popup_dialog = 0x7f07040a;
	public static final int store_info_text_margin = 0x7f07040b;
	public static final int store_info_title_layout_width = 0x7f07040c;
	public static final int store_map_container_padding = 0x7f07040d;
	public static final int store_map_layout_height = 0x7f07040e;
	public static final int tab_divider_padding = 0x7f07040f;
	public static final int text_parking_osim_max_height = 0x7f070410;
	/**
	 * The fourteen text_size fields run from 0x7f070411 to 0x7f07041e in name order, so
	 * text_size_large sits below text_size_small in value; ID order does not follow size.
	 */
	public static final int text_size_discreet = 0x7f070411;
	public static final int text_size_large = 0x7f070412;
	public static final int text_size_medium = 0x7f070413;
	public static final int text_size_minimum = 0x7f070414;
	public static final int text_size_minuscule = 0x7f070415;
	public static final int text_size_small = 0x7f070416;
	public static final int text_size_smaller = 0x7f070417;
	public static final int text_size_smallest = 0x7f070418;
	public static final int text_size_smallish = 0x7f070419;
	public static final int text_size_title = 0x7f07041a;
	public static final int text_size_title_large = 0x7f07041b;
	public static final int text_size_title_x = 0x7f07041c;
	public static final int text_size_x_large = 0x7f07041d;
	public static final int text_size_xx_large = 0x7f07041e;
	public static final int thermometer_white_points_dimen = 0x7f07041f;
	/**
	 * title_height and tool_bar_height close a run that ends at 0x7f070421.
	 */
	public static final int title_height = 0x7f070420;
	public static final int tool_bar_height = 0x7f070421;
	/**
	 * tracker_map_height jumps to 0x7f07042a from 0x7f070421 on the previous field.
	 */
	public static final int tracker_map_height = 0x7f07042a;
	public static final int tracker_review_btn_height = 0x7f07042b;
	public static final int tracker_st_jude_clickable_lower_area = 0x7f07042c;
	public static final int tracker_st_jude_clickable_upper_area = 0x7f07042d;
	public static final int tracker_st_jude_image_height = 0x7f07042e;
	public static final int tracker_st_jude_image_width = 0x7f07042f;
	public static final int upsell_calorie_guideline_height = 0x7f070430;
	public static final int upsell_popup_image_height = 0x7f070431;
	public static final int upsell_popup_image_width = 0x7f070432;
	public static final int upsell_width = 0x7f070433;
	/**
	 * upsell_width_percentage holds 0x7f070434, the highest value in the class, and like the other
	 * percent-named field it is still an ID.
	 */
	public static final int upsell_width_percentage = 0x7f070434;

}
