/*
 * Names font IDs as compile-time int constants under the 0x7f09 prefix, read statically and
 * inlined into callers; the values rise in ASCII name order.
 */
package com.vallerel;

public final class R$font {
	private R$font() {}

	/**
	 * onedot takes 0x7f090000, and its eight style variants follow consecutively up to
	 * onedot_italic at 0x7f090008.
	 */
	public static final int onedot = 0x7f090000;
	public static final int onedot_bold = 0x7f090001;
	public static final int onedot_bold_italic = 0x7f090002;
	public static final int onedot_cd = 0x7f090003;
	public static final int onedot_cd_bold = 0x7f090004;
	public static final int onedot_cd_bold_italic = 0x7f090005;
	public static final int onedot_cd_italic = 0x7f090006;
	public static final int onedot_ext_bold = 0x7f090007;
	public static final int onedot_italic = 0x7f090008;
	public static final int pizza_press_ext_fill = 0x7f090009;
	public static final int pizza_press_regular = 0x7f09000a;
	/**
	 * Values skip from 0x7f09000a to 0x7f09000c here.
	 */
	public static final int tt_commons_pro_condensed_bold = 0x7f09000c;
	public static final int tt_commons_pro_condensed_extrablack = 0x7f09000d;
	public static final int tt_commons_pro_condensed_medium = 0x7f09000e;
	public static final int twodots_black_italic = 0x7f09000f;

}
