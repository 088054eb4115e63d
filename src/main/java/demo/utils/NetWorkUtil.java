/*
 * Network layer for the game: builds Retrofit clients on the shared OkHttpClient, fetches the ad
 * config, checks for updates and runs WeChat login. Results reach callers through NetWorkCallBack,
 * DownloadUtil or JSBridge.callBack. A failed ad-config request waits in resendList until
 * checkResendNetWork replays it.
 */
package demo.utils;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import demo.Constants;
import demo.JSBridge;
import demo.MyApplication;
import demo.NetApi;
import demo.adUtils.AdConfigManager;
import demo.entitys.AdInfoEntity;
import demo.entitys.UpdateEntity;
import demo.entitys.WxTokenCodeEntity;
import demo.entitys.WxUserInfoEntity;
import demo.interfaces.NetWorkCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * resendList is one static list shared by all requests, and only getAdJson adds to it in this
 * class.
 */
public class NetWorkUtil {
    /**
     * 因网络失败的请求，网络恢复后重发
     */
    private static final List<Runnable> resendList = new ArrayList<>();

    /**
     * 回调在主线程执行
     */
    private static NetApi api(String baseUrl) {
        // A new Retrofit and NetApi are built on every call; the fastjson converter parses typed
        // bodies, while ResponseBody results are returned raw.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(MyApplication.okHttpClient)
                .addConverterFactory(new Retrofit2ConverterFactory())
                .callbackExecutor(JSBridge.m_Handler::post)
                .build()
                .create(NetApi.class);
    }

    public static void getAdJson(NetWorkCallBack callBack) {
        api(Constants.BASE_URL).getCommonAdJson().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A null body, for example from an HTTP error, throws here and is reported as
                    // fail; a parse failure does not queue a resend.
                    AdConfigManager.mAdInfoEntity = JSON.parseObject(response.body().string(), AdInfoEntity.class);
                } catch (Exception e) {
                    LogUtil.e("广告配置解析失败: " + e);
                    callBack.fail();
                    return;
                }
                callBack.success();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtil.e("广告配置请求失败: " + t);
                // Only transport failures are queued, and each retry re-adds itself if it fails
                // again.
                resendList.add(() -> getAdJson(callBack));
                // The callback receives fail now and, after a replay, a further success or fail.
                callBack.fail();
            }
        });
    }

    /**
     * 网络恢复后重发失败的请求
     */
    public static void checkResendNetWork() {
        // Copying and then clearing lets replayed requests that fail again add to the cleared list
        // without modifying the list being iterated.
        List<Runnable> list = new ArrayList<>(resendList);
        resendList.clear();
        for (Runnable runnable : list) {
            runnable.run();
        }
    }

    /**
     * 有新版本时下载并安装
     */
    public static void checkUpdate(FragmentActivity activity) {
        int versionCode = AppUtil.getVersionCode(activity);
        Map<String, String> map = new HashMap<>();
        map.put("package_name", activity.getPackageName());
        map.put("version_code", String.valueOf(versionCode));
        api(Constants.BASE_URL).checkUpdate(map).enqueue(new Callback<UpdateEntity>() {
            @Override
            public void onResponse(Call<UpdateEntity> call, Response<UpdateEntity> response) {
                UpdateEntity update = response.body();
                // Example: with version 12 installed, a server reply of 13 with a URL triggers a
                // download named packageName_13.apk; an equal or lower version, or a missing URL,
                // does nothing.
                if (update != null && update.getVersion_code() > versionCode && !TextUtils.isEmpty(update.getApk_url())) {
                    String name = activity.getPackageName() + "_" + update.getVersion_code() + ".apk";
                    DownloadUtil.getInstance().downloadApk(activity, update.getApk_url(), name);
                }
            }

            @Override
            public void onFailure(Call<UpdateEntity> call, Throwable t) {
                LogUtil.e("检查更新失败: " + t);
            }
        });
    }

    /**
     * 微信授权码换取 token 与用户信息，结果以 Constants.WX_LOGIN_KEY 返回游戏
     */
    public static void wxLogin(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("appid", "YOUR_WX_APP_ID");
        map.put("secret", "YOUR_WX_APP_SECRET");
        map.put("code", code);
        map.put("grant_type", "authorization_code");
        NetApi wxApi = api(Constants.WX_BASE_URL);
        // Two chained calls run here: the code is exchanged for an access token, then the token
        // and openid fetch the user profile; every failure path ends in callBackWxLogin(null).
        wxApi.getWxToken(map).enqueue(new Callback<WxTokenCodeEntity>() {
            @Override
            public void onResponse(Call<WxTokenCodeEntity> call, Response<WxTokenCodeEntity> response) {
                WxTokenCodeEntity token = response.body();
                if (token == null || TextUtils.isEmpty(token.getAccess_token())) {
                    callBackWxLogin(null);
                    return;
                }
                // The token and openid are kept in MyApplication and SharedPreferences before the
                // profile request, so they persist even if that request fails.
                MyApplication.WX_Token = token.getAccess_token();
                MyApplication.WX_Open_Id = token.getOpenid();
                SharedPreferencesUtil.putString("wx_token", token.getAccess_token());
                SharedPreferencesUtil.putString("wx_openid", token.getOpenid());
                Map<String, String> userMap = new HashMap<>();
                userMap.put("access_token", token.getAccess_token());
                userMap.put("openid", token.getOpenid());
                wxApi.getWxUserInfo(userMap).enqueue(new Callback<WxUserInfoEntity>() {
                    @Override
                    public void onResponse(Call<WxUserInfoEntity> call, Response<WxUserInfoEntity> response) {
                        WxUserInfoEntity user = response.body();
                        // A profile without an openid counts as failure.
                        callBackWxLogin(user == null || TextUtils.isEmpty(user.getOpenid()) ? null : user);
                    }

                    @Override
                    public void onFailure(Call<WxUserInfoEntity> call, Throwable t) {
                        callBackWxLogin(null);
                    }
                });
            }

            @Override
            public void onFailure(Call<WxTokenCodeEntity> call, Throwable t) {
                callBackWxLogin(null);
            }
        });
    }

    /**
     * user 为 null 表示登录失败
     */
    public static void callBackWxLogin(WxUserInfoEntity user) {
        // On failure, a blank entity is created so the game still receives code, msg and key in
        // the same JSON shape.
        WxUserInfoEntity result = user == null ? new WxUserInfoEntity() : user;
        result.setCode(user == null ? 0 : 1);
        result.setMsg(user == null ? "微信登录失败" : "微信登录成功");
        // Every reply carries whatever value Constants.WX_LOGIN_KEY holds when the callback runs.
        result.setKey(Constants.WX_LOGIN_KEY);
        JSBridge.callBack(JSONObject.toJSONString(result));
    }
}
