/*
 * Receives WeChat SDK callbacks for login and sharing; onCreate and onNewIntent hand the intent to
 * MyApplication.api, which calls onResp. Whether a response means login or share comes from the
 * loginWeiXin preference that Utils.saveLoginWeiWin writes. A successful login starts a thread
 * that exchanges the code for an access token, fetches the profile and posts a WxUserModel on the
 * default EventBus. Failures and share results become toasts, and the activity finishes after
 * every onResp.
 */
package com.ixsario.oe.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixsario.oe.command.MyApplication;
import com.ixsario.oe.model.WxUserModel;
import com.ixsario.oe.utils.ToastUtil;
import com.example.weight.utils.StringUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 微信登录与分享的回调。登录：用 code 换 access_token，再取用户信息，发到
 * SUBSCRIBERCONFIG_WX_LOGIN_USERENTITY；分享：提示结果
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String WX_API = "https://api.weixin.qq.com/sns/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this callback instead of the launch intent.
        setIntent(intent);
        MyApplication.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        boolean isLogin = StringUtils.getIntSharedPreferences(this, "loginWeiXin") == 1;
        // Non-OK codes pick one of four toasts: user cancel versus any other error, crossed with
        // login versus share.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            ToastUtil.showShortToast(this, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL
                    ? (isLogin ? "取消授权" : "取消分享") : (isLogin ? "授权失败" : "分享失败"));
        } else if (isLogin && resp instanceof SendAuth.Resp) {
            getUserInfo(((SendAuth.Resp) resp).code);
        } else {
            ToastUtil.showShortToast(this, "分享成功");
        }
        // finish runs before the token requests end; the thread keeps going, and its failure toast
        // uses the application context.
        finish();
    }

    private void getUserInfo(final String code) {
        final OkHttpClient client = new OkHttpClient();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject token = get(client, WX_API + "oauth2/access_token?appid=" + MyApplication.WX_APP_ID
                            + "&secret=" + MyApplication.WX_APP_SECRET + "&code=" + code + "&grant_type=authorization_code");
                    JSONObject info = get(client, WX_API + "userinfo?access_token=" + token.getString("access_token")
                            + "&openid=" + token.getString("openid"));
                    WxUserModel model = new WxUserModel();
                    model.openid = info.getString("openid");
                    model.nickname = info.optString("nickname");
                    model.headimgurl = info.optString("headimgurl");
                    model.unionid = info.optString("unionid");
                    EventBus.getDefault().post(model, "SUBSCRIBERCONFIG_WX_LOGIN_USERENTITY");
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShortToast(getApplicationContext(), "微信登录失败");
                        }
                    });
                }
            }
        }).start();
    }

    private static JSONObject get(OkHttpClient client, String url) throws Exception {
        String body = client.newCall(new Request.Builder().url(url).build()).execute().body().string();
        JSONObject json = new JSONObject(body);
        // WeChat reports errors in the JSON body as a nonzero errcode. That becomes an IOException
        // carrying errmsg, so the caller's catch shows the failure toast.
        if (json.has("errcode") && json.getInt("errcode") != 0) {
            throw new IOException(json.optString("errmsg"));
        }
        return json;
    }
}
