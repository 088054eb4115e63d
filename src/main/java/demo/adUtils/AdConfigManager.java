/*
 * Static wrapper over AdNetwork that initialises the SDK and shows banner, reward video,
 * interstitial and splash ads. It converts AdNetwork's listener callbacks into this app's listener
 * interfaces. setSplashFl must be called before showSplash, and mAdInfoEntity is filled by
 * NetWorkUtil.getAdJson.
 */
package demo.adUtils;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import adnetwork.AdNetwork;

import demo.entitys.AdInfoEntity;
import demo.interfaces.AdFullVideoListener;
import demo.interfaces.AdRewardVideoListener;
import demo.interfaces.AdSplashVideoListener;
import demo.utils.LogUtil;

/**
 * 广告配置与广告展示
 */
public class AdConfigManager {
    /**
     * Parsed ad configuration; it stays null until getAdJson parses a response.
     */
    public static AdInfoEntity mAdInfoEntity;
    /**
     * Set to true once any banner reports onShow; nothing in this class resets it.
     */
    public static boolean isShowBanner = false;
    private static FrameLayout splashFl;

    public static void setSplashFl(FrameLayout fl) {
        splashFl = fl;
    }

    /**
     * 权限流程结束后初始化广告 SDK
     */
    public static void getAdInfoSuccess(Activity activity) {
        AdNetwork.init(activity.getApplicationContext(), "YOUR_AD_APP_ID");
    }

    public static void showBanner(Activity activity, FrameLayout container) {
        // Removes any earlier banner views so the container holds only the new one.
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        AdNetwork.showBanner(container, new AdNetwork.AdListener() {
            @Override
            public void onShow() {
                isShowBanner = true;
            }

            @Override
            public void onError(String message) {
                LogUtil.e("banner: " + message);
            }
        });
    }

    public static void showRewardVideoAd(Activity activity, AdRewardVideoListener listener, String rewardType) {
        AdNetwork.showRewardVideo(activity, rewardType, new AdNetwork.AdListener() {
            // Holds the reward name between onReward and onClose and stays null if no reward was
            // granted. Example: onReward("coin") followed by onClose gives (true, "coin", null),
            // while onClose alone gives (false, null, null).
            private String rewardName;

            @Override
            public void onReward(String name) {
                rewardName = name;
            }

            @Override
            public void onClose() {
                listener.onResult(rewardName != null, rewardName, null);
            }

            @Override
            public void onError(String message) {
                // On error, the requested rewardType is passed back together with the error
                // message.
                listener.onResult(false, rewardType, message);
            }
        });
    }

    public static void showItVideoAd(Activity activity, AdFullVideoListener listener) {
        AdNetwork.showInterstitial(activity, relay(listener::show, listener::end));
    }

    public static void showSplash(Activity activity, AdSplashVideoListener listener) {
        AdNetwork.showSplash(splashFl, relay(listener::show, listener::end));
    }

    /**
     * 展示时 show，关闭或出错时 end
     */
    private static AdNetwork.AdListener relay(Runnable show, Runnable end) {
        // Maps show to onShow and end to both onClose and onError, so the caller's end runs
        // however the ad finishes.
        return new AdNetwork.AdListener() {
            @Override
            public void onShow() {
                show.run();
            }

            @Override
            public void onClose() {
                end.run();
            }

            @Override
            public void onError(String message) {
                LogUtil.e("ad: " + message);
                end.run();
            }
        };
    }
}
