// Stand-in for OneSignal's 3.x SDK (see OneSignal.java): a received push.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
    public OSNotification(OSNotificationPayload payload) { this.payload = payload; }
}
