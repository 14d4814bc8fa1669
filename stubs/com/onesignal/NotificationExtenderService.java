// Stand-in for OneSignal's 3.x SDK (see OneSignal.java): the service that lets the app decide how a push shows.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;

public abstract class NotificationExtenderService extends Service {
    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    private OSNotificationReceivedResult current;
    private boolean displayed;

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    /** What the service does with a push: the app may show it itself; otherwise it is shown as sent. */
    public void process(OSNotificationReceivedResult notification) {
        current = notification;
        displayed = false;
        if (!onNotificationProcessing(notification)) displayNotification(new OverrideSettings());
    }

    /** Shows the push once; a later call for the same push does nothing. */
    public void displayNotification(OverrideSettings settings) {
        if (displayed) return;
        displayed = true;
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) manager.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "push")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentText(current.payload.body);
        if (settings.extender != null) builder.extend(settings.extender);
        manager.notify(current.payload.notificationID.hashCode(), builder.build());
    }

    @Override public IBinder onBind(Intent intent) { return null; }
}
