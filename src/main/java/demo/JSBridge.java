/*
 * Receives string messages from the game's JavaScript layer, decodes them with fastjson and
 * dispatches on their method field to native actions. Every entry point posts its work to a
 * Handler bound to the main looper, so the switch bodies run on the UI thread whichever thread
 * called in. sendMsg handles one-way requests that return nothing. sendMsgWithCallBack carries the
 * caller's key through to callBack, which sends a JSON reply back to the script side. Both paths
 * need mMainActivity to be assigned before a message arrives, and several cases read or write
 * shared static state in Constants and AdConfigManager.
 */
package demo;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import demo.adUtils.AdConfigManager;
import demo.entitys.BaseBean;
import demo.entitys.JS2NativeBean;
import demo.entitys.JS2NativeDownloadBean;
import demo.entitys.JS2NativeLeadOutBean;
import demo.entitys.JS2NativeUserInfoBean;
import demo.entitys.QRCodeBean;
import demo.entitys.SystemInfoResult;
import demo.interfaces.AdFullVideoListener;
import demo.interfaces.AdSplashVideoListener;
import demo.utils.AppUtil;
import demo.utils.DeviceIdUtil;
import demo.utils.DownloadUtil;
import demo.utils.LogUtil;
import demo.utils.StatusBarCompat;
import demo.utils.ToastUtil;
import demo.views.MoreGameDialog;
import demo.views.XyActivity;

import layaair.game.browser.ExportJavaFunction;

public class JSBridge {

    /**
     * Created once when the class loads, on the main looper. Posted lambdas run one at a time in
     * posting order, so messages are handled in the order they were received.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    /**
     * Assigned from outside and null until then. Most switch cases dereference it, so it must be
     * set before the script side sends messages.
     */
    public static MainActivity mMainActivity = null;

    /**
     * Fixed at true, so the ad cases always go through AdConfigManager rather than replying
     * directly.
     */
    private static final Boolean ShowAd = true;

    public static void hideSplash() {
        m_Handler.post(() -> {
        });
    }

