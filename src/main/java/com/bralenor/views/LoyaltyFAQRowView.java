/*
 * Shows one question with a collapsible answer and an optional opt-out link, from an inflated
 * vertical layout. The question's click handler, set once in the constructor, flips the answer
 * between visible and gone; bind fills the texts and decides whether the link shows.
 */
package com.bralenor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.vallerel.R;

import com.bralenor.android.sdk.core.models.loyalty.LoyaltyFAQ;

/**
 * One question of the loyalty FAQ; a tap shows or hides its answer. The row that carries the
 * opt-out link (the last one) reports taps on it to the LoyaltyOptOutListener.
 */
public class LoyaltyFAQRowView extends LinearLayout {

    public interface LoyaltyOptOutListener {
        void onOptOutClick();
    }

    private final TextView mQuestion;
    private final TextView mAnswer;
    private final TextView mOptOut;

    public LoyaltyFAQRowView(Context context) {
        this(context, null);
    }

    public LoyaltyFAQRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.faq_list_row, this, true);
        mQuestion = findViewById(R.id.faq_row_question);
        mAnswer = findViewById(R.id.faq_row_answer);
        mOptOut = findViewById(R.id.faq_row_opt_out);
        mQuestion.setOnClickListener(v -> mAnswer.setVisibility(mAnswer.getVisibility() == VISIBLE ? GONE : VISIBLE));
    }

    public void bind(LoyaltyFAQ faq, LoyaltyOptOutListener optOutListener) {
        mQuestion.setText(faq.getQuestion());
        mAnswer.setText(faq.getAnswer());
        // Every bind starts collapsed, so a row bound to a new question does not keep the previous
        // one's open answer.
        mAnswer.setVisibility(GONE);
        mOptOut.setVisibility(optOutListener == null ? GONE : VISIBLE);
        // Without a listener the handler is cleared as well as the link hidden, so a rebound row
        // cannot fire an earlier row's listener.
        mOptOut.setOnClickListener(optOutListener == null ? null : v -> optOutListener.onOptOutClick());
    }
}
