/*
 * Exercises the map tab, reached through rb_shui. Its radio buttons switch between map and list
 * child fragments for air, source, water and exhaust-gas types, and the tests check markers and
 * their colours, popups, lists with pull-to-refresh and load-more, and which page a tap starts.
 * setUp stores a location and radius, starts MainActivity, selects the tab and keeps its
 * MapFragment. show taps buttons and returns the single visible child. Requests are counted from
 * the server's log by action name, so each check compares against a count taken just before the
 * action. The last tests let answers land after recreation or destruction, or make them
 * unreadable, and check that nothing is added twice and nothing crashes.
 */
package com.hm.op.HB_TL.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.Marker;
import com.hm.op.HB_TL.Activity_UI.Air.CityAirActivity;
import com.hm.op.HB_TL.Activity_UI.Air.J_C_D_DetailsInfoActivity;
import com.hm.op.HB_TL.Activity_UI.Enterprise.EnterpriseDetailsActivity;
import com.hm.op.HB_TL.Activity_UI.ListUI.AirList;
import com.hm.op.HB_TL.Activity_UI.ListUI.EnterpriseList;
import com.hm.op.HB_TL.Activity_UI.ListUI.WaterList;
import com.hm.op.HB_TL.Activity_UI.MainActivity;
import com.hm.op.HB_TL.Activity_UI.MapUI.AirMap;
import com.hm.op.HB_TL.Activity_UI.MapUI.EnterpriseMap;
import com.hm.op.HB_TL.Activity_UI.MapUI.ExhaustGasMap;
import com.hm.op.HB_TL.Activity_UI.MapUI.WaterMap;
import com.hm.op.HB_TL.Activity_UI.MenuFragment.MapFragment;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Bean.Air.StationInfo;
import com.hm.op.HB_TL.Bean.Water.WaterStation;
import com.hm.op.HB_TL.Bean.Wry.WryStationInfo;
import com.hm.op.HB_TL.testutil.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import stubserver.StubServer;

