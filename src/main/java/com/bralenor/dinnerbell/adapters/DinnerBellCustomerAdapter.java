/*
 * Shows one row per group with its name and a Manage view, and a tap hands that row's group to the
 * Listener. updateList replaces the whole list and redraws every row.
 */
package com.bralenor.dinnerbell.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.vallerel.R;

import com.bralenor.dinnerbell.model.DinnerBellCustomerGroup;

import java.util.ArrayList;
import java.util.List;

/** The groups a customer owns or belongs to, each with a Manage action. */
public class DinnerBellCustomerAdapter extends RecyclerView.Adapter<DinnerBellCustomerAdapter.ViewHolder> {

    public interface Listener {
        void onManageSelected(DinnerBellCustomerGroup group);
    }

    private final Context mContext;
    private final Listener mListener;
    /**
     * The adapter owns this list, so later changes to the list passed to updateList don't reach
     * it.
     */
    private final List<DinnerBellCustomerGroup> mGroups = new ArrayList<>();

    public DinnerBellCustomerAdapter(Context context, Listener listener) {
        mContext = context;
        mListener = listener;
    }

    public void updateList(List<DinnerBellCustomerGroup> groups) {
        mGroups.clear();
        // A null list empties the adapter rather than failing.
        if (groups != null) {
            mGroups.addAll(groups);
        }
        // notifyDataSetChanged redraws everything, since no per-item diff is kept.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dinner_bell_customer_group, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The group is captured on each bind, so a recycled row's click goes to the group it shows
        // now.
        final DinnerBellCustomerGroup group = mGroups.get(position);
        holder.name.setText(group.getGroupName());
        holder.manage.setOnClickListener(v -> {
            // With a null listener, the Manage tap does nothing.
            if (mListener != null) mListener.onManageSelected(group);
        });
    }

    @Override
    public int getItemCount() {
        return mGroups.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final View manage;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.item_dinner_bell_customer_group_tv_name);
            manage = view.findViewById(R.id.item_dinner_bell_customer_group_tv_manage);
        }
    }
}
