/*
 * Carries one push-preference change as plain mutable fields with no validation; every field, the
 * status included, stays null until its setter is called.
 */
package com.bralenor.dinnerbell.model;

/** Body of the push-preference update: who (customer, device) and whether the bell may notify. */
public class PushPreferenceDTO {
    /**
     * Only two choices exist, and because the status field has no default, a null status means
     * neither was set.
     */
    public enum Status { OPT_IN, OPT_OUT }

    private String advertisementId;
    private String customerId;
    private String pushToken;
    private Status status;

    public String getAdvertisementId() { return advertisementId; }
    public void setAdvertisementId(String advertisementId) { this.advertisementId = advertisementId; }
    public String getCustomerId() { return customerId; }
    public void setCustomerId(String customerId) { this.customerId = customerId; }
    public String getPushToken() { return pushToken; }
    public void setPushToken(String pushToken) { this.pushToken = pushToken; }
    public Status getStatus() { return status; }
    public void setStatus(Status status) { this.status = status; }
}
