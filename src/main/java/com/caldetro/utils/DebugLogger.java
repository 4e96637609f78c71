/*
 * Logs at debug or error level through android.util.Log, doing nothing while Config.KK_log_on is
 * off.
 */
package com.caldetro.utils;

import android.util.Log;

import com.caldetro.application.Config;

/**
 * Logs through android.util.Log while Config.KK_log_on is set.
 */
public class DebugLogger {

    private static final String TAG = "Caldetro";

    public static void Log(String msg) {
        Log(msg, TAG);
    }

    public static void Log(String msg, String tag) {
        // String.valueOf turns a null message into the text "null".
        if (Config.KK_log_on)
            Log.d(tag, String.valueOf(msg));
    }

    public static void Log(Exception ex) {
        // Uses an empty message and the default tag.
        Log(ex, "", TAG);
    }

    public static void Log(Exception ex, String msg, String tag) {
        if (Config.KK_log_on)
            Log.e(tag, msg, ex);
    }
}
