/*
 * Static logging helpers that prefix each caller tag with "TRuntime." and write to the Android log
 * only when that full tag is loggable at the method's level, so String.format runs only for
 * enabled levels.
 */
package app.logging;

import android.util.Log;

public abstract class RuntimeLog {
    public static void debug(String tag, String format, Object arg) {
        String fullTag = tagFor(tag);
        if (Log.isLoggable(fullTag, Log.DEBUG)) {
            Log.d(fullTag, String.format(format, arg));
        }
    }

    public static void debugArgs(String tag, String format, Object... args) {
        String fullTag = tagFor(tag);
        if (Log.isLoggable(fullTag, Log.DEBUG)) {
            Log.d(fullTag, String.format(format, args));
        }
    }

    public static void error(String tag, String message, Throwable throwable) {
        String fullTag = tagFor(tag);
        if (Log.isLoggable(fullTag, Log.ERROR)) {
            Log.e(fullTag, message, throwable);
        }
    }

    /**
     * The prefix adds 9 characters. On older Android releases isLoggable throws for tags over 23
     * characters, so caller tags there should stay within 14.
     */
    public static String tagFor(String tag) {
        return "TRuntime." + tag;
    }

    public static void info(String tag, String format, Object arg) {
        String fullTag = tagFor(tag);
        if (Log.isLoggable(fullTag, Log.INFO)) {
            Log.i(fullTag, String.format(format, arg));
        }
    }

    public static void warn(String tag, String format, Object arg) {
        String fullTag = tagFor(tag);
        if (Log.isLoggable(fullTag, Log.WARN)) {
            Log.w(fullTag, String.format(format, arg));
        }
    }
}
