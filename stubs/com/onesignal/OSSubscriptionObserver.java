// Stand-in for OneSignal's 3.x SDK (see OneSignal.java).
package com.onesignal;

public interface OSSubscriptionObserver {
    void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges);
}
