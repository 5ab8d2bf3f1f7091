/*
 * Writes messages to the Android log under one fixed tag, at info or debug level.
 */
package app.log;

import android.util.Log;

/**
 * 日志
 */
public class AppLog {
    private static final String TAG = "AppLog";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
