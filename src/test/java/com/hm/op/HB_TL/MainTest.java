/*
 * Robolectric tests of the first-run guide and the main tab shell. The guide's start button opens
 * MainActivity, which clears the first-run flag. Checking each tab leaves exactly one fragment
 * visible while earlier ones are kept hidden, not replaced. A single back press only shows a hint,
 * and a second one finishes the activity. After recreation, only the previously checked tab's
 * fragment is visible, and no permission request is made on start.
 */
package com.hm.op.HB_TL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import com.hm.op.HB_TL.Activity_UI.GuideActivity;
import com.hm.op.HB_TL.Activity_UI.MainActivity;
import com.hm.op.HB_TL.Activity_UI.MenuFragment.MineFragment;
import com.hm.op.HB_TL.testutil.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 and 4: the first-run guide and the tab shell. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Before
    public void setUp() throws Exception {
        // TestSupport.setUp prepares shared state for each test, and tearDown undoes it.
        TestSupport.setUp();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.tearDown();
    }

    @Test
    public void guideLeadsToMainWhichEndsTheFirstRun() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.txt_start).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building MainActivity from the guide's own intent is what writes the flag. It is read
        // with default true, so false proves it was stored.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("HB_TL", 0).getBoolean("is_first_app_1", true));
    }

    @Test
    public void tabsSwitchKeepTheirFragmentsAndBackTwiceExits() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.rg_tab);
        int[] ids = {R.id.rb_kongqi, R.id.rb_paiming, R.id.rb_shui, R.id.rb_shui_hj, R.id.rb_news_hj, R.id.rb_wry, R.id.rb_mine};
        Fragment first = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Tabs are checked from last to first, so every fragment gets created and the loop ends
        // back on the first tab.
        for (int i = ids.length - 1; i >= 0; i--) {
            tabs.check(ids[i]);
            // Lets the fragment transaction queued by the check run before the visible fragments
            // are counted.
            TestSupport.idleUntil(() -> true);
            int shown = 0;
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                shown += fragment.isHidden() ? 0 : 1;
            }
            assertEquals(1, shown);
        }
        // Seven tabs leave seven fragments, so switching hides and reuses them. The first one is
        // still the same instance at index 0 and is visible again.
        assertEquals(7, main.getSupportFragmentManager().getFragments().size());
        assertSame(first, main.getSupportFragmentManager().getFragments().get(0));
        assertFalse(first.isHidden());

        // The first back press returns false, shows the exit hint and keeps the activity alive;
        // the next press finishes it.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再次按返回键退出！", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void recreatedShellShowsTheCheckedTabAloneAndAsksNoGrantedPermission() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // No recorded request means startup asked for no permission in this setup.
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
        ((RadioGroup) controller.get().findViewById(R.id.rg_tab)).check(R.id.rb_mine);
        TestSupport.idleUntil(() -> true);
        // recreate() rebuilds the activity from saved state. The check then requires that only the
        // restored mine-tab fragment is visible, not a newly shown first tab.
        MainActivity main = controller.recreate().get();
        TestSupport.idleUntil(() -> true);
        List<Fragment> shown = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) shown.add(fragment);
        }
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof MineFragment);
    }
}
