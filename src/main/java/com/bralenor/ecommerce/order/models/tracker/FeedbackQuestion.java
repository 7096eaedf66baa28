/*
 * Holds one feedback question's id, text and type as plain strings read by Gson.
 */
package com.bralenor.ecommerce.order.models.tracker;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class FeedbackQuestion implements Serializable {
    @SerializedName(value = "id", alternate = {"Id"})
    private String id;
    @SerializedName(value = "question", alternate = {"Question"})
    private String question;
    /**
     * Free text; this class does not restrict which type values arrive or check them against any
     * list.
     */
    @SerializedName(value = "type", alternate = {"Type"})
    private String type;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getQuestion() { return question; }
    public void setQuestion(String question) { this.question = question; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
