package com.bytedance.applog;

/**
 * Plain stand-in for ByteDance AppLog's init settings (the SDK is not served here). It keeps the app
 * id and channel; the other settings steer the real SDK's reporting, which this stand-in has none of.
 */
public class InitConfig {
    final String aid;
    final String channel;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    /**
     * These setters ignore their argument, while the real InitConfig keeps each setting.
     */
    public void setUriConfig(int uriConfig) {
    }

    public void setEnablePlay(boolean enablePlay) {
    }

    public void setAbEnable(boolean abEnable) {
    }

    public void setAutoStart(boolean autoStart) {
    }
}
