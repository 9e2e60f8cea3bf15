/*
 * Bridge whose public methods the page's JavaScript can call through the WebView, since each
 * carries @JavascriptInterface. Most methods only forward their string argument, or a new empty
 * Object as a placeholder, to the default EventBus under a tag string, and the subscriber
 * registered for that tag does the work. The others act directly through the held activity: they
 * show toasts, open the browser, dial, copy to the clipboard, parse JSON for sharing and map
 * navigation, or send an authorization request through MyApplication.api.
 */
package com.ixsario.oe.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.ixsario.oe.command.MyApplication;
import com.ixsario.oe.model.ShareModel;
import com.ixsario.oe.utils.SharePerferencesUtils;
import com.ixsario.oe.utils.ToastUtil;
import com.ixsario.oe.utils.Utils;
import com.example.weight.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class JavaScriptClass {

	/**
	 * Context for every direct action here (toasts, browser, dialing, clipboard, preference
	 * writes); the constructor sets it.
	 */
	public Activity activity;
	public JavaScriptClass(Activity ac){
		this.activity=ac;
	}
	
	@JavascriptInterface
	public void pageBack(){
		// The Object carries no data; delivery depends only on the tag, so the tag must match the
		// receiver's subscription exactly.
		EventBus.getDefault().post(new Object() , "SUBSCRIBERCONFIG_EXIT_APP");
	}
	
	/**
	 * 获取用户信息
	 * @param data
	 */
	@JavascriptInterface
	public void getUserInfo(String data){
		EventBus.getDefault().post(data , "SUBSCRIBERCONFIG_USER_DETAIL");
	}
	
	
	
	@JavascriptInterface
	public void joinClassroom(String data){
		EventBus.getDefault().post(data , "SUBSCRIBERCONFIG_JOINCLASSROOM");
	}
	
	
	@JavascriptInterface
	public void saveImage(String url){
		EventBus.getDefault().post(url , "SUBSCRIBERCONFIG_SAVE_IMAGE");
	}
	
	
	@JavascriptInterface
	public void shareAction(String data){
		try{
			// Stores 0 before parsing, so it is written even when the JSON below fails; loginAPP
			// stores 1 instead.
			Utils.saveLoginWeiWin(activity, 0);
			JSONObject object = new JSONObject(data);
			ShareModel model = new ShareModel();
			// Every key is required: getInt and getString throw when a key is missing, so
			// {"type":1,"title":"t"} ends in the catch with a toast and nothing is posted. The
			// page's "imageurl" and "linkurl" keys fill imgurl and jumpurl.
			model.type = object.getInt("type");
			model.imgurl = object.getString("imageurl");
			model.title = object.getString("title");
			model.content = object.getString("content");
			model.jumpurl = object.getString("linkurl");
			EventBus.getDefault().post(model , "SUBSCRIBERCONFIG_SHARE");
		}catch(Exception e){
			ToastUtil.showShortToast(activity, "分享失败");
		}
	}
	
	
	@JavascriptInterface
	public void payAction(String data){
		EventBus.getDefault().post(data , "SUBSCRIBERCONFIG_PAY");
	}
	
	
	@JavascriptInterface
	public void discernAction(){
		ToastUtil.showLongToast(activity, "拍照识别题目");
	}
	
	@JavascriptInterface
	public void onlineAnswer(String data){
		EventBus.getDefault().post(data , "SUBSCRIBERCONFIG_ONLINEANSWER");
	}
	
	
	@JavascriptInterface
	public void downFile(String url){
		// Empty or null URLs are skipped here, while jumpBrowser and openUrl pass theirs through
		// unchecked.
		if(!StringUtils.isEmpty(url)){
			StringUtils.openBrowser(activity, url);
		}
	}
	
	
	@JavascriptInterface
	public void uploadImage(String data){
		EventBus.getDefault().post(data , "SUBSCRIBERCONFIG_UPLOAD_IMG");
	}
	
	
	@JavascriptInterface
	public void telePhone(String phone){
		Utils.call(activity, phone);
	}
	
	@JavascriptInterface
	public void exitApp(){
		EventBus.getDefault().post(new Object() , "SUBSCRIBERCONFIG_REFRESH_MAIN");
	}
	
	
	
	@JavascriptInterface
	public void startLocation(){
		EventBus.getDefault().post(new Object() , "SUBSCRIBERCONFIG_LOCATION");
	}
	
	
	
	
	@JavascriptInterface
	public void setJpush(String data){
		
	}
	
	@JavascriptInterface
	public void openOtherApp(String data){
		
	}
	
	
	@JavascriptInterface
	public void jumpBrowser(String jumpUrl){
		StringUtils.openBrowser(activity, jumpUrl);
	}
	
	
	@JavascriptInterface
	public void copyContent(String copy){
		// The boolean result from Utils.copy decides which of the two toasts is shown.
		boolean isCopy = Utils.copy(activity, copy);
		if(isCopy){
			Toast.makeText(activity, "已复制到粘贴版", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(activity, "复制失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	@JavascriptInterface
	public void scanQRCode(){
		EventBus.getDefault().post(new Object() , "SUBSCRIBERCONFIG_SCANQRCODE");
	}
	
	@JavascriptInterface
	public void identifyQRCode(String source){
		Toast.makeText(activity, "识别二维码图片" , Toast.LENGTH_SHORT).show();
	}
	
	@JavascriptInterface
	public void mapNavigation(String data){
		try {
			JSONObject obj = new JSONObject(data);
			// getString converts numbers to text, so
			// {"latitude":39.9,"longitude":116.4,"address":"a"} passes "39.9" and "116.4"; a
			// missing key goes to the catch and shows a toast.
			Utils.openBaiDuMap(activity, obj.getString("latitude"), obj.getString("longitude"), obj.getString("address"));
		} catch (Exception e) {
			ToastUtil.showShortToast(activity, "导航失败");
		}
	}
	
	@JavascriptInterface
	public void loginAPP(String data){
			 // Stores 1, unlike shareAction's 0, before the request is sent; MyApplication.api
			 // must already be set up, since the request goes through it.
			 Utils.saveLoginWeiWin(activity,1);
	         ToastUtil.showShortToast(activity, "微信授权中，请稍后...");
	         SendAuth.Req req = new SendAuth.Req();
	         // The snsapi_userinfo scope asks for user profile access rather than only a silent
	         // login.
	         req.scope = "snsapi_userinfo";
	         req.state = "wechat_sdk_demo_test";
	         MyApplication.api.sendReq(req);
	}
	
	@JavascriptInterface
	public void pageClose(String permission){
		// The refresh flag is written before the close event is posted.
		SharePerferencesUtils.saveIsRefreshUrl(activity, true);
		EventBus.getDefault().post(permission, "SUBSCRIBERCONFIG_CLOASE_BASEACTIVITY");
	}
	
	@JavascriptInterface
	public void execJS(String data){
		// The string is forwarded exactly as received, with no checks.
		EventBus.getDefault().post(data, "SUBSCRIBERCONFIG_EXECJS");
	}
	
	@JavascriptInterface
	public void openUrl(String url){
		StringUtils.openBrowser(activity, url);
	}
	
	@JavascriptInterface
	public void getCache(){
		EventBus.getDefault().post(new Object(), "SUBSCRIBERCONFIG_GET_CACHE_SIZE");
	}
	
	@JavascriptInterface
	public void cleanCache(){
		EventBus.getDefault().post(new Object(), "SUBSCRIBERCONFIG_CLEAN_CACHE");
	}
	
}
