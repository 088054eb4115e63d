/*
 * Holds the method names that the script side puts in a message's method field. JSBridge switches
 * on these constants, so each value must match the script's string exactly, including case.
 */
package demo;

/**
 * Used only as a holder for constant strings. Names under the first heading are handled by sendMsg
 * and the rest by sendMsgWithCallBack.
 */
public @interface Laya2AndroidMethod {
    // ------------ 同步方法 ---------------
    String EVENT = "event";
    String HIDE_BANNER = "hide_banner";
    String SHOW_BANNER = "show_banner";
    String DOWNLOAD_APK = "DOWNLOAD_APK";
    String YSZC = "YSZC";
    String YHXY = "YHXY";
    String SHOW_LEAD_OUT = "SHOW_LEAD_OUT";
    String LEAD_OUT_LIST = "LEAD_OUT_LIST";
    String POST_USER_INFO = "post_user_info";
    String COPY_CODE = "COPY_CODE";
    String SHORT_VIBRATE = "short_vibrate";
    String LONG_VIBRATE = "long_vibrate";
    String GET_PERMISSION = "get_permission";

    // ------------ 异步方法 ---------------
    String VIDEO = "video";
    String WX_LOGIN = "wx_login";
    String CHECK_REAL_NAME = "CHECK_REAL_NAME";
    String CHECK_YSXY = "check_ysxy";
    String GET_AD_JSON = "GET_AD_JSON";
    String SHOW_QR = "SHOW_QR";
    String SYSTEM_INFO = "system_info";
    String PHONE_ID = "phone_id";
    String ALI_CHECK = "ALI_CHECK";
    String SHOW_IT_AD = "show_it_ad";
    String SHOW_SPLASH_AD = "show_splash_ad";
}
