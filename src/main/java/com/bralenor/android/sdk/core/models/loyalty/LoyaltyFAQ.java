/*
 * One loyalty FAQ entry, a question and its answer, as Gson reads it from JSON, kept serializable.
 */
package com.bralenor.android.sdk.core.models.loyalty;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class LoyaltyFAQ implements Serializable {
    /**
     * Gson accepts the key in lowercase or with a capital first letter; the answer field below
     * reads the same way.
     */
    @SerializedName(value = "question", alternate = {"Question"})
    private String question;
    @SerializedName(value = "answer", alternate = {"Answer"})
    private String answer;

    public String getQuestion() { return question; }
    public void setQuestion(String question) { this.question = question; }
    public String getAnswer() { return answer; }
    public void setAnswer(String answer) { this.answer = answer; }
}
