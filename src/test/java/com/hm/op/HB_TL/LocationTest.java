/*
 * Robolectric tests checking that a GPS fix and a geocoded address reach the "HB_TL" preferences
 * after the splash screen's location permission is granted. Each test starts with fine location
 * denied, so the splash screen must request it, and grantOnSplash plays the user's grant.
 * LaunchApp's helpers feed addresses through the application's Geocoder field and fixes through
 * the shadow LocationManager.
 */
package com.hm.op.HB_TL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.hm.op.HB_TL.Activity_UI.MainActivity;
import com.hm.op.HB_TL.Activity_UI.SplashActivity;
import com.hm.op.HB_TL.testutil.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 39: the device's location and address fill the preferences the screens read. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        // Denying at the start forces the splash screen to ask, so the grant below is what starts
        // location on this run.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("HB_TL", 0);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.tearDown();
    }

    /** The splash screen asks; the user grants; the location starts on this run. */
    private void grantOnSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Request code 100 is the one SplashTest also uses. A fresh int array holds zeros, which
        // equal PERMISSION_GRANTED for each entry.
        splash.onRequestPermissionsResult(100, asked, new int[asked.length]);
    }

    @Test
    public void fixAndAddressReachThePreferencesAndTheAirTab() throws Exception {
        LaunchApp.giveAddress("安徽省", "铜陵市", "铜官区", "长江西路", "铜陵市政府");
        LaunchApp.giveFix(30.94, 117.81);
        grantOnSplash();
        // Waits until the address has been stored; idleUntil returns false if Street never
        // appears.
        assertTrue(TestSupport.idleUntil(() -> prefs.contains("Street")));
        assertEquals("30.94", prefs.getString("LATITUDE", ""));
        assertEquals("117.81", prefs.getString("LONGITUDE", ""));
        // Radius matches the 30 m accuracy set by giveFix.
        assertEquals(30f, prefs.getFloat("Radius", 0), 0);
        assertEquals("铜陵市", prefs.getString("CITY_NAME", ""));
        // POSITION is the address line, made of province, city, district and street;
        // LocationDescribe is the feature name.
        assertEquals("安徽省铜陵市铜官区长江西路", prefs.getString("POSITION", ""));
        assertEquals("铜陵市政府", prefs.getString("LocationDescribe", ""));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen joins the district and the street with a space.
        assertEquals("铜官区 长江西路", ((TextView) main.findViewById(R.id.txt_address)).getText().toString());
    }

    @Test
    public void withoutFixNothingIsStoredAndWithoutAddressOnlyThePoint() throws Exception {
        grantOnSplash();
        // The sleep and an idle pass give the location start time to act. With no fix simulated,
        // nothing is stored.
        Thread.sleep(300);
        TestSupport.idleUntil(() -> true);
        assertFalse(prefs.contains("LATITUDE"));
        // A fix arriving after the grant still reaches the preferences. This test set no geocoder
        // address, so District stays absent.
        LaunchApp.giveFix(30.94, 117.81);
        assertTrue(TestSupport.idleUntil(() -> prefs.contains("LATITUDE")));
        Thread.sleep(300);
        assertFalse(prefs.contains("District"));
    }
}
