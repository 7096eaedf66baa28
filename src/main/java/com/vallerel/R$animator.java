/*
 * Four animator IDs share the 0x7f02 prefix and are read statically; the private constructor keeps
 * the class from being instantiated.
 */
package com.vallerel;

public final class R$animator {
	private R$animator() {}

	public static final int fade_in_text = 0x7f020003;
	public static final int fade_out_text = 0x7f020004;
	public static final int translate_in = 0x7f020024;
	public static final int translate_out = 0x7f020025;

}
