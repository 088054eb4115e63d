/*
 * Robolectric tests of the bridge methods that open dialogs: the consent dialog, the real-name
 * dialog and the share dialog. Each is driven by clicks through AppHost and checked by the code in
 * the game's last answer.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import demo.views.RealNameDialog;
import demo.views.ShareDialog;
import demo.views.XyActivity;
import demo.views.YszcDialog;

import java.io.File;

import layaair.game.browser.ExportJavaFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = AppHost.start();
    }

    private int code(String answer) {
        return JSON.parseObject(answer).getIntValue("code");
    }

    @Test
    public void agreedConsentIsRemembered() throws Exception {
        // No answer yet, because the request waits on the consent dialog.
        assertNull(AppHost.call("{\"method\":\"check_ysxy\",\"key\":\"k1\"}"));
        assertTrue(AppHost.topDialog() instanceof YszcDialog);
        AppHost.click("user_agreement");
        assertEquals(XyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Agree answers the waiting k1 request with code 1 and closes the dialog.
        AppHost.click("agree");
        assertEquals(1, code(AppHost.lastAnswer()));
        assertNull(AppHost.topDialog());
        // The stored consent makes a second check answer 1 at once, with no dialog.
        assertEquals(1, code(AppHost.call("{\"method\":\"check_ysxy\",\"key\":\"k2\"}")));
        assertNull(AppHost.topDialog());
    }

    @Test
    public void realNameNotRequiredAnswersTwo() throws Exception {
        // With Constants.IsSkipCheckRealName false, the check answers 2 without showing a dialog.
        assertEquals(2, code(AppHost.call("{\"method\":\"CHECK_REAL_NAME\",\"key\":\"k1\"}")));
    }

    @Test
    public void realNameChecksTheIdNumber() throws Exception {
        // When set to true, the request opens RealNameDialog instead of answering. It is set back
        // to false at the end of the test.
        Constants.IsSkipCheckRealName = true;
        assertNull(AppHost.call("{\"method\":\"CHECK_REAL_NAME\",\"key\":\"k1\"}"));
        ((TextView) AppHost.find("name")).setText("张三");
        int answers = ExportJavaFunction.answers.size();
        AppHost.click("submit");
        assertEquals("请填写姓名和身份证号", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.topDialog() instanceof RealNameDialog);
        // An incomplete form reports nothing to the game.
        assertEquals(answers, ExportJavaFunction.answers.size());
        ((TextView) AppHost.find("id_number")).setText("11010519491231002X");
        // With a valid number the check character X matches, so the answer is 1 and the dialog
        // closes.
        AppHost.click("submit");
        assertEquals(1, code(AppHost.lastAnswer()));
        assertNull(AppHost.topDialog());

        AppHost.call("{\"method\":\"CHECK_REAL_NAME\",\"key\":\"k2\"}");
        ((TextView) AppHost.find("name")).setText("张三");
        ((TextView) AppHost.find("id_number")).setText("110105194912310021");
        // The same digits ending in 1 instead of X fail the check and answer 0.
        AppHost.click("submit");
        assertEquals(0, code(AppHost.lastAnswer()));
        Constants.IsSkipCheckRealName = false;
    }

    @Test
    public void shareDialogExplainsAndSaves() throws Exception {
        AppHost.call("{\"method\":\"SHOW_QR\",\"key\":\"k1\",\"invite_code\":\"AB12\",\"url\":\"https://example.com/i?c=AB12\"}");
        assertTrue(AppHost.topDialog() instanceof ShareDialog);
        assertEquals("AB12", ((TextView) AppHost.find("invite_code")).getText().toString());
        AppHost.click("explain");
        // Explain answers 2, and save answers 1 after the PNG is written under a name built from
        // invite code AB12.
        assertEquals(2, code(AppHost.lastAnswer()));
        AppHost.click("save");
        assertEquals(1, code(AppHost.lastAnswer()));
        File picture = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_AB12.png");
        assertTrue(picture.length() > 0);
        // The QR image was set, so encoding the URL succeeded.
        assertNotNull(((ImageView) AppHost.find("qr_code")).getDrawable());
    }
}
