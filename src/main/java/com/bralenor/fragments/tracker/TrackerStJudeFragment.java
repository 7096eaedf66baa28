/*
 * Shows a tracker image that opens a link in the browser when tapped. newInstance stores the
 * donation flag and the StJudeFeature in the arguments bundle. onAfterViews runs once the layout
 * from onCreateView exists and reads them back. When no donation was made, it swaps the image and
 * its description, then binds the tap to the sign-up link after a donation or the donate link
 * otherwise.
 */
package com.bralenor.fragments.tracker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ca.vallerel.R;

import com.bralenor.android.sdk.core.models.features.StJudeFeature;
import com.bralenor.common.kt.BaseFragment;
import com.bralenor.utils.ActivityUtilKt;

public class TrackerStJudeFragment extends BaseFragment
{
	/**
	 * These constants hold the same strings used as literal bundle keys below, and the keys
	 * written in newInstance and read in onAfterViews must stay equal.
	 */
	private static final String ST_JUDE_LINKS = "ST_JUDE_LINKS";
	private static final String ST_JUDE_TRACKER_DONATION_MADE = "tracker_st_jude_key";

	/**
	 * Static entry point that the click lambda uses to reach the private openLink.
	 */
	public static void openStJudeLink(TrackerStJudeFragment fragment, String url, View view)
	{
		fragment.openLink(url, view);
	}

	private void openLink(String url, View view)
	{
		ActivityUtilKt.openOnlyBrowserImplicitIntent(getContext(), url);
	}

	public static TrackerStJudeFragment newInstance(boolean donationMade, StJudeFeature stJudeFeature)
	{
		Bundle args = new Bundle();
		args.putBoolean("tracker_st_jude_key", donationMade);
		args.putSerializable("ST_JUDE_LINKS",stJudeFeature);
		TrackerStJudeFragment fragment = new TrackerStJudeFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private void setViewOnClickListener(int viewId, String url)
	{
		getViewById(viewId).setOnClickListener(v -> openStJudeLink(this, url, v));
	}

	@Override
	public void onAfterViews()
	{
		// A missing flag reads as false, which selects the donate image and the donate link.
		boolean donationMade = this.getArguments().getBoolean("tracker_st_jude_key", false);
		StJudeFeature stJudeFeature = (StJudeFeature)this.getArguments().getSerializable("ST_JUDE_LINKS");
		if (!donationMade)
		{
			ImageView imageView = this.getViewById(R.id.tracker_st_jude_image_view);
			imageView.setBackgroundResource(R.drawable.img_st_jude_tracker_not_to_late);
			imageView.setContentDescription(this.getString(R.string.st_jude_donate_description));
		}
		setViewOnClickListener(R.id.tracker_st_jude_image_view, donationMade ? stJudeFeature.getSignUpLink() : stJudeFeature.getDonateLink());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_st_jude_tracker, container, false);
	}
}
