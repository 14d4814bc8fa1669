// Stand-in for Firebase Analytics (a cloud service that can't run here; the served 17.4.0 lacks the
// SCREEN_VIEW names the app uses): keeps the logged events in memory.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    public static final class Event { public static final String SCREEN_VIEW = "screen_view"; }
    public static final class Param { public static final String SCREEN_NAME = "screen_name"; }

    private static FirebaseAnalytics instance;
    public final List<String> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        events.add(name + " " + params);
    }
}
