/*
 * Runs an Alipay order on a background thread and broadcasts whether it succeeded.
 */
package com.ixsario.oe.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import org.simple.eventbus.EventBus;

import java.util.Map;

/**
 * 支付宝支付，结果（resultStatus 为 9000 即成功）发到 SUBSCRIBERCONFIG_PAY_SUCCESSS
 */
public class MyAlipay {
    private final Activity activity;

    public MyAlipay(Activity activity) {
        this.activity = activity;
    }

    public void payAction(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment UI finishes, which is why this runs on a worker
                // thread.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // A missing status, or any status other than "9000", posts false.
                EventBus.getDefault().post("9000".equals(result.get("resultStatus")), "SUBSCRIBERCONFIG_PAY_SUCCESSS");
            }
        }).start();
    }
}
