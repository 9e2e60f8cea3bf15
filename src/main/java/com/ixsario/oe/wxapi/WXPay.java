/*
 * Copies a WxPayModel's fields into a PayReq with the fixed package value Sign=WXPay and sends it
 * through MyApplication.api. A toast is shown when sendReq returns false.
 */
package com.ixsario.oe.wxapi;

import android.app.Activity;

import com.ixsario.oe.command.MyApplication;
import com.ixsario.oe.model.WxPayModel;
import com.ixsario.oe.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 微信支付，结果由 WXPayEntryActivity 接收
 */
public class WXPay {
    public void myWxPay(Activity activity, WxPayModel model) {
        PayReq req = new PayReq();
        req.appId = model.appid;
        req.partnerId = model.partnerid;
        req.prepayId = model.prepayid;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = model.noncestr;
        req.timeStamp = model.timestamp;
        req.sign = model.sign;
        if (!MyApplication.api.sendReq(req)) {
            ToastUtil.showShortToast(activity, "支付失败，请确认已安装微信");
        }
    }
}
