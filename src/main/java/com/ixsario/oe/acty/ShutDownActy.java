/*
 * Shows an HTML text passed in the starting intent inside a WebView and, when the intent marks a
 * coupon as usable, offers a button that sends that coupon code to the server. onCreate binds the
 * views first, then inintView reads the extras, sizes the top spacer, loads the HTML and posts an
 * EventBus event. A button click leads to giveCoupon, and the two HttpClientPost callbacks show
 * the server reply as a toast. The EventBus registration made in inintView is undone in onDestroy,
 * which also destroys the WebView.
 */
package com.ixsario.oe.acty;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixsario.oe.R;
import com.ixsario.oe.http.HttpClientPost;
import com.ixsario.oe.utils.ToastUtil;
import com.ixsario.oe.utils.Utils;
import com.example.weight.utils.AppUtils;
import com.example.weight.utils.StringUtils;
import com.gyf.barlibrary.ImmersionBar;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class ShutDownActy extends AppCompatActivity implements HttpClientPost.HttpUtilCallback {

    @BindView(R.id.topView)
    View topView;
    @BindView(R.id.x5webview)
    WebView x5webview;
    @BindView(R.id.btnGive)
    Button btnGive;
    private String text;
    private HttpClientPost clientPost;
    private int is_use_coupon;
    private String coupon_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_shut_down);
        // Binding has to come before inintView, because inintView reads topView, btnGive and
        // x5webview, which are null until then.
        ButterKnife.bind(this);

        inintView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All teardown steps share one try, so an exception from any step skips the steps after it
        // and is silently swallowed.
        try {
            EventBus.getDefault().unregister(this);
            ImmersionBar.with(this).destroy();
            if (x5webview != null) {
                x5webview.destroy();
                x5webview = null;
            }
        } catch (Exception e) {

        }
    }

    private void inintView() {
        ImmersionBar.with(this).init();
        EventBus.getDefault().register(this);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topView.getLayoutParams();
        // The spacer's layout params are changed in place, and its height is set to the status bar
        // height so the content begins below the bar.
        lp.height = AppUtils.getStatusBarHeight(this);

        text = getIntent().getStringExtra("text");
        // A missing extra defaults to 0, so the give button shows only when the caller passes
        // exactly 1.
        is_use_coupon = getIntent().getIntExtra("is_use_coupon", 0);
        coupon_id = getIntent().getStringExtra("coupon_id");
        if (is_use_coupon == 1) {
            btnGive.setVisibility(View.VISIBLE);
        } else {
            btnGive.setVisibility(View.GONE);
        }

        // The text goes through Utils.getNewContent before it is loaded; with a null base URL the
        // page loads as about:blank.
        x5webview.loadDataWithBaseURL(null, Utils.getNewContent(text), "text/html", "UTF-8", null);
        clientPost = new HttpClientPost(this, this);
        EventBus.getDefault().post(true, "SUBSCRIBERCONFIG_GETAPPRESETDATA");

    }

    @OnClick({R.id.btn_back, R.id.btnGive})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btnGive:
                // This passes the coupon_id extra, which is null if the caller did not supply it.
                giveCoupon(coupon_id);
                break;
        }
    }

    //赠送
    private void giveCoupon(String coupon_id) {
        try {
            RequestParams params = new RequestParams("https://app.example/api/home/user/giveCoupon");
            // The token header comes from StringUtils.getToken, and the coupon is sent as the form
            // field "code".
            params.addHeader("XX-token", StringUtils.getToken(this));
            params.addBodyParameter("code", coupon_id);
            // Type 1 tags this request; the callbacks receive the tag but do not branch on it.
            clientPost.post(1, params);
        } catch (Exception e) {

        }
    }

    @Override
    public void successCallback(int type, String result) {
        try {
            // The reply is read as JSON with a "msg" string; a parse error or a missing key is
            // swallowed, so no toast appears.
            JSONObject item = new JSONObject(result);

            ToastUtil.showShortToast(this, item.getString("msg"));

        } catch (Exception e) {

        }
    }

    @Override
    public void errorCallback(int type, String result) {
        ToastUtil.showShortToast(this, result);
    }
}
