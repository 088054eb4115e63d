/*
 * Robolectric tests of the get_permission flow: which explanation dialog shows for each missing
 * permission, what an answer stores, when the SDKs start, and how a permanent refusal leads to the
 * settings page. setUp clears UMConfigure.sAppkey, so a non-null key afterwards proves the SDKs
 * were started within this test.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.umeng.commonsdk.UMConfigure;

import demo.utils.SharedPreferencesUtil;
import demo.views.PermissionEpDialog;
import demo.views.PermissionNoticeDialog;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private static final String GET_PERMISSION = "{\"method\":\"get_permission\"}";
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        LocalServer.answers.put("/api/Info/version", "{\"version_code\":1}");
        UMConfigure.sAppkey = null;
        activity = AppHost.start();
    }

    @Test
    public void allGrantedStartsTheSdks() throws Exception {
        // Only these three are granted and write storage is not. Even so, the flow is expected to
        // show no dialog, start the SDKs with the configured key and record the check time.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppHost.send(GET_PERMISSION);
        assertNull(AppHost.topDialog());
        assertEquals("YOUR_UMENG_APP_KEY", UMConfigure.sAppkey);
        assertTrue(SharedPreferencesUtil.getLong("check_permission_time", 0) > 0);
    }

    @Test
    public void eachMissingPermissionIsExplainedThenAsked() throws Exception {
        // With nothing granted, one explanation dialog shows at a time, in the order of the
        // asserted titles. Denying the first one stores is_never_phone before the next dialog
        // appears.
        AppHost.send(GET_PERMISSION);
        assertEquals("设备权限使用说明", explanation());
        AppHost.answerPermission(false);
        assertTrue(SharedPreferencesUtil.getBoolean("is_never_phone", false));
        assertEquals("存储权限使用说明", explanation());
        AppHost.answerPermission(true);
        assertEquals("位置权限使用说明", explanation());
        AppHost.answerPermission(true);
        assertNull(AppHost.topDialog());
        // One refused permission keeps the SDKs from starting, even though the other two were
        // granted.
        assertNull(UMConfigure.sAppkey);
        long checked = SharedPreferencesUtil.getLong("check_permission_time", 0);
        assertTrue(checked > 0);

        // A second request right after is expected to show no dialog, and it may only keep the
        // stored check time or move it forward.
        AppHost.send(GET_PERMISSION);
        assertNull(AppHost.topDialog());
        assertTrue(SharedPreferencesUtil.getLong("check_permission_time", 0) >= checked);
    }

    @Test
    public void explanationIsKeptWhenTheActivityIsRecreated() throws Exception {
        AppHost.send(GET_PERMISSION);
        // recreate builds a new activity, so AppHost.activity is pointed at it before the dialog
        // is looked up.
        AppHost.controller.recreate();
        AppHost.activity = AppHost.controller.get();
        assertEquals("设备权限使用说明", explanation());
    }

    private String explanation() {
        assertTrue(AppHost.topDialog() instanceof PermissionEpDialog);
        return ((TextView) AppHost.find("tittle_tv")).getText().toString();
    }

    @Test
    public void refusedForGoodShowsTheSummary() throws Exception {
        // With is_never_phone already stored, the explanations are skipped and the summary dialog
        // shows. Its get button opens the app details settings for a result with code 1025, the
        // XXPermissions REQUEST_CODE.
        SharedPreferencesUtil.putBoolean("is_never_phone", true);
        AppHost.send(GET_PERMISSION);
        assertTrue(AppHost.topDialog() instanceof PermissionNoticeDialog);
        AppHost.click("get");
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(1025, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }
}
