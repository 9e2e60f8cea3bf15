/*
 * Checks the share, pay and WeChat sign-in paths of WebActy's bridge on a machine with none of the
 * target apps installed, so each path is followed only as far as the SDK call or its failure
 * toast. The WeChat entry activities are then started by hand and given SDK response objects. The
 * tests read the JavaScript URL that WebActy loads as a result.
 */
package com.ixsario.oe.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.weight.utils.StringUtils;
import com.ixsario.oe.wxapi.WXEntryActivity;
import com.ixsario.oe.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;

/** Sharing, paying and WeChat sign-in, as far as this machine, with no WeChat, QQ or Alipay app, allows. */
public class PayShareTest extends AppTest {
    /**
     * Format string whose first slot is the share type and whose second is the image URL; the
     * tests below use type 2 for QQ and type 1 for WeChat.
     */
    private static final String SHARE = "{\"type\":%d,\"imageurl\":\"%s\",\"title\":\"课程\",\"content\":\"好课\",\"linkurl\":\"https://www.app-host.example/app/\"}";

    @Test
    public void qqShareReportsNoQqAndWechatShareGoesToTheSdkWithItsThumb() throws Exception {
        WebActy web = web();
        bridge(web).shareAction(String.format(SHARE, 2, ""));
        assertEquals("未安装QQ", toast());
        // A QQ share leaves loginWeiXin at 0; loginAPP sets it to 1 in the sign-in test.
        assertEquals(0, StringUtils.getIntSharedPreferences(app, "loginWeiXin"));

        bridge(web).shareAction(String.format(SHARE, 1, "https://app.example/static/ad.png"));
        // Waits because the WeChat share's failure toast appears only after work off the main
        // thread.
        until(() -> toast().startsWith("分享失败"));
        assertEquals("分享失败，请确认已安装微信", toast());
    }

    @Test
    public void alipayAnswersUnpaidAndThePageHearsPayResultZero() throws Exception {
        WebActy web = web();
        bridge(web).payAction("{\"type\":1,\"success_url\":\"s\",\"error_url\":\"e\",\"order_no\":\"N1\",\"content\":\"app_id=1&biz_content=x\"}");
        // The Alipay answer arrives on another thread; the page gets payResult with status 0 and
        // the order number.
        until(() -> page(web).startsWith("javascript:payResult"));
        assertEquals("javascript:payResult('0','N1')", page(web));
    }

    @Test
    public void wechatPayGoesToTheSdkAndItsResultReachesThePage() {
        WebActy web = web();
        bridge(web).payAction("{\"type\":0,\"success_url\":\"s\",\"error_url\":\"e\",\"order_no\":\"N2\",\"content\":"
                + "\"{\\\"appid\\\":\\\"wx1\\\",\\\"noncestr\\\":\\\"n\\\",\\\"partnerid\\\":\\\"p\\\",\\\"prepayid\\\":\\\"pp\\\",\\\"timestamp\\\":\\\"1\\\",\\\"sign\\\":\\\"s\\\"}\"}");
        // WeChat pay fails at once with a toast, yet it keeps the order number: the results below
        // reach the page with N2.
        assertEquals("支付失败，请确认已安装微信", toast());

        WXPayEntryActivity entry = start(WXPayEntryActivity.class, new Intent(app, WXPayEntryActivity.class));
        PayResp resp = new PayResp();
        // errCode -2 gives status '0' and finishes the entry activity; errCode 0 then gives '1'
        // with the same order number.
        resp.errCode = -2;
        entry.onResp(resp);
        assertEquals("javascript:payResult('0','N2')", page(web));
        assertTrue(entry.isFinishing());
        resp.errCode = 0;
        entry.onResp(resp);
        assertEquals("javascript:payResult('1','N2')", page(web));

        // A pay request with only a type and no content ends in the plain 支付失败 toast.
        bridge(web).payAction("{\"type\":0}");
        assertEquals("支付失败", toast());
    }

    @Test
    public void wechatSignInAsksTheSdkAndTheUserReachesThePage() throws Exception {
        WebActy web = web();
        bridge(web).loginAPP("");
        assertEquals("微信授权中，请稍后...", toast());
        assertEquals(1, StringUtils.getIntSharedPreferences(app, "loginWeiXin"));

        WXEntryActivity entry = start(WXEntryActivity.class, new Intent(app, WXEntryActivity.class));
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "c1";
        entry.onResp(auth);
        assertTrue(entry.isFinishing());
        until(() -> page(web).startsWith("javascript:getOpenId"));
        // Strips the javascript:getOpenId('...') wrapper to get the id, then checks that
        // server.ApiServer stored that id first in the entry for some WeChat token.
        String openid = page(web).replaceAll("javascript:getOpenId\\('(.*)'\\)", "$1");
        assertTrue(server.ApiServer.wxTokens.values().stream().anyMatch(user -> user[0].equals(openid)));

        // An empty auth code ends in the 微信登录失败 toast.
        auth.code = "";
        start(WXEntryActivity.class, new Intent(app, WXEntryActivity.class)).onResp(auth);
        until(() -> "微信登录失败".equals(toast()));
        assertEquals("微信登录失败", toast());

        bridge(web).shareAction(String.format(SHARE, 2, ""));
        // After a share request, a share response with errCode -2 toasts 取消分享 rather than being
        // treated as sign-in.
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = -2;
        start(WXEntryActivity.class, new Intent(app, WXEntryActivity.class)).onResp(shared);
        assertEquals("取消分享", toast());
    }
}
