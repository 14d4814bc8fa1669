// Stand-in for OneSignal's 3.x SDK (see OneSignal.java).
package com.onesignal;

/**
 * Unlike OneSignal's class, this one has no toJSONObject; it offers only the two getters.
 */
public class OSSubscriptionStateChanges {
    private final OSSubscriptionState from, to;
    OSSubscriptionStateChanges(OSSubscriptionState from, OSSubscriptionState to) { this.from = from; this.to = to; }
    public OSSubscriptionState getFrom() { return from; }
    public OSSubscriptionState getTo() { return to; }
}
