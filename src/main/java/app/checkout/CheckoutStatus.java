/*
 * Abstract status type that exposes one shared CheckoutStatusCompanion as Companion.
 */
package app.checkout;

public abstract class CheckoutStatus {

    public static final CheckoutStatusCompanion Companion = new CheckoutStatusCompanion();
}
