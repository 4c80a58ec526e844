/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), whose served
 * versions pull Kotlin, coroutines and datastore into the app. Crash reports go to Google's
 * servers, which can't be had here: this keeps the one call the app makes and sends nothing.
 */
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }
}
