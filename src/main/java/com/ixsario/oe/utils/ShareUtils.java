/*
 * Builds a WeChat share request from a ShareModel and sends it through the shared
 * MyApplication.api. Type 3 wraps a mini-program object whose webpage URL is the jump URL, and any
 * other type wraps a plain webpage. Title, description and an optional 120x120 thumbnail are set
 * on either message. A toast is shown when sendReq returns false.
 */
package com.ixsario.oe.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixsario.oe.command.MyApplication;
import com.ixsario.oe.model.ShareModel;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 微信分享：0 好友，1 朋友圈，3 小程序
 */
public class ShareUtils {
    public static void wechatShare(int type, Context context, ShareModel model) {
        WXMediaMessage msg;
        if (type == 3) {
            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            miniProgram.webpageUrl = model.jumpurl;
            miniProgram.userName = model.userName;
            miniProgram.path = model.path;
            miniProgram.miniprogramType = model.modeType;
            msg = new WXMediaMessage(miniProgram);
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = model.jumpurl;
            msg = new WXMediaMessage(webpage);
        }
        msg.title = model.title;
        msg.description = model.content;
        if (model.bitmap != null) {
            msg.setThumbImage(Bitmap.createScaledBitmap(model.bitmap, 120, 120, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Only type 1 goes to the timeline; 0, 3 and any other value go to a chat session.
        req.scene = type == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (!MyApplication.api.sendReq(req)) {
            ToastUtil.showShortToast(context, "分享失败，请确认已安装微信");
        }
    }
}
