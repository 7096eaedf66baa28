/*
 * Holds one opening interval of a store as open and close time strings, which Gson reads and
 * writes under OpenTime and CloseTime. Equality and hashing use both strings, so two intervals
 * match only when their text is identical.
 */
package com.bralenor.ecommerce.order.models.store;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;


public class WorkingHours implements Serializable {

    /**
     * These are three-letter day abbreviations shared as constants for callers; nothing in this
     * class reads them.
     */
    public static final String SUNDAY = "Sun";

    public static final String MONDAY = "Mon";

    public static final String TUESDAY = "Tue";

    public static final String WEDNESDAY = "Wed";

    public static final String THURSDAY = "Thu";

    public static final String FRIDAY = "Fri";

    public static final String SATURDAY = "Sat";

    @SerializedName(value = "OpenTime")
    private String openTime;

    @SerializedName(value = "CloseTime")
    private String closeTime;

    /**
     * Leaves both times null until the setters run.
     */
    public WorkingHours() {
    }

    public WorkingHours(String openTime, String closeTime) {
        this.openTime = openTime;
        this.closeTime = closeTime;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    /**
     * Compares the times as plain text with Objects.equals, so two nulls count as equal and "9:00"
     * differs from "09:00".
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof WorkingHours)) {
            return false;
        }

        WorkingHours otherWorkingHours = (WorkingHours) obj;

        return Objects.equals(this.getOpenTime(), otherWorkingHours.getOpenTime())
                && Objects.equals(this.getCloseTime(), otherWorkingHours.getCloseTime());
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.getOpenTime(), this.getCloseTime());
    }
}
