package net.security.device.api;

/**
 * Plain stand-in for Aliyun device security's init listener (the SDK is not served here).
 */
public interface SecurityInitListener {
    void onInitFinish(int code);
}
