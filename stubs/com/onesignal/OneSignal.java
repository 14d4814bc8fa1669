// Stand-in for OneSignal's 3.x SDK (a push cloud service that can't run here; its AAR needs the old
// support library): keeps the app's handlers, observers and subscription, and hands pushes on to them.
package com.onesignal;

import android.content.Context;
import androidx.core.app.NotificationManagerCompat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class OneSignal {
    public interface NotificationReceivedHandler { void notificationReceived(OSNotification notification); }
    public interface NotificationOpenedHandler { void notificationOpened(OSNotificationOpenResult result); }
    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    static Context context;
    static NotificationReceivedHandler receivedHandler;
    static NotificationOpenedHandler openedHandler;
    static final List<OSSubscriptionObserver> observers = new ArrayList<>();
    static OSSubscriptionState state = new OSSubscriptionState(false, null);

    public static Builder startInit(Context context) { return new Builder(context); }

    public static final class Builder {
        private final Context context;
        private NotificationReceivedHandler received;
        private NotificationOpenedHandler opened;
        Builder(Context context) { this.context = context; }
        public Builder setNotificationReceivedHandler(NotificationReceivedHandler h) { received = h; return this; }
        public Builder setNotificationOpenedHandler(NotificationOpenedHandler h) { opened = h; return this; }
        /**
         * Ignores the option here; OneSignal uses it to set how pushes show while the app is in
         * focus.
         */
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) { return this; }
        /**
         * Ignored here; OneSignal uses it to unsubscribe the device when notifications are turned
         * off.
         */
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) { return this; }
        public void init() {
            OneSignal.context = context.getApplicationContext();
            receivedHandler = received;
            openedHandler = opened;
            observers.clear();
            // Makes up a random player id at once, with no server registration as in OneSignal.
            state = new OSSubscriptionState(false, UUID.randomUUID().toString());
        }
    }

    public static void addSubscriptionObserver(OSSubscriptionObserver observer) { observers.add(observer); }

    public static void setSubscription(boolean subscribed) {
        OSSubscriptionState from = state;
        state = new OSSubscriptionState(subscribed, from.getUserId());
        if (from.getSubscribed() == subscribed) return;
        for (OSSubscriptionObserver o : new ArrayList<>(observers)) o.onOSSubscriptionChanged(new OSSubscriptionStateChanges(from, state));
    }

    public static void clearOneSignalNotifications() {
        // Cancels all of the app's notifications; OneSignal clears only those it posted.
        if (context != null) NotificationManagerCompat.from(context).cancelAll();
    }

    /** What the service does when a push arrives for this device. */
    public static void receive(OSNotification notification) {
        if (receivedHandler != null) receivedHandler.notificationReceived(notification);
    }

    /** What the service does when the user opens a push. */
    public static void open(OSNotification notification) {
        if (openedHandler != null) openedHandler.notificationOpened(new OSNotificationOpenResult(notification));
    }
}
