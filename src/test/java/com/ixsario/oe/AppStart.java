/*
 * Boots the app as Android would at launch and prints what each screen shows. It starts
 * server.ApiServer, resolves the launcher intent from the manifest and builds that activity. It
 * waits for the splash image, then steps the main looper one second at a time until the splash
 * starts another activity. Finally it builds that activity and prints which URL its WebView
 * loaded. Everything goes to standard output, and nothing is asserted.
 */
package com.ixsario.oe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * README's start command: starts the backend stand-in, then the launcher activity from the
 * manifest as Android would, runs the splash countdown and prints what each screen shows.
 * Not part of the test run (mvn test -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        server.ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        System.out.println("启动: " + splash.getClass().getSimpleName());
        ImageView ad = splash.findViewById(R.id.img);
        // until idles the looper because the image arrives from a background thread; if it never
        // arrives, the next print reports 无 instead of failing.
        com.ixsario.oe.acty.AppTest.until(() -> ad.getDrawable() != null);
        System.out.println("广告图: " + (ad.getDrawable() != null ? ad.getDrawable().getIntrinsicWidth() + "x" + ad.getDrawable().getIntrinsicHeight() : "无"));
        TextView skip = splash.findViewById(R.id.tiaoGuoAction);
        Intent next = null;
        // There are at most five one-second steps; if nothing was started by then, next stays null
        // and building the next activity fails with a NullPointerException.
        for (int s = 0; s < 5 && next == null; s++) {
            System.out.println("倒计时: " + skip.getText());
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // getNextStartedActivity removes the intent it returns from the shadow's queue, so
            // each started activity is seen once.
            next = shadowOf(app).getNextStartedActivity();
        }
        Activity web = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("打开: " + web.getClass().getSimpleName() + " 加载 "
                + shadowOf((android.webkit.WebView) web.findViewById(R.id.myWebView)).getLastLoadedUrl());
    }
}
