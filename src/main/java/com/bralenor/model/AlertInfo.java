/*
 * Carries five strings and a scrollable flag. The constructors fill the strings, setScrollable
 * sets the flag afterwards, and writeToParcel and the Parcel constructor move all six through a
 * Parcel in one fixed order.
 */
package com.bralenor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Texts of an alert dialog: title, message and the labels of its buttons. An empty or null label
 * means the dialog has no such button.
 */
public class AlertInfo implements Parcelable {

    private final String title;
    private final String message;
    private final String positiveButton;
    private final String negativeButton;
    private final String neutralButton;
    /**
     * Not final and not set by any constructor, so it is false until setScrollable is called.
     */
    private boolean scrollable;

    public AlertInfo(String title, String message, String neutralButton) {
        // Passes empty positive and negative labels, leaving only the neutral button.
        this(title, message, "", "", neutralButton);
    }

    public AlertInfo(String title, String message, String positiveButton, String negativeButton, String neutralButton) {
        this.title = title;
        this.message = message;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.neutralButton = neutralButton;
    }

    /**
     * Reads in exactly the order writeToParcel writes; moving one read or write without the other
     * shifts every later field.
     */
    protected AlertInfo(Parcel in) {
        title = in.readString();
        message = in.readString();
        positiveButton = in.readString();
        negativeButton = in.readString();
        neutralButton = in.readString();
        // The flag travels as a byte: 1 for true and 0 for false, and any non-zero byte reads back
        // as true.
        scrollable = in.readByte() != 0;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getPositiveButton() {
        return positiveButton;
    }

    public String getNegativeButton() {
        return negativeButton;
    }

    public String getNeutralButton() {
        return neutralButton;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(positiveButton);
        dest.writeString(negativeButton);
        dest.writeString(neutralButton);
        dest.writeByte((byte) (scrollable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR; newArray lets the framework build typed arrays of
     * AlertInfo.
     */
    public static final Creator<AlertInfo> CREATOR = new Creator<AlertInfo>() {
        @Override
        public AlertInfo createFromParcel(Parcel in) {
            return new AlertInfo(in);
        }

        @Override
        public AlertInfo[] newArray(int size) {
            return new AlertInfo[size];
        }
    };
}
