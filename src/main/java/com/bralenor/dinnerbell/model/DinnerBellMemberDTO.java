package com.bralenor.dinnerbell.model;

/** Body of a join request: the member's name and this device's push token and advertising id. */
public class DinnerBellMemberDTO {
    private String name;
    private String pushToken;
    private String advertisementId;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPushToken() { return pushToken; }
    public void setPushToken(String pushToken) { this.pushToken = pushToken; }
    public String getAdvertisementId() { return advertisementId; }
    public void setAdvertisementId(String advertisementId) { this.advertisementId = advertisementId; }
}
