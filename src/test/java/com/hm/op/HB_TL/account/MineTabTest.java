/*
 * Exercises the mine tab's rows, the water tab and the news tab of MainActivity against the stub
 * server. Each test seeds the "HB_TL" preferences, opens MainActivity on one tab through open(),
 * then taps views with AccountTest's click and checks what follows. Started activities and
 * services are taken from the application's shadow. Follow-up screens are built by hand from those
 * intents, since Robolectric records starts but does not launch them. Some tests read private
 * fields with ReflectionHelpers to see what a screen showed or recorded.
 */
package com.hm.op.HB_TL.account;

import static com.hm.op.HB_TL.account.AccountTest.click;
import static com.hm.op.HB_TL.account.AccountTest.expectToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.hm.op.HB_TL.Activity_UI.MainActivity;
import com.hm.op.HB_TL.Activity_UI.NewsDetailsActivity;
import com.hm.op.HB_TL.Activity_UI.SettingUI.AboutKonwledgeActivity;
import com.hm.op.HB_TL.Activity_UI.SettingUI.ShowEWM_ImgActivity;
import com.hm.op.HB_TL.Activity_UI.SettingUI.SportMapActivity;
import com.hm.op.HB_TL.Config.FileConfig;
import com.hm.op.HB_TL.R;
import com.hm.op.HB_TL.Receiver.UpdateService;
import com.hm.op.HB_TL.Utils.FileUtil;
import com.hm.op.HB_TL.View.AboutApp;
import com.hm.op.HB_TL.View.SelectDialog;
import com.hm.op.HB_TL.View.UpdateApp;
import com.hm.op.HB_TL.testutil.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubServer;

