/*
 * Forwards LiveData Pair values to one of two static FeedBackDelegate methods, chosen by a fixed
 * index, together with the delegate.
 */
package com.bralenor.tracker.main;

import androidx.lifecycle.Observer;

import kotlin.Pair;

public final class FeedBackDelegateObserver implements Observer {
    public final int caseIndex;
    public final FeedBackDelegate delegate;

    public FeedBackDelegateObserver(FeedBackDelegate feedBackDelegate, int i) {
        this.caseIndex = i;
        this.delegate = feedBackDelegate;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.caseIndex) {
            case 0:
                FeedBackDelegate.onQuestionDataChanged(this.delegate, (Pair) obj);
                return;
            // Every index other than 0 reaches onRatingSubmitted. Both branches cast to Pair, so a
            // value that is not a Pair throws ClassCastException.
            default:
                FeedBackDelegate.onRatingSubmitted(this.delegate, (Pair) obj);
                return;
        }
    }
}
