/*
 * Each FAQ gets a LoyaltyFAQRowView built in code with full width and wrapped height; binding
 * passes the opt-out listener only to the row at the last position.
 */
package com.bralenor.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bralenor.android.sdk.core.models.loyalty.LoyaltyFAQ;
import com.bralenor.views.LoyaltyFAQRowView;

import java.util.List;

/** The loyalty FAQ list; the last row also offers the opt-out. */
public class LoyaltyFAQListAdapter extends RecyclerView.Adapter<LoyaltyFAQListAdapter.FAQViewHolder> {
    private final Context mContext;
    private final LoyaltyFAQRowView.LoyaltyOptOutListener mOptOutListener;
    private final List<LoyaltyFAQ> mFaqs;

    public LoyaltyFAQListAdapter(Context context, LoyaltyFAQRowView.LoyaltyOptOutListener optOutListener,
            List<LoyaltyFAQ> faqs) {
        mContext = context;
        mOptOutListener = optOutListener;
        mFaqs = faqs;
    }

    @Override
    public FAQViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built with the context given to the adapter, not the parent's.
        LoyaltyFAQRowView row = new LoyaltyFAQRowView(mContext);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FAQViewHolder(row);
    }

    /**
     * Every other row is bound with null, so a recycled row loses the listener; with four FAQs
     * only position 3 gets it.
     */
    @Override
    public void onBindViewHolder(FAQViewHolder holder, int position) {
        ((LoyaltyFAQRowView) holder.itemView).bind(mFaqs.get(position),
                position == mFaqs.size() - 1 ? mOptOutListener : null);
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty one shows no rows.
        return mFaqs.size();
    }

    static class FAQViewHolder extends RecyclerView.ViewHolder {
        FAQViewHolder(LoyaltyFAQRowView itemView) {
            super(itemView);
        }
    }
}
