package com.bytedance.mobsec.metasec.ml;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plain stand-in for ByteDance MetaSec's entry point (the SDK is not served here): one manager per
 * app id, there once init has run.
 */
public class MSManagerUtils {
    private static final Map<String, MSManager> managers = new ConcurrentHashMap<>();

    public static void init(Context context, MSConfig config) {
        managers.put(config.appId, new MSManager(config));
    }

    public static MSManager get(String appId) {
        return managers.get(appId);
    }
}