/** Jobs 33-36 and 38 (the mine tab's rows), 22 (water tab) and 23 (news tab), from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Robolectric records started activities and services on this application, and the preferences
     * are read through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;
    /**
     * Set by open(); the test methods tap views on it afterwards.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        prefs = app.getSharedPreferences("HB_TL", 0);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.tearDown();
    }

    /** Starts MainActivity and opens a tab; returns the tab's view. */
    private View open(int tab) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, tab);
        // The first fragment that is not hidden after the tap is taken as the shown tab; if every
        // fragment is hidden, the test fails.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab shown");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next started activity off the application's queue and checks its class, so
     * successive calls see successive starts.
     */
    private Intent started(Class<?> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void mineShowsAddressVersionQrCodeAboutDialogsAndKnowledge() throws Exception {
        // commit writes synchronously, so the values are in place when the tab opens; the tab is
        // expected to join district and street with one space.
        prefs.edit().putString("District", "铜官区").putString("Street", "长江西路").commit();
        View mine = open(R.id.rb_mine);
        assertEquals("铜官区 长江西路", text(mine, R.id.txt_address));
        // The same version is expected as "V 1.0" here and as "Version：1.0" in the about dialog.
        assertEquals("V 1.0", text(mine, R.id.txt_bbh));

        click(main, R.id.rl_icon);
        ShowEWM_ImgActivity qr = Robolectric.buildActivity(ShowEWM_ImgActivity.class, started(ShowEWM_ImgActivity.class)).setup().get();
        assertEquals("V 1.0", text(qr.getWindow().getDecorView(), R.id.txt_bbh));
        click(qr, R.id.m);
        assertTrue(qr.isFinishing());

        click(main, R.id.rl_gyyy);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof AboutApp && about.isShowing());
        assertEquals("Version：1.0", text(about.getWindow().getDecorView(), R.id.txt_banben));
        click(main, R.id.rl_gywm);
        // The about-us row shows a plain alert whose message is the about_us string resource.
        assertEquals(main.getString(R.string.about_us), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        click(main, R.id.rl_xgzs);
        AboutKonwledgeActivity knowledge = Robolectric.buildActivity(AboutKonwledgeActivity.class, started(AboutKonwledgeActivity.class)).setup().get();
        assertEquals("相关知识", text(knowledge.getWindow().getDecorView(), R.id.txt_title_top));
    }

    @Test
    public void mineFetchesTheServerConfigurationAgain() throws Exception {
        // Clearing the flag and the image path first shows that the configuration row writes both
        // again.
        prefs.edit().putBoolean("is_check_net", false).putString("IMG_PATH", "").commit();
        open(R.id.rb_mine);
        expectToast(main, R.id.rl_pz, "网络配置成功！");
        assertTrue(prefs.getBoolean("is_check_net", false));
        // The expected path is read from the stub's "core" data for JS_BXJG rather than written
        // out in the test.
        assertEquals(StubServer.data("core").getJSONObject("apps").getJSONObject("JS_BXJG").getString("IMG_PATH"), prefs.getString("IMG_PATH", ""));
    }

    @Test
    public void updateCheckDownloadsTheNewerVersionAndInstallsIt() throws Exception {
        // Marks external storage as mounted so the update download has somewhere to be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileConfig keeps the first test's storage folder; this test's FileProvider knows only its own.
        FileConfig.file_path = Environment.getExternalStorageDirectory() + "/HB_TL/";
        // held is the stub's app record itself, so putting a value on it changes what the next
        // update check answers.
        JSONObject held = StubServer.data("account").getJSONObject("app");
        open(R.id.rb_mine);
        held.put("apkVersion", 1);
        // With apkVersion 1 the check reports that no update is needed; with 2 it must open the
        // UpdateApp dialog.
        expectToast(main, R.id.rl_jcgx, "当前已是最新版本，无需更新！");
        held.put("apkVersion", 2);
        click(main, R.id.rl_jcgx);
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateApp));
        // The update button starts UpdateService with the download address in Key_Down_Url; the
        // service is then created and given one start command by hand.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_update).performClick();

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("http://203.0.113.10:9015/bbxzsp/apk/HB_TL.apk", service.getStringExtra("Key_Down_Url"));
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        // The service must finish the download and start a view intent typed as an APK. The saved
        // file must be named after the app and match the stub's file byte for byte.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(app.getString(R.string.app_name) + ".apk", FileUtil.updateFile.getName());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/bbxzsp/apk/HB_TL.apk")), Files.readAllBytes(FileUtil.updateFile.toPath()));
    }

    @Test
    public void logOutConfirmsThenClosesTheApp() throws Exception {
        prefs.edit().putBoolean("IS_LOGINED", true).commit();
        open(R.id.rb_mine);
        click(main, R.id.txt_login_out);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定注销并退出系统？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming must finish MainActivity and clear IS_LOGINED; reading it with a default of
        // true makes a removed key fail the check as well.
        assertTrue(TestSupport.idleUntil(main::isFinishing));
        assertFalse(prefs.getBoolean("IS_LOGINED", true));
    }

    @Test
    public void sportMapShowsTheStoredLocationAndRunsTheTrace() throws Exception {
        // Latitude and longitude are stored as strings and the radius as a float; the map's own
        // location marker must show exactly these values.
        prefs.edit().putString("LATITUDE", "30.94").putString("LONGITUDE", "117.81").putFloat("Radius", 25f).commit();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.94);
        fix.setLongitude(117.81);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(fix);
        open(R.id.rb_mine);
        click(main, R.id.btn_test_sport);
        // Counts the location listeners before the sport screen exists, as a baseline: the screen
        // must add listeners while alive and remove them all when destroyed.
        int listening = shadowOf(locations).getLocationUpdateListeners().size();

        ActivityController<SportMapActivity> controller = Robolectric.buildActivity(SportMapActivity.class, started(SportMapActivity.class));
        // startTime is read before setup, so the later wait shows the running screen moved it
        // forward.
        int windowStart = ReflectionHelpers.getField(controller.get(), "startTime");
        SportMapActivity sport = controller.setup().get();
        MyLocationData shown = ReflectionHelpers.getField(((TextureMapView) sport.findViewById(R.id.bmapView)).getMap(), "myLocation");
        assertEquals(30.94, shown.latitude, 1e-9);
        assertEquals(117.81, shown.longitude, 1e-9);
        assertEquals(25f, shown.accuracy, 0);
        assertTrue(shadowOf(locations).getLocationUpdateListeners().size() > listening);
        assertTrue(TestSupport.idleUntil(() -> (int) ReflectionHelpers.getField(sport, "startTime") > windowStart));
        // The client2 field's recorded calls must begin with a "start " entry while the screen
        // runs and gain an "end " entry once it is destroyed.
        GoogleApiClient indexing = ReflectionHelpers.getField(sport, "client2");
        assertTrue(indexing.recorded.get(0).startsWith("start "));

        controller.pause().stop().destroy();
        assertTrue(indexing.recorded.get(1).startsWith("end "));
        assertEquals(listening, shadowOf(locations).getLocationUpdateListeners().size());
    }

    @Test
    public void waterTabLoadsItsPageAndShowsItsMenu() throws Exception {
        View water = open(R.id.rb_shui_hj);
        WebView web = water.findViewById(R.id.my_web_view);
        assertEquals("http://www.env-portal.example/3G/3G_New/WMC.aspx", shadowOf(web).getLastLoadedUrl());
        // The button is tapped directly instead of through click, so allowClick is called by hand;
        // one main-looper idle then brings up the SelectDialog.
        TestSupport.allowClick();
        water.findViewById(R.id.img_btn_right).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof SelectDialog && menu.isShowing());
        // Share must close the menu and start a chooser intent.
        menu.findViewById(R.id.txt_share).performClick();
        assertFalse(menu.isShowing());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void waterTabKeepsRunningWhenNoAppOpensItsOutsideLink() throws Exception {
        WebView web = open(R.id.rb_shui_hj).findViewById(R.id.my_web_view);
        // With checkActivities on, starting an intent that no activity handles throws in
        // Robolectric. The client must still report the outside-scheme link as handled instead of
        // failing.
        shadowOf(app).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "xianwen:open"));
    }

    @Test
    public void newsTabLoadsItsPageAndOpensALinkInTheDetailsScreen() throws Exception {
        View news = open(R.id.rb_news_hj);
        WebView web = news.findViewById(R.id.my_news_view);
        String page = "http://www.env-portal.example/apk/news.aspx";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The page's own address stays in the WebView, while any other link is taken over and
        // opened in NewsDetailsActivity, which must load exactly that link.
        assertFalse(client.shouldOverrideUrlLoading(web, page));
        String link = "http://www.env-portal.example/apk/news_detail.aspx?id=7";
        assertTrue(client.shouldOverrideUrlLoading(web, link));
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, started(NewsDetailsActivity.class)).setup().get();
        assertEquals(link, shadowOf((WebView) details.findViewById(R.id.news_details_view)).getLastLoadedUrl());
    }
}
