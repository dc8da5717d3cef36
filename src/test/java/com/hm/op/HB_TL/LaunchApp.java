package com.hm.op.HB_TL;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hm.op.HB_TL.Config.MainApplication;
import com.hm.op.HB_TL.testutil.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

/**
 * The start: runs the app in its host, Robolectric, against the stub server. It gives the host a
 * location and its address, launches the launcher activity from the manifest, grants the
 * permissions it asks for, runs the main looper (the splash delay, the requests) and
 * follows each started activity; a screen that starts nothing has the view named by -Dlaunch.click
 * (default txt_start, the guide's button) tapped if it shows one. Each screen's class and visible
 * texts are printed and a PNG of it is written to target/launch/. -Dlaunch.runs=2 (the default)
 * launches the app a second time with the preferences the first run left.
 * Run: mvn -B -ntp test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    private int step;

    @Test
    public void launch() throws Exception {
        StubServer server = StubServer.start();
        giveAddress("安徽省", "铜陵市", "铜官区", "长江西路", "铜陵市政府");
        giveFix(30.94, 117.81);
        int runs = Integer.getInteger("launch.runs", 2);
        for (int run = 1; run <= runs; run++) {
            System.out.println("LAUNCH run " + run);
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            follow(intent);
        }
        System.out.println("LAUNCH requests the stub server answered:");
        server.log.forEach(line -> System.out.println("  " + line));
    }

    private void follow(Intent intent) throws Exception {
        String click = System.getProperty("launch.click", "txt_start");
        for (int screens = 0; intent != null && screens < 8; screens++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            grantAsked(activity);
            Intent next = settle(activity);
            show(activity);
            if (next == null) {
                int id = activity.getResources().getIdentifier(click, "id", activity.getPackageName());
                View button = id == 0 ? null : activity.findViewById(id);
                if (button != null && button.isShown()) {
                    System.out.println("  tap " + click);
                    TestSupport.allowClick();
                    button.performClick();
                    next = settle(activity);
                }
            }
            intent = next;
        }
    }

    /** The device's address, as the app's Geocoder will give it. */
    static void giveAddress(String province, String city, String district, String street, String place) {
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        address.setSubLocality(district);
        address.setThoroughfare(street);
        address.setAddressLine(0, province + city + district + street);
        address.setFeatureName(place);
        Geocoder geocoder = ReflectionHelpers.getField(MainApplication.getInstance(), "geocoder");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
    }

    /** A fix of the host's LocationManager. */
    static void giveFix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(30);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    /** A user grants what the screen asks for. */
    private static void grantAsked(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            System.out.println("  grant " + Arrays.toString(asked.requestedPermissions));
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
    }

    /** Runs the looper for ten seconds of app time while the requests answer; returns the next activity of the app started. */
    private Intent settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        File file = new File("target/launch/" + step++ + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        System.out.println("LAUNCH screen " + activity.getClass().getName() + " -> " + file.getAbsolutePath());
        System.out.println("  texts: " + texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<String> dialogTexts = new ArrayList<>();
            texts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("  dialog: " + dialogTexts);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void texts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
