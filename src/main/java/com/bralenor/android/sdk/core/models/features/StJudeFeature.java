/*
 * Serializable holder, filled by Gson, of two link maps keyed by language. The getters pick the
 * map by locale and look up a fixed key.
 */
package com.bralenor.android.sdk.core.models.features;

import com.bralenor.android.sdk.common.LocalizationUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class StJudeFeature implements Serializable {

    @SerializedName("en")
    private Map<String, String> englishLinks;

    @SerializedName("es")
    private Map<String, String> spanishLinksLinks;

    public String getDonateLink() {
        if(LocalizationUtil.isSpanishLocale()) {
            // A missing key returns null rather than falling back to the English map.
            return spanishLinksLinks.get("donateLink");
        } else {
            return englishLinks.get("donateLink");
        }
    }

    public String getSignUpLink() {
        if(LocalizationUtil.isSpanishLocale()) {
            return spanishLinksLinks.get("signUpLink");
        } else {
            return englishLinks.get("signUpLink");
        }
    }
}