/** Jobs 13-20: the map tab's maps and lists, reached from MainActivity's tab rb_shui, and the source page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTabTest {

    /**
     * Kept from TestSupport.setUp so requests can read its log.
     */
    private StubServer server;
    /**
     * Kept so a test can recreate, pause, stop or destroy the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private MapFragment mapTab;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.setUp();
        RuntimeEnvironment.getApplication().getSharedPreferences("HB_TL", 0).edit()
                .putString("LATITUDE", "30.94").putString("LONGITUDE", "117.81").putFloat("Radius", 30).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // rb_shui is looked up in com.hm.op.HB_TL.R, while the rest of the file uses the
        // Activity_UI R.
        main.findViewById(com.hm.op.HB_TL.R.id.rb_shui).performClick();
        TestSupport.idleUntil(() -> true);
        // The tab is found by type among the activity's fragments. If there is none, mapTab stays
        // null and every test fails on first use.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MapFragment) {
                mapTab = (MapFragment) f;
            }
        }
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.tearDown();
    }

    /** Taps the buttons and returns the one child fragment shown. */
    private Fragment show(int... buttons) throws Exception {
        // Taps go in order, so show(rd_lb, rd_wry) picks the list view first and then the source
        // type.
        for (int id : buttons) {
            mapTab.getView().findViewById(id).performClick();
        }
        TestSupport.idleUntil(() -> true);
        Fragment shown = null;
        for (Fragment f : mapTab.getChildFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                // A second visible child fails here, so each switch must hide the child shown
                // before.
                assertNull(shown);
                shown = f;
            }
        }
        return shown;
    }

    private int requests(String action) {
        // The action is matched with quotes on both sides, so "GetWRYX" counts only that action
        // and not a longer name that begins with it.
        return (int) server.log.stream().filter(line -> line.contains("\"" + action + "\"")).count();
    }

    private static int markers(ViewGroup mapView) {
        int n = 0;
        for (int i = 0; i < mapView.getChildCount(); i++) {
            // Only children tagged with a Marker count, so the popup and other map children are
            // left out.
            n += mapView.getChildAt(i).getTag() instanceof Marker ? 1 : 0;
        }
        return n;
    }

    private static ImageView marker(ViewGroup mapView, Predicate<Object> station) {
        for (int i = 0; i < mapView.getChildCount(); i++) {
            Object tag = mapView.getChildAt(i).getTag();
            // The station bean sits under the obj key of the marker's extra info. The predicate
            // casts it, so it must use the bean type of the map shown.
            if (tag instanceof Marker && station.test(((Marker) tag).getExtraInfo().getSerializable("obj"))) {
                return (ImageView) mapView.getChildAt(i);
            }
        }
        throw new AssertionError("no marker");
    }

    private static int colour(ImageView marker) {
        // Reads the pixel at (2,2) of the marker bitmap. Real pixel values need the class's native
        // graphics mode.
        return ((BitmapDrawable) marker.getDrawable()).getBitmap().getPixel(2, 2);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tapMap(ViewGroup mapView) {
        // An ACTION_UP at (5,5) on the map's first child counts as a tap on the map itself.
        mapView.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static void drag(View list) {
        // A 590-pixel downward drag from near the list's top-left corner, with all events at time
        // 0.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    private void pull(View list) {
        drag(list);
        // One second of idle time lets the refresh start and any pending tap resolve before
        // checking that no page opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull("a pull that starts on a row opens no screen", shadowOf(main).getNextStartedActivity());
    }

    private static int rows(ListView list) {
        // -1 means the list has no adapter yet. Otherwise the wrapped adapter's count leaves out
        // the header and footer that HeaderViewListAdapter adds.
        return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private Intent started(Class<? extends Activity> screen) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails with the wrong class name if another page was started, or throws a
        // NullPointerException if none was.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void switchesEveryTypeBetweenMapAndList() throws Exception {
        // The map or list choice carries over when the type changes: list then source gives
        // EnterpriseList, map then water gives WaterMap. Exhaust gas shows only its map, even
        // after rd_lb was chosen and again after rd_dt.
        assertTrue(show() instanceof AirMap);
        assertTrue(show(R.id.rd_lb) instanceof AirList);
        assertTrue(show(R.id.rd_wry) instanceof EnterpriseList);
        assertTrue(show(R.id.rd_dt) instanceof EnterpriseMap);
        assertTrue(show(R.id.rd_s) instanceof WaterMap);
        assertTrue(show(R.id.rd_lb) instanceof WaterList);
        assertTrue(show(R.id.rd_fq) instanceof ExhaustGasMap);
        assertTrue(show(R.id.rd_dt) instanceof ExhaustGasMap);
        assertTrue(show(R.id.rd_kq) instanceof AirMap);
    }

    @Test
    public void airStationsAreColouredByLevelAndThePopupOpensTheSitePage() throws Exception {
        ViewGroup mapView = (ViewGroup) show().getView().findViewById(R.id.bmapView);
        assertTrue(TestSupport.idleUntil(() -> markers(mapView) == 7));
        // Each marker's colour follows its station's level: the station with AQI 160 and the one
        // with AQI 45 get different fixed colours.
        assertEquals(0xFFFF4040, colour(marker(mapView, o -> "160".equals(((StationInfo) o).AQI))));
        marker(mapView, o -> "市监测站".equals(((StationInfo) o).PositionName)).performClick();
        View pop = mapView.findViewById(R.id.po_p);
        assertEquals("市监测站", text(pop, R.id.txt_zd_name));
        assertEquals("（国控）", text(pop, R.id.txt_zd_aqi_jb));
        assertEquals(main.getString(R.string.str_wr_one), text(pop, R.id.txt_zd_aqi_str));
        // Checked after the popup opens, which shows that opening it leaves the other markers'
        // icons unchanged.
        assertEquals(0xFF00E400, colour(marker(mapView, o -> "45".equals(((StationInfo) o).AQI))));
        pop.performClick();
        // Tapping the popup opens the site page with that station's code.
        assertEquals("34070001", started(J_C_D_DetailsInfoActivity.class).getStringExtra("StationCode"));
        tapMap(mapView);
        // After a map tap the popup view is gone from the map's hierarchy entirely, not merely
        // hidden.
        assertNull(mapView.findViewById(R.id.po_p));
    }

    @Test
    public void sourceMapLoadsEveryPageAndThePopupOpensTheSourcePage() throws Exception {
        int before = requests("GetWRYX");
        ViewGroup mapView = (ViewGroup) show(R.id.rd_wry).getView().findViewById(R.id.bmapView);
        // 45 markers come from 3 requests. The map keeps fetching pages of 20 (20 + 20 + 5) until
        // a short page ends it.
        assertTrue(TestSupport.idleUntil(() -> markers(mapView) == 45));
        assertEquals(3, requests("GetWRYX") - before);
        // Marker colour follows JKJB: levels 1 and 0 get different colours.
        assertEquals(0xFFFF7E00, colour(marker(mapView, o -> ((WryStationInfo) o).JKJB == 1)));
        assertEquals(0xFF808080, colour(marker(mapView, o -> ((WryStationInfo) o).JKJB == 0)));
        marker(mapView, o -> "WRY0007".equals(((WryStationInfo) o).WRYBH)).performClick();
        View pop = mapView.findViewById(R.id.po_p);
        assertEquals("顺安铜业有限公司", text(pop, R.id.txt_zd_name));
        pop.performClick();
        assertEquals("WRY0007", started(EnterpriseDetailsActivity.class).getStringExtra("obj"));
    }

    @Test
    public void waterStationsAreColouredByClassWithAPopup() throws Exception {
        ViewGroup mapView = (ViewGroup) show(R.id.rd_s).getView().findViewById(R.id.bmapView);
        assertTrue(TestSupport.idleUntil(() -> markers(mapView) == 7));
        assertEquals(0xFF1565C0, colour(marker(mapView, o -> "1".equals(((WaterStation) o).SJJB))));
        // A station with an empty SJJB gets the same colour as a source with JKJB 0.
        assertEquals(0xFF808080, colour(marker(mapView, o -> "".equals(((WaterStation) o).SJJB))));
        marker(mapView, o -> "顺安河".equals(((WaterStation) o).STATIONNAME)).performClick();
        assertEquals("顺安河", text(mapView.findViewById(R.id.po_p), R.id.txt_zd_name));
        mapView.findViewById(R.id.po_p).performClick();
        // A water popup opens no page. Its tap only shows a toast.
        assertEquals("点击了弹出框！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cityListRefreshesAndARowOpensTheCityPage() throws Exception {
        ListView list = show(R.id.rd_lb).getView().findViewById(R.id.list_view);
        assertTrue(TestSupport.idleUntil(() -> rows(list) > 0));
        int before = requests("GetCityList");
        pull(list);
        // A pull sends exactly one new GetCityList.
        assertTrue(TestSupport.idleUntil(() -> requests("GetCityList") == before + 1));
        // Index 0 is the header and -1 the footer. Both must collapse to zero height once the
        // refresh ends.
        assertTrue("header and footer hidden once the refresh ends",
                TestSupport.idleUntil(() -> TestSupport.rowHeight(list, 0) == 0 && TestSupport.rowHeight(list, -1) == 0));
        // Position 1 is the first city, after the header at 0.
        String city = text(list.getAdapter().getView(1, null, list), R.id.txt_city_name);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The header has zero height, so a down and up at (10,10) land on the first city row. The
        // idle before and after lets the list treat it as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(city, started(CityAirActivity.class).getStringExtra("cityName"));
    }

    @Test
    public void sourceListRefreshesLoadsMoreToTheLastPageAndARowOpensTheSourcePage() throws Exception {
        ListView list = show(R.id.rd_lb, R.id.rd_wry).getView().findViewById(R.id.list_view);
        // The first page holds 20 rows. The header is collapsed and the load-more footer is
        // showing.
        assertTrue(TestSupport.idleUntil(() -> rows(list) == 20));
        assertEquals(0, TestSupport.rowHeight(list, 0));
        assertTrue(TestSupport.rowHeight(list, -1) > 0);
        // The footer is the last adapter position. Its view is taken once and tapped for each
        // page.
        View more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // Each tap of the footer sends one GetWRYX and appends a page: 20 becomes 40, then 45,
        // because the last page has only 5 rows.
        for (int expected : new int[]{40, 45}) {
            int before = requests("GetWRYX");
            more.performClick();
            assertTrue(TestSupport.idleUntil(() -> requests("GetWRYX") == before + 1 && rows(list) == expected));
        }
        assertEquals("no load more after the short last page", 0, TestSupport.rowHeight(list, -1));
        JSONObject data = StubServer.data("map");
        // put returns the previous array, kept so the finally block can restore the full data
        // after the list is cut to 5 rows.
        Object sources = data.put("sources", new JSONArray(data.getJSONArray("sources").subList(0, 5)));
        try {
            pull(list);
            assertTrue(TestSupport.idleUntil(() -> rows(list) == 5));
            assertEquals("nor after a short refresh", 0, TestSupport.rowHeight(list, -1));
        } finally {
            data.put("sources", sources);
        }
        // With the full data back, a pull again shows the first 20 rows and the footer.
        pull(list);
        assertTrue(TestSupport.idleUntil(() -> rows(list) == 20));
        assertTrue(TestSupport.rowHeight(list, -1) > 0);
        String first = text(list.getAdapter().getView(1, null, list), R.id.txt_name);
        // Clicks position 1 with a null view. The page's obj must be the WRYBH of the server row
        // whose WRYMC is the name row 1 showed.
        list.performItemClick(null, 1, 0);
        Intent page = started(EnterpriseDetailsActivity.class);
        JSONObject row = StubServer.data("map").getJSONArray("sources").stream().map(JSONObject.class::cast)
                .filter(r -> r.getString("WRYBH").equals(page.getStringExtra("obj"))).findFirst().get();
        assertEquals(first, row.getString("WRYMC"));
    }

    @Test
    public void waterListRefreshes() throws Exception {
        ListView list = show(R.id.rd_lb, R.id.rd_s).getView().findViewById(R.id.list_view);
        assertTrue(TestSupport.idleUntil(() -> rows(list) == 7));
        View row = list.getAdapter().getView(1, null, list);
        // A station with SJJB "1" shows the class Ⅰ.
        assertEquals("Ⅰ", text(row, R.id.txt_aqi_dj));
        // The row recycled for the station without a class keeps no class badge.
        assertNull(list.getAdapter().getView(7, row, list).findViewById(R.id.txt_aqi_dj).getBackground());
        int before = requests("GetWaterStation");
        pull(list);
        assertTrue(TestSupport.idleUntil(() -> requests("GetWaterStation") == before + 1));
        // Still 7 rows after the refresh, so the list was replaced rather than appended to.
        assertEquals(7, rows(list));
        assertTrue("header and footer hidden once the refresh ends",
                TestSupport.idleUntil(() -> TestSupport.rowHeight(list, 0) == 0 && TestSupport.rowHeight(list, -1) == 0));
    }

    @Test
    public void aRecreatedActivityAddsNoSecondChildOfAKindToTheMapTab() throws Exception {
        assertTrue(show(R.id.rd_lb) instanceof AirList);
        TestSupport.tearDown(); // the earlier answers land
        // Recreating restores the fragments, and the tab must not add a fresh child alongside a
        // restored one of the same class.
        main = controller.recreate().get();
        TestSupport.idleUntil(() -> true);
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MapFragment) {
                List<Fragment> children = tab.getChildFragmentManager().getFragments();
                // Each child class appears once: the number of children equals the number of
                // distinct classes.
                assertEquals(children.size(), children.stream().map(Object::getClass).distinct().count());
            }
        }
    }

    @Test
    public void unreadableAnswersThatLandAfterTheAppClosedCrashNothing() throws Exception {
        ListView sources = show(R.id.rd_lb, R.id.rd_wry).getView().findViewById(R.id.list_view);
        assertTrue(TestSupport.idleUntil(() -> rows(sources) == 20));
        TestSupport.tearDown(); // the earlier answers land
        // Answers whose rows the app can't read: onSuccess throws and xUtils hands that to onError.
        JSONObject data = StubServer.data("map");
        // The water array now holds a bare number, and the 30 source rows each carry the
        // non-numeric JKJB "x". put returns the old values for the finally block.
        Object water = data.put("water", new JSONArray().fluentAdd(1));
        Object rows = data.put("sources", new JSONArray(Collections.nCopies(30, new JSONObject().fluentPut("JKJB", "x"))));
        try {
            // Load more, the water list's first load and a pull, the water and source maps' first loads.
            sources.getAdapter().getView(sources.getAdapter().getCount() - 1, null, sources).performClick();
            mapTab.getView().findViewById(R.id.rd_s).performClick();
            mapTab.getChildFragmentManager().executePendingTransactions();
            drag(mapTab.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof WaterList)
                    .findFirst().get().getView().findViewById(R.id.list_view));
            mapTab.getView().findViewById(R.id.rd_dt).performClick();
            mapTab.getView().findViewById(R.id.rd_wry).performClick();
            mapTab.getChildFragmentManager().executePendingTransactions();
            // The activity is destroyed before any answer is delivered. The test passes if
            // delivering them in tearDown throws nothing.
            controller.pause().stop().destroy();
            // The answers land now, with every fragment gone.
            TestSupport.tearDown();
        } finally {
            data.put("water", water);
            data.put("sources", rows);
        }
    }

    @Test
    public void aServerErrorShowsTheDataError() throws Exception {
        JSONObject data = StubServer.data("map");
        // The water data becomes the number 0 instead of an array, and the water map must respond
        // with the err_data toast.
        Object water = data.put("water", 0);
        try {
            show(R.id.rd_s);
            assertTrue(TestSupport.idleUntil(() -> main.getString(R.string.err_data).equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            data.put("water", water);
        }
    }
}