    /**
     * Handles one-way requests, so nothing is ever sent back to the script side. The message is
     * captured by the lambda and parsed on the main thread, after any earlier posted messages.
     */
    public static void sendMsg(String message) {
        m_Handler.post(() -> {
            LogUtil.i("sendMsg: " + message);
            // 只处理带有 method 字段的消息
            if (!message.contains("method")) {
                return;
            }

            // The message is parsed twice. It is first read into the generic bean to get the
            // method name, then, in cases that need a payload, read again into the case-specific
            // bean type.
            JS2NativeBean nativeBean = JSON.parseObject(message, JS2NativeBean.class);
            // Logs and returns when parsing yields null or no method. This check must come first
            // because a switch on a null string throws.
            if (nativeBean == null || nativeBean.getMethod() == null) {
                LogUtil.e("sendMsg: 消息解析失败 ---> " + message);
                return;
            }
            LogUtil.i("sendMsg: " + nativeBean.toString());
            // Method names not matched by any case fall to default and are ignored.
            switch (nativeBean.getMethod()) {
                case Laya2AndroidMethod.POST_USER_INFO:
                    JS2NativeUserInfoBean userInfoBean = JSON.parseObject(message, JS2NativeUserInfoBean.class);
                    // Stores the token and uid in static fields for other native code to read. A
                    // later message overwrites the earlier values.
                    Constants.sGameToken = userInfoBean.getToken();
                    Constants.sUid = userInfoBean.getUid();
                    break;
                case Laya2AndroidMethod.GET_PERMISSION:
                    mMainActivity.checkPhonePermission();
                    break;
                case Laya2AndroidMethod.COPY_CODE:
                    QRCodeBean qrCodeBeanCopy = JSON.parseObject(message, QRCodeBean.class);
                    // Uses the application context, so this case does not depend on mMainActivity.
                    AppUtil.copyToClipBoard(MyApplication.getContext(), qrCodeBeanCopy.getInvite_code());
                    break;
                case Laya2AndroidMethod.DOWNLOAD_APK:
                    JS2NativeDownloadBean js2NativeDownloadBean = JSON.parseObject(message, JS2NativeDownloadBean.class);
                    // A payload without a data object does nothing. If the target package is
                    // installed, it is opened; otherwise its APK is downloaded.
                    if (js2NativeDownloadBean.getData() != null) {
                        if (AppUtil.checkAppExist(mMainActivity, js2NativeDownloadBean.getData().getPackage_name())) {
                            ToastUtil.showToast("准备前往“" + js2NativeDownloadBean.getData().getProduct_show_name() + "”");
                            AppUtil.openApp(mMainActivity, js2NativeDownloadBean.getData().getPackage_name());
                        } else {
                            // Wrapping the name in a File and taking getName keeps only the last
                            // path segment. For example, a display name "a/b" gives "a/b.apk",
                            // which becomes "b.apk", so the name passed on has no directory part.
                            String apkName = new File(js2NativeDownloadBean.getData().getProduct_show_name() + ".apk").getName();
                            // Any existing file with the same name is deleted first, so each
                            // request downloads the APK afresh instead of reusing an old copy.
                            if (DownloadUtil.getInstance().checkApkIsExist(apkName)) {
                                DownloadUtil.getInstance().deleteFile(apkName);
                            }
                            LogUtil.d("下载地址:" + js2NativeDownloadBean.getData().getApk_link());
                            ToastUtil.showToast("开始下载“" + js2NativeDownloadBean.getData().getProduct_show_name() + "”");
                            DownloadUtil.getInstance().downloadApk(mMainActivity, js2NativeDownloadBean.getData().getApk_link(), apkName);
                        }
                    }

                    break;
                case Laya2AndroidMethod.LEAD_OUT_LIST:
                    JS2NativeLeadOutBean js2NativeLeadOutBean = JSON.parseObject(message, JS2NativeLeadOutBean.class);
                    // Replaces the stored list wholesale. SHOW_LEAD_OUT reads this list, so this
                    // message must arrive before that one for the dialog to appear.
                    Constants.moreGameEntities = js2NativeLeadOutBean.getData();
                    break;
                case Laya2AndroidMethod.SHOW_BANNER:
                    // Banner display is not gated by ShowAd. It is left to AdConfigManager, with
                    // the activity's banner view as the container.
                    AdConfigManager.showBanner(mMainActivity, mMainActivity.getBannerView());
                    break;
                case Laya2AndroidMethod.HIDE_BANNER:
                    // Hides the view and clears the shared flag together, so the AdConfigManager
                    // state matches what is on screen.
                    mMainActivity.getBannerView().setVisibility(View.GONE);
                    AdConfigManager.isShowBanner = false;
                    break;
                case Laya2AndroidMethod.SHORT_VIBRATE:
                    // The short and long vibrations differ only in the duration argument, 50L
                    // versus 500L.
                    AppUtil.Vibrate(mMainActivity, 50L);
                    break;
                case Laya2AndroidMethod.LONG_VIBRATE:
                    AppUtil.Vibrate(mMainActivity, 500L);
                    break;
                case Laya2AndroidMethod.YHXY:
                    // Both agreement screens open the same activity, and the integer extra "type"
                    // selects which one to show: 2 here and 1 for YSZC below.
                    Intent xyUserIntent = new Intent(mMainActivity, XyActivity.class);
                    xyUserIntent.putExtra("type", 2);
                    mMainActivity.startActivity(xyUserIntent);
                    break;
                case Laya2AndroidMethod.YSZC:
                    Intent xyPrivacyIntent = new Intent(mMainActivity, XyActivity.class);
                    xyPrivacyIntent.putExtra("type", 1);
                    mMainActivity.startActivity(xyPrivacyIntent);
                    break;
                case Laya2AndroidMethod.SHOW_LEAD_OUT:
                    // The dialog is shown only after LEAD_OUT_LIST has stored a non-empty list;
                    // otherwise the request is dropped without notice.
                    if (Constants.moreGameEntities != null && !Constants.moreGameEntities.isEmpty()) {
                        MoreGameDialog.getInstance().show(mMainActivity.getSupportFragmentManager());
                    }
                    break;
                default:
                    break;
            }
        });
    }


