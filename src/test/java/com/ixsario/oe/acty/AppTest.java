/*
 * Base class for the screen tests. Before each test it starts server.ApiServer and takes the
 * Robolectric application. start builds an activity through setup() and records its controller;
 * after the test, every recorded controller is paused, stopped and destroyed, newest first.
 * Helpers seed the login preferences, open WebActy, and read its JavaScript bridge, its last
 * loaded URL, the latest toast and the latest dialog. Other helpers feed IM messages straight into
 * TICManager's listener. until bridges to replies arriving on other threads by idling the main
 * looper between short sleeps.
 */
package com.ixsario.oe.acty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.example.weight.utils.StringUtils;
import com.ixsario.oe.R;
import com.ixsario.oe.js.JavaScriptClass;
import com.ixsario.oe.tencent.core.TICManager;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts screens as the app does, against the backend stand-in, and ends them after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    /**
     * Controllers in start order; end removes a controller when it tears that screen down, so
     * endScreens does not end it a second time.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUpApp() throws Exception {
        server.ApiServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void endScreens() {
        shadowOf(Looper.getMainLooper()).idle(); // lets Butter Knife's click debouncing reset
        // Newest first, so a screen opened from another one ends before the screen that opened it.
        Collections.reverse(started);
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already ended by the test
            }
        }
    }

    /** Ends one screen as Android does after finish(). */
    protected void end(Activity activity) {
        // Matches by identity; removing during the loop is fine only because the method returns at
        // once. An activity that was not started here is ignored.
        for (ActivityController<?> c : started) {
            if (c.get() == activity) {
                c.pause().stop().destroy();
                started.remove(c);
                return;
            }
        }
    }

    /** Runs the main looper until the condition holds: replies from the backend come on other threads. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 25 ms, about ten seconds; if the condition still fails, until
        // returns without throwing and the caller's own assertion reports it.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One more idle runs callbacks posted just as the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() drives create, start and resume, so views and first requests exist when the test
        // gets the activity.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    /** Starts the screen that the app asked for last, checking that it is the expected one. */
    protected <T extends Activity> T startNext(Class<T> cls) {
        // Takes and removes a queued start intent; if the app started nothing, the next line fails
        // with a NullPointerException.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    protected void login(String token, String userId) {
        // Stores the token and IM credentials the screens read from preferences; the signature is
        // "sig-" plus the id, so user u31 gets sig-u31, as ShutDownLoginTest checks.
        StringUtils.saveToken(app, token);
        StringUtils.saveStringSharePerferences(app, "mUserID", userId);
        StringUtils.saveStringSharePerferences(app, "mUserSig", "sig-" + userId);
    }

    protected WebActy web() {
        return start(WebActy.class, new Intent(app, WebActy.class));
    }

    protected static JavaScriptClass bridge(WebActy web) {
        // The bridge registered under the name android; tests call its methods as page JavaScript
        // would.
        return (JavaScriptClass) shadowOf(web.myWebView).getJavascriptInterface("android");
    }

    protected static String page(WebActy web) {
        return shadowOf(web.myWebView).getLastLoadedUrl();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the confirm button of the latest AlertDialog. */
    protected static void confirm() {
        // dialog() is null if no dialog has been shown, and then this call throws.
        dialog().findViewById(R.id.btn_pos).performClick();
    }

    /** An IM message for the classroom group, handed to the TIC manager as the IM SDK would. */
    protected static void receive(int room, String from, TIMElem... elems) {
        TIMMessage message = new TIMMessage();
        message.setSender(from);
        for (TIMElem elem : elems) {
            message.addElement(elem);
        }
        // The group id is the room number as text, for example 2001 becomes "2001".
        message.setConversation(TIMManager.getInstance().getConversation(TIMConversationType.Group, "" + room));
        ((TIMMessageListener) TICManager.getInstance()).onNewMessages(Collections.singletonList(message));
    }

    protected static void system(int room, String json) {
        TIMGroupSystemElem elem = new TIMGroupSystemElem();
        // The JSON is stored as bytes in the platform default charset and sent as administrator, a
        // sender whose plain text the classroom does not log.
        elem.setUserData(json.getBytes());
        receive(room, "administrator", elem);
    }

    protected static TIMTextElem text(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        return elem;
    }

    static WebView webView(WebActy web) {
        return web.myWebView;
    }
}
