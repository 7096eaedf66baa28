/*
 * Lists group members by name and shows a delete control only on the rows canDelete allows; a tap
 * passes that member to the Listener. Deletion rights come from two constructor values fixed for
 * the adapter's life: whether the viewer owns the group, and the viewer's device id.
 */
package com.bralenor.dinnerbell.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.vallerel.R;

import com.bralenor.dinnerbell.model.DinnerBellCustomer;
import com.bralenor.ecommerce.order.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The owner and members of a group on the manage screen. The owner may remove any member; a
 * member may only remove themselves (leave); nobody removes the owner.
 */
public class DinnerBellGroupAdapter extends RecyclerView.Adapter<DinnerBellGroupAdapter.ViewHolder> {

    public interface Listener {
        void onDeleteMember(DinnerBellCustomer.Member member);
    }

    private final Context mContext;
    private final List<DinnerBellCustomer.Member> mMembers = new ArrayList<>();
    /**
     * The viewer's device id, matched against each member's advertisement id to find the viewer's
     * own row.
     */
    private final String mRequestingMemberAdvId;
    private final String mCustomerId;
    private final boolean mIsOwner;
    private final Listener mListener;

    public DinnerBellGroupAdapter(Context context, List<DinnerBellCustomer.Member> members, String requestingMemberAdvId,
                                  String customerId, boolean isOwner, Listener listener) {
        mContext = context;
        mRequestingMemberAdvId = requestingMemberAdvId;
        mCustomerId = customerId;
        mIsOwner = isOwner;
        mListener = listener;
        updateList(members);
    }

    public void updateList(List<DinnerBellCustomer.Member> members) {
        mMembers.clear();
        if (members != null) {
            mMembers.addAll(members);
        }
        notifyDataSetChanged();
    }

    /**
     * A member with a non-blank customer id counts as the group owner and is never deletable.
     * Examples: if the viewer is the owner and the member has a blank customer id, the result is
     * true. If the viewer is a member with id "a1", it is true only for the row whose
     * advertisement id is "a1". A blank viewer id gives false on every row.
     */
    boolean canDelete(DinnerBellCustomer.Member member) {
        boolean isGroupOwner = StringUtil.isNotBlank(member.getCustomerId());
        if (isGroupOwner) return false;
        if (mIsOwner) return true;
        return StringUtil.isNotBlank(mRequestingMemberAdvId) && mRequestingMemberAdvId.equals(member.getAdvertisementId());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dinner_bell_group_member, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DinnerBellCustomer.Member member = mMembers.get(position);
        holder.name.setText(member.getName());
        // Both branches set visibility and listener, because a recycled holder may still carry the
        // previous row's delete state.
        if (canDelete(member)) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(v -> {
                if (mListener != null) mListener.onDeleteMember(member);
            });
        } else {
            holder.delete.setVisibility(View.GONE);
            // Clearing the listener stops a hidden delete view from acting for an earlier member.
            holder.delete.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return mMembers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final View delete;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.item_dinner_bell_group_member_tv_name);
            delete = view.findViewById(R.id.item_dinner_bell_group_member_iv_delete);
        }
    }
}
