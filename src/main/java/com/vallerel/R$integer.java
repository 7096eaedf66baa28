/*
 * Names integer IDs under 0x7f0b as inlined int constants; loyalty_pie_10 holds 0x7f0b001c, which
 * is 2131427356 rather than 10, so the digits in a name are not its value.
 */
package com.vallerel;

public final class R$integer {
	private R$integer() {}

	public static final int loyalty_pie_10 = 0x7f0b001c;
	public static final int loyalty_pie_20 = 0x7f0b001d;
	public static final int loyalty_pie_30 = 0x7f0b001e;
	public static final int loyalty_pie_40 = 0x7f0b001f;
	public static final int loyalty_pie_50 = 0x7f0b0020;
	public static final int max_zip_length = 0x7f0b0046;
	public static final int verification_code_length = 0x7f0b0061;

}
