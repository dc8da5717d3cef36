/*
 * Opens the section's standalone pages under Robolectric: the pollution source page built from an
 * intent carrying a source number, the live photo grid reached from the air tab, and the full-size
 * image it opens. Each test hands the next page the intent the previous one started, so the extras
 * checked are exactly what the app passes between them. Native graphics mode lets the test read
 * real pixels of the decoded photo.
 */
package com.hm.op.HB_TL.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.hm.op.HB_TL.Activity_UI.Air.LocationShootingActivity;
import com.hm.op.HB_TL.Activity_UI.Air.ShowBigImgActivity;
import com.hm.op.HB_TL.Activity_UI.Enterprise.EnterpriseDetailsActivity;
import com.hm.op.HB_TL.Activity_UI.MainActivity;
import com.hm.op.HB_TL.Activity_UI.MenuFragment.AirFragment;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.testutil.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Jobs 20 and 21: the pollution source page, the live photos and the big image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapPagesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.tearDown();
    }

    @Test
    public void sourcePageLoadsTheSourceAddressAndReloads() throws Exception {
        // As EnterpriseList and EnterpriseMap open it.
        Intent intent = new Intent().putExtra("obj", "WRY0007");
        // The source number from the obj extra ends up as the WRYBH query parameter of the loaded
        // page address.
        EnterpriseDetailsActivity page = Robolectric.buildActivity(EnterpriseDetailsActivity.class, intent).setup().get();
        android.webkit.WebView web = page.findViewById(R.id.my_web_view);
        String address = "http://www.aepb.gov.cn:8080/AirService/Service/ShowWRY.aspx?WRYBH=WRY0007";
        assertEquals(address, shadowOf(web).getLastLoadedUrl());
        // Loading a blank page first shows that the right button really reloads the source
        // address, rather than the WebView simply still holding it.
        web.loadUrl("about:blank");
        page.findViewById(R.id.img_btn_right).performClick();
        assertEquals(address, shadowOf(web).getLastLoadedUrl());
        // The left button needs allowClick before its tap, and tapping it finishes the page.
        TestSupport.allowClick();
        page.findViewById(R.id.img_btn_left).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void livePhotosOfTheCityOpenTheBigImage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The air tab is the first fragment, and ll_shijing is tapped on its view without waiting
        // for any air data.
        Fragment air = main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(air instanceof AirFragment);
        air.getView().findViewById(R.id.ll_shijing).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("铜陵", intent.getStringExtra("cityName"));
        LocationShootingActivity photos = Robolectric.buildActivity(LocationShootingActivity.class, intent).setup().get();
        RecyclerView grid = photos.findViewById(R.id.recylerview);
        // The grid fills asynchronously, so the test waits for the server's four photos.
        assertTrue(TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 4));
        // A RecyclerView creates no child views until it is measured and laid out, so it gets a
        // 720 by 1280 size first. After that child 0 exists to tap.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        grid.getChildAt(0).findViewById(R.id.ivImage).performClick();
        Intent big = shadowOf(photos).getNextStartedActivity();
        assertEquals(ShowBigImgActivity.class.getName(), big.getComponent().getClassName());
        String url = "http://air.example:8080/AirService/Upload/AQIIMG/tl_1.png";
        assertEquals(url, big.getStringExtra("imgUrl"));
        // The big-image page is built from the exact intent the grid started, so it loads the same
        // imgUrl that was just checked.
        ImageView pic = Robolectric.buildActivity(ShowBigImgActivity.class, big).setup().get().findViewById(R.id.pic);
        // The photo (green) replaces the grey placeholder.
        assertTrue(TestSupport.idleUntil(() -> pic.getDrawable() instanceof BitmapDrawable
                && Color.green(((BitmapDrawable) pic.getDrawable()).getBitmap().getPixel(5, 5)) > 150));
    }

    @Test
    public void aCityWithoutPhotosShowsTheServersMessage() throws Exception {
        // 池州 has no photos on the server. The page shows the server's message as a toast and
        // leaves the adapter empty.
        Intent intent = new Intent().putExtra("cityName", "池州");
        LocationShootingActivity photos = Robolectric.buildActivity(LocationShootingActivity.class, intent).setup().get();
        assertTrue(TestSupport.idleUntil(() -> "暂无池州的实景照片".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ((RecyclerView) photos.findViewById(R.id.recylerview)).getAdapter().getItemCount());
    }
}
