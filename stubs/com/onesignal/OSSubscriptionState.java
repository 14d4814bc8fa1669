// Stand-in for OneSignal's 3.x SDK (see OneSignal.java): whether this device takes pushes, and its player id.
package com.onesignal;

public class OSSubscriptionState {
    private final boolean subscribed;
    private final String userId;
    OSSubscriptionState(boolean subscribed, String userId) { this.subscribed = subscribed; this.userId = userId; }
    public boolean getSubscribed() { return subscribed; }
    public String getUserId() { return userId; }
}
