/*
 * Presents push notification settings as two switches plus a link to device settings, and forwards
 * each user change to a single NotificationSettingListener. onAfterViews loads the stored states
 * from PushHelper and wires the handlers; enableNotificationSettings later greys out or restores
 * the section. Changes reach the listener only while one is set, and nothing here writes the
 * settings back itself.
 */
package com.bralenor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import ca.vallerel.R;

import com.bralenor.common.BaseLinearLayout;
import com.bralenor.helper.PushHelper;

public class NotificationSettingsView extends BaseLinearLayout {

	private Switch mGeneralSwitch;
	private Switch mMarketingSwitch;
	private TextView mDeviceSettings;

	/**
	 * Optional receiver of switch and link events; every handler checks it for null, so events
	 * before setNotificationSettingListener is called are dropped.
	 */
	private NotificationSettingListener mListener;

    public NotificationSettingsView(Context context) {
        super(context);
    }

    public NotificationSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationSettingsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
	public int getLayoutId() {
		return R.layout.view_notification_settings_view;
	}

    /**
     * Besides notifying the listener, announces the switch's label so screen reader users hear
     * which setting changed.
     */
    void handleMarketingSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
        if (mListener != null) {
            mListener.onMarketingPushSettingChanged(isChecked);
        }

        mMarketingSwitch.announceForAccessibility(mMarketingSwitch.getText());
    }

    private void handleDeviceSettingsTapped(View view) {
		if(mListener != null) {
			mListener.onDeviceSettingsLinkTapped();
		}
	}

    @Override
    public void onAfterViews() {
		mGeneralSwitch = (Switch) getViewById(R.id.notification_center_general_switch);
		// The state is set before the listener is attached, so loading the stored value never
		// reports a change.
		mGeneralSwitch.setChecked(PushHelper.isNotificationSettingEnabled());
		mGeneralSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onGeneralPushSettingChanged(compoundButton, isChecked));

		mMarketingSwitch = (Switch)getViewById(R.id.notification_center_marketing_switch);
		// Here the listener is attached before setChecked, so if the stored value differs from the
		// switch's current state the handler runs during setup, reporting the loaded value to
		// whatever listener is set at that moment and making an announcement.
		mMarketingSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> handleMarketingSwitchChanged(compoundButton, isChecked));
		mMarketingSwitch.setChecked(PushHelper.isMarketingPushEnabled());

		mDeviceSettings = (TextView) getViewById(R.id.notification_center_tv_device_settings);
		mDeviceSettings.setOnClickListener(view -> handleDeviceSettingsTapped(view));
	}

    void onGeneralPushSettingChanged(CompoundButton compoundButton, boolean isChecked) {
		if(mListener != null){
			mListener.onGeneralPushSettingChanged(isChecked);
		}
	}

	/**
	 * Relies on onAfterViews having assigned the switches. Enabled restores the normal text
	 * colours and hides the divider and device settings link; disabled greys every title and
	 * description and shows the link, so the user can reach device settings.
	 */
	public void enableNotificationSettings(boolean enabled) {
        mGeneralSwitch.setEnabled(enabled);
        mMarketingSwitch.setEnabled(enabled);

        TextView title =
            (TextView) getViewById(R.id.notification_center_tv_title);
        TextView trackerTitle =
            (TextView) getViewById(R.id.notification_center_tv_tracker_subtitle);
        TextView trackerDescription =
            (TextView) getViewById(R.id.notification_center_tv_tracker_description);
        TextView marketingTitle =
            (TextView) getViewById(R.id.notification_center_tv_marketing_subtitle);
        TextView marketingDescription =
            (TextView) getViewById(R.id.notification_center_tv_marketing_description);
        View divider = getViewById(R.id.notification_center_view_divider);

        if (enabled) {
            title.setTextColor(ContextCompat.getColor(getContext(), R.color.dominos_blue));

            trackerTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            trackerDescription.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_dark));

            marketingTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            marketingDescription.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_dark));

            divider.setVisibility(GONE);
            mDeviceSettings.setVisibility(GONE);
        } else {
            title.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_down));

            trackerTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_down));
            trackerDescription.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_down));

            marketingTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_down));
            marketingDescription.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_down));
            
            divider.setVisibility(VISIBLE);
            mDeviceSettings.setVisibility(VISIBLE);
        }
	}

	public void setNotificationSettingListener(NotificationSettingListener listener) {
		mListener = listener;
	}

	/**
	 * Callbacks carry the new switch state; onDeviceSettingsLinkTapped fires on each tap of the
	 * link, which is visible only while the settings are disabled.
	 */
	public interface NotificationSettingListener {
        void onDeviceSettingsLinkTapped();

        void onGeneralPushSettingChanged(boolean status);

        void onMarketingPushSettingChanged(boolean status);
    }

}
