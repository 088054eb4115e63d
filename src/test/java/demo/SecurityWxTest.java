/*
 * Robolectric tests of the ALI_CHECK answer and of the wx_login callback. ALI_CHECK is expected to
 * answer code 0 with an empty token until a GET_AD_JSON call has run. After that it answers code
 * 1, with AppLog's device id as the token.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.applog.AppLog;

import demo.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityWxTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void aliCheckAnswersTheDeviceIdOnceTheSecurityCheckStarted() throws Exception {
        JSONObject early = JSON.parseObject(AppHost.call("{\"method\":\"ALI_CHECK\",\"key\":\"k1\"}"));
        assertEquals(0, early.getIntValue("code"));
        assertEquals("", early.getString("token"));
        AppHost.call("{\"method\":\"GET_AD_JSON\",\"key\":\"k2\"}");
        JSONObject answer = JSON.parseObject(AppHost.call("{\"method\":\"ALI_CHECK\",\"key\":\"k3\"}"));
        assertEquals(1, answer.getIntValue("code"));
        assertFalse(AppLog.getDid().isEmpty());
        assertEquals(AppLog.getDid(), answer.getString("token"));
    }

    /**
     * Starts a login under key wx1, then hands the code to AppHost.wechat, where null acts as a
     * cancel. The answer comes after the call returns, so it is read with lastAnswer.
     */
    private JSONObject wxLogin(String code) throws Exception {
        AppHost.call("{\"method\":\"wx_login\",\"key\":\"wx1\"}");
        AppHost.wechat(code);
        JSONObject answer = JSON.parseObject(AppHost.lastAnswer());
        assertEquals("wx1", answer.getString("key"));
        return answer;
    }

    @Test
    public void grantedWxLoginAnswersTheUser() throws Exception {
        // A granted code must store the token under wx_token. It must also answer the nickname the
        // local server gives, with openid equal to MyApplication.WX_Open_Id.
        JSONObject answer = wxLogin("c0de");
        assertEquals(1, answer.getIntValue("code"));
        assertEquals("矿车玩家", answer.getString("nickname"));
        assertEquals(MyApplication.WX_Open_Id, answer.getString("openid"));
        assertEquals(MyApplication.WX_Token, SharedPreferencesUtil.getString("wx_token"));
        assertFalse(MyApplication.WX_Token.isEmpty());
    }

    @Test
    public void cancelledWxLoginAnswersZero() throws Exception {
        assertEquals(0, wxLogin(null).getIntValue("code"));
    }
}
