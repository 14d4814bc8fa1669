// Stand-in for OneSignal's 3.x SDK (see OneSignal.java): a push handed to a NotificationExtenderService.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
    public OSNotificationReceivedResult(OSNotificationPayload payload) { this.payload = payload; }
}
