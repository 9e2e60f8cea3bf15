/*
 * Hosts the app's web page in a WebView and serves as its native side: page requests arrive as
 * EventBus events handled by the tagged @Subscriber methods, and results go back by loading
 * "javascript:" URLs that call page functions such as getImageURL, payResult, getCacheValue and
 * showToast. Image upload runs as a chain: uploadImg stores the request, openAlertView shows a
 * sheet, onItemClick checks permissions, choicePhoto starts the picker or camera, onActivityResult
 * handles codes 16, 17 and 18, and updateImageUrlTask uploads the file. The okHttpUtils listener
 * then reports the URL to the page. Fields such as model, type, strImg and order_no carry state
 * from an event to its later callback. Classroom and online-answer events log in through the
 * inherited mTicManager before opening their activities.
 */
package com.ixsario.oe.acty;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixsario.oe.alipay.MyAlipay;
import com.ixsario.oe.command.MyApplication;
import com.ixsario.oe.http.HttpClientPost;
import com.ixsario.oe.http.OkHttpUtils;
import com.ixsario.oe.jpush.AlisaUtlis;
import com.ixsario.oe.model.ShareModel;
import com.ixsario.oe.model.WxPayModel;
import com.ixsario.oe.model.WxUserModel;
import com.ixsario.oe.tencent.core.TICManager;
import com.ixsario.oe.utils.BitmapUtil;
import com.ixsario.oe.utils.ImgUtils;
import com.ixsario.oe.utils.MyDataCleanManager;
import com.ixsario.oe.utils.ShareUtils;
import com.ixsario.oe.utils.TakePhotoUtils;
import com.ixsario.oe.utils.ToastUtil;
import com.ixsario.oe.wxapi.WXPay;
import com.example.weight.alertview.AlertView;
import com.example.weight.alertview.OnItemClickListener;
import com.example.weight.utils.FileUtils;
import com.example.weight.utils.StringUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * Also serves as the HttpClientPost callback and the listener for the photo-source action sheet,
 * so both kinds of result come back to methods of this activity.
 */
public class WebActy extends BaseWebActivity implements HttpClientPost.HttpUtilCallback, OnItemClickListener {

