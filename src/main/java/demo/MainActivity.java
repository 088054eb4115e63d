/*
 * Hosts the game engine in a full-screen view and answers requests that arrive through JSBridge;
 * each answer is a result object carrying the caller's key, serialized to JSON and passed to
 * JSBridge.callBack. onCreate registers this instance with JSBridge, finds the banner, splash and
 * game containers, and starts the engine, while the lifecycle callbacks forward to the engine only
 * once isLoad is set. Permission checking runs as a chain: phone state, then storage, then coarse
 * location unless the downloaded config waives it, with each step's complete() starting the next.
 * The chain ends in hadCheckPermission, which initializes third-party SDKs only when every
 * required grant is held. Real-name, location and security-SDK decisions read
 * AdConfigManager.mAdInfoEntity, where each flag counts only when its stored version equals the
 * app's version code.
 */
package demo;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.hcgame.minecartracing.R;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.umeng.message.PushAgent;

import demo.adUtils.AdConfigManager;
import demo.entitys.AliTokenResult;
import demo.entitys.BaseBean;
import demo.entitys.QRCodeBean;
import demo.interfaces.GetPermissionListener;
import demo.interfaces.NetWorkCallBack;
import demo.interfaces.PermissionNoticeBack;
import demo.utils.AppUtil;
import demo.utils.LogUtil;
import demo.utils.NetWorkUtil;
import demo.utils.SharedPreferencesUtil;
import demo.utils.ToastUtil;
import demo.views.PermissionEpDialog;
import demo.views.PermissionNoticeDialog;
import demo.views.RealNameDialog;
import demo.views.ShareDialog;
import demo.views.YszcDialog;

