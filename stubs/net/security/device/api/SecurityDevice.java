package net.security.device.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Plain stand-in for Aliyun device security (the SDK is not served here). init reports 10000 on
 * the main thread; the session then carries a token derived from the app key and the Android id.
 */
public class SecurityDevice {
    private static final SecurityDevice instance = new SecurityDevice();
    private SecuritySession session;

    public static SecurityDevice getInstance() {
        return instance;
    }

    public void init(Context context, String appKey, SecurityInitListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        new Handler(Looper.getMainLooper()).post(() -> {
            SecuritySession newSession = new SecuritySession();
            // Init here always succeeds with 10000, whatever the app key, and never reports a
            // failure code.
            newSession.code = 10000;
            newSession.session = UUID.nameUUIDFromBytes((appKey + ":" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
            session = newSession;
            listener.onInitFinish(10000);
        });
    }

    public SecuritySession getSession() {
        return session;
    }
}
