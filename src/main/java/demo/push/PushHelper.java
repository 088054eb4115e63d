/*
 * Initialises Umeng statistics and push. preInit and init share one app key and channel, and init
 * also passes the message secret and registers the device for push.
 */
package demo.push;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.IUmengRegisterCallback;

import demo.utils.LogUtil;

/**
 * 友盟统计与推送
 */
public class PushHelper {
    private static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    private static final String CHANNEL = "Umeng";

    public static void preInit(Context context) {
        UMConfigure.preInit(context, APP_KEY, CHANNEL);
    }

    public static void init(Context context) {
        UMConfigure.init(context, APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, MESSAGE_SECRET);
        // The registration outcome is only logged, as the device token on success or the error
        // code and description on failure, and nothing stores it.
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtil.i("push register: " + deviceToken);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                LogUtil.e("push register failed: " + errCode + " " + errDesc);
            }
        });
    }
}
