/*
 * Hosts a WebView with JavaScript enabled, exposes a JavaScriptClass to pages as the global
 * "android", and sends every in-page navigation through the overridable sdOverrideUrlLoading. Each
 * instance stays subscribed to EventBus while alive, so other code can run script in its page or
 * close it by posting to the two tags below.
 */
package com.ixsario.oe.acty;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixsario.oe.R;
import com.ixsario.oe.js.JavaScriptClass;
import com.ixsario.oe.utils.TakePhotoUtils;
import com.ixsario.oe.utils.ToastUtil;
import com.example.weight.loadimage.LoadingDialog;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 网页容器：开启 JS，注入 JavaScriptClass，页内链接交给 sdOverrideUrlLoading
 */
public class BaseWebActivity extends BaseActvity {
    protected View topView;
    protected WebView myWebView;
    protected String strUrl;
    protected TakePhotoUtils takePhotoUtils;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_web);
        topView = findViewById(R.id.topView);
        myWebView = findViewById(R.id.myWebView);
        WebSettings settings = myWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        myWebView.addJavascriptInterface(new JavaScriptClass(this), "android");
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself. The default hook
                // loads it in the same view, and subclasses can intercept it instead.
                sdOverrideUrlLoading(view, url);
                return true;
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // EventBus is unregistered first, so no execJS call can reach the WebView after it is
        // destroyed.
        myWebView.destroy();
        super.onDestroy();
    }

    protected void sdOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
    }

    protected void showToast(String msg) {
        ToastUtil.showShortToast(this, msg);
    }

    protected void showLoading() {
        // The dialog is created once and reused by later calls, and dismissLoading does nothing if
        // it was never created.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createDialog(this);
        }
        loadingDialog.show();
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.allDismiss();
        }
    }

    /**
     * The tags must match the posting side character for character. Every live instance receives
     * the post, so each open page runs the script and each closes on the close tag.
     */
    @Subscriber(tag = "SUBSCRIBERCONFIG_EXECJS")
    void execJS(String js) {
        myWebView.loadUrl("javascript:" + js);
    }

    @Subscriber(tag = "SUBSCRIBERCONFIG_CLOASE_BASEACTIVITY")
    void closeActivity(Object permission) {
        finish();
    }
}
