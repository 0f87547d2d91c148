/*
 * Wraps android.util.Log at several levels under a fixed tag. String.valueOf turns a null message
 * into the text "null". log does the same as debug. error logs the throwable's message together
 * with its stack trace.
 */
package log;

import android.util.Log;

/**
 * The app's log, under one tag. Messages may be null.
 */
public class Logger {
    private static final String TAG = "Equalizer";

    public static void log(String message) {
        debug(message);
    }

    public static void verbose(String message) {
        Log.v(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
