/*
 * Thin wrapper over android.util.Log that sends every message at info, debug or error level under
 * the single tag Laya.
 */
package demo.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "Laya";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
