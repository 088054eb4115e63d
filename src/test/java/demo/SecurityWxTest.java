package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.applog.AppLog;
import com.hcgame.minecartracing.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import demo.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityWxTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = AppHost.start();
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
     * WeChat hands the auth result to WXEntryActivity.
     */
    private JSONObject wxLogin(int errCode) throws Exception {
        AppHost.call("{\"method\":\"wx_login\",\"key\":\"wx1\"}");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "c0de";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.bundle = bundle;
        MMessageActV2.send(activity, args);
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(activity.getApplication()).getNextStartedActivity()).setup();
        AppHost.settle();
        JSONObject answer = JSON.parseObject(AppHost.lastAnswer());
        assertEquals("wx1", answer.getString("key"));
        return answer;
    }

    @Test
    public void grantedWxLoginAnswersTheUser() throws Exception {
        JSONObject answer = wxLogin(BaseResp.ErrCode.ERR_OK);
        assertEquals(1, answer.getIntValue("code"));
        assertEquals("矿车玩家", answer.getString("nickname"));
        assertEquals(MyApplication.WX_Open_Id, answer.getString("openid"));
        assertEquals(MyApplication.WX_Token, SharedPreferencesUtil.getString("wx_token"));
        assertFalse(MyApplication.WX_Token.isEmpty());
    }

    @Test
    public void cancelledWxLoginAnswersZero() throws Exception {
        assertEquals(0, wxLogin(BaseResp.ErrCode.ERR_USER_CANCEL).getIntValue("code"));
    }
}
