// Stand-in for OneSignal's 3.x SDK (see OneSignal.java): a push's content.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String notificationID;
    public String body;
    public JSONObject additionalData;
    public OSNotificationPayload(String notificationID, String body, JSONObject additionalData) {
        this.notificationID = notificationID;
        this.body = body;
        this.additionalData = additionalData;
    }
}