    /**
     * Every permission request here uses this one code, so a permission result alone does not show
     * which action asked for it.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    /**
     * All three permissions are always requested together, even when only one of them is missing.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE

    };
    private HttpClientPost clientPost;
    private OkHttpUtils okHttpUtils;
    private ShareModel model;
    /**
     * Read by openPicture to pick the crop ratio: 1 gives 16:9 and any other value gives 1:1.
     */
    private int imgType = 0; //图片类型 0:1:1，1:16:9
    /**
     * Comma-joined uploaded image URLs: empty plus "a" gives "a", and then adding "b" gives "a,b".
     */
    private String strImg;
    private int count; // 我要上几张
    /**
     * Taken from the upload request and passed back unchanged as the second argument of
     * getImageURL.
     */
    private String type;
    private String success_url; // 支付成功
    private String error_url; //支付失败
    /**
     * Stays null when the pay request has no order_no, and paySuccess then sends the text null to
     * the page.
     */
    private String order_no; //订单号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // topView and myWebView are inherited fields, so super.onCreate must run before they are
        // used here.
        topView.setVisibility(View.VISIBLE);
        inintChildView();
    }

    @Override
    protected void sdOverrideUrlLoading(WebView webView, String url) {
        // Each intercepted URL loads in the same WebView, so the page's links never leave this
        // activity.
        myWebView.loadUrl(url);
    }

    /**
     * Picks the start URL in this order: the deep link's "url" query parameter (added after the
     * "#" of the base address as a hash route), then any strUrl already set, then the "strUrl"
     * extra, and finally the base address. It also creates the helpers that the later callbacks
     * need.
     */
    private void inintChildView() {
        clientPost = new HttpClientPost(this, this);
        Uri uri = getIntent().getData();
        if (uri != null) {
            String url = uri.getQueryParameter("url");
            if (!StringUtils.isEmpty(url)) {
                strUrl = "https://www.app-host.example/app//#" + url;
            }
        }
        if (StringUtils.isEmpty(strUrl)) {
            strUrl = getIntent().getStringExtra("strUrl");
            strUrl = StringUtils.isEmpty(strUrl) ? "https://www.app-host.example/app/" : strUrl;
        }
        // Must exist before onItemClick or onActivityResult run, because both use it to pick,
        // capture and compress images into this folder.
        takePhotoUtils = new TakePhotoUtils(this, FileUtils.getFilePath(this.getApplicationContext(), "/com.ixsario.oe/image/"));
        myWebView.loadUrl(strUrl);

        okHttpUtils = new OkHttpUtils();
        // Receives the result of every okHttpUtils.uploadImg call made from updateImageUrlTask.
        okHttpUtils.setOnOKHttpGetListener(new OkHttpUtils.OKHttpGetListener() {
            @Override
            public void error(String msg) {
                try {
                    dismissLoading();
                    showToast("图片上传失败了");
                }catch (Exception ex){

                }
            }

            @Override
            public void success(String data) {
                try {
                    dismissLoading();
                    JSONObject jsonObject = new JSONObject(data);
                    // Success means code 1 with data.url. Any other code, or a missing key that
                    // makes the parse throw, shows the same failure toast.
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        String strUrl = dataJson.getString("url");
                        strImg = StringUtils.isEmpty(strImg) ? strUrl : strImg + "," + strUrl;
                        // The page receives every URL collected so far, not just the new one.
                        // Values go into the quoted arguments as they are.
                        String url = "javascript:getImageURL('" + strImg + "','" + type + "')";
                        myWebView.loadUrl(url);
                    }else {
                        showToast("图片上传失败了");
                    }
                }catch (Exception ex){
                    showToast("图片上传失败了");
                }
            }
        });
    }

    private long exitTime;

    /**
     * Two presses within 1500 ms exit. For example, a first press at 10000 ms shows the toast and
     * stores the time, and a second press at 11000 ms (a gap of 1000) finishes. Because exitTime
     * starts at 0, the first press always shows the toast.
     */
    private void exitApp() {
        if ((System.currentTimeMillis() - exitTime) > 1500) {
            Toast.makeText(this, "再点击一次退出", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            MyApplication.AppExit();
        }
    }

    @Subscriber(tag = "SUBSCRIBERCONFIG_USER_DETAIL")
    void getUserInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            StringUtils.saveToken(this, jsonObject.getString("user_token"));
            StringUtils.saveStringSharePerferences(this, "mUserID", jsonObject.getString("userId"));
            StringUtils.saveStringSharePerferences(this, "mUserSig", jsonObject.getString("userSig"));
            AlisaUtlis.setJpush(WebActy.this, 2, true, jsonObject.getString("userId"));
            // Passing null logs in only: onSuccess returns early, but its finally block still
            // hides the page loader.
            loginAction(0, null);
        } catch (Exception e) {
            ToastUtil.showShortToast(this, "请检查账号信息是否正确");
        }
    }

    @Subscriber(tag = "SUBSCRIBERCONFIG_SAVE_IMAGE")
    void saveImg(String imgUrl) {
        try {

            // Without both storage permissions it requests them and returns, so this save is
            // dropped and the page must send the event again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // 没有获取到权限，重新请求，或者提示用户没有授权，做相应的UI提示，这里就不演示了
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(PERMISSIONS, REQUEST_CODE);
                    return;
                } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(PERMISSIONS, REQUEST_CODE);
                    return;
                }

            }

            // The bitmap loads asynchronously, so the outcome toast comes from the callback and
            // not from this try block.
            Glide.with(this).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    if (ImgUtils.saveImageToGallery(WebActy.this, bitmap)) {
                        ToastUtil.showShortToast(WebActy.this, "图片已保存到相册");
                    } else {
                        ToastUtil.showShortToast(WebActy.this, "图片保存失败了");
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtil.showShortToast(this, "图片保存失败了");
        }
    }


    @Subscriber(tag = "SUBSCRIBERCONFIG_GET_CACHE_SIZE")
    void getCacheSize(Object object) {
        try {
            String size = MyDataCleanManager.getTotalCacheSize(WebActy.this.getApplicationContext());
            String url = "javascript:getCacheValue('" + size + "')";
            myWebView.loadUrl(url);
        } catch (Exception ex) {

        }
    }

    @Subscriber(tag = "SUBSCRIBERCONFIG_CLEAN_CACHE")
    void cleanCache(Object object) {
        // Clears both the WebView cache (true also removes disk files) and the app cache, then
        // reports "0M" without measuring again.
        myWebView.clearCache(true);
        MyDataCleanManager.clearAllCache(WebActy.this.getApplicationContext());
        String url = "javascript:getCacheValue('0M')";
        myWebView.loadUrl(url);
    }

    @Subscriber(tag = "SUBSCRIBERCONFIG_SHARE")
    void share(final ShareModel model) {
        if (model == null) return;
        try {
            // The Glide callback reads this field and not the parameter, so a second share event
            // before the image loads replaces the model that gets shared.
            this.model = model;
            if (model.type == 2) { //qq分享
                onClickShare(this.model);
                return;
            }
            if (StringUtils.isEmpty(this.model.imgurl)) {
                if (this.model.type == 3) {
                    ShareUtils.wechatShare(3, WebActy.this, this.model);
                } else {
                    ShareUtils.wechatShare(this.model.type, WebActy.this, this.model);
                }
                return;
            }

            Glide.with(this).asBitmap().load(this.model.imgurl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    WebActy.this.model.bitmap = resource;
                    if (WebActy.this.model.type == 3) {
                        ShareUtils.wechatShare(3, WebActy.this, WebActy.this.model);
                    } else {
                        ShareUtils.wechatShare(WebActy.this.model.type, WebActy.this, WebActy.this.model);
                    }
                }

            });
        } catch (Exception ex) {

        }
    }

    /**
     * Builds a default QQ share with the title, summary, target link and image URL from the model,
     * and uses MyApplication.mTencent to send it. The listener toasts success, the SDK error
     * message, or cancel.
     */
    private void onClickShare(ShareModel model) {


        IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                ToastUtil.showShortToast(WebActy.this, "分享成功");
            }

            @Override
            public void onError(UiError e) {
                ToastUtil.showShortToast(WebActy.this, e.errorMessage);
            }

            @Override
            public void onCancel() {
                ToastUtil.showShortToast(WebActy.this, "取消");
            }
        };
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, model.title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, model.content);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, model.jumpurl);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, model.imgurl);
        MyApplication.mTencent.shareToQQ(this, params, listener);
    }

    @Subscriber(tag = "SUBSCRIBERCONFIG_REFRESH_MAIN")
    void exitLoginApp(Object object) {
        // 退出登录
        StringUtils.saveToken(this, "");
        StringUtils.saveStringSharePerferences(this, "mUserID", "");
        StringUtils.saveStringSharePerferences(this, "mUserSig", "");
        AlisaUtlis.setJpush(WebActy.this, 3, true, StringUtils.getStringSharedPreferences(this, "mUserID"));
    }

    @Subscriber(tag = "SUBSCRIBERCONFIG_EXIT_APP")
    void exitApp(Object object) {
        // 退出app
        exitApp();
    }

    @Subscriber(tag = "SUBSCRIBERCONFIG_PAY")
    public void pay(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            success_url = jsonObject.getString("success_url");
            error_url = jsonObject.getString("error_url");
            if (jsonObject.has("order_no")) {
                order_no = jsonObject.getString("order_no");
            } else {
                order_no = null;
            }
            int type = jsonObject.getInt("type");
            switch (type) {
                case 0:   // 微信支付
                    // For WXPay, content is itself a JSON string, so it is parsed a second time to
                    // read the six signed fields.
                    JSONObject contentJSON =  new JSONObject(jsonObject.getString("content"));
                    WxPayModel payModel = new WxPayModel();
                    payModel.appid = contentJSON.getString("appid");
                    payModel.noncestr = contentJSON.getString("noncestr");
                    payModel.partnerid = contentJSON.getString("partnerid");
                    payModel.prepayid = contentJSON.getString("prepayid");
                    payModel.timestamp = contentJSON.getString("timestamp");
                    payModel.sign = contentJSON.getString("sign");
                    new WXPay().myWxPay(WebActy.this, payModel);
                    break;
                case 1:   // 支付宝支付
                    new MyAlipay(this).payAction(jsonObject.getString("content"));
                    break;
            }
        } catch (Exception e) {
            showToast("支付失败");
        } finally {
            if (!StringUtils.isEmpty(success_url) && success_url.contains("")) {
            } else {
            }
        }
    }


    @Subscriber(tag = "SUBSCRIBERCONFIG_PAY_SUCCESSS")
    public void paySuccess(boolean isSuccess) {
        String url = "javascript:payResult('" + (isSuccess ? 1 : 0) + "','" + order_no + "')";
        myWebView.loadUrl(url);
    }


    @Subscriber(tag = "SUBSCRIBERCONFIG_ONLINEANSWER")
    void onlineAnswer(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            loginAction(2, jsonObject);
        } catch (Exception ex) {

        }
    }


    @Subscriber(tag = "SUBSCRIBERCONFIG_JOINCLASSROOM")
    void joinClassroom(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            loginAction(1, jsonObject);
        } catch (Exception ex) {
        }
    }

    @Subscriber(tag = "SUBSCRIBERCONFIG_GETAPPRESETDATA")
    void getAppResetData(boolean isStudent) {
        String url = "javascript:getAppResetData()";
        myWebView.loadUrl(url);
    }

    @Subscriber(tag = "SUBSCRIBERCONFIG_WX_LOGIN_USERENTITY")
    void bindWx(WxUserModel userModel) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("openid", userModel.openid);
            jsonObject.put("nickname", userModel.nickname);
            jsonObject.put("avatar", userModel.headimgurl);
            jsonObject.put("union_id", userModel.unionid);
            String url = "javascript:getOpenId('" + userModel.openid + "')";
            myWebView.loadUrl(url);
        } catch (Exception ex) {

        }
    }


    AlertView alerView;

    @Subscriber(tag = "SUBSCRIBERCONFIG_UPLOAD_IMG")
    public void uploadImg(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            count = jsonObject.getInt("count");
            type = jsonObject.getString("type");
            if (jsonObject.has("imgType")) {
                imgType = jsonObject.getInt("imgType");
            }else {
                imgType = 0;
            }
            openAlertView();
        } catch (Exception ex) {

        }
    }

    void openAlertView() {
        // The two items map to positions 0 (album) and 1 (camera), which onItemClick receives;
        // cancel gives -1.
        alerView = new AlertView(null, null, "取消",
                null, new String[]{"从相册中选择", "拍照"}, this, AlertView.Style.ActionSheet, this);
        alerView.show();
    }

    int alertPosition;

    @Override
    public void onItemClick(Object o, int position) {
        if (position == -1) {//点击取消
            return;
        }
        // Saved before the permission checks so choicePhoto knows which source to open. If a
        // permission is missing, the method returns after the request, and the user has to pick
        // again.
        alertPosition = position;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // 没有获取到权限，重新请求，或者提示用户没有授权，做相应的UI提示，这里就不演示了
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(PERMISSIONS, REQUEST_CODE);
                return;
            } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(PERMISSIONS, REQUEST_CODE);
                return;
            } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(PERMISSIONS, REQUEST_CODE);
                return;
            }
            choicePhoto();

        } else {
            choicePhoto();
        }
    }

    void choicePhoto() {
        // The album and camera flows return through onActivityResult with codes 16 and 17.
        switch (alertPosition) {
            case 0:
                takePhotoUtils.fromLocalGetImage();
                break;
            case 1:
                takePhotoUtils.takePhoto();
                break;
        }
    }

    void updateImageUrlTask(String localPath) {
        try {
            // Compresses the file in place at localPath before the upload reads it. The reply goes
            // to the okHttpUtils listener, and an exception here only hides the loader.
            BitmapUtil.compressImage(localPath);
            showLoading();
            okHttpUtils.uploadImg(localPath);
        } catch (Exception ex) {
            dismissLoading();
        }
    }

    @Override
    public void successCallback(int httpRequestID, String response) {
        try {
            dismissLoading();
            if (httpRequestID == 0) {
                JSONObject jsonObject = new JSONObject(response);
                int code = jsonObject.getInt("code");
                if (code == 1) {
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    String strUrl = dataJson.getString("url");
                    strImg = StringUtils.isEmpty(strImg) ? strUrl : strImg + "," + strUrl;
                    String url = "javascript:getImageURL('" + strImg + "','" + type + "')";
                    myWebView.loadUrl(url);
                }else {
                    showToast("图片上传失败了");
                }
            }
        }catch (Exception ex){

        }
    }

    @Override
    public void errorCallback(int httpRequestID, String response) {
        try {
            dismissLoading();
            if (httpRequestID == 0) {
                showToast("图片上传失败了");
            }
        }catch (Exception ex){

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any OK result clears strImg. Code 18 clears it too, so when that file's upload returns,
        // getImageURL receives just that one URL.
        if (resultCode == Activity.RESULT_OK) {

            strImg = "";

            // 16 (album) and 17 (camera) start cropping or compression, and 18 returns the
            // finished file that is uploaded if it exists.
            if (requestCode == 16) { // 相册选择
                if (intent != null)
                    takePhotoUtils.startPhotoCropCompress(intent.getData());
            } else if (requestCode == 17) { // 拍照
                takePhotoUtils.startActivityForResultCameraCompress();
            } else if (requestCode == 18) { // 压缩完成
                File file = takePhotoUtils.startActivityForResultResult();
                if (file.exists()) {
                    showLoading();
                    updateImageUrlTask(file.getPath());
                }
            }

        }
    }

    /**
     * Needs a non-empty user ID and signature in preferences. The page loader turns on with
     * showToast(1) and turns off with showToast(0) on both success and error. loginType 1 opens
     * the classroom, 2 opens online answering, and 0 only logs in.
     */
    private void loginAction(final int loginType, final JSONObject object) {
        final String mUserID = StringUtils.getStringSharedPreferences(this, "mUserID");
        final String mUserSig = StringUtils.getStringSharedPreferences(this, "mUserSig");
        if (TextUtils.isEmpty(mUserID) || TextUtils.isEmpty(mUserSig)) {
            ToastUtil.showShortToast(this, "请检查账号信息是否正确");
            return;
        }
        myWebView.loadUrl("javascript:showToast(" + 1 + ")");
        mTicManager.login(mUserID, mUserSig, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    // The finally block still runs after this return, so the loader is hidden even
                    // when there is no activity to open.
                    if (object == null) return;
                    switch (loginType) {
                        case 1:
                            Intent intent = new Intent(WebActy.this, TICClassMainActivity.class);
                            intent.putExtra("USER_ID", mUserID);
                            intent.putExtra("USER_SIG", mUserSig);
                            intent.putExtra("USER_ROOM", object.getString("classId"));
                            intent.putExtra("type", object.getInt("type"));
                            startActivity(intent);
                            break;
                        case 2:
                            Intent intent2 = new Intent(WebActy.this, OnlineActy.class);
                            intent2.putExtra("json", object.toString());
                            intent2.putExtra("USER_ID", StringUtils.getStringSharedPreferences(WebActy.this, "mUserID"));
                            intent2.putExtra("USER_SIG", StringUtils.getStringSharedPreferences(WebActy.this, "mUserSig"));
                            // orderId, classId and type are required, so a missing one throws and
                            // OnlineActy is not started. sId, teacherId and bgimg are passed only
                            // when present.
                            intent2.putExtra("orderId", object.getString("orderId")); // 订单号
                            intent2.putExtra("USER_ROOM", object.getString("classId"));
                            intent2.putExtra("type", object.getInt("type"));
                            if (object.has("sId")) {
                                intent2.putExtra("sId", object.getString("sId"));
                            }
                            if (object.has("teacherId")) {
                                intent2.putExtra("teacherId", object.getString("teacherId"));
                            }
                            if (object.has("bgimg")) {
                                intent2.putExtra("bgimg", object.getString("bgimg"));
                            }
                            startActivity(intent2);
                            break;
                    }
                } catch (Exception ex) {

                } finally {
                    myWebView.loadUrl("javascript:showToast(" + 0 + ")");
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                myWebView.loadUrl("javascript:showToast(" + 0 + ")");
            }
        });
    }

    /**
     * Logs out of mTicManager and toasts the result; the success toast shows the user ID saved in
     * preferences.
     */
    public void onLogoutAction() {
        mTicManager.logout(new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.showShortToast(WebActy.this, StringUtils.getStringSharedPreferences(WebActy.this, "mUserID") + "登出成功");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.showShortToast(WebActy.this, "登出失败, err:" + errCode + " msg: " + errMsg);
            }
        });
    }

    /**
     * Opens a PictureSelector gallery with cropping and the camera enabled, and returns with
     * request code 188. maxNum caps the selection, and isMore switches between single and multiple
     * mode. imgType 1 gives a 16:9 crop, and any other value gives 1:1.
     */
    private void openPicture(int maxNum, boolean isMore) {
        PictureSelector.create(WebActy.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(isMore ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(".png")
                .enableCrop(true)
                .withAspectRatio(imgType==1?16:1,imgType==1?9:1)
                .hideBottomControls(true)
                .freeStyleCropEnabled(true)
                .isDragFrame(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .scaleEnabled(false)
                .forResult(188);
    }

}
