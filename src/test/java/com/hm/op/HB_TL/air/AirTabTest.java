/*
 * Drives MainActivity's first tab under Robolectric against StubServer. setUp stores a city,
 * district and street in the HB_TL preferences, starts the activity, and waits until the AQI, the
 * weather and the history chart are all filled, so every test begins from a fully loaded tab. The
 * static helpers read texts, the chart's first series and grid cells, and tap views, idling the
 * main looper after each tap. Tests that edit the server's data restore the old value in a finally
 * block so later tests see the same answers.
 */
package com.hm.op.HB_TL.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import achartengine.GraphicalView;
import achartengine.model.XYSeries;

import com.hm.op.HB_TL.Activity_UI.Air.J_C_D_DetailsInfoActivity;
import com.hm.op.HB_TL.Activity_UI.MainActivity;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.View.CitySelDialog;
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

import stubserver.StubServer;

/** Jobs 5-9: the air tab (MainActivity's first tab) against the stub server, for the default city 铜陵. */
@RunWith(RobolectricTestRunner.class)
public class AirTabTest {

    /**
     * Built in setUp and already showing loaded data when a test starts.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        // What the location stand-in stores.
        RuntimeEnvironment.getApplication().getSharedPreferences("HB_TL", 0).edit()
                .putString("CITY_NAME", "铜陵市").putString("District", "铜官区").putString("Street", "长江路").commit();
        // setup() drives the activity to resumed. The data it asks for arrives later, hence the
        // wait that follows.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tests read all three of these, so setUp waits until each one is non-empty rather
        // than taking one as proof of the others.
        assertTrue(TestSupport.idleUntil(() -> text(main, R.id.txt_aqi).length() > 0 && text(main, R.id.txt_weather).length() > 0
                && chart(main).getItemCount() > 0));
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.tearDown();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The series the history chart draws. */
    static XYSeries chart(Activity a) {
        ViewGroup box = a.findViewById(R.id.ll_chat_view);
        // Before the chart is drawn the container has no child, so an empty series is returned.
        // Callers polling getItemCount then see 0 instead of failing on a missing child.
        return box.getChildCount() == 0 ? new XYSeries("") : ((GraphicalView) box.getChildAt(0)).getChart().getDataset().getSeriesAt(0);
    }

