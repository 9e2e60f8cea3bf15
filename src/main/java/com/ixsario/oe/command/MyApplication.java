/*
 * Process entry point. onCreate sets up xUtils, the TICManager singleton, the WeChat API and the
 * QQ Tencent instance. It then tracks every activity from creation to destruction so AppExit can
 * finish them all. Because this setup runs before any activity's onCreate, screens that call
 * TICManager find it already initialised.
 */
package com.ixsario.oe.command;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixsario.oe.tencent.core.TICManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    // 各平台的 App ID，为占位值，发布前换成正式申请的值
    public static final int TIC_SDK_APP_ID = 1400000000;
    public static final String WX_APP_ID = "wx0000000000000000";
    public static final String WX_APP_SECRET = "00000000000000000000000000000000";
    public static final String QQ_APP_ID = "1000000000";

    public static Tencent mTencent;
    public static IWXAPI api;
    private static MyApplication instance;
    /**
     * This unsynchronised list is changed by lifecycle callbacks, which arrive on the main thread,
     * so AppExit belongs on the main thread too.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        TICManager.getInstance().init(this, TIC_SDK_APP_ID);
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        mTencent = Tencent.createInstance(QQ_APP_ID, this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * 退出应用：关闭所有打开的页面
     */
    public static void AppExit() {
        // Iterates over a copy because each finish leads to onActivityDestroyed removing that
        // activity from the live list.
        for (Activity activity : new ArrayList<>(instance.activities)) {
            activity.finish();
        }
    }
}
