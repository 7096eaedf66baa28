/*
 * Shows each attendance line's name and answer for the tracker tile. updateList filters the lines
 * once, when they arrive, so binding only sees rows the viewer may see. statusText maps each
 * answer to a string resource.
 */
package com.bralenor.dinnerbell.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.vallerel.R;

import com.bralenor.dinnerbell.model.DinnerBellGroupOrder;
import com.bralenor.dinnerbell.model.MemberAttendance;

import java.util.ArrayList;
import java.util.List;

/** The members of an active group order with each one's answer, on the tracker's dinner bell tile. */
public class DinnerBellMemberAdapter extends RecyclerView.Adapter<DinnerBellMemberAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Holds only the lines that passed updateList's filter.
     */
    private final List<DinnerBellGroupOrder.OrderAttendance> mAttendance = new ArrayList<>();
    private boolean mIsOwner;
    private String mRequestingMemberAdvId;

    public DinnerBellMemberAdapter(Context context) {
        mContext = context;
    }

    /** The owner sees every member; a member sees the owner and their own line. */
    public void updateList(List<DinnerBellGroupOrder.OrderAttendance> attendance, boolean isOwner, String requestingMemberAdvId) {
        mIsOwner = isOwner;
        mRequestingMemberAdvId = requestingMemberAdvId;
        mAttendance.clear();
        if (attendance != null) {
            for (DinnerBellGroupOrder.OrderAttendance line : attendance) {
                // Example: with the owner flag false and viewer id "a1", owner lines and the line
                // with advertisement id "a1" stay and the rest drop. A null viewer id keeps only
                // owner lines for a non-owner.
                if (isOwner || line.isOwner() || (requestingMemberAdvId != null && requestingMemberAdvId.equals(line.getAdvertisementId()))) {
                    mAttendance.add(line);
                }
            }
        }
        // Called even for a null list, which leaves the tile empty.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dinner_bell_member, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DinnerBellGroupOrder.OrderAttendance line = mAttendance.get(position);
        holder.name.setText(line.getName());
        // setText with an int treats it as a string resource id, which statusText supplies.
        holder.status.setText(statusText(line.getAttendanceStatus()));
    }

    @Override
    public int getItemCount() {
        return mAttendance.size();
    }

    /**
     * A missing answer and any value other than ATTENDING, LATE or DECLINE both show as pending.
     */
    static int statusText(MemberAttendance attendance) {
        if (attendance == null) return R.string.dinner_bell_status_pending;
        switch (attendance) {
            case ATTENDING: return R.string.dinner_bell_status_attending;
            case LATE: return R.string.dinner_bell_status_late;
            case DECLINE: return R.string.dinner_bell_status_decline;
            default: return R.string.dinner_bell_status_pending;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView status;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.item_dinner_bell_member_tv_name);
            status = view.findViewById(R.id.item_dinner_bell_member_tv_status);
        }
    }
}
