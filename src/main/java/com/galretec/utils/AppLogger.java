/*
 * Forwards tag and message to the android.util.Log method of the same level, but only while DEBUG
 * is true, so with DEBUG false as set here every call logs nothing.
 */
package com.galretec.utils;

import android.util.Log;

public class AppLogger {

    /**
     * A compile-time constant, so the compiler can drop the guarded Log calls entirely while it is
     * false.
     */
    private final static boolean DEBUG = false;

    public static void v(final String tag, final String msg) {
        if(DEBUG){
            Log.v(tag,msg);
        }
    }

    public static void i(final String tag, final String msg) {
        if(DEBUG){
            Log.i(tag,msg);
        }
    }

    public static void d(final String tag, final String msg) {
        if(DEBUG){
            Log.d(tag,msg);
        }
    }

    public static void e(final String tag, final String msg) {
        if(DEBUG){
            Log.e(tag,msg);
        }
    }

    public static void w(final String tag, final String msg) {
        if(DEBUG){
            Log.w(tag,msg);
        }
    }
}
