/*
 * Drives SplashActy. splash() starts it and waits for the ad image, after which the skip label
 * reads 跳过 plus the seconds left. The countdown, skip and start all lead to WebActy without a
 * strUrl extra, and the tests check this happens once, and not at all after the splash is left.
 * Tapping the ad sends one link to WebActy as strUrl and another host's link out as an ACTION_VIEW
 * intent. successCallback and errorCallback are called directly to try replies with no link or a
 * failed request.
 */
package com.ixsario.oe.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixsario.oe.R;

import org.junit.Test;

import java.time.Duration;

public class SplashActyTest extends AppTest {

    private SplashActy splash() throws InterruptedException {
        SplashActy splash = start(SplashActy.class, new Intent(app, SplashActy.class));
        until(() -> splash.img.getDrawable() != null);
        return splash;
    }

    @Test
    public void showsTheAdCountsDownAndOpensWebActyAfterFourSeconds() throws Exception {
        SplashActy splash = splash();
        assertNotNull(splash.img.getDrawable());
        // The pattern is loose because some of the countdown may pass while the image loads.
        assertTrue(splash.tiaoGuoAction.getText().toString().matches("跳过[1-4]"));
        // After 2 seconds nothing has started; by 5 seconds the four-second countdown has opened
        // WebActy and finished the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActy.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("strUrl"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipAndStartGoAtOnceAndOnlyOnce() throws Exception {
        SplashActy splash = splash();
        splash.tiaoGuoAction.performClick();
        // Idles between clicks so the debouncing resets; the second click is then a real attempt
        // that still starts nothing more.
        shadowOf(Looper.getMainLooper()).idle();
        splash.startAction.performClick();
        assertEquals(WebActy.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The first start was consumed above, so null here means exactly one start happened.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tappingTheAdOpensItsLink() throws Exception {
        SplashActy splash = splash();
        splash.img.performClick();
        assertEquals("https://app.example/app/#course/detail?id=1",
                shadowOf(app).getNextStartedActivity().getStringExtra("strUrl"));

        // Idles before building the second splash so the debouncing from the first ad click
        // resets.
        shadowOf(Looper.getMainLooper()).idle();
        splash = splash();
        // Replaces the ad data with a link on another host, which opens a view intent instead of
        // WebActy.
        splash.successCallback(0, "{\"code\":1,\"data\":{\"load_ad\":\"\",\"ad_link\":\"https://www.school.example/a\"}}");
        splash.img.performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.school.example/a", browser.getDataString());
    }

    @Test
    public void leavingTheSplashOpensNothingLater() throws Exception {
        SplashActy splash = splash();
        // Leaves by back before the countdown ends; five seconds later nothing has been opened.
        splash.onBackPressed();
        end(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());

        splash = start(SplashActy.class, new Intent(app, SplashActy.class));
        splash.onBackPressed();
        end(splash);
        // A failed ad request arriving after the screen has ended starts no countdown.
        splash.errorCallback(0, "网络请求失败");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noLinkOrAFailedRequestStillCountsDown() throws Exception {
        SplashActy splash = splash();
        // A code 0 reply shows its msg as a toast; an empty ad_link then makes tapping the image
        // do nothing.
        splash.successCallback(0, "{\"code\":0,\"msg\":\"暂无广告\"}");
        assertEquals("暂无广告", toast());
        splash.successCallback(0, "{\"code\":1,\"data\":{\"load_ad\":\"\",\"ad_link\":\"\"}}");
        splash.img.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        splash = start(SplashActy.class, new Intent(app, SplashActy.class));
        splash.errorCallback(0, "网络请求失败");
        // After a failed request the countdown still runs, and four seconds of looper time reach
        // WebActy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(WebActy.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
