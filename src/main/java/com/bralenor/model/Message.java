package com.bralenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A campaign message that travels with an ActivationCampaign (Parcelable) and with the tracker's
 * PlaceOrderTrackerInfo (Java serialization), so it is both.
 */
public class Message implements Parcelable, Serializable {

    public Message() {
    }

    protected Message(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
