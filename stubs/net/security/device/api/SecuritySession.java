package net.security.device.api;

/**
 * Plain stand-in for Aliyun device security's session: code 10000 means the session token is valid.
 */
public class SecuritySession {
    public int code;
    public String session;
}
