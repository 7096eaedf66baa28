package com.bralenor.dinnerbell.model;

/** A member's answer to the bell; PENDING until the member checks in. */
public enum MemberAttendance {
    PENDING,
    ATTENDING,
    LATE,
    DECLINE
}
