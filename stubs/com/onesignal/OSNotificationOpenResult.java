// Stand-in for OneSignal's 3.x SDK (see OneSignal.java): an opened push.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationOpenResult(OSNotification notification) { this.notification = notification; }
}
