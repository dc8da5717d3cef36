package com.hm.op.HB_TL.ssp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.HB_TL.Activity_UI.MainActivity;
import com.hm.op.HB_TL.Activity_UI.MenuFragment.PhoneImgInformFragment;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.testutil.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import me.iwf.photopicker.PhotoPickerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Steps the ssp tests share: open the report tab, follow a started screen, pick photos, press dialog buttons, read the last report. */
final class Screens {

    private Screens() {
    }

    /** The report the stub server stored last. */
    static JSONObject lastReport() {
        JSONArray reports = StubServer.data("ssp").getJSONArray("reports");
        return reports.getJSONObject(reports.size() - 1);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("HB_TL", 0);
    }

    /** MainActivity with the report tab shown; returns the tab's view. */
    static View reportTab(MainActivity main) {
        ((RadioGroup) main.findViewById(R.id.rg_tab)).check(R.id.rb_wry);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PhoneImgInformFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no report tab");
    }

    /** Taps an entry of the report tab and returns the screen it starts. */
    static <T extends Activity> T fromReportTab(int entry, Class<T> screen) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(reportTab(main).findViewById(entry));
        return next(main, screen);
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void click(View view) throws Exception {
        TestSupport.allowClick();
        view.performClick();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A cell of the photo grid img_file, made by its adapter. */
    static View photoCell(Activity screen, int position) {
        GridView grid = screen.findViewById(R.id.img_file);
        return grid.getAdapter().getView(position, null, grid);
    }

    /** A picture in the device's pictures folder, with the given bytes (a PNG when null). */
    static File picture(String name, byte[] bytes) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), bytes != null ? bytes : Files.readAllBytes(Paths.get("stubs/server/files/bbxzsp/upload/seed/1.png")));
        return file;
    }

    /** Taps the add cell, ticks the named pictures in the picker it opens and hands its result back. */
    static void pick(Activity screen, String... names) throws Exception {
        click(photoCell(screen, ((GridView) screen.findViewById(R.id.img_file)).getAdapter().getCount() - 1).findViewById(R.id.img_phone));
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, started.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            if (Arrays.asList(names).contains(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
            }
        }
        root.getChildAt(1).performClick();
        shadowOf(screen).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static void dialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }
}
