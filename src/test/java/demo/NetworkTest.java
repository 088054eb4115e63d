/*
 * Robolectric tests of the network paths: the GET_AD_JSON answer, the resend of a failed request
 * when connectivity returns, and the version check behind get_permission. A LocalServer.answers
 * entry overrides the reply for its path. setUp clears that map so that an override from one test
 * never reaches the next.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.alibaba.fastjson.JSON;

import demo.adUtils.AdConfigManager;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private static final String AD_JSON = "{\"method\":\"GET_AD_JSON\",\"key\":\"k1\"}";
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        LocalServer.answers.clear();
        activity = AppHost.start();
    }

    @Test
    public void adConfigAnswersByTheRealNameRule() throws Exception {
        // With no override the answer code is 0. Serving check_real_name true with version 1 on
        // the ad_info path turns it into 1, so the code follows that file's real-name fields.
        assertEquals(0, JSON.parseObject(AppHost.call(AD_JSON)).getIntValue("code"));
        assertTrue(AdConfigManager.mAdInfoEntity.getCheck_ali());
        LocalServer.answers.put("/envelope/szg/hb_5/ad_info.json", "{\"check_real_name\":true,\"check_real_name_version\":1}");
        assertEquals(1, JSON.parseObject(AppHost.call(AD_JSON)).getIntValue("code"));
    }

    @Test
    public void failedRequestIsSentAgainWhenTheNetworkReturns() throws Exception {
        // BASE_URL is a static field, so the real value is saved and restored before the network
        // comes back. The resent request must then reach the server, and its answer keeps the
        // original key k1.
        String server = Constants.BASE_URL;
        Constants.BASE_URL = "http://127.0.0.1:9/";
        assertNull(AppHost.call(AD_JSON));
        AppHost.network(false);
        assertEquals("网络已断开", ShadowToast.getTextOfLatestToast());
        Constants.BASE_URL = server;
        AppHost.network(true);
        assertEquals("k1", JSON.parseObject(AppHost.lastAnswer()).getString("key"));
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        grantAll();
        // The first check is served version_code 1 and must start nothing. Once the override is
        // cleared, the server's default answer is expected to lead to installing a file ending in
        // com.hcgame.minecartracing_2.apk.
        LocalServer.answers.put("/api/Info/version", "{\"version_code\":1,\"apk_url\":\"${server}apk/minecartracing.apk\"}");
        AppHost.send("{\"method\":\"get_permission\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        LocalServer.answers.clear();
        AppHost.send("{\"method\":\"get_permission\"}");
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("com.hcgame.minecartracing_2.apk"));
    }

    private void grantAll() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
