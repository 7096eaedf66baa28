/*
 * Names animation IDs as compile-time int constants, so callers get each value copied in and must
 * be rebuilt when one changes; the values share the 0x7f01 prefix and rise in name order.
 */
package com.vallerel;

public final class R$anim {
	/**
	 * Private and uncalled, so the class is never instantiated.
	 */
	private R$anim() {}

	public static final int fade_in = 0x7f01001c;
	public static final int fade_out = 0x7f01001d;
	public static final int fade_out_slow = 0x7f01001e;
	public static final int slide_in_right = 0x7f01003a;
	public static final int slide_in_to_left = 0x7f01003b;
	public static final int slide_in_to_right = 0x7f01003c;
	public static final int slide_in_up = 0x7f01003d;
	public static final int slide_out_down = 0x7f01003e;
	public static final int slide_out_left = 0x7f01003f;
	public static final int slide_out_right = 0x7f010040;
	public static final int slide_out_to_left = 0x7f010041;
	public static final int slide_out_to_right = 0x7f010042;
	public static final int slide_up = 0x7f010043;
	public static final int stay = 0x7f010044;
	public static final int tracker_pill_animation = 0x7f010045;

}