    /**
     * Handles requests that expect a reply. Each reply carries the key from the incoming message
     * so the script side can match it to its request. Replies may come later, after an ad ends or
     * device IDs load. Unlike sendMsg, there is no substring prefilter, so every message is
     * parsed.
     */
    public static void sendMsgWithCallBack(String message) {
        m_Handler.post(() -> {
            LogUtil.i("sendMsgWithCallBack 接收到消息");
            LogUtil.i(message);
            JS2NativeBean nativeBean = JSON.parseObject(message, JS2NativeBean.class);
            if (nativeBean == null || nativeBean.getMethod() == null) {
                LogUtil.e("sendMsgWithCallBack 消息解析失败 ---> " + message);
                return;
            }

            switch (nativeBean.getMethod()) {
                case Laya2AndroidMethod.VIDEO:
                    // The data field must hold a string here, and it is passed through as the
                    // reward type.
                    String rewardType = (String) nativeBean.getData();
                    if (ShowAd) {
                        // The reply code is 1 when the video played to completion and 0 otherwise.
                        // rewardName and errorInfo are not forwarded.
                        AdConfigManager.showRewardVideoAd(mMainActivity, (isPlayComplete, rewardName, errorInfo) -> {
                            BaseBean baseBean = new BaseBean();
                            baseBean.setCode(isPlayComplete ? 1 : 0);
                            baseBean.setKey(nativeBean.getKey());
                            baseBean.setMsg(isPlayComplete ? "获得奖励" : "未获得奖励");
                            callBack(JSONObject.toJSONString(baseBean));
                        }, rewardType);
                    } else {
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(1);
                        baseBean.setMsg("获得奖励");
                        baseBean.setKey(nativeBean.getKey());
                        callBack(JSONObject.toJSONString(baseBean));
                    }
                    break;
                case Laya2AndroidMethod.WX_LOGIN:
                    // The key is kept in a static field instead of being answered here, so later
                    // login handling can reply under it. A second request made before the first
                    // completes overwrites the stored key.
                    Constants.WX_LOGIN_KEY = nativeBean.getKey();
                    MyApplication.wxLogin();
                    break;
                case Laya2AndroidMethod.CHECK_REAL_NAME:
                    // These cases hand the key to MainActivity, which then takes charge of
                    // replying.
                    mMainActivity.realNameCheck(nativeBean.getKey());
                    break;
                case Laya2AndroidMethod.CHECK_YSXY:
                    mMainActivity.checkYSXY(nativeBean.getKey());
                    break;
                case Laya2AndroidMethod.GET_AD_JSON:
                    mMainActivity.getAdInfo(nativeBean.getKey());
                    break;
                case Laya2AndroidMethod.SYSTEM_INFO:
                    // 异步初始化OAID，并且获取手机信息并返回
                    DeviceIdUtil.getInstance().init(mMainActivity, () -> {
                        SystemInfoResult systemInfoResult = new SystemInfoResult();
                        systemInfoResult.setCode(1);
                        systemInfoResult.setMsg("返回手机系统信息");
                        systemInfoResult.setKey(nativeBean.getKey());
                        systemInfoResult.setStatus_height(StatusBarCompat.getStatusBarHeight(mMainActivity));
                        systemInfoResult.setPhone_model(AppUtil.getPhoneBrand() + "-" + AppUtil.getPhoneModel());
                        systemInfoResult.setPhone_id(AppUtil.getAndroidId(mMainActivity));
                        systemInfoResult.setInvite_code(AppUtil.getInviteCodeFromClipBoard(mMainActivity));
                        systemInfoResult.setSystem_version(String.valueOf(Build.VERSION.SDK_INT));
                        systemInfoResult.setOaid(DeviceIdUtil.getInstance().getOAID());
                        systemInfoResult.setApp_version(String.valueOf(AppUtil.getVersionCode(mMainActivity)));
                        systemInfoResult.setImei(DeviceIdUtil.getInstance().getIMEI(mMainActivity));
                        systemInfoResult.setUa(System.getProperty("http.agent"));
                        // showBanner starts as true and becomes false only when ad config is
                        // loaded, its show_lead_out_banner flag is false, and the version it names
                        // equals this app's version code. For example, if the config says false
                        // for version 12, an app at 12 gets false, while an app at 13 still gets
                        // true.
                        boolean showBanner = true;
                        if (AdConfigManager.mAdInfoEntity != null
                                && !AdConfigManager.mAdInfoEntity.getShow_lead_out_banner()
                                && AdConfigManager.mAdInfoEntity.getShow_lead_out_banner_version() == AppUtil.getVersionCode(mMainActivity)) {
                            showBanner = false;
                        }
                        systemInfoResult.setShow_banner(showBanner);
                        String result = JSONObject.toJSONString(systemInfoResult);
                        LogUtil.d(systemInfoResult.toString());
                        callBack(result);
                    });

                    break;

                case Laya2AndroidMethod.PHONE_ID: // 只获取phoneid
                    // This lighter reply fills only the Android ID and the app id and key. It does
                    // not wait for device ID initialisation, so it is answered at once.
                    SystemInfoResult systemInfoResult2 = new SystemInfoResult();
                    systemInfoResult2.setCode(1);
                    systemInfoResult2.setMsg("返回手机系统信息");
                    systemInfoResult2.setKey(nativeBean.getKey());
                    systemInfoResult2.setPhone_id(AppUtil.getAndroidId(mMainActivity));
                    systemInfoResult2.setApp_id("YOUR_APP_ID");
                    systemInfoResult2.setApp_key("YOUR_APP_KEY");
                    callBack(JSONObject.toJSONString(systemInfoResult2));
                    break;
                case Laya2AndroidMethod.SHOW_QR: // 二维码分享
                    QRCodeBean qrCodeBean = JSON.parseObject(message, QRCodeBean.class);
                    mMainActivity.share(qrCodeBean);
                    break;
                case Laya2AndroidMethod.ALI_CHECK:
                    mMainActivity.resultAliToken(nativeBean.getKey());
                    break;
                case Laya2AndroidMethod.SHOW_IT_AD:
                    if (ShowAd) {
                        AdConfigManager.showItVideoAd(mMainActivity, new AdFullVideoListener() {
                            // Set by show() so that end() can report whether the interstitial
                            // actually appeared: code 1 if it showed and 0 if it ended without
                            // showing.
                            boolean hadShowAd = false;

                            @Override
                            public void show() {
                                hadShowAd = true;
                            }

                            @Override
                            public void end() {
                                BaseBean baseBean = new BaseBean();
                                baseBean.setCode(hadShowAd ? 1 : 0);
                                baseBean.setKey(nativeBean.getKey());
                                baseBean.setMsg(hadShowAd ? "插屏播放成功" : "插屏播放失败");
                                callBack(JSONObject.toJSONString(baseBean));
                            }
                        });
                    } else {
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(1);
                        baseBean.setMsg("插屏播放完成");
                        baseBean.setKey(nativeBean.getKey());
                        callBack(JSONObject.toJSONString(baseBean));
                    }
                    break;
                case Laya2AndroidMethod.SHOW_SPLASH_AD:
                    if (ShowAd) {
                        AdConfigManager.showSplash(mMainActivity, new AdSplashVideoListener() {

                            // Follows the same pattern for the splash ad: it records whether
                            // show() ran before end() builds the reply.
                            boolean hadShow = false;

                            @Override
                            public void show() {
                                hadShow = true;
                            }

                            @Override
                            public void end() {
                                BaseBean baseBean = new BaseBean();
                                baseBean.setCode(hadShow ? 1 : 0);
                                baseBean.setKey(nativeBean.getKey());
                                baseBean.setMsg(hadShow ? "开屏播放成功" : "开屏播放失败");
                                callBack(JSONObject.toJSONString(baseBean));
                            }
                        });
                    } else {
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(1);
                        baseBean.setMsg("开屏播放完成");
                        baseBean.setKey(nativeBean.getKey());
                        callBack(JSONObject.toJSONString(baseBean));
                    }
                    break;
                default:

                    break;
            }
        });
    }

    /**
     * Sends an already serialised JSON string to the script side through the Laya export, tagged
     * with sendMsgWithCallBack as the function the reply belongs to. It is called from posted
     * tasks and from ad listener callbacks.
     */
    public static void callBack(String result_data) {
        LogUtil.d("callBack result_data=" + result_data);
        ExportJavaFunction.CallBackToJS(JSBridge.class, "sendMsgWithCallBack", result_data);
    }
}
