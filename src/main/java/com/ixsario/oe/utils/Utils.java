/*
 * Small, separate helpers. They wrap an HTML fragment in a page whose images scale to the screen
 * width, save the purpose flag for the WeChat callback, open the dialer and copy text to the
 * clipboard. They also open driving directions in the Baidu Map app, or in its web page when the
 * app is absent.
 */
package com.ixsario.oe.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.example.weight.utils.StringUtils;

public class Utils {
    /**
     * 给 html 内容加上样式，图片按屏幕宽度显示
     */
    public static String getNewContent(String html) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>" + html + "</body></html>";
    }

    /**
     * 记录微信回调的用途：1 登录，0 分享
     */
    public static void saveLoginWeiWin(Context context, int isLogin) {
        StringUtils.saveIntegerShareferences(context, "loginWeiXin", isLogin);
    }

    /**
     * 打开拨号页面
     */
    public static void call(Activity activity, String phone) {
        // ACTION_DIAL only puts the number into the dialer, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    /**
     * 复制到粘贴板
     */
    public static boolean copy(Context context, String text) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            return true;
        } catch (Exception e) {
            // Any exception while getting the service or setting the clip is reported as false
            // instead of being thrown.
            return false;
        }
    }

    /**
     * 百度地图导航，未安装百度地图时打开网页版地图
     */
    public static void openBaiDuMap(Context context, String latitude, String longitude, String address) {
        String location = latitude + "," + longitude;
        try {
            // getPackageInfo serves only as an installed check: it throws NameNotFoundException
            // when the package is absent, which sends control to the web fallback.
            context.getPackageManager().getPackageInfo("com.baidu.BaiduMap", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination=latlng:"
                    + location + "|name:" + address + "&coord_type=gcj02&mode=driving"));
            context.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            // Both branches send the coordinates as latitude,longitude with coord_type gcj02.
            StringUtils.openBrowser(context, "https://api.map.baidu.com/marker?location=" + location
                    + "&title=" + Uri.encode(address) + "&content=" + Uri.encode(address)
                    + "&coord_type=gcj02&output=html&src=com.ixsario.oe");
        }
    }
}
