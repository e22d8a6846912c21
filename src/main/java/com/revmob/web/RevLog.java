/*
 * Static wrappers over android.util.Log that write at debug, info, warn or error level, each under
 * the same tag. The two Throwable variants both log at debug level with the stack trace.
 */
package com.revmob.web;

import android.util.Log;

public class RevLog {

    public static void debug(String msg) {
        Log.d("[AdSdk]", msg);
    }

    public static void info(String msg) {
        Log.i("[AdSdk]", msg);
    }

    public static void warn(String msg) {
        Log.w("[AdSdk]", msg);
    }

    public static void debugWithThrowable(String msg, Throwable e) {
        Log.d("[AdSdk]", msg, e);

    }

    public static void error(String msg) {
        Log.e("[AdSdk]", msg);
    }

    public static void debugWithCause(String msg, Throwable e) {
        Log.d("[AdSdk]", msg, e);
    }
}
