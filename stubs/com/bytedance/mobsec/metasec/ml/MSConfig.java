package com.bytedance.mobsec.metasec.ml;

/**
 * Plain stand-in for ByteDance MetaSec's settings (the SDK is not served here): the app id and the
 * device ids; the licence and client type have no use without the real SDK.
 */
public class MSConfig {
    final String appId;
    String did;
    String iid;

    private MSConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private final MSConfig config;

        public Builder(String appId, String license) {
            config = new MSConfig(appId);
        }

        public Builder setBDDeviceID(String did) {
            config.did = did;
            return this;
        }

        public Builder setClientType(int clientType) {
            return this;
        }

        public Builder setInstallID(String iid) {
            config.iid = iid;
            return this;
        }

        public MSConfig build() {
            return config;
        }
    }
}
