package com.bralenor.dinnerbell.model;

import java.util.List;

/**
 * A dinner bell group as the service gives it: id and name, its owner and members, the link that
 * lets others join, and the advertising id of the device that asked.
 */
public class DinnerBellCustomer {
    private String id;
    private String name;
    private String urlToJoinGroup;
    private Member owner;
    private List<Member> members;
    private String requestingMemberAdvId;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUrlToJoinGroup() { return urlToJoinGroup; }
    public void setUrlToJoinGroup(String urlToJoinGroup) { this.urlToJoinGroup = urlToJoinGroup; }
    public Member getOwner() { return owner; }
    public void setOwner(Member owner) { this.owner = owner; }
    public List<Member> getMembers() { return members; }
    public void setMembers(List<Member> members) { this.members = members; }
    public String getRequestingMemberAdvId() { return requestingMemberAdvId; }
    public void setRequestingMemberAdvId(String requestingMemberAdvId) { this.requestingMemberAdvId = requestingMemberAdvId; }

    /** The owner (with a customer id) or a member (known by the device's advertising id). */
    public static class Member {
        private String memberId;
        private String customerId;
        private String name;
        private String advertisementId;

        public String getMemberId() { return memberId; }
        public void setMemberId(String memberId) { this.memberId = memberId; }
        public String getCustomerId() { return customerId; }
        public void setCustomerId(String customerId) { this.customerId = customerId; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getAdvertisementId() { return advertisementId; }
        public void setAdvertisementId(String advertisementId) { this.advertisementId = advertisementId; }
    }
}
