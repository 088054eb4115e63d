/*
 * Robolectric tests of the ad methods on the JS bridge, driven through AppHost. Before the
 * permission flow every ad call answers code 0. After it, the banner, video, interstitial and
 * splash calls behave as each test asserts.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hcgame.minecartracing.R;

import adnetwork.AdNetwork;
import demo.adUtils.AdConfigManager;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Reset so each test starts with the ad SDK not initialised, whatever an earlier test left
        // in this static field.
        ReflectionHelpers.setStaticField(AdNetwork.class, "initialised", false);
        // Sets the local server's answer for the version endpoint to version_code 1.
        LocalServer.answers.put("/api/Info/version", "{\"version_code\":1}");
        activity = AppHost.start();
    }

    /**
     * The ad SDK starts at the end of the permission flow.
     */
    private void initAds() throws InterruptedException {
        // All three permissions are granted up front, so the get_permission flow sees them
        // granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppHost.send("{\"method\":\"get_permission\"}");
    }

    private int code(String method) throws InterruptedException {
        // Each call uses key k1 and data "coin", and only the numeric code of the answer is
        // returned.
        return JSON.parseObject(AppHost.call("{\"method\":\"" + method + "\",\"key\":\"k1\",\"data\":\"coin\"}")).getIntValue("code");
    }

    @Test
    public void beforeInitEveryAdAnswersZero() throws Exception {
        assertEquals(0, code("video"));
        assertEquals(0, code("show_it_ad"));
        assertEquals(0, code("show_splash_ad"));
    }

    @Test
    public void bannerShowsAndHides() throws Exception {
        initAds();
        AppHost.send("{\"method\":\"show_banner\"}");
        FrameLayout banner = activity.findViewById(R.id.banner_fl);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        assertTrue(AdConfigManager.isShowBanner);
        AppHost.send("{\"method\":\"hide_banner\"}");
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(AdConfigManager.isShowBanner);
    }

    @Test
    public void videoRewardsOnlyWhenPlayedToTheEnd() throws Exception {
        initAds();
        assertEquals(1, code("video"));
        // Sent without AppHost.call, so no settle runs before the click. Idling once lets the ad
        // add its view.
        JSBridge.sendMsgWithCallBack("{\"method\":\"video\",\"key\":\"k2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content root's last child is the most recently added view, which the test takes to
        // be the ad. Per the test name, ending it with this click is answered with code 0.
        content.getChildAt(content.getChildCount() - 1).performClick();
        AppHost.settle();
        assertEquals(0, JSON.parseObject(AppHost.lastAnswer()).getIntValue("code"));
    }

    @Test
    public void interstitialAndSplashAnswerOneWhenShown() throws Exception {
        initAds();
        assertEquals(1, code("show_it_ad"));
        assertEquals(1, code("show_splash_ad"));
        // The splash container is expected to be empty once the app is quiet.
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.splash_fl)).getChildCount());
    }
}
