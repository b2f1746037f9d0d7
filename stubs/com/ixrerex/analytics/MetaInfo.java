/*
 * Stand-in for part of the ID-scanning SDK (com.ixrerex), outside code that no registry serves:
 * written from this project's callers, with the members they call.
 */
package com.ixrerex.analytics;

import java.util.HashMap;

/** Properties of an analytics event. */
public class MetaInfo extends HashMap<String, Object> {
}
