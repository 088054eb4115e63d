/*
 * Lazily created singleton that caches the OAID from OaidService and reads the IMEI on demand.
 * getOAID returns an empty string until the init callback has stored a value, and a null id is
 * also stored as an empty string.
 */
package demo.utils;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import demo.JSBridge;
import demo.interfaces.DeviceIdListener;

import oaid.OaidService;

public class DeviceIdUtil {
    private static DeviceIdUtil instance;
    private String oaid = "";

    public static DeviceIdUtil getInstance() {
        if (instance == null) {
            instance = new DeviceIdUtil();
        }
        return instance;
    }

    /**
     * 向系统的 OAID 服务异步取值，取到后在主线程回调
     */
    public void init(Activity activity, DeviceIdListener listener) {
        OaidService.request(activity.getApplicationContext(), id -> {
            oaid = id == null ? "" : id;
            // The listener runs through JSBridge.m_Handler rather than directly inside
            // OaidService's callback.
            JSBridge.m_Handler.post(listener::onReady);
        });
    }

    public String getOAID() {
        return oaid;
    }

    /**
     * 系统拒绝时返回空串
     */
    public String getIMEI(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
