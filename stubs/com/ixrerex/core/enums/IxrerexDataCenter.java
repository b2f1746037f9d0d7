/*
 * Stand-in for part of the ID-scanning SDK (com.ixrerex), outside code that no registry serves:
 * written from this project's callers, with the members they call.
 */
package com.ixrerex.core.enums;

/** The scanning service's data centers; the upload host of each comes from a setting (CallHelper). */
public enum IxrerexDataCenter {
    US,
    EU,
    SG
}
