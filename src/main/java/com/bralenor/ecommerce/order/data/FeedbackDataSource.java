/*
 * Declares the two post-order feedback calls: reading the questions for a store and order, and
 * sending the answers.
 */
package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import com.bralenor.ecommerce.order.models.tracker.Feedback;
import com.bralenor.ecommerce.order.models.tracker.FeedbackQuestion;

/** Base of the FeedbackDataSource implementations that SDKSetup registers in DataProvider. */
public abstract class FeedbackDataSource extends HttpDataSource {
    public FeedbackDataSource(String rootURL) {
        super(rootURL);
    }

    /**
     * Questions come back keyed by string. submitFeedback reports the outcome as a boolean and
     * declares no exception.
     */
    public abstract Map<String, FeedbackQuestion> getFeedbackQuestions(Market market, Locale locale, String storeId, String orderId);
    public abstract boolean submitFeedback(Market market, Locale locale, Feedback feedback);
}