    static void click(Activity a, int id) throws Exception {
        // Every helper tap goes through TestSupport.allowClick first. The looper is idled
        // afterwards so posted work has run before the caller asserts.
        TestSupport.allowClick();
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps an entry of the metric menu the tap on the anchor opened. */
    static void menu(Activity a, int anchor, int entry) throws Exception {
        click(a, anchor);
        // Takes the most recent popup of the whole application. The tap on the anchor must
        // therefore have opened it, or an older window is checked.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(entry).performClick();
        assertFalse(menu.isShowing());
    }

    /** The grid cell texts: rank, name, value. */
    static String cell(Activity a, int position) {
        GridView grid = a.findViewById(R.id.grid_his);
        // Builds a fresh row from the adapter instead of reading laid-out children, so this works
        // although the grid is never measured.
        View row = grid.getAdapter().getView(position, null, grid);
        return ((TextView) row.findViewById(R.id.txt_px)).getText() + " " + ((TextView) row.findViewById(R.id.txt_jcd_name)).getText()
                + " " + ((TextView) row.findViewById(R.id.txt_sel_code_value)).getText();
    }

    @Test
    public void showsTheDefaultCity() {
        assertEquals("空气质量", text(main, R.id.txt_title_top));
        assertEquals("铜官区 长江路", text(main, R.id.txt_address));
        assertEquals("铜陵市", text(main, R.id.txt_city));
        assertEquals("晴 10℃", text(main, R.id.txt_weather));
        assertEquals("东风 3级", text(main, R.id.txt_wind));
        assertNotNull(((ImageView) main.findViewById(R.id.img_tianqi)).getDrawable());
        // The mean of 铜陵's national sites: AQI 81, level 良, PM2.5 the worst site's primary pollutant.
        assertEquals("81", text(main, R.id.txt_aqi));
        assertEquals("良", text(main, R.id.txt_aqi_jb));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_v_2).getVisibility());
        assertEquals("81", text(main, R.id.txt_zs_2));
        assertEquals(main.getString(R.string.str_advice_a_two), text(main, R.id.jk_value_two));
        assertEquals("首要污染物：PM₂.₅", text(main, R.id.zywrw));
        // Order of the joined values: PM2.5, PM10, O3, NO2, SO2, then CO, the only one with a
        // decimal.
        assertEquals("60 84 76 41 9 0.8", text(main, R.id.txt_pm25_values) + " " + text(main, R.id.txt_pm10_values) + " "
                + text(main, R.id.txt_o3_values) + " " + text(main, R.id.txt_NO2_values) + " " + text(main, R.id.txt_so2_values)
                + " " + text(main, R.id.txt_co_values));
        assertEquals("12/17 12/18", text(main, R.id.txt_t_d) + " " + text(main, R.id.txt_m_d));
        assertEquals("94～124 轻度污染", text(main, R.id.txt_t_hw_aqi) + " " + text(main, R.id.txt_t_mc));
        assertEquals("PM₂.₅～PM₁₀", text(main, R.id.txt_yb_zywrw));
        // 24 hourly AQI bars, the last the current value; national sites from the best.
        assertEquals(24, chart(main).getItemCount());
        assertEquals(81, chart(main).getY(23), 0);
        assertEquals("实时数据", chart(main).getTitle());
        assertEquals(4, ((GridView) main.findViewById(R.id.grid_his)).getAdapter().getCount());
        // Ranks run from the lowest value, 45 at rank 1, to the highest, 118 at rank 4, across the
        // four sites.
        assertEquals("1 市监测站 45", cell(main, 0));
        assertEquals("4 新民污水处理厂 118", cell(main, 3));
    }

    /**
     * Opens the city picker by tapping the city name and keeps the last CitySelDialog among the
     * shown dialogs, so a second call returns the newly opened one. If none opened, dialog stays
     * null and the assert throws, which still fails the test.
     */
    private CitySelDialog picker() throws Exception {
        click(main, R.id.txt_city);
        CitySelDialog dialog = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            dialog = d instanceof CitySelDialog ? (CitySelDialog) d : dialog;
        }
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void picksACityGoesBackToTheLocatedOneAndRefreshes() throws Exception {
        GridView cities = picker().findViewById(R.id.my_grid);
        // 16 cities are listed. Entry 0 is 合肥, as the checks after the tap show.
        assertEquals(16, cities.getAdapter().getCount());
        // The tap goes to the row's name text view, not through the grid's item click.
        cities.getAdapter().getView(0, null, cities).findViewById(R.id.txt_name).performClick();
        // Both AQI 42 and the new weather must show before the city and grid are checked, so the
        // test does not read a half-refreshed tab.
        assertTrue(TestSupport.idleUntil(() -> "42".equals(text(main, R.id.txt_aqi)) && "晴 4℃".equals(text(main, R.id.txt_weather))));
        assertEquals("合肥市", text(main, R.id.txt_city));
        assertEquals("优", text(main, R.id.txt_aqi_jb));
        assertEquals("1 合肥市环境监测站 30", cell(main, 0));

        // The picker's located city is the first one shown.
        CitySelDialog dialog = picker();
        assertEquals("铜陵市", ((TextView) dialog.findViewById(R.id.txt_dingwei)).getText().toString());
        // Tapping the located city closes the dialog and reloads 铜陵, back to AQI 81.
        dialog.findViewById(R.id.txt_dingwei).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(TestSupport.idleUntil(() -> "81".equals(text(main, R.id.txt_aqi))));
        assertEquals("铜陵市", text(main, R.id.txt_city));

        // The address goes back to the city the location found.
        RuntimeEnvironment.getApplication().getSharedPreferences("HB_TL", 0).edit().putString("CITY_NAME", "合肥市").commit();
        click(main, R.id.txt_address);
        assertTrue(TestSupport.idleUntil(() -> "42".equals(text(main, R.id.txt_aqi))));
        assertEquals("合肥市", text(main, R.id.txt_city));

        // Pull down: the weather changed on the server shows.
        StubServer.data("air").getJSONObject("cities").getJSONObject("合肥").put("Temperature", "12");
        try {
            View pull = main.findViewById(R.id.swipe_refresh);
            // Down at y 10, moves to 300 and 700, and up at 700 make a downward drag on
            // swipe_refresh. All four events share one timestamp.
            long t = SystemClock.uptimeMillis();
            for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 700},
                    {MotionEvent.ACTION_UP, 700}}) {
                pull.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
            }
            assertTrue(TestSupport.idleUntil(() -> "晴 12℃".equals(text(main, R.id.txt_weather))));
        } finally {
            StubServer.data("air").getJSONObject("cities").getJSONObject("合肥").put("Temperature", "4");
        }
    }

    @Test
    public void chartSwitchesSpanAndMetric() throws Exception {
        ((RadioGroup) main.findViewById(R.id.rd_main)).check(R.id.rd_day);
        // Day span: 7 bars, with the last again 81, the current value.
        assertEquals(7, chart(main).getItemCount());
        assertEquals("天数据", chart(main).getTitle());
        assertEquals(81, chart(main).getY(6), 0);
        // Choosing CO keeps the day span. The seventh bar becomes 0.8, the CO shown at the top of
        // the tab.
        menu(main, R.id.rl_sel_values, R.id.txt_co_sel);
        assertEquals("CO", text(main, R.id.txt_sel_name));
        assertEquals(0.8, chart(main).getY(6), 0.001);
        ((RadioGroup) main.findViewById(R.id.rd_main)).check(R.id.rd_hour);
        assertEquals(24, chart(main).getItemCount());
        assertEquals(0.6, chart(main).getY(0), 0.001);
        menu(main, R.id.rl_sel_values, R.id.txt_pm25_sel);
        assertEquals("PM₂.₅", text(main, R.id.txt_sel_name));
        assertEquals(60, chart(main).getY(23), 0);
    }

    @Test
    public void siteGridSwitchesSortsAndOpensASite() throws Exception {
        ((RadioGroup) main.findViewById(R.id.rd_skgk)).check(R.id.rd_sk);
        // A provincial site without readings sorts first and shows a dash.
        assertEquals("1 枞阳县城 —", cell(main, 0));
        // The highest reading in this group, 320, is rank 4.
        assertEquals("4 铜官区五松 320", cell(main, 3));
        // CO is shown as the server gives it (mg/m³, a decimal).
        ((RadioGroup) main.findViewById(R.id.rd_skgk)).check(R.id.rd_gk);
        menu(main, R.id.rl_sel_code, R.id.txt_co_sel);
        assertEquals("CO", text(main, R.id.txt_sel_code_name));
        assertEquals("4 新民污水处理厂 1.6", cell(main, 3));
        // rl_sel_px flips the order. The arrow shows R.drawable.up, and the highest CO site moves
        // to index 0 while keeping its rank label 4.
        click(main, R.id.rl_sel_px);
        assertEquals(R.drawable.up, shadowOf(((ImageView) main.findViewById(R.id.img_sel)).getDrawable()).getCreatedFromResId());
        assertEquals("4 新民污水处理厂 1.6", cell(main, 0));
        GridView grid = main.findViewById(R.id.grid_his);
        // Clicking index 0 after the flip opens the details page for that same site. The intent
        // carries the grid type GK, the station code and the name.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent site = shadowOf(main).getNextStartedActivity();
        assertEquals(J_C_D_DetailsInfoActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("GK 34070003 新民污水处理厂", site.getStringExtra("LX") + " " + site.getStringExtra("StationCode") + " "
                + site.getStringExtra("PositionName"));
    }

    @Test
    public void knowledgePopDimsTheTab() throws Exception {
        // l_2 opens the knowledge popup and shows rl_bg behind it. Dismissing the popup hides
        // rl_bg again.
        click(main, R.id.l_2);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_bg).getVisibility());
        pop.dismiss();
        assertEquals(View.GONE, main.findViewById(R.id.rl_bg).getVisibility());
        click(main, R.id.ll_shijing);
        // The live-photo page gets the city as 铜陵, without the 市 that txt_city shows.
        assertEquals("铜陵", shadowOf(main).getNextStartedActivity().getStringExtra("cityName"));
    }

    @Test
    public void unknownCityShowsTheServersMessage() throws Exception {
        // With CITY_NAME gone the requested city is empty, so the server's message names an empty
        // city. The tab keeps the 81 it showed before.
        RuntimeEnvironment.getApplication().getSharedPreferences("HB_TL", 0).edit().remove("CITY_NAME").commit();
        ShadowToast.reset();
        click(main, R.id.txt_address);
        assertTrue(TestSupport.idleUntil(() -> ShadowToast.showedToast("没有城市“”的空气质量数据")));
        assertEquals("81", text(main, R.id.txt_aqi));
    }
}
