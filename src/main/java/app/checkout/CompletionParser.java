/*
 * Turns a checkout redirect URI into a completion from its status parameter; any other or missing
 * status gives null.
 */
package app.checkout;

import android.net.Uri;

public final class CompletionParser {
    public static CheckoutCompletion parseCompletion(Uri uri) {
        String queryParameter = uri.getQueryParameter("status");
        if (queryParameter != null) {
            int hashCode = queryParameter.hashCode();
            // The hash test only narrows the choice; the equals calls decide, so matching is exact
            // and case-sensitive.
            if (hashCode != -1149187101) {
                if (hashCode == -1031784143 && queryParameter.equals("CANCELLED")) {
                    return CancelledCompletion.cancelled;
                }
            } else if (queryParameter.equals("SUCCESS")) {
                String queryParameter2 = uri.getQueryParameter("orderToken");
                if (queryParameter2 == null) {
                    // orderToken wins when both are present; SUCCESS with neither falls through to
                    // null.
                    queryParameter2 = uri.getQueryParameter("token");
                }
                if (queryParameter2 != null) {
                    return new SuccessCompletion(queryParameter2);
                }
            }
        }
        return null;
    }
}
