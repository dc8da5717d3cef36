package com.hm.op.HB_TL.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.xutils.common.task.PriorityExecutor;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What every test of the app shares: the stub server, the granted permissions, library statics reset, looper idling. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stub server, grants the permissions a user grants and clears the statics libraries keep between tests. */
    public static StubServer setUp() throws Exception {
        StubServer server = StubServer.start();
        // An answer to an earlier test's request is handed to this test's main looper: let it land first.
        for (int i = 0; i < 100 && server.inFlight.get() > 0; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.REQUEST_INSTALL_PACKAGES);
        allowClick();
        // FileProvider keeps the first test's data folder.
        Field cache = Class.forName("android.support.v4.content.FileProvider").getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        return server;
    }

    /**
     * Lets the answers to this test's requests land while its app is still there: Robolectric's start of the next
     * test runs what is left on the main looper before that test has an application.
     */
    public static void tearDown() throws Exception {
        ThreadPoolExecutor[] pools = new ThreadPoolExecutor[2];
        for (int i = 0; i < 2; i++) {
            Field pool = Class.forName("org.xutils.http.HttpTask").getDeclaredField(i == 0 ? "HTTP_EXECUTOR" : "CACHE_EXECUTOR");
            pool.setAccessible(true);
            pools[i] = ((PriorityExecutor) pool.get(null)).getThreadPoolExecutor();
        }
        idleUntil(() -> Arrays.stream(pools).allMatch(p -> p.getActiveCount() == 0 && p.getQueue().isEmpty())
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Idles the main looper until the condition holds (requests answer on xUtils' threads), at most ten seconds. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** The height a ListView shows its row at the position (-1: the last) with: measured with no bound on height. */
    public static int rowHeight(ListView list, int position) {
        View row = list.getAdapter().getView(position < 0 ? list.getAdapter().getCount() - 1 : position, null, list);
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return row.getMeasuredHeight();
    }

    /** Lets xUtils accept the next @Event click at once: it drops one within 300 ms of the previous, in any screen or test. */
    public static void allowClick() throws Exception {
        Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }
}
