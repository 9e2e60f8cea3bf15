/*
 * Receives WeChat pay callbacks through MyApplication.api and posts a Boolean, true only for
 * ERR_OK, under SUBSCRIBERCONFIG_PAY_SUCCESSS on the default EventBus. Responses of other types
 * post nothing, and the activity finishes after every response.
 */
package com.ixsario.oe.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixsario.oe.command.MyApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.simple.eventbus.EventBus;

/**
 * 微信支付结果，errCode 为 0 即成功
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent keeps getIntent in step with the callback handled here when the
        // activity is reused.
        setIntent(intent);
        MyApplication.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(resp.errCode == BaseResp.ErrCode.ERR_OK, "SUBSCRIBERCONFIG_PAY_SUCCESSS");
        }
        finish();
    }
}
