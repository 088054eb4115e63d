/*
 * Sets up process-wide services when the app starts and exposes static helpers that other classes
 * call later. onCreate stores this instance in a static field and loads the saved WX token and
 * open id from shared preferences. It then builds the shared OkHttpClient, registers the WX API,
 * and after two seconds starts listening for connectivity changes, which drive onConnect and
 * onDisConnect. The push, analytics, attribution and device-risk SDKs are not started in onCreate;
 * callers start them through initSDK, initAli and initHS. getContext only works after onCreate,
 * and report returns an empty string until AppLog has a device id and MSManagerUtils holds a
 * manager.
 */
package demo;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.mobsec.metasec.ml.MSConfig;
import com.bytedance.mobsec.metasec.ml.MSManager;
import com.bytedance.mobsec.metasec.ml.MSManagerUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import demo.adUtils.AdConfigManager;
import demo.interfaces.GetAliTokenListener;
import demo.interfaces.NetChangeListener;
import demo.push.PushHelper;
import demo.utils.LogUtil;
import demo.utils.MyHttpLoggingInterceptor;
import demo.utils.NetWorkUtil;
import demo.utils.SharedPreferencesUtil;
import demo.utils.ToastUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecurityInitListener;
import net.security.device.api.SecuritySession;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class MyApplication extends Application implements NetChangeListener {
    /**
     * Set in onCreate. Before that, getContext throws a NullPointerException and getApplication
     * returns null.
     */
    private static MyApplication mainApplication;
    /**
     * Set by onDisConnect and cleared by onConnect, so a connect event with no earlier disconnect
     * shows no toast and triggers no resend.
     */
    private boolean hadDisConnect = false;
    /**
     * Public so other classes can reuse the single client that initNet builds.
     */
    public static OkHttpClient okHttpClient;
    public static String WX_Token = "";
    public static String WX_Open_Id = "";
    /**
     * Created in initWx; while it is null, wxLogin does nothing.
     */
    public static IWXAPI iwxapi;

    public static Context getContext() {
        return mainApplication.getApplicationContext();
    }

    public static Context getApplication() {
        return mainApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mainApplication = this;
        // Preferences must be initialised before the two reads below.
        SharedPreferencesUtil.init(this, this.getPackageName() + "_SP", Context.MODE_APPEND);
        WX_Token = SharedPreferencesUtil.getString("wx_token");
        WX_Open_Id = SharedPreferencesUtil.getString("wx_openid");
        initNet();
        initWx();
        // onCreate runs on the main thread, so this Handler posts to the main looper and the
        // receiver is registered 2000 ms after startup.
        new Handler().postDelayed(() -> {
            startListenerNetWork();
        }, 2000);
    }

    /**
     * initJLSDK does nothing unless AdConfigManager.mAdInfoEntity is already loaded with jl_open
     * true, so this is only useful after the ad config has arrived.
     */
    public static void initSDK() {
        initUM();
        initJLSDK();
    }

    /**
     * Delay in milliseconds between SecurityDevice finishing init and the first token request.
     */
    private static int offTime = 2000;


    /**
     * Init runs asynchronously. Whatever code onInitFinish receives, hadInit becomes true and the
     * token is fetched offTime ms later for the same listener.
     */
    public static void initAli(GetAliTokenListener getTokenListener) {
        LogUtil.d("阿里token初始化");
        SecurityDevice.getInstance().init(getContext(), "YOUR_ALI_APP_KEY", new SecurityInitListener() {
            @Override
            public void onInitFinish(int code) {
                hadInit = true;
                new Handler().postDelayed(() -> getAliToken(getTokenListener), offTime);
            }
        });
    }

    /**
     * Only ever set to true. A getAliToken call made before init finishes just logs and never
     * notifies its listener.
     */
    private static boolean hadInit = false;

    public static void getAliToken(GetAliTokenListener getTokenListener) {
        if (hadInit) {
            // getSession runs on a new thread, so got is called off the main thread. Only a
            // session with code 10000 stores Constants.AliToken and notifies; a null session or
            // any other code ends silently.
            new Thread() {
                public void run() {
                    SecuritySession session = SecurityDevice.getInstance().getSession();
                    if (session != null) {
                        if (10000 == session.code) {
                            Constants.AliToken = session.session;
                            LogUtil.d("ali token获取成功");
                            if (getTokenListener != null) {
                                getTokenListener.got(Constants.AliToken);
                            }
                        }
                    }
                }
            }.start();
        } else {
            LogUtil.d("ali token获取失败");
        }
    }

    private void initNet() {
        // Each request and response log line goes to Logcat under the tag "api message".
        MyHttpLoggingInterceptor interceptor = new MyHttpLoggingInterceptor(message -> Log.i("api message", message));
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    private static void initJLSDK() {
        // Uses the same ad-config guard as registerJL and purchaseJL, so all three do nothing
        // while the config is null or jl_open is false.
        if (AdConfigManager.mAdInfoEntity != null && AdConfigManager.mAdInfoEntity.getJl_open()) {
            LogUtil.d("巨量-上报激活");
            InitConfig config = new InitConfig("YOUR_JL_APP_ID", "JL");
            config.setUriConfig(0);
            config.setEnablePlay(true);
            config.setAbEnable(true);
            config.setAutoStart(true);
            AppLog.init(getApplication(), config);
        }
    }

    public static void registerJL() {
        if (AdConfigManager.mAdInfoEntity != null && AdConfigManager.mAdInfoEntity.getJl_open()) {
            LogUtil.d("巨量-上报注册");
            GameReportHelper.onEventRegister("JL", true);
        }
    }

    public static void purchaseJL() {
        if (AdConfigManager.mAdInfoEntity != null && AdConfigManager.mAdInfoEntity.getJl_open()) {
            LogUtil.d("巨量-上报支付");
            GameReportHelper.onEventPurchase("test_type", "test_name", "1", 1, "JL", "¥", true, 1);
        }
    }

    public static void initHS(GetAliTokenListener getAliTokenListener) {
        LogUtil.d("AppLog 开始初始化");
        // AppLog.init runs before initMetaSec so that it can read the device id; if the id is not
        // ready yet, initMetaSec keeps retrying.
        initAppLog(getAliTokenListener);
        initMetaSec();
    }

    public static void initAppLog(GetAliTokenListener getAliTokenListener) {
        InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", "fish-gn-5");
        config.setUriConfig(0);
        config.setAutoStart(true);
        AppLog.init(mainApplication, config);
        AppLog.addDataObserver(new IDataObserver() {
            @Override
            public void onIdLoaded(String s, String s1, String s2) {
                LogUtil.d("AppLog 初始化完成");
                if (getAliTokenListener != null) {
                    // The listener gets whatever report returns: the device id on success, or an
                    // empty string if initMetaSec has not yet created the manager.
                    getAliTokenListener.got(report("初始化"));
                } else {
                    report("初始化");
                }
            }

            @Override
            public void onRemoteIdGet(boolean b, String s, String s1, String s2, String s3, String s4, String s5) {
                LogUtil.d("AppLog 初始化完成2");
                // Reports again with the action "remote" when remote ids arrive; the return value
                // is discarded.
                report("remote");
            }

            @Override
            public void onRemoteConfigGet(boolean b, JSONObject jsonObject) {

            }

            @Override
            public void onAbVidsChange(String s, String s1) {

            }

            @Override
            public void onRemoteAbConfigGet(boolean b, JSONObject jsonObject) {

            }
        });
    }


    /**
     * Retries every 1000 ms through a Handler on the calling thread until AppLog has a non-empty
     * device id. It then builds the MSConfig from that device id and install id and initialises
     * MSManagerUtils.
     */
    private static void initMetaSec() {
        String did = AppLog.getDid();
        String iid = AppLog.getIid();
        LogUtil.d("AppLog BDDeviceID=" + did);
        LogUtil.d("AppLog installID=" + iid);
        if (TextUtils.isEmpty(did)) {
            // device id not ready yet, retry later
            new Handler().postDelayed(MyApplication::initMetaSec, 1000);
        } else {
            MSConfig config = new MSConfig.Builder("YOUR_APPLOG_APP_ID", "YOUR_METASEC_LICENSE")
                    .setBDDeviceID(did)
                    .setClientType(1)
                    .setInstallID(iid)
                    .build();
            MSManagerUtils.init(mainApplication.getApplicationContext(), config);
        }

    }

    /**
     * The current device and install ids are pushed into the manager before each report, so ids
     * that arrived after init are still used. Example: with did "123" and a registered manager,
     * report("remote") sends the action and returns "123"; with an empty did it returns "".
     */
    public static String report(String action) {
        String did = AppLog.getDid();
        String iid = AppLog.getIid();
        MSManager manager = MSManagerUtils.get("YOUR_APPLOG_APP_ID");
        if (!TextUtils.isEmpty(did) && manager != null) {
            manager.setBDDeviceID(did);
            manager.setInstallID(iid);
            manager.report(action);
            return did;
        } else {
            LogUtil.d("火山引擎还未初始化");
            return "";
        }
    }

    public static String getHSDid() {
        return AppLog.getDid();
    }

    private static void initUM() {
        // preInit runs before init; both get the application context.
        PushHelper.preInit(getContext());
        PushHelper.init(getContext());
    }


    public static void sendUMEvent(String event) {
        sendUMEvent(event, null);
    }

    /**
     * The map is a raw type. A null map selects the onEvent overload without attributes.
     */
    public static void sendUMEvent(String event, Map map) {
        LogUtil.d("sendUMEvent:" + event);
        if (map != null) {
            MobclickAgent.onEvent(getContext(), event, map);
        } else {
            MobclickAgent.onEvent(getContext(), event);
        }
    }

    private void startListenerNetWork() {
        // The receiver is never unregistered, and this application receives its connect and
        // disconnect callbacks.
        NetworkStateReceiver receiver = new NetworkStateReceiver();
        receiver.setListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onConnect() {
        // The toast and checkResendNetWork run only after a disconnect was seen. The flag is
        // cleared on every connect.
        if (hadDisConnect) {
            ToastUtil.showToast("网络已链接");
            NetWorkUtil.checkResendNetWork();
        }
        hadDisConnect = false;
    }

    @Override
    public void onDisConnect() {
        ToastUtil.showToast("网络已断开");
        hadDisConnect = true;
    }

    /**
     * Written only by the polling loop in startListenerApp; it is true when the last poll found
     * the app in the background.
     */
    public static boolean appIsRunBackground;

    /**
     * Polls appIsBackground every 100 ms and logs and flips appIsRunBackground only when the state
     * changes. The first run executes on the new thread; later runs are posted to lHandler, which
     * is bound to the thread that called this method, and they repeat with no stop condition.
     */
    private void startListenerApp(String channel) {
        Handler lHandler = new Handler();
        Runnable lRunnable = new Runnable() {
            @Override
            public void run() {
                if (appIsRunBackground) {
                    if (!appIsBackground()) {
                        LogUtil.d("应用在前台");
                        appIsRunBackground = false;
                    }
                } else {
                    if (appIsBackground()) {
                        LogUtil.d("应用在后台");
                        appIsRunBackground = true;
                    }
                }
                lHandler.postDelayed(this, 100);
            }
        };
        new Thread(lRunnable).start();

    }

    /**
     * Reports background when the process list is null or has no entry for this package. Only
     * IMPORTANCE_FOREGROUND counts as foreground, so a merely visible app returns true.
     */
    public static boolean appIsBackground() {
        ActivityManager mActivityManager = (ActivityManager) getContext().getSystemService(ACTIVITY_SERVICE);
        boolean background = true;
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            // the last process entry with this package name decides
            for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                if (info.processName.equals(getContext().getPackageName())) {
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        background = false;
                    } else {
                        background = true;
                    }
                }
            }
        }
        return background;
    }

    private void initWx() {
        // registerApp performs the registration; the receiver below only logs when the refresh
        // broadcast arrives.
        iwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID", true);
        iwxapi.registerApp("YOUR_WX_APP_ID");
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.d("微信已注册");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }


    /**
     * The boolean that sendReq returns is ignored, and the auth result is not delivered through
     * this method.
     */
    public static void wxLogin() {
        if (MyApplication.iwxapi != null) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_login_action";
            MyApplication.iwxapi.sendReq(req);
        }
    }
}
