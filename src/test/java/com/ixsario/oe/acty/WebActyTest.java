/*
 * Drives WebActy under Robolectric by calling its JavaScript bridge and activity callbacks
 * directly, then checking the page URL, toasts, started intents, permissions, clipboard and shared
 * preferences. The JPush and IM classes used here are stubs that keep the alias in the "jpush"
 * preferences and the login user in memory, so login and logout can be checked without a network.
 * The AppTest helpers (start, web, page, bridge, toast, dialog, until) do the shared setup, and
 * until is used wherever the result arrives asynchronously, such as downloads and uploads.
 */
package com.ixsario.oe.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.example.weight.utils.StringUtils;
import com.ixsario.oe.R;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public class WebActyTest extends AppTest {

    @Test
    public void loadsTheDeepLinkTheExtraOrTheDefaultAndKeepsLinksInside() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ixsario://oe?url=course/1")).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the link through the package manager checks that the manifest's browsable
        // filter routes the scheme to WebActy, not only that WebActy accepts the intent.
        assertEquals(WebActy.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        WebActy web = start(WebActy.class, link.setClass(app, WebActy.class));
        assertEquals("https://www.app-host.example/app//#course/1", page(web));
        assertNotNull(bridge(web));

        // A strUrl extra is loaded exactly as given, in place of the default base.
        web = start(WebActy.class, new Intent(app, WebActy.class).putExtra("strUrl", "https://app.example/app/#ad"));
        assertEquals("https://app.example/app/#ad", page(web));
        web = web();
        assertEquals("https://www.app-host.example/app/", page(web));
        // True from shouldOverrideUrlLoading, followed by the page showing that same URL, means
        // the client loads in-app links in the WebView itself rather than handing them to another
        // app.
        assertTrue(shadowOf(web.myWebView).getWebViewClient().shouldOverrideUrlLoading(web.myWebView, "https://www.app-host.example/app/#/me"));
        assertEquals("https://www.app-host.example/app/#/me", page(web));
    }

    @Test
    public void pageLoginSavesTheUserSetsTheAliasAndLogsIntoTicAndLogoutClearsThem() {
        WebActy web = web();
        // The page hands over a JSON string. user_token becomes the stored token, userSig is
        // stored under mUserSig, and userId is used both as the push alias and as the IM login
        // identity.
        bridge(web).getUserInfo("{\"user_token\":\"t3\",\"userId\":\"u3\",\"userSig\":\"s3\"}");
        assertEquals("t3", StringUtils.getToken(app));
        assertEquals("s3", StringUtils.getStringSharedPreferences(app, "mUserSig"));
        assertEquals("u3", app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        assertEquals("u3", TIMManager.getInstance().getLoginUser());
        // After a successful login the activity runs showToast(0) in the page, so the last loaded
        // URL is that script.
        assertEquals("javascript:showToast(0)", page(web));

        // exitApp undoes every part of the login: the token becomes an empty string and the push
        // alias is removed.
        bridge(web).exitApp();
        assertFalse(StringUtils.isLogin(app));
        assertEquals("", StringUtils.getToken(app));
        assertNull(app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
    }

    @Test
    public void pageBackExitsTheWholeAppOnTheSecondPress() {
        WebActy web = web();
        // A second activity is started so the test can show that the exit finishes every open
        // activity, not just WebActy.
        LoginActy other = start(LoginActy.class, new Intent(app, LoginActy.class));
        bridge(web).pageBack();
        // The first press only shows a toast and leaves the activity open.
        assertEquals("再点击一次退出", toast());
        assertFalse(web.isFinishing());
        bridge(web).pageBack();
        assertTrue(web.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void saveImageAsksForStorageThenSavesTheDownloadToTheGallery() throws Exception {
        WebActy web = web();
        bridge(web).saveImage("https://app.example/static/ad.png");
        // Without storage permission the first call only requests it, with request code 0, and
        // saves nothing.
        assertEquals(0, shadowOf(web).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bridge(web).saveImage("https://app.example/static/ad.png");
        // The download finishes off the test thread, so the test polls until the toast appears.
        until(() -> toast() != null);
        assertEquals("图片已保存到相册", toast());
        // The gallery broadcast names a .jpg file even though the source was a .png.
        assertTrue(shadowOf(app).getBroadcastIntents().get(0).getDataString().endsWith(".jpg"));
        // A data URI is decoded inline rather than downloaded; waiting for a second toast tells it
        // apart from the first save.
        bridge(web).saveImage("data:image/gif;base64,R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7");
        until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("图片已保存到相册", toast());
    }

    @Test
    public void uploadImagePicksCropsCompressesAndHandsTheUrlToThePage() throws Exception {
        WebActy web = web();
        bridge(web).uploadImage("{\"count\":1,\"type\":\"avatar\"}");
        ViewGroup items = dialog().findViewById(com.example.weight.R.id.loAlertButtons);
        items.getChildAt(0).performClick();
        // Choosing the first item of the picker dialog asks for three permissions: read and write
        // storage and the camera.
        assertEquals(3, shadowOf(web).getLastRequestedPermission().requestedPermissions.length);

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Item 1 starts the camera with request code 17 and item 0 opens the gallery with 16. Both
        // are called directly once permissions are granted.
        web.onItemClick(null, 1);
        ShadowActivity.IntentForResult camera = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(17, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        web.onItemClick(null, 0);
        assertEquals(16, shadowOf(web).getNextStartedActivityForResult().requestCode);

        // A picked gallery image leads to a crop request, code 18, rather than an immediate
        // upload.
        web.onActivityResult(16, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        assertEquals(18, shadowOf(web).getNextStartedActivityForResult().requestCode);
        // No cropper runs here, so the test writes real PNG bytes into the crop target file that
        // the activity will read on result 18.
        File cropped = web.takePhotoUtils.startActivityForResultResult();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            out.write(Files.readAllBytes(Paths.get("stubs/server/ad.png")));
        }
        web.onActivityResult(18, Activity.RESULT_OK, null);
        until(() -> page(web).startsWith("javascript:getImageURL"));
        // The uploaded URL is passed back to the page together with the type from the request,
        // here 'avatar'.
        assertTrue(page(web), page(web).matches("javascript:getImageURL\\('https://app.example/uploads/\\d+.jpg','avatar'\\)"));
        assertFalse(dialog().isShowing()); // the loading dialog, shown twice for one upload
    }

    @Test
    public void cacheScriptsAndPageClose() {
        WebActy web = web();
        bridge(web).getCache();
        // The cache size is reported to the page as a number with a K, M or G unit. After
        // cleaning, it is reported as 0M.
        assertTrue(page(web), page(web).matches("javascript:getCacheValue\\('\\d+(\\.\\d+)?[KMG]'\\)"));
        bridge(web).cleanCache();
        assertEquals("javascript:getCacheValue('0M')", page(web));
        bridge(web).execJS("refresh()");
        // execJS prefixes the given script with javascript: and loads it.
        assertEquals("javascript:refresh()", page(web));
        bridge(web).pageClose("");
        assertTrue(web.isFinishing());
        // Closing the page also sets isRefreshUrl, so whatever screen comes next can reload.
        assertTrue(StringUtils.getBooleanSharePrefrences(app, "isRefreshUrl"));
    }

    @Test
    public void bridgeCallsThatLeaveTheApp() {
        WebActy web = web();
        bridge(web).downFile("");
        // An empty URL starts nothing, where a real URL opens a viewer intent.
        assertNull(shadowOf(app).getNextStartedActivity());
        bridge(web).downFile("https://app.example/a.pdf");
        assertEquals("https://app.example/a.pdf", shadowOf(app).getNextStartedActivity().getDataString());
        bridge(web).jumpBrowser("https://www.school.example/");
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        bridge(web).openUrl("https://www.school.example/b");
        assertEquals("https://www.school.example/b", shadowOf(app).getNextStartedActivity().getDataString());
        bridge(web).telePhone("10086");
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        bridge(web).mapNavigation("{\"latitude\":\"39.9\",\"longitude\":\"116.4\",\"address\":\"天安门\"}");
        // The map intent carries the coordinates as location=latitude,longitude.
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().contains("location=39.9,116.4"));
        bridge(web).copyContent("abc");
        assertEquals("已复制到粘贴版", toast());
        assertEquals("abc", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        // discernAction and identifyQRCode are checked only by their toasts.
        bridge(web).discernAction();
        assertEquals("拍照识别题目", toast());
        bridge(web).identifyQRCode("");
        assertEquals("识别二维码图片", toast());
    }
}
