/*
 * Checks the ranking tab, a city's page and a monitoring site's page against the stub server's
 * "air" data. setUp starts MainActivity and waits until the air tab shows an AQI, so every test
 * begins after the first load. Tests edit single site readings in the stub data so that a refresh
 * visibly changes the page, and restore them in finally blocks so later tests see the original
 * values. The text, click, chart, cell and menu helpers come from AirTabTest.
 */
package com.hm.op.HB_TL.air;

import static com.hm.op.HB_TL.air.AirTabTest.chart;
import static com.hm.op.HB_TL.air.AirTabTest.click;
import static com.hm.op.HB_TL.air.AirTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hm.op.HB_TL.Activity_UI.Air.CityAirActivity;
import com.hm.op.HB_TL.Activity_UI.Air.J_C_D_DetailsInfoActivity;
import com.hm.op.HB_TL.Activity_UI.Air.LocationShootingActivity;
import com.hm.op.HB_TL.Activity_UI.MainActivity;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.testutil.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jobs 10-12: the ranking tab, the city page and the site page against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AirPagesTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the AQI text means the first load is done; the reset that follows drops its
        // toasts, so a test sees only the toasts it causes.
        assertTrue(TestSupport.idleUntil(() -> text(main, R.id.txt_aqi).length() > 0));
        ShadowToast.reset();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.tearDown();
    }

    /**
     * Checks the ranking button in MainActivity's tab group, idles the main looper so the ranking
     * fragment shows, and returns that fragment's list.
     */
    private ListView ranking() {
        ((RadioGroup) main.findViewById(com.hm.op.HB_TL.R.id.rg_tab)).check(com.hm.op.HB_TL.R.id.rb_paiming);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main.findViewById(R.id.my_list_view_n);
    }

    /** Row texts: rank, city, value. */
    private static String row(ListView list, int position) {
        // The list carries a header and a footer, so rows are read from the wrapped adapter, where
        // position 0 is the first city; clicks on the list itself use position 1 for that city.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View row = rows.getView(position, null, list);
        return ((TextView) row.findViewById(R.id.txt_i)).getText() + " " + ((TextView) row.findViewById(R.id.txt_name)).getText()
                + " " + ((TextView) row.findViewById(R.id.txt_value)).getText();
    }

    /**
     * Returns the stub's own site object, so a put on it changes what the server answers next;
     * null when no station code matches.
     */
    private static JSONObject site(String code) {
        for (Object o : StubServer.data("air").getJSONArray("sites")) {
            if (code.equals(((JSONObject) o).getString("StationCode"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    @Test
    public void rankingSortsRefreshesAndOpensACity() throws Exception {
        ListView list = ranking();
        // Sixteen cities plus the header and footer rows.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 16 + 2));
        assertEquals("排名", ((TextView) ((View) list.getParent()).findViewById(R.id.txt_title_top)).getText().toString());
        assertEquals("1 合肥市 42", row(list, 0));
        assertEquals("16 马鞍山市 190", row(list, 15));
        ((RadioGroup) main.findViewById(R.id.group_ar)).check(R.id.radio_co);
        assertEquals("1 黄山市 0.6", row(list, 0));
        ((RadioGroup) main.findViewById(R.id.group_ar)).check(R.id.radio_pm25);
        assertEquals("1 合肥市 29", row(list, 0));
        ((RadioGroup) main.findViewById(R.id.group_px)).check(R.id.radio_up);
        // radio_up puts the highest PM2.5 first, here 马鞍山市 with 143.
        assertEquals("1 马鞍山市 143", row(list, 0));

        // Pull down: 马鞍山's national sites got clean air on the server, so it drops to the end of the worst-first list.
        String one = site("34050001").getString("PM2_5"), two = site("34050002").getString("PM2_5");
        site("34050001").put("PM2_5", "1");
        site("34050002").put("PM2_5", "1");
        try {
            // One synthetic drag at x 100 with a single timestamp: down at y 10, moves to 300 and
            // 700, then up at 700, to trigger the list's pull-to-refresh.
            long t = SystemClock.uptimeMillis();
            for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 700},
                    {MotionEvent.ACTION_UP, 700}}) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
            }
            // Row index 15 is the sixteenth and last city, which must now be 马鞍山市 with the new
            // reading of 1.
            assertTrue(TestSupport.idleUntil(() -> row(list, 15).equals("16 马鞍山市 1")));
            assertTrue("header and footer hidden once the refresh ends",
                    TestSupport.idleUntil(() -> TestSupport.rowHeight(list, 0) == 0 && TestSupport.rowHeight(list, -1) == 0));
        } finally {
            // Restored in finally, so a failed assertion cannot leave the clean readings behind
            // for other tests.
            site("34050001").put("PM2_5", one);
            site("34050002").put("PM2_5", two);
        }
        // The list keeps the refreshed data, so 黄山市 with 134 now leads, and clicking position 1
        // (after the header) opens that city.
        assertEquals("1 黄山市 134", row(list, 0));
        list.performItemClick(null, 1, 0);
        Intent city = shadowOf(main).getNextStartedActivity();
        assertEquals(CityAirActivity.class.getName(), city.getComponent().getClassName());
        assertEquals("黄山市", city.getStringExtra("cityName"));
    }

    @Test
    public void serverErrorShowsTheDataError() throws Exception {
        // Without the stub's "cities" entry, the ranking must show the err_data toast and set no
        // adapter; the entry is put back in finally.
        Object cities = StubServer.data("air").remove("cities");
        try {
            ListView list = ranking();
            assertTrue(TestSupport.idleUntil(() -> ShadowToast.showedToast(main.getString(R.string.err_data))));
            assertEquals(null, list.getAdapter());
        } finally {
            StubServer.data("air").put("cities", cities);
        }
    }

    @Test
    public void cityPageShowsTheCityAndRefreshes() throws Exception {
        // The ranking's first row.
        ListView list = ranking();
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 16 + 2));
        list.performItemClick(null, 1, 0);
        CityAirActivity page = Robolectric.buildActivity(CityAirActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits for both the AQI text and a 24-point chart, so the page and its hourly data have
        // loaded.
        assertTrue(TestSupport.idleUntil(() -> "42".equals(text(page, R.id.txt_aqi)) && chart(page).getItemCount() == 24));
        assertEquals("合肥市空气质量", text(page, R.id.txt_title_top));
        assertEquals("优 晴 4℃", text(page, R.id.txt_aqi_jb) + " " + text(page, R.id.txt_weather));
        assertEquals("O₃～PM₁₀ 40～70", text(page, R.id.txt_yb_zywrw) + " " + text(page, R.id.txt_t_hw_aqi));
        assertEquals("1 合肥市环境监测站 30", AirTabTest.cell(page, 0));
        ((RadioGroup) page.findViewById(R.id.rd_skgk)).check(R.id.rd_sk);
        assertEquals("1 合肥经济开发区 76", AirTabTest.cell(page, 0));
        ((RadioGroup) page.findViewById(R.id.rd_main)).check(R.id.rd_day);
        assertEquals(7, chart(page).getItemCount());

        // Raising this one site's AQI from 30 to 60 must change the city's AQI to 57 after a
        // refresh, and its level from 优 to 良.
        site("34010001").put("AQI", "60");
        try {
            click(page, R.id.img_btn_right);
            assertTrue(TestSupport.idleUntil(() -> "57".equals(text(page, R.id.txt_aqi))));
        } finally {
            site("34010001").put("AQI", "30");
        }
        assertEquals("良", text(page, R.id.txt_aqi_jb));
        click(page, R.id.ll_shijing);
        Intent photos = shadowOf(page).getNextStartedActivity();
        assertEquals(LocationShootingActivity.class.getName(), photos.getComponent().getClassName());
        // The photos screen gets the city name without the trailing 市.
        assertEquals("合肥", photos.getStringExtra("cityName"));
    }

    @Test
    public void sitePageShowsTheSiteAndRefreshes() throws Exception {
        // The air tab's second provincial site (after one without readings).
        ((RadioGroup) main.findViewById(R.id.rd_skgk)).check(R.id.rd_sk);
        GridView grid = main.findViewById(R.id.grid_his);
        // Grid position 1 is the site with readings.
        grid.performItemClick(null, 1, 1);
        J_C_D_DetailsInfoActivity page = Robolectric.buildActivity(J_C_D_DetailsInfoActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        assertTrue(TestSupport.idleUntil(() -> "160".equals(text(page, R.id.txt_zhishu)) && chart(page).getItemCount() == 24));
        assertEquals("四职院", text(page, R.id.txt_title_top));
        assertEquals("中度污染", text(page, R.id.txt_wuran));
        assertEquals("更新于 2026-12-17 10:00:00", text(page, R.id.txt_up_time));
        assertEquals("1.3", text(page, R.id.txt_co_values));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_v_4).getVisibility());
        ((RadioGroup) page.findViewById(R.id.rd_main)).check(R.id.rd_day);
        // On the daily chart, the point at index 6 equals the current AQI of 160; after SO2 is
        // picked from the value menu, it must equal the site's SO2 reading instead.
        assertEquals(160, chart(page).getY(6), 0);
        AirTabTest.menu(page, R.id.rl_sel_values, R.id.txt_so2_sel);
        assertEquals(Double.parseDouble(site("34070004").getString("SO2")), chart(page).getY(6), 0);

        // Lowering the AQI to 40 and refreshing must change the level label to 优; 160 is restored
        // in finally.
        site("34070004").put("AQI", "40");
        try {
            click(page, R.id.img_btn_right);
            assertTrue(TestSupport.idleUntil(() -> "40".equals(text(page, R.id.txt_zhishu))));
        } finally {
            site("34070004").put("AQI", "160");
        }
        assertEquals("优", text(page, R.id.txt_wuran));
    }

    @Test
    public void unknownSiteShowsTheServersMessage() throws Exception {
        // Built directly with the GK type and a station code the stub does not know; the page must
        // show the server's message as a toast and a dash in place of an index.
        J_C_D_DetailsInfoActivity page = Robolectric.buildActivity(J_C_D_DetailsInfoActivity.class, new Intent(main, J_C_D_DetailsInfoActivity.class)
                .putExtra("LX", "GK").putExtra("StationCode", "99999999").putExtra("PositionName", "无此站")).setup().get();
        assertTrue(TestSupport.idleUntil(() -> ShadowToast.showedToast("没有站点“99999999”的数据")));
        assertEquals("-", text(page, R.id.txt_zhishu));
    }
}
