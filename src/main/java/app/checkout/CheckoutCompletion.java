/*
 * Abstract completion type whose Companion holds one shared CompletionParser.
 */
package app.checkout;

public abstract class CheckoutCompletion {

    public static final CompletionParser Companion = new CompletionParser();
}
