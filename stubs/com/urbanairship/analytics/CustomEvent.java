/*
 * Stand-in for a tracking service's SDK (not rebuilt): it records nothing remotely and logs what
 * it is sent under its class name as the tag, so that a run can read it.
 */
package com.urbanairship.analytics;

public class CustomEvent {
    private final String eventName;

    private CustomEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public static class Builder {
        private final String eventName;

        public Builder(String eventName) {
            this.eventName = eventName;
        }

        public CustomEvent build() {
            return new CustomEvent(eventName);
        }
    }
}
