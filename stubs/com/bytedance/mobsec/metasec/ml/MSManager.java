package com.bytedance.mobsec.metasec.ml;

import android.util.Log;

/**
 * Plain stand-in for ByteDance MetaSec's manager (the SDK is not served here): keeps the ids and
 * logs each report with them.
 */
public class MSManager {
    private final MSConfig config;

    MSManager(MSConfig config) {
        this.config = config;
    }

    public void setBDDeviceID(String did) {
        config.did = did;
    }

    public void setInstallID(String iid) {
        config.iid = iid;
    }

    public void report(String action) {
        Log.i("MetaSec", "report " + action + " app=" + config.appId + " did=" + config.did + " iid=" + config.iid);
    }
}
