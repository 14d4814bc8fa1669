/*
 * Gates Android logging on a single process-wide level so library messages stay silent unless a
 * host app opts in through setLevel. Each public method compares its own fixed Level against the
 * current one, formats the message, and sends it to android.util.Log under one tag with the
 * calling thread's name. The level is a plain static field, so it is shared by every thread and
 * class that logs through here.
 */
package ro.seldedex.encryptedprefs.utils;

import android.util.Log;

/**
 * Wrapper over {@link Log} class which enables the display of logging
 * messages only if their level is equal or below the specified level.
 *
 * <ul>
 *   <li>{@link Level#VERBBOSE}</li>
 *   <li>{@link Level#DEBUG}</li>
 *   <li>{@link Level#INFO}</li>
 *   <li>{@link Level#WARN}</li>
 *   <li>{@link Level#ERROR}</li>
 *   <li>{@link Level#WTF}</li>
 *   <li>{@link Level#NONE}</li>
 * </ul>
 */
@SuppressWarnings("unused")
public final class ESLog {
    private static final String TAG = "EncryptedPrefs";

    /**
     * A message of level L is printed when L's threshold is at most the configured level's
     * threshold. With INFO (2) set, v, d and i print, and w, e and wtf do not. NONE (-1) is below
     * every other threshold, so it blocks all output.
     */
    public enum Level {
        VERBBOSE(0),
        DEBUG(1),
        INFO(2),
        WARN(3),
        ERROR(4),
        WTF(5),
        NONE(-1);

        private final int threshold;

        Level(final int threshold) {
            this.threshold = threshold;
        }

        private boolean lowerThan(final Level other) {
            return this.threshold <= other.threshold;
        }
    }

    /**
     * Starts at NONE, so nothing is logged until setLevel is called.
     */
    private static Level level = Level.NONE;

    private ESLog() {

    }

    /**
     * Produces, for example, "[EncryptedPrefs][main]Key created" when called on the main thread.
     */
    private static String formatLog(final String log) {
        return String.format("[%s][%s]%s", TAG, Thread.currentThread().getName(), log);
    }

    public static void setLevel(final Level level) {
        ESLog.level = level;
    }

    public static void v(final String format, final Object... args) {
        if (Level.VERBBOSE.lowerThan(level)) {
            Log.v(TAG, formatLog(String.format(format, args)));
        }
    }

    public static void d(final String format, final Object... args) {
        if (Level.DEBUG.lowerThan(level)) {
            Log.d(TAG, formatLog(String.format(format, args)));
        }
    }

    public static void i(final String format, final Object... args) {
        if (Level.INFO.lowerThan(level)) {
            Log.i(TAG, formatLog(String.format(format, args)));
        }
    }

    public static void e(final String format, final Object... args) {
        if (Level.ERROR.lowerThan(level)) {
            Log.e(TAG, formatLog(String.format(format, args)));
        }
    }

    public static void w(final String format, final Object... args) {
        if (Level.WARN.lowerThan(level)) {
            Log.w(TAG, formatLog(String.format(format, args)));
        }
    }

    /**
     * The message is logged as given, not passed through String.format, so a '%' in it needs no
     * escaping.
     */
    public static void wtf(final String log, final Throwable tr) {
        if (Level.WTF.lowerThan(level)) {
            Log.wtf(TAG, formatLog(log), tr);
        }
    }
}
