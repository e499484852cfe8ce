package com.adjust.sdk;

/** Stand-in for an Adjust event (see Adjust): the event token. */
public class AdjustEvent {
    public final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
