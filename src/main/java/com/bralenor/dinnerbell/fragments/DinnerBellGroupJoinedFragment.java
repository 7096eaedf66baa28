/*
 * Confirmation screen shown after joining a group: it displays the group name held by
 * DinnerBellManager and tells the host through Listener when 'Got it' is tapped. The host is
 * stored only if it implements Listener and is cleared on detach, so the tap does nothing while no
 * listener is set.
 */
package com.bralenor.dinnerbell.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;



import ca.vallerel.R;

import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseFragment;
import com.bralenor.dinnerbell.manager.DinnerBellManager;

public class DinnerBellGroupJoinedFragment extends BaseFragment {

    public static final String TAG = "DinnerBellGroupJoinedFragment";

    private Listener mListener;

    public interface Listener {
        void onDinnerBellGroupJoinedDone();
    }

    /**
     * Takes no arguments, because everything displayed comes from DinnerBellManager's shared state
     * rather than from a Bundle.
     */
    public static DinnerBellGroupJoinedFragment newInstance() {
        return new DinnerBellGroupJoinedFragment();
    }

    @Override
    public void onAfterViews(Bundle savedInstanceState) {
        // Track the page-view
        Analytics.trackPageView(new Analytics.Builder("Dinner Bell Group Joined", "/dinner_bell/group_joined").build());

        // 'Got it' button
        getViewById(R.id.dinner_bell_group_joined_button_got_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Track the tap event
                Analytics.trackEvent("Dinner Bell Group Joined", "Got It", "Tap");

                // We do nothing but invoke listener done
                if (mListener != null) {
                    mListener.onDinnerBellGroupJoinedDone();
                }
            }
        });

        // Group name
        TextView groupNameTV = (TextView) getViewById(R.id.dinner_bell_group_joined_tv_group_name);
        // Reads the customer that DinnerBellManager holds when the views are set up. That customer
        // must already be stored, since getName is called on the result directly.
        groupNameTV.setText(DinnerBellManager.getInstance().getDinnerBellCustomer().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dinner_bell_group_joined, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Check the host class whether or not implemented callback
        if (context instanceof Listener) {
            mListener = (Listener)context;
        }
    }

    @Override
    public void onDetach() {
        // Set listener to be null
        mListener = null;
        super.onDetach();
    }
}
