/*
 * Robolectric tests of the DOWNLOAD_APK and lead-out messages. Each test starts MainActivity
 * through AppHost and sends JSON built by game(). It then checks the started install or launch
 * intent, the toast text and the files in the app's external Downloads folder. downloaded() and
 * assertInstalls() expect the saved file to be named after the game, plus .apk.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import demo.views.MoreGameDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = AppHost.start();
    }

    /**
     * Built by plain concatenation, so name and link must hold no quotes or backslashes. The
     * package is derived from the name: tank gives com.example.tank, which installedGameIsOpened
     * registers.
     */
    private String game(String name, String link) {
        return "{\"product_show_name\":\"" + name + "\",\"package_name\":\"com.example." + name + "\",\"apk_link\":\"" + link + "\"}";
    }

    private File downloaded(String name) {
        return new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
    }

    /**
     * Takes the next started activity, so the download and its install intent must already have
     * happened when this runs. The length check shows that the whole file was kept.
     */
    private void assertInstalls(String name) {
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("/" + name));
        assertEquals(262144, downloaded(name).length());
    }

    @Test
    public void downloadShowsProgressAndInstalls() throws Exception {
        AppHost.send("{\"method\":\"DOWNLOAD_APK\",\"data\":" + game("tank", AppHost.server.url() + "apk/minecartracing.apk") + "}");
        assertTrue(AppHost.shown.contains("DownloadDialog"));
        assertInstalls("tank.apk");
    }

    @Test
    public void oldFileIsDeletedAndAFailedDownloadLeavesNone() throws Exception {
        // A three-byte leftover is written first. The checks below then show that the old file is
        // removed and that the failed download leaves neither that file nor a .tmp file.
        downloaded("tank.apk").getParentFile().mkdirs();
        Files.write(downloaded("tank.apk").toPath(), new byte[]{1, 2, 3});
        AppHost.send("{\"method\":\"DOWNLOAD_APK\",\"data\":" + game("tank", AppHost.server.url() + "apk/missing.apk") + "}");
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(downloaded("tank.apk").exists());
        assertFalse(downloaded("tank.apk.tmp").exists());
    }

    @Test
    public void installedGameIsOpened() throws Exception {
        // A launcher activity for com.example.tank makes the package look installed, so that
        // activity is expected to start instead of a download.
        ComponentName main = new ComponentName("com.example.tank", "com.example.tank.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
        AppHost.send("{\"method\":\"DOWNLOAD_APK\",\"data\":" + game("tank", AppHost.server.url() + "apk/minecartracing.apk") + "}");
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        assertFalse(downloaded("tank.apk").exists());
    }

    @Test
    public void moreGamesListsTheGamesAndATapDownloads() throws Exception {
        String link = AppHost.server.url() + "apk/minecartracing.apk";
        // The list must arrive before SHOW_LEAD_OUT so that the dialog has two entries. Both
        // entries share one link, and only the tapped one, kart, should be saved.
        AppHost.send("{\"method\":\"LEAD_OUT_LIST\",\"data\":[" + game("tank", link) + "," + game("kart", link) + "]}");
        AppHost.send("{\"method\":\"SHOW_LEAD_OUT\"}");
        assertTrue(AppHost.topDialog() instanceof MoreGameDialog);
        RecyclerView list = (RecyclerView) AppHost.find("more_rv");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("kart", ((TextView) list.getChildAt(1).findViewById(com.hcgame.minecartracing.R.id.app_name)).getText().toString());
        list.getChildAt(1).performClick();
        AppHost.settle();
        assertInstalls("kart.apk");
    }
}
