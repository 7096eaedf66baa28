package com.bralenor.dinnerbell.model;

import java.io.Serializable;

/** Invite to join a group: the group and the name of its owner, who invited. */
public class DinnerBellMemberInvite implements Serializable {
    private String groupId;
    private String groupName;
    private String ownerName;

    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public String getOwnerName() { return ownerName; }
    public void setOwnerName(String ownerName) { this.ownerName = ownerName; }
}
