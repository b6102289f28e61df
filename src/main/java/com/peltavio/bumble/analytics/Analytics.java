/*
 * Sends named events with optional string attributes to two analytics back ends, Crashlytics
 * Answers and Firebase Analytics, through one shared instance that is created lazily. The map
 * overload of logEvent throws IllegalStateException until init has run, while the name-only
 * overload does not check. The enabled flag set by init gates every send. Each event goes to
 * Answers first and then to Firebase, with the same name and the same key/value pairs.
 */
package com.peltavio.bumble.analytics;

import android.app.Application;
import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class Analytics {

    private static Analytics instance;
    private FirebaseAnalytics firebaseAnalytics;
    private boolean initialized;
    private boolean enabled;

    private Analytics() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Analytics getInstance() {
        if(instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    /**
     * initialize analytics and needed providers
     */
    public void init(Application app, boolean enabled) {

        initialized = true;
        firebaseAnalytics = FirebaseAnalytics.getInstance(app);
        this.enabled = enabled;
    }

    /**
     * A null data map is allowed; both helpers then send the event with no attributes.
     */
    public void logEvent(String name, Map<String, String> data) {
        if (!initialized) {
            throw new IllegalStateException("init() was not called");
        }

        if (enabled) {
            logAnswersEvent(name, data);
            logFirebaseEvent(name, data);
        }
    }

    public void logEvent(String name) {
        // Before init has run, enabled is false, so this overload sends nothing instead of
        // throwing.
        if (enabled) {
            logAnswersEvent(name, null);
            logFirebaseEvent(name, null);
        }
    }

    /**
     * Each map entry becomes a custom attribute of an Answers event with the same key and value.
     */
    private void logAnswersEvent(String name, Map<String, String> data) {
        CustomEvent event = new CustomEvent(name);
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                event.putCustomAttribute(entry.getKey(), entry.getValue());
            }
        }
        Answers.getInstance().logCustom(event);

    }

    /**
     * Each entry becomes a string parameter in a Bundle; with null data, Firebase still gets the
     * event with an empty Bundle.
     */
    private void logFirebaseEvent(String name, Map<String, String> data) {
        Bundle params = new Bundle();
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                params.putString(entry.getKey(), entry.getValue());
            }
        }
        firebaseAnalytics.logEvent(name, params);
    }
}
