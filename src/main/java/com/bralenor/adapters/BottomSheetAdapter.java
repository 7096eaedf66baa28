/*
 * Binds a list of strings to one-text rows; each bind sets a click listener that passes that row's
 * string, captured at bind time, to the listener given at construction.
 */
package com.bralenor.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ca.vallerel.R;

/**
 * Rows of BottomSheetFragment: one text per item; a tap hands the item's text to the listener.
 */
public class BottomSheetAdapter extends RecyclerView.Adapter<BottomSheetAdapter.ItemViewHolder> {

    /** Receives the text of the tapped row. */
    public interface OnItemSelectedListener {
        void onItemSelected(String item);
    }

    /**
     * The caller's list is read directly, not copied, so changes to it need the usual notify
     * calls.
     */
    private final List<String> mItems;
    private final OnItemSelectedListener mListener;

    public BottomSheetAdapter(List<String> items, OnItemSelectedListener listener) {
        mItems = items;
        mListener = listener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_bottom_sheet_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final String item = mItems.get(position);
        holder.mText.setText(item);
        // The listener is called without a null check, so it must be set if rows can be tapped.
        holder.itemView.setOnClickListener(v -> mListener.onItemSelected(item));
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return mItems == null ? 0 : mItems.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView mText;

        ItemViewHolder(View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.bottom_sheet_item_tv);
        }
    }
}
