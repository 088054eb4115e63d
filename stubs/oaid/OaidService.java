package oaid;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Plain stand-in for the device's OAID service (the phone maker's ad identifier service, not
 * present here): answers on a background thread, as the service does, with an id derived from the
 * Android id.
 */
public class OaidService {
    public interface Callback {
        void onResult(String oaid);
    }

    public static void request(Context context, Callback callback) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        new Thread(() -> callback.onResult(UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString())).start();
    }
}
