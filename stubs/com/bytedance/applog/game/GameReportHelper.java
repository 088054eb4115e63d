package com.bytedance.applog.game;

import android.util.Log;

/**
 * Plain stand-in for ByteDance AppLog's game event reports (the SDK is not served here): logs them.
 */
public class GameReportHelper {
    /**
     * Events are only logged here, while the real helper sends them through AppLog.
     */
    public static void onEventRegister(String method, boolean success) {
        Log.i("AppLog", "register " + method + " " + success);
    }

    public static void onEventPurchase(String type, String name, String id, int count, String channel, String currency, boolean success, int amount) {
        Log.i("AppLog", "purchase " + type + " " + name + " " + id + " x" + count + " " + channel + " " + amount + currency + " " + success);
    }
}
