/*
 * Names array IDs as compile-time int constants under the 0x7f03 prefix, listed in ASCII name
 * order with rising values; callers read them statically and get each value inlined, so changing
 * one means recompiling those callers.
 */
package com.vallerel;

public final class R$array {
	/**
	 * No code here calls this constructor, so the class serves only as a namespace.
	 */
	private R$array() {}

	public static final int abTestNineExperiencesArray = 0x7f030000;
	public static final int bonus_challenge_five_orders_description = 0x7f030001;
	public static final int bonus_challenge_three_orders_description = 0x7f030002;
	public static final int bonus_challenge_two_orders_description = 0x7f030003;
	public static final int ccpa_what_to_expect = 0x7f030004;
	public static final int configServers = 0x7f030005;
	public static final int creditCardsSettingsArray = 0x7f030006;
	public static final int debugAPIServers = 0x7f030007;
	public static final int debugAuthProxyServers = 0x7f030008;
	public static final int debugServers = 0x7f030009;
	public static final int duc_order_placement = 0x7f03000a;
	public static final int duc_vehicle_colors = 0x7f03000b;
	public static final int duc_vehicle_make = 0x7f03000c;
	/**
	 * IDs are not contiguous: duc_vehicle_make holds 0x7f03000c and font_type holds 0x7f03000e, so
	 * code must not derive one ID by adding one to another.
	 */
	public static final int font_type = 0x7f03000e;
	public static final int inactivityTimeoutSettingsArray = 0x7f03000f;
	public static final int launch_darkly_ab_test_env_array = 0x7f030010;
	public static final int launch_darkly_env_array = 0x7f030011;
	public static final int map_type = 0x7f030012;
	public static final int map_type_dtm = 0x7f030013;
	public static final int months = 0x7f030014;
	public static final int months_names = 0x7f030015;
	public static final int profile_notes = 0x7f030016;
	public static final int profile_notes_dominos_rewards = 0x7f030017;
	public static final int sf_env_array = 0x7f030018;
	public static final int trackerAPIServers = 0x7f030019;
	public static final int whitelisted_hosts = 0x7f03001a;

}
