/*
 * Splash screen that fetches an ad image and link from the server and shows them. After a
 * four-second countdown, or on a user action, it opens WebActy and finishes. onCreate builds the
 * timer, but only the HTTP callbacks start it, so the countdown begins once the ad request
 * succeeds or fails. Every exit to WebActy goes through startInent, whose isStart flag lets only
 * the first caller through. Tapping the ad either opens WebActy on an in-app route or hands an
 * absolute link to the browser.
 */
package com.ixsario.oe.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixsario.oe.R;
import com.ixsario.oe.http.HttpClientPost;
import com.ixsario.oe.utils.ToastUtil;
import com.example.weight.utils.StringUtils;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class SplashActy extends AppCompatActivity implements HttpClientPost.HttpUtilCallback {
    @BindView(R.id.img)
    ImageView img;
    private TimeCount timeCount;
    @BindView(R.id.tiaoGuoAction)
    TextView tiaoGuoAction;
    @BindView(R.id.startAction)
    Button startAction;

    /**
     * Timer end, skip, start and ad click can all call startInent. This flag lets only the first
     * one open WebActy and finish. Leaving the screen clears it as well.
     */
    private boolean isStart = true;

    private HttpClientPost clientPost;

    private String load_ad;//闪屏广告图
    private String ad_link;//广告跳转链接

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.acty_splash);
        ButterKnife.bind(this);
        clientPost = new HttpClientPost(this, this);

        // The timer runs four seconds in total and ticks once per second; onTick shows the
        // remaining whole seconds on the skip label.
        timeCount = new TimeCount(4 * 1000, 1000);

        //广告图片
        getloadingAds();
    }

    @OnClick({R.id.tiaoGuoAction, R.id.startAction, R.id.img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tiaoGuoAction:
                startInent("");
                break;
            case R.id.startAction:
                startInent("");
                break;
            case R.id.img:
                // Until an ad link has been received, taps on the image do nothing.
                if (StringUtils.isEmpty(ad_link)) return;
                // The check ignores case. A link that contains no "http" is treated as a route and
                // appended after "#" to the app's web address, so "news/1" opens with the fragment
                // "#news/1". Any other link goes to the browser.
                if (!ad_link.toUpperCase().contains("http".toUpperCase())) {
                    startInent("https://app.example/app/#" + ad_link);
                } else {
                    // The browser path does not call startInent, so the splash stays and the timer
                    // still opens WebActy later.
                    StringUtils.openBrowser(this, ad_link);
                }
                break;
        }
    }

    private void startInent(String url) {
        if (isStart) {
            isStart = false;
            Intent intent = new Intent(this, WebActy.class);
            // An empty url adds no strUrl extra, which leaves WebActy on its default page.
            if (!StringUtils.isEmpty(url)) {
                intent.putExtra("strUrl", url);
            }
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is cleared before cancelling, so a timer callback that still arrives cannot
        // start WebActy after the screen is gone.
        isStart = false;
        // cancel also works if start was never called, for example when the ad request has not
        // returned yet.
        timeCount.cancel();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            startInent("");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so a tick at 3999 ms shows 3. A tick below 1000 ms gives
            // 0, which is not written, so the previous number stays until onFinish.
            long time = millisUntilFinished / 1000;
            if (time != 0) {
                tiaoGuoAction.setText("跳过" + time);
            }
        }
    }

    //闪屏广告图
    private void getloadingAds() {
        try {
            RequestParams params = new RequestParams("https://app.example/api/home/public/loading_ads");
            // Type 0 tags this request; its result arrives in successCallback or errorCallback.
            clientPost.post(0, params);
        } catch (Exception e) {

        }
    }

    @Override
    public void successCallback(int type, String result) {
        try {
            JSONObject item = new JSONObject(result);
            // A code of 0 is treated as failure and its msg is toasted. Any other code loads
            // data.load_ad into the image and keeps data.ad_link for taps.
            if (item.getInt("code") == 0) {
                ToastUtil.showShortToast(this, item.getString("msg"));
            } else {
                Glide.with(this).load(item.getJSONObject("data").getString("load_ad")).into(img);
                ad_link = item.getJSONObject("data").getString("ad_link");
            }

        } catch (Exception e) {

        } finally {
            // The countdown starts in finally, so it runs whether parsing succeeded or threw.
            timeCount.start();// 开始计时
        }
    }

    @Override
    public void errorCallback(int type, String result) {
        // On a network failure no ad is shown, but the countdown still starts, so the splash moves
        // on.
        timeCount.start();// 开始计时
    }
}
