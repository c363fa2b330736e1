/*
 * Static logging hook taking a tag and any object, plus a debug flag.
 */
package com.daldarel.iab.utils;

public final class DebugLog {
    private static boolean debugEnabled = false;

    public static void log(String tag, Object info) {
    }
}
