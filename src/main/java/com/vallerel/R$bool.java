/*
 * Four boolean IDs share the 0x7f05 prefix; each is a positive int rather than a boolean value and
 * is read statically.
 */
package com.vallerel;

public final class R$bool {
	private R$bool() {}

	public static final int com_braze_firebase_cloud_messaging_registration_enabled = 0x7f050002;
	public static final int com_braze_push_gcm_messaging_registration_enabled = 0x7f050003;
	public static final int isTablet = 0x7f050008;
	public static final int is_dev_build = 0x7f050009;

}