import java.util.List;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends AppCompatActivity {
    //底部广告栏
    private FrameLayout bannerView;

    /**
     * Returns the container found in onCreate, so it is null before onCreate runs.
     */
    public FrameLayout getBannerView() {
        return bannerView;
    }

    ////////////////////////////////接入小游戏-开始
    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
    /**
     * Set only at the end of initEngine, so the lifecycle callbacks never reach an engine that
     * does not exist yet.
     */
    boolean isLoad = false;

    /**
     * Written both by the sequential check chain and by onActivityResult, and read together by
     * hadCheckPermission.
     */
    private boolean hadGetLocationPermission = false;//获得地理位置权限
    private boolean hadGetPhonePermission = false;//获得手机状态权限
    private boolean hadGetStoragePermission = false;//获得手机储存权限

    //游戏view
    private FrameLayout gameFl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static reference through which JSBridge reaches this activity; it is assigned before any
        // other setup.
        JSBridge.mMainActivity = this;
        //隐藏顶部状态栏，任务栏
        //App全屏
        try {
            // Window setup sits in a try block that swallows exceptions, so a failure there still
            // lets the layout inflate.
            AppUtil.fullScreen(this);
            AppUtil.hideStatusBar(this);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {

        }
        setContentView(R.layout.activity_main);
        //底部广告
        bannerView = findViewById(R.id.banner_fl);
        //开屏广告
        FrameLayout splashFl = findViewById(R.id.splash_fl);
        AdConfigManager.setSplashFl(splashFl);
        gameFl = findViewById(R.id.game_layout);

        // Must follow the findViewById calls, because initEngine adds the engine view to gameFl.
        initEngine();
    }

    public void initEngine() {
        // The proxy is attached and the options are set before game_plugin_init(3), and the
        // engine's view is fetched and added only after init.
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "false");
        mPlugin.game_plugin_set_option("gameUrl", "https://cdn.game-host.example/hotupdate/bin/index.js");
        mPlugin.game_plugin_init(3);
        gameFl.addView(mPlugin.game_plugin_get_view());
        isLoad = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isLoad)
            mPlugin.game_plugin_onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoad)
            mPlugin.game_plugin_onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isLoad)
            mPlugin.game_plugin_onDestory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Defers entirely to the default handling, so the back key behaves as in any activity.
        return super.onKeyDown(keyCode, event);
    }

    ///////////////////////////////接入小游戏-结束


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the return from the settings page opened by startPermissionActivity; grants are
        // re-read because the user may have changed them there.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            //获得约束权限通知游戏进行更新
            EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.Get_Permission_To_Update));
            //回调返回后重新检查权限
            hadGetPhonePermission = XXPermissions.isGranted(this, Manifest.permission.READ_PHONE_STATE);
            hadGetStoragePermission = XXPermissions.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            // Location counts as held when the config waives it for this version.
            hadGetLocationPermission = XXPermissions.isGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION) || skipCheckLocation();
            // Runs the final step again with the freshly read grants.
            hadCheckPermission();
        }
    }

    /**
     * 隐私政策检查
     */
    public void checkYSXY(String key) {
        LogUtil.d("检查隐私政策");
        // A stored agreement answers the game at once with code 1 and no dialog; otherwise code 1
        // is sent only from the dialog's agree().
        if (SharedPreferencesUtil.getBoolean("Agreed", false)) {
            BaseBean baseBean = new BaseBean();
            baseBean.setCode(1);
            baseBean.setMsg("已同意");
            baseBean.setKey(key);
            JSBridge.callBack(JSONObject.toJSONString(baseBean));
            return;
        }
        YszcDialog dialog = YszcDialog.getNewInstance();
        dialog.setAgreeListener(new YszcDialog.OnAgreeListener() {
            @Override
            public void agree() {
                BaseBean baseBean = new BaseBean();
                baseBean.setCode(1);
                baseBean.setMsg("已同意");
                baseBean.setKey(key);
                JSBridge.callBack(JSONObject.toJSONString(baseBean));
            }

            @Override
            public void unAgree() {

            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * 获取广告信息，结果需要返回给游戏使用
     */
    public void getAdInfo(String key) {
        LogUtil.d("Laya --->>>step3.获取广告信息");
        NetWorkUtil.getAdJson(new NetWorkCallBack() {
            @Override
            public void success() {
                BaseBean baseBean = new BaseBean();
                // Code 1 means real-name verification is required: the constant forces it, or the
                // config's flag is true and its version equals this build. For example, a flag for
                // version 12 gives 1 on build 12 but 0 on build 13, the same test that
                // realNameCheck uses.
                baseBean.setCode((Constants.IsSkipCheckRealName || (AdConfigManager.mAdInfoEntity != null && AdConfigManager.mAdInfoEntity.getCheck_real_name() && AdConfigManager.mAdInfoEntity.getCheck_real_name_version() == AppUtil.getVersionCode(MainActivity.this))) ? 1 : 0);
                baseBean.setMsg("广告文件加载返回");
                baseBean.setKey(key);
                JSBridge.callBack(JSONObject.toJSONString(baseBean));
                //阿里云，火山检测处理
                initAliCheck();
            }

            @Override
            public void fail() {
            }
        });
    }

    /**
     * 检查手机状态权限
     */
    public void checkPhonePermission() {
        LogUtil.d("step7.开始检查权限");
        // Current grants are read first, so a device that already holds them all skips every
        // dialog.
        hadGetPhonePermission = XXPermissions.isGranted(MainActivity.this, Manifest.permission.READ_PHONE_STATE);
        hadGetStoragePermission = XXPermissions.isGranted(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        hadGetLocationPermission = XXPermissions.isGranted(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) || skipCheckLocation();
        //三个权限都获得，则直接提示
        if (hadGetLocationPermission && hadGetStoragePermission && hadGetPhonePermission) {
            LogUtil.d("step8.权限已全部获得，跳过权限弹窗");
            hadCheckPermission();
            return;
        }

        //30分钟
        long savedTime = SharedPreferencesUtil.getLong("check_permission_time", 0);
        // 30 * 60 * 1000 = 1,800,000 ms. A last check at 10:00 followed by a new one at 10:29
        // skips the prompts and goes straight to the final step.
        if (System.currentTimeMillis() - savedTime <= 30 * 60 * 1000) {
            LogUtil.d("step8.30分钟内，跳过权限弹窗");
            hadCheckPermission();
            return;
        }

        LogUtil.d("step8.权限未全部获得，开始获得权限");
        boolean is_never_phone = SharedPreferencesUtil.getBoolean("is_never_phone", false);//手机权限是否不再获取
        boolean is_never_storage = SharedPreferencesUtil.getBoolean("is_never_storage", false);//存储权限是否不再获取
        // When location is waived, its stored permanent refusal is ignored.
        boolean is_never_location = SharedPreferencesUtil.getBoolean("is_never_location", false) && !skipCheckLocation();//定位权限是否不再获取
        //如果某个权限拒绝后不再获取，则显示提示汇总框
        if (is_never_phone || is_never_location || is_never_storage) {
            PermissionNoticeDialog permissionNoticeDialog = PermissionNoticeDialog.newInstance(!skipCheckLocation());
            permissionNoticeDialog.show(getSupportFragmentManager());
            permissionNoticeDialog.setPermissionNoticeBack(new PermissionNoticeBack() {
                @Override
                public void agree() {
                    XXPermissions.startPermissionActivity(MainActivity.this,
                            new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION});
                    // Runs now with the grants read above, and onActivityResult re-reads them and
                    // runs it again once the settings page returns.
                    hadCheckPermission();
                }

                @Override
                public void refuse() {
                    hadCheckPermission();
                }
            });
        }
        //正常检测权限流程
        else {
            //第一次获取手机状态权限
            checkPermission(Manifest.permission.READ_PHONE_STATE, new GetPermissionListener() {
                @Override
                public void success() {
                    hadGetPhonePermission = true;
                }

                @Override
                public void fail() {
                    hadGetPhonePermission = false;
                }

                @Override
                public void skip() {
                    hadGetPhonePermission = false;
                }

                @Override
                public void complete() {
                    //存储权限
                    checkStoragePermission();
                }
            });
        }
    }

    /**
     * 存储权限检查
     */
    public void checkStoragePermission() {
        //存储权限
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new GetPermissionListener() {
            @Override
            public void success() {
                hadGetStoragePermission = true;
            }

            @Override
            public void fail() {
                hadGetStoragePermission = false;
            }

            @Override
            public void skip() {
                hadGetStoragePermission = false;
            }

            @Override
            public void complete() {
                //检查定位权限
                if (skipCheckLocation()) {
                    //直接完成权限获取
                    hadCheckPermission();
                } else {
                    checkLocationPermission();
                }
            }
        });
    }

    /**
     * 定位权限检查
     */
    public void checkLocationPermission() {
        checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, new GetPermissionListener() {
            @Override
            public void success() {
                hadGetLocationPermission = true;
            }

            @Override
            public void fail() {
                hadGetLocationPermission = false;
            }

            @Override
            public void skip() {
                hadGetLocationPermission = false;
            }

            @Override
            public void complete() {
                hadCheckPermission();
            }
        });
    }

    /**
     * 检测权限，结果通过permissionListener回调
     */
    private void checkPermission(String permission, GetPermissionListener permissionListener) {
        LogUtil.d("检查权限:" + permission);
        // Maps the permission to the preference key that records a permanent refusal.
        String neverString = "";
        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE:
                neverString = "is_never_phone";
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                neverString = "is_never_storage";
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                neverString = "is_never_location";
                break;
        }
        boolean isNever = SharedPreferencesUtil.getBoolean(neverString, false);
        //先判断权限是否已经获得
        if (isNever) {
            LogUtil.d("检查权限：用户已拒绝");
            permissionListener.fail();
            permissionListener.complete();
        } else if (XXPermissions.isGranted(MainActivity.this, permission)) {
            LogUtil.d("检查权限: 已获取");
            permissionListener.success();
            permissionListener.complete();
        } else {
            //申请权限dialog
            PermissionEpDialog permissionEpDialog = PermissionEpDialog.getNewInstance(permission);
            permissionEpDialog.show(getSupportFragmentManager());
            String finalNever_string = neverString;
            XXPermissions.with(this)
                    .permission(permission)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            LogUtil.d("检查权限: 获得权限-成功");
                            permissionListener.success();
                            permissionListener.complete();
                            permissionEpDialog.dismiss();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            LogUtil.d("检查权限: 获得权限-失败");
                            LogUtil.d("检查权限: 是否不再获取-" + never);
                            // Stores the refusal flag, so later runs take the isNever branch
                            // without prompting; a later denial with never set to false clears it.
                            SharedPreferencesUtil.putBoolean(finalNever_string, never);//拒绝了不再获取
                            permissionListener.fail();
                            permissionListener.complete();
                            permissionEpDialog.dismiss();
                        }
                    });
        }
    }

    private void hadCheckPermission() {
        // Phone state and storage are always required, and location is added unless it is waived.
        boolean isGet = hadGetPhonePermission && hadGetStoragePermission;
        if (!skipCheckLocation()) {
            isGet = isGet && hadGetLocationPermission;
        }
        LogUtil.d("检查权限结果:" + isGet);
        // Only the SDK setup depends on the result; the timestamp, ad setup and update check below
        // run either way.
        if (isGet) {
            LogUtil.d("step9.全部权限已获取，初始化第三方SDK");
            MyApplication.initSDK();
            PushAgent.getInstance(this).onAppStart();
        } else {
            LogUtil.d("step9.全部权限未获取，不初始化第三方SDK");
        }
        // This stamp drives the 30-minute gate in checkPhonePermission.
        SharedPreferencesUtil.putLong("check_permission_time", System.currentTimeMillis());
        LogUtil.d("step10.初始化广告，检查版本更新");
        //初始化广告
        AdConfigManager.getAdInfoSuccess(this);
        //检查版本更新
        NetWorkUtil.checkUpdate(this);
    }

    /**
     * 游戏分享二维码，保存结果需要返回游戏
     *
     * @param qrCodeBean
     */
    public void share(QRCodeBean qrCodeBean) {
        // A null bean shows a toast and sends no callback to the game.
        if (qrCodeBean == null) {
            ToastUtil.showToast("分享失败");
            return;
        }
        ShareDialog shareDialog = ShareDialog.newInstance(qrCodeBean);
        shareDialog.show(getSupportFragmentManager());
        // Both actions echo the bean's key: code 2 for opening the explanation page and code 1 for
        // saving.
        shareDialog.setNextAction(new ShareDialog.NextAction() {
            @Override
            public void showExplain() {
                BaseBean baseBean = new BaseBean();
                baseBean.setCode(2);
                baseBean.setKey(qrCodeBean.getKey());
                baseBean.setMsg("进入说明页");
                JSBridge.callBack(JSONObject.toJSONString(baseBean));
            }

            @Override
            public void save() {
                BaseBean baseBean = new BaseBean();
                baseBean.setCode(1);
                baseBean.setMsg("保存");
                baseBean.setKey(qrCodeBean.getKey());
                JSBridge.callBack(JSONObject.toJSONString(baseBean));
            }
        });
    }

    /**
     * 实名认证检查
     */
    public void realNameCheck(String key) {
        LogUtil.d("Laya:AdConfigManager.mAdInfoEntity=null " + (AdConfigManager.mAdInfoEntity == null));
        // Same condition as in getAdInfo. When verification is required, the dialog answers 1 on
        // pass and 0 on fail; otherwise code 2 is sent without a dialog.
        if (Constants.IsSkipCheckRealName || (AdConfigManager.mAdInfoEntity != null && AdConfigManager.mAdInfoEntity.getCheck_real_name() && AdConfigManager.mAdInfoEntity.getCheck_real_name_version() == AppUtil.getVersionCode(this))) {
            RealNameDialog realNameDialog = RealNameDialog.getNewInstance();
            realNameDialog.setOnHadCheckRealName(new RealNameDialog.OnHadCheckRealName() {
                @Override
                public void pass() {
                    BaseBean baseBean = new BaseBean();
                    baseBean.setCode(1);
                    baseBean.setKey(key);
                    JSBridge.callBack(JSONObject.toJSONString(baseBean));
                }

                @Override
                public void fail() {
                    BaseBean baseBean = new BaseBean();
                    baseBean.setCode(0);
                    baseBean.setKey(key);
                    JSBridge.callBack(JSONObject.toJSONString(baseBean));
                }
            });
            realNameDialog.show(getSupportFragmentManager());
        } else {
            BaseBean baseBean = new BaseBean();
            baseBean.setCode(2);
            baseBean.setKey(key);
            JSBridge.callBack(JSONObject.toJSONString(baseBean));
        }
    }

    /**
     * 阿里云，火山引擎检测，需要忽略时跳过初始化
     */
    public void initAliCheck() {
        String str;
        // Skipping needs a loaded config whose flag is false and whose version matches this build;
        // in every other case, including a config that has not loaded, the SDK is initialized.
        if (AdConfigManager.mAdInfoEntity != null && !AdConfigManager.mAdInfoEntity.getCheck_ali() && AdConfigManager.mAdInfoEntity.getCheck_ali_version() == AppUtil.getVersionCode(this)) {
            //阿里云检测跳过检测
            str = "step3-4: 跳过ali检测";
        } else {
            //初始化阿里云，火山集成安全sdk
            MyApplication.initHS(null);
            str = "step3-4: 初始化ali检测";
        }
        LogUtil.d(str);
    }

    /**
     * Consecutive-failure counter shared across calls to resultAliToken; it returns to 0 only when
     * it reaches 10.
     */
    private int checkTime = 0;

    /**
     * 获取阿里Token/火山ID给游戏
     */
    public void resultAliToken(String key) {
        String token = MyApplication.report(key);//获取阿里Token/火山ID
        // An empty or null token counts as a failed attempt.
        if (TextUtils.isEmpty(token)) {
            checkTime++;
            // Calls 1 to 9 each schedule a retry 200 ms later, about 1.8 s in all, and the tenth
            // empty result reports failure with an empty token.
            if (checkTime == 10) {
                checkTime = 0;
                //10次后还获取不到，返回空token给游戏
                callBackSafeData(false, "", key);
            } else {
                //重试
                LogUtil.d("阿里Token/火山ID 获取失败，重试:" + checkTime);
                // The no-argument Handler uses the calling thread's Looper, so this method must
                // run on a thread that has one.
                new Handler().postDelayed(() -> {
                    resultAliToken(key);
                }, 200);
            }
        } else {
            callBackSafeData(true, token, key);
        }
    }

    private void callBackSafeData(boolean isSuccess, String token, String key) {
        AliTokenResult aliTokenResult = new AliTokenResult();
        aliTokenResult.setCode(isSuccess ? 1 : 0);
        aliTokenResult.setMsg("阿里Token/火山ID" + (isSuccess ? "获取成功" : "获取失败"));
        // Normalizes a null token to an empty string before it is serialized.
        aliTokenResult.setToken(TextUtils.isEmpty(token) ? "" : token);
        aliTokenResult.setKey(key);
        JSBridge.callBack(JSONObject.toJSONString(aliTokenResult));
    }

    /**
     * 跳过定位权限检查
     */
    private boolean skipCheckLocation() {
        // Returns false until the config has loaded, so location stays required in that case.
        return (AdConfigManager.mAdInfoEntity != null && !AdConfigManager.mAdInfoEntity.getCheck_location_permission() && AdConfigManager.mAdInfoEntity.getCheck_location_permission_version() == AppUtil.getVersionCode(this));
    }

}
