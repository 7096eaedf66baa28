/*
 * Parcelable holder for two Message values, checkout and tracker, so they can be passed between
 * Android components. writeToParcel and the Parcel constructor must keep the same field order,
 * checkout then tracker. CREATOR is what the platform uses to rebuild instances.
 */
package com.bralenor.android.sdk.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralenor.model.Message;

public class ActivationCampaign implements Parcelable {

    private Message checkout;
    private Message tracker;

    public Message getCheckout() {
        return checkout;
    }

    public Message getTracker() {
        return tracker;
    }

    public void setCheckout(Message checkout) {
        this.checkout = checkout;
    }

    public void setTracker(Message tracker) {
        this.tracker = tracker;
    }

    @Override
    public int describeContents() {
        // 0 means the contents carry no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor, or the fields swap.
        dest.writeParcelable(this.checkout, flags);
        dest.writeParcelable(this.tracker, flags);
    }

    public ActivationCampaign(Parcel source) {
        // Reads with Message's class loader; a null written here reads back as null.
        this.checkout = source.readParcelable(Message.class.getClassLoader());
        this.tracker = source.readParcelable(Message.class.getClassLoader());
    }

    /**
     * Leaves both messages null until the setters run.
     */
    public ActivationCampaign() {}

    /**
     * Parcelable requires this static field for unparceling and for typed arrays.
     */
    public static final Parcelable.Creator<ActivationCampaign> CREATOR
            = new Parcelable.Creator<ActivationCampaign>() {
        @Override
        public ActivationCampaign createFromParcel(Parcel in) {
            return new ActivationCampaign(in);
        }

        @Override
        public ActivationCampaign[] newArray(int size) {
            return new ActivationCampaign[size];
        }
    };
}
