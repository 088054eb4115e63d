package com.bytedance.mobsec.metasec.ml;

/**
 * Plain stand-in for ByteDance MetaSec's settings (the SDK is not served here).
 */
public class MSConfig {
    final String appId;
    final String license;
    String did;
    String iid;
    int clientType;

    private MSConfig(String appId, String license) {
        this.appId = appId;
        this.license = license;
    }

    public static class Builder {
        private final MSConfig config;

        public Builder(String appId, String license) {
            config = new MSConfig(appId, license);
        }

        public Builder setBDDeviceID(String did) {
            config.did = did;
            return this;
        }

        public Builder setClientType(int clientType) {
            config.clientType = clientType;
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
