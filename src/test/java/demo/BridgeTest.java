/*
 * Robolectric tests of the JS bridge's non-ad methods, driven through AppHost. They cover messages
 * without a method, stored user info and the game list, the invite code and device fields in
 * system_info, the banner flag by version, vibration lengths and the two agreement pages.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hcgame.minecartracing.R;

import demo.adUtils.AdConfigManager;
import demo.entitys.AdInfoEntity;
import demo.views.XyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = AppHost.start();
    }

    private JSONObject call(String method) throws InterruptedException {
        // Every call uses key k1, which the answer echoes back.
        return JSON.parseObject(AppHost.call("{\"method\":\"" + method + "\",\"key\":\"k1\"}"));
    }

    @Test
    public void messageWithoutMethodIsIgnored() throws Exception {
        // A message with no method gets no answer at all, so call returns null.
        assertNull(AppHost.call("{\"key\":\"k1\"}"));
        AppHost.send("{\"method\":null}");
        // A later call still answers, so the ignored messages left the bridge working.
        assertEquals("k1", call("phone_id").getString("key"));
    }

    @Test
    public void keepsUserInfoAndMoreGames() throws Exception {
        AppHost.send("{\"method\":\"post_user_info\",\"token\":\"t-1\",\"uid\":\"u-2\"}");
        assertEquals("t-1", Constants.sGameToken);
        assertEquals("u-2", Constants.sUid);
        // The game list arrives as a JSON array and is kept as entities in
        // Constants.moreGameEntities.
        AppHost.send("{\"method\":\"LEAD_OUT_LIST\",\"data\":[{\"logo\":\"l\",\"product_show_name\":\"n\",\"description\":\"d\",\"package_name\":\"p\",\"apk_link\":\"a\"}]}");
        assertEquals("d", Constants.moreGameEntities.get(0).getDescription());
        assertEquals("a", Constants.moreGameEntities.get(0).getApk_link());
    }

    @Test
    public void copiedInviteCodeComesBackInSystemInfo() throws Exception {
        // Before anything is copied, the clipboard gives no code and the field is empty.
        assertEquals("", call("system_info").getString("invite_code"));
        AppHost.send("{\"method\":\"COPY_CODE\",\"invite_code\":\"AB12\"}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("AB12", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        JSONObject info = call("system_info");
        assertEquals("AB12", info.getString("invite_code"));
        assertEquals("k1", info.getString("key"));
        // phone_model joins the brand and the model with a hyphen.
        assertEquals(Build.BRAND + "-" + Build.MODEL, info.getString("phone_model"));
        assertEquals("5f3a9c2e7b1d4a60", info.getString("phone_id"));
        assertEquals("1", info.getString("app_version"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), info.getString("system_version"));
        // The expected height comes from the same system dimen lookup that StatusBarCompat makes.
        int statusBar = activity.getResources().getDimensionPixelSize(activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertEquals(statusBar, info.getIntValue("status_height"));
        assertFalse(info.getString("oaid").isEmpty());
        assertEquals("", info.getString("imei"));
        assertTrue(info.getBooleanValue("show_banner"));
    }

    @Test
    public void bannerIsOffOnlyForThisVersion() throws Exception {
        AdInfoEntity config = new AdInfoEntity();
        // The app's version is 1, as system_info's app_version shows. A config naming version 2
        // keeps the banner on, and one naming version 1 turns it off.
        config.setShow_lead_out_banner_version(2);
        AdConfigManager.mAdInfoEntity = config;
        assertTrue(call("system_info").getBooleanValue("show_banner"));
        config.setShow_lead_out_banner_version(1);
        assertFalse(call("system_info").getBooleanValue("show_banner"));
    }

    @Test
    public void phoneIdAnswersTheAndroidId() throws Exception {
        JSONObject answer = call("phone_id");
        assertEquals("5f3a9c2e7b1d4a60", answer.getString("phone_id"));
        assertEquals("YOUR_APP_ID", answer.getString("app_id"));
    }

    @Test
    public void vibratesShortAndLong() throws Exception {
        AppHost.send("{\"method\":\"short_vibrate\"}");
        // short_vibrate asks for 50 ms and long_vibrate for 500 ms.
        assertEquals(50, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        AppHost.send("{\"method\":\"long_vibrate\"}");
        assertEquals(500, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void opensUserAgreementAndPrivacyPolicy() throws Exception {
        // YHXY opens the user agreement and YSZC the privacy policy, each in its own XyActivity.
        AppHost.send("{\"method\":\"YHXY\"}");
        assertEquals(activity.getString(R.string.user_agreement), xyText());
        AppHost.send("{\"method\":\"YSZC\"}");
        assertEquals(activity.getString(R.string.privacy_policy), xyText());
    }

    private String xyText() {
        // Takes the intent the bridge started, so each call consumes one started activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(XyActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from that intent, so its type extra decides the text.
        XyActivity xy = Robolectric.buildActivity(XyActivity.class, intent).setup().get();
        String text = ((TextView) xy.findViewById(R.id.content)).getText().toString();
        // Back must finish the page.
        xy.findViewById(R.id.back).performClick();
        assertTrue(xy.isFinishing());
        return text;
    }
}
