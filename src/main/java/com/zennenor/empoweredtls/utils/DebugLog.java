/*
 * Writes to the Android log at error, warning and info level under the caller's tag;
 * String.valueOf turns a null message into "null", and logException adds the stack trace.
 */
package com.zennenor.empoweredtls.utils;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logException(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
