/*
 * One loyalty activity record holding an activity name, a description, a point count and a type.
 * Gson writes the capitalized key and reads either capitalization.
 */
package com.bralenor.ecommerce.order.models.loyalty;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class ActivityDetail implements Serializable {
    @SerializedName(value = "Activity", alternate = {"activity"})
    private String activity;
    @SerializedName(value = "Description", alternate = {"description"})
    private String description;
    /**
     * Primitive int, so a missing Points key and zero points both read as 0. A JSON fraction such
     * as 2.5 fails to parse as an int.
     */
    @SerializedName(value = "Points", alternate = {"points"})
    private int points;
    /**
     * A free-form string that nothing checks against a fixed set.
     */
    @SerializedName(value = "Type", alternate = {"type"})
    private String type;

    public String getActivity() { return activity; }
    public void setActivity(String activity) { this.activity = activity; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getPoints() { return points; }
    public void setPoints(int points) { this.points = points; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
