package com.bytedance.applog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plain stand-in for ByteDance's AppLog SDK (not served here). init registers the device: it
 * derives a device id and an install id from the app id and the Android id, then tells the
 * observers, off the caller's stack, as a registration would.
 */
public class AppLog {
    private static final List<IDataObserver> observers = new CopyOnWriteArrayList<>();
    private static String did = "";
    private static String iid = "";

    public static void init(Context context, InitConfig config) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        new Handler(Looper.getMainLooper()).post(() -> {
            did = id("did", config.aid, androidId);
            iid = id("iid", config.aid, androidId + context.getPackageName());
            Log.i("AppLog", "registered did=" + did + " iid=" + iid + " channel=" + config.channel);
            for (IDataObserver observer : observers) {
                observer.onIdLoaded(did, iid, "");
            }
        });
    }

    /**
     * The ids are derived locally here, so the same app id and Android id always give the same
     * ids. The real SDK receives them from its server.
     */
    private static String id(String kind, String aid, String seed) {
        String text = kind + ":" + aid + ":" + seed;
        return Long.toString(Math.abs(UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits()));
    }

    public static void addDataObserver(IDataObserver observer) {
        observers.add(observer);
    }

    public static String getDid() {
        return did;
    }

    public static String getIid() {
        return iid;
    }
}
