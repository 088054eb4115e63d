/*
 * Receives WeChat SDK callbacks through MyApplication.iwxapi and turns an authorization response
 * into a login attempt. A successful SendAuth response passes its code to NetWorkUtil.wxLogin, and
 * any other auth outcome reports failure through callBackWxLogin(null).
 */
package com.hcgame.minecartracing.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import demo.MyApplication;
import demo.utils.NetWorkUtil;

/**
 * 微信回调页：授权成功后用 code 换取 token 与用户信息
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.iwxapi.handleIntent(getIntent(), this);
        // The activity finishes right after dispatching because the login result goes to the game
        // asynchronously, not through this screen.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see this delivery instead of the
        // first one.
        setIntent(intent);
        MyApplication.iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                NetWorkUtil.wxLogin(((SendAuth.Resp) baseResp).code);
            } else {
                NetWorkUtil.callBackWxLogin(null);
            }
        }
    }
}
