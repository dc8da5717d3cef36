/*
 * Robolectric tests of SplashActivity against the stub server. They cover a first run that fetches
 * and stores the app configuration, a stored configuration reused without a request, and a server
 * failure or network error that shows a retry dialog with a toast. Denied permissions end the
 * screen. nextScreen advances the main looper 2.6 s of app time and reads the started activity,
 * and dialogShown waits for a showing AlertDialog. Tests that alter shared state, such as the stub
 * data or the proxy port, restore it in finally.
 */
package com.hm.op.HB_TL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hm.op.HB_TL.Activity_UI.GuideActivity;
import com.hm.op.HB_TL.Activity_UI.MainActivity;
import com.hm.op.HB_TL.Activity_UI.SplashActivity;
import com.hm.op.HB_TL.Config.MainApplication;
import com.hm.op.HB_TL.testutil.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/** Job 2: the splash screen's permissions, configuration fetch and next screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private StubServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // The stub server returned here is used through its log to count requests.
        server = TestSupport.setUp();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("HB_TL", 0);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.tearDown();
    }

    private String nextScreen(Activity activity) {
        // Moves the looper clock 2600 ms at once, running every delayed task due in that span.
        // Returns null when nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private AlertDialog dialogShown() throws InterruptedException {
        // The test fails if no showing AlertDialog appears while idleUntil polls.
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstRunFetchesConfigAndOpensGuide() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // is_check_net turning true marks a completed configuration fetch, and the checks below
        // wait on it.
        assertTrue(TestSupport.idleUntil(() -> prefs.getBoolean("is_check_net", false)));
        // The expected values come from the stub's "core" data for the app key JS_BXJG. IMG_PATH
        // lands in the application object and FILE_UPLOAD in the preferences.
        JSONObject app = StubServer.data("core").getJSONObject("apps").getJSONObject("JS_BXJG");
        assertEquals(app.getString("IMG_PATH"), MainApplication.getInstance().IMG_PATH);
        assertEquals(app.getString("FILE_UPLOAD"), prefs.getString("FILE_UPLOAD", ""));
        // With is_first_app_1 unset, the next screen is the guide and the splash screen finishes.
        assertEquals(GuideActivity.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedConfigIsReusedWithoutRequest() {
        // Sets up a completed earlier run: configuration checked, an image path stored and the
        // first run over.
        prefs.edit().putBoolean("is_check_net", true).putString("IMG_PATH", "http://img.example/")
                .putBoolean("is_first_app_1", false).commit();
        // GetAPPJK requests are counted before and after; equal counts prove no fetch happened.
        // IMG_PATH is already loaded from the preferences when setup returns.
        long fetches = server.log.stream().filter(line -> line.contains("GetAPPJK")).count();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("http://img.example/", MainApplication.getInstance().IMG_PATH);
        assertEquals(MainActivity.class.getName(), nextScreen(splash));
        assertEquals(fetches, server.log.stream().filter(line -> line.contains("GetAPPJK")).count());
    }

    @Test
    public void failShowsTheServersReasonAndStays() throws Exception {
        JSONObject apps = StubServer.data("core").getJSONObject("apps");
        // Removing the app key makes the server reply with a reason naming JS_BXJG. The key is put
        // back in finally so other tests see intact stub data.
        Object app = apps.remove("JS_BXJG");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            AlertDialog dialog = dialogShown();
            String reason = ShadowToast.getTextOfLatestToast();
            assertTrue(reason.contains("JS_BXJG"));
            // The same reason text is shown as the toast and as the dialog message. No next screen
            // starts, and is_check_net, read with default true, is stored as false.
            assertEquals(reason, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            assertNull(nextScreen(splash));
            assertTrue(!prefs.getBoolean("is_check_net", true));
        } finally {
            apps.put("JS_BXJG", app);
        }
    }

    @Test
    public void errorOffersRetryThatFetchesAgain() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // Setting the proxy port to 9 makes the fetch fail with an error. The original port is
        // restored once the dialog shows, so the retry reaches the server.
        System.setProperty("http.proxyPort", "9");
        SplashActivity splash;
        AlertDialog dialog;
        try {
            splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            dialog = dialogShown();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertEquals("网络配置出错，是否尝试重新配置?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A network error shows the generic err_data toast rather than a server reason.
        assertEquals(splash.getString(R.string.err_data), ShadowToast.getTextOfLatestToast());
        // The positive button fetches again; success sets is_check_net, and the splash screen
        // moves on to the guide.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.idleUntil(() -> prefs.getBoolean("is_check_net", false)));
        assertEquals(GuideActivity.class.getName(), nextScreen(splash));
    }

    @Test
    public void offlineStartOpensTheNextScreenOnceARetryFetchesTheConfig() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the retry dialog is already shown when setup returns, before any
        // looper idling.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog retry = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("网络配置出错，是否尝试重新配置?", ((TextView) retry.findViewById(android.R.id.message)).getText().toString());
        // The network is restored before the retry, so the refetch can succeed.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.idleUntil(() -> prefs.getBoolean("is_check_net", false)));
        assertEquals(GuideActivity.class.getName(), nextScreen(splash));
    }

    @Test
    public void deniedPermissionsCloseTheScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] perms = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[perms.length];
        // Every requested permission is reported as denied.
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(100, perms, results);
        // With all permissions denied, the exit toast shows and the splash screen finishes.
        assertEquals("安徽空气应用权限已被用户拒绝，系统自动退出！", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void settingsIconFetchesTheConfigAgain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestSupport.idleUntil(() -> prefs.getBoolean("is_check_net", false)));
        // Records the requests logged so far, so the first entry after the tap must be the
        // configuration fetch.
        int requests = server.log.size();
        TestSupport.allowClick();
        splash.findViewById(R.id.img_sz).performClick();
        assertTrue(TestSupport.idleUntil(() -> server.log.size() > requests));
        assertTrue(server.log.get(requests).contains("GetAPPJK"));
        // The test ends only after the latest dialog is no longer showing following the refetch.
        assertTrue(TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }
}
