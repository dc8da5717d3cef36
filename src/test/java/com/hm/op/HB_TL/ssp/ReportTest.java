/*
 * Robolectric tests of the report tab and the report forms. They cover which screen each tab entry
 * starts, how each picker's choice returns into the form, and photo picking and removal. They also
 * cover the form's checks, photo uploads one at a time with retry and skip after a failure, and a
 * user's report list and detail pages. Tests click views, follow started intents with Screens.next
 * or hand picker results back with receiveResult, and compare stub server state, such as the
 * upload count from uploads(), before and after.
 */
package com.hm.op.HB_TL.ssp;

import static com.hm.op.HB_TL.ssp.Screens.click;
import static com.hm.op.HB_TL.ssp.Screens.pick;
import static com.hm.op.HB_TL.ssp.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.hm.op.HB_TL.Activity_UI.MainActivity;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Activity_UI.SSP.AddSspActivity;
import com.hm.op.HB_TL.Activity_UI.SSP.JuBaoActivty;
import com.hm.op.HB_TL.Activity_UI.SSP.KotLinActivity;
import com.hm.op.HB_TL.Activity_UI.SSP.MoreJB_InfoActivity;
import com.hm.op.HB_TL.Activity_UI.SSP.My12306DetailsActivity;
import com.hm.op.HB_TL.Activity_UI.SSP.MyJuBaoListActivity;
import com.hm.op.HB_TL.Activity_UI.SSP.PhoneImgListActivity;
import com.hm.op.HB_TL.Activity_UI.SSP.TypeSelActivity.JBFL_SelActivity;
import com.hm.op.HB_TL.Activity_UI.SSP.TypeSelActivity.JBLX_SelActivity;
import com.hm.op.HB_TL.Activity_UI.SSP.TypeSelActivity.WRLX_SelActivity;
import com.hm.op.HB_TL.Activity_UI.SSP.TypeSelActivity.XZQY_SelActivity;
import com.hm.op.HB_TL.Activity_UI.SettingUI.MySSP_Activity;
import com.hm.op.HB_TL.Bean.MyBusiness12369;
import com.hm.op.HB_TL.testutil.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jobs 24-27: the report tab, the report form with its pickers, photos, checks and upload, my reports. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        // Location written after TestSupport.setUp; the tab shows District and Street joined by a
        // space, the form shows POSITION followed by LocationDescribe in brackets.
        Screens.prefs().edit().putString("District", "铜官区").putString("Street", "长江西路")
                .putString("POSITION", "铜陵市长江西路").putString("LocationDescribe", "市政府").commit();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.tearDown();
    }

    /** Job 24. */
    @Test
    public void reportTabEntriesStartTheirScreens() throws Exception {
        // setup() runs create, start and resume, so the tab's views exist before they are looked
        // up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = Screens.reportTab(main);
        assertEquals("手机举报", ((android.widget.TextView) tab.findViewById(R.id.txt_title_top)).getText().toString());
        assertEquals("铜官区 长江西路", ((android.widget.TextView) tab.findViewById(R.id.txt_address)).getText().toString());
        // The two arrays pair by index: each entry id must start the screen class at the same
        // position.
        int[] entries = {R.id.rl_hbjb, R.id.rl_st, R.id.rl_wyst, R.id.rl_myst};
        Class<?>[] screens = {KotLinActivity.class, PhoneImgListActivity.class, AddSspActivity.class, MySSP_Activity.class};
        for (int i = 0; i < entries.length; i++) {
            click(tab.findViewById(entries[i]));
            // getNextStartedActivity removes the intent it returns, so each pass reads the one its
            // own click started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Job 25. */
    @Test
    public void eachPickerFillsItsField() throws Exception {
        KotLinActivity form = Screens.fromReportTab(R.id.rl_hbjb, KotLinActivity.class);
        assertEquals("铜陵市长江西路（市政府）", text(form, R.id.ed_bjb_address));
        // Each pair holds the row that opens a picker and the text view its choice fills.
        int[][] rows = {{R.id.rl_sel_xzqy, R.id.txt_xzqy}, {R.id.rl_jbfl, R.id.txt_jbfl}, {R.id.rl_wrzl, R.id.txt_wrzl}, {R.id.rl_jblx, R.id.txt_jblx}};
        Class<?>[] pickers = {XZQY_SelActivity.class, JBFL_SelActivity.class, WRLX_SelActivity.class, JBLX_SelActivity.class};
        // The expected text of the row at index 1 in each picker's list, in the same order as the
        // pickers.
        String[] second = {"义安区", "水污染", "废水", "电话举报"};
        for (int i = 0; i < rows.length; i++) {
            click(form.findViewById(rows[i][0]));
            ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
            assertEquals(pickers[i].getName(), started.intent.getComponent().getClassName());
            // The picker is built from the very intent the form sent, so it gets the same extras
            // and request.
            Activity picker = Robolectric.buildActivity(pickers[i].asSubclass(Activity.class), started.intent).setup().get();
            RecyclerView list = picker.findViewById(R.id.rv_list);
            // More than one row is required because row 1 is the one chosen.
            assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 1));
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, 1);
            row.itemView.performClick();
            // The picker's result code and intent are handed to the form as the answer to its
            // request; only then does the form's field change.
            shadowOf(form).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            assertEquals(second[i], text(form, rows[i][1]));
        }
    }

    /**
     * Sets the user name before the form is opened, then picks the given photos into it.
     */
    private KotLinActivity formWithPhotos(String user, String... photos) throws Exception {
        Screens.prefs().edit().putString("USER_NAME", user).commit();
        KotLinActivity form = Screens.fromReportTab(R.id.rl_hbjb, KotLinActivity.class);
        pick(form, photos);
        return form;
    }

    /** Job 26: photos added and removed, uploaded one by one, the report submitted and then listed with its photos. */
    @Test
    public void reportWithPhotosIsSubmittedAndListed() throws Exception {
        Screens.picture("a.png", null);
        Screens.picture("b.png", null);
        Screens.picture("c.png", null);
        KotLinActivity form = formWithPhotos("lisi", "a.png", "b.png", "c.png");
        GridView grid = form.findViewById(R.id.img_file);
        // Three photos plus the add cell at the end make four cells.
        assertEquals(4, grid.getAdapter().getCount());
        // Deleting cell 1 removes b.png, leaving a.png and c.png to upload.
        click(Screens.photoCell(form, 1).findViewById(R.id.img_phone_del));
        assertEquals(3, grid.getAdapter().getCount());
        ((EditText) form.findViewById(R.id.ed_bjb_content)).setText("河边堆放垃圾");
        click(form.findViewById(R.id.btn_pl));
        // The form finishing marks that every upload and the submit went through.
        assertTrue(TestSupport.idleUntil(form::isFinishing));

        MyJuBaoListActivity list = Robolectric.buildActivity(MyJuBaoListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.swipe_refresh);
        // The new report appears among three rows, at index 1.
        assertTrue(TestSupport.idleUntil(() -> rows.getAdapter().getCount() == 3));
        MyBusiness12369 mine = (MyBusiness12369) rows.getAdapter().getItem(1);
        assertEquals("河边堆放垃圾", mine.getJBQKMS());
        // Its image path ends with _a.png because a.png was uploaded first and got the first
        // prefix.
        assertTrue(mine.getImgPath().endsWith("_a.png"));
        rows.performItemClick(null, 1, 0);
        My12306DetailsActivity details = Screens.next(list, My12306DetailsActivity.class);
        GridView photos = details.findViewById(R.id.img_file);
        // The page shows only the two photos left after the deletion, with no add cell.
        assertTrue(TestSupport.idleUntil(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 2));
        assertEquals("河边堆放垃圾", text(details, R.id.ed_bjb_content));
    }

    /** Job 26: each check's message; nothing is sent until all pass. */
    @Test
    public void formChecksStopTheSubmit() throws Exception {
        Screens.picture("a.png", null);
        KotLinActivity form = formWithPhotos("lisi", "a.png");
        // The upload count before the checks; the same count at the end shows no photo was sent.
        long before = uploads();
        // Each step is description, phone, email and the expected toast. Checks run in that order,
        // so each step satisfies the earlier fields and breaks the next; for example step two has
        // a description but the phone 12345, which gives the phone message.
        String[][] steps = {{"", "", "", "举报情况描述不可为空！"}, {"描述", "12345", "", "联系电话格式错误！"},
                {"描述", "13812345678", "a@b", "联系邮箱格式错误！"}};
        for (String[] step : steps) {
            ((EditText) form.findViewById(R.id.ed_bjb_content)).setText(step[0]);
            ((EditText) form.findViewById(R.id.ed_jbr_phone)).setText(step[1]);
            ((EditText) form.findViewById(R.id.ed_jbr_email)).setText(step[2]);
            click(form.findViewById(R.id.btn_pl));
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) form.findViewById(R.id.ed_jbr_email)).setText("a@b.com");
        // Removing the only photo leaves every field valid and only the picture check to fail.
        click(Screens.photoCell(form, 0).findViewById(R.id.img_phone_del));
        click(form.findViewById(R.id.btn_pl));
        assertEquals("请选择举报图片！", ShadowToast.getTextOfLatestToast());
        assertEquals(before, uploads());
    }

    /** Job 26: a failed upload offers retry (the same photo again) and skip (on to the next photo, then submit). */
    @Test
    public void failedUploadRetriesThenSkipsToNext() throws Exception {
        // A zero-byte file, so its upload fails and the failure toast appears.
        Screens.picture("a_empty.png", new byte[0]);
        Screens.picture("b.png", null);
        KotLinActivity form = formWithPhotos("zhaoliu", "a_empty.png", "b.png");
        ((EditText) form.findViewById(R.id.ed_bjb_content)).setText("噪声扰民");
        long before = uploads();
        click(form.findViewById(R.id.btn_pl));
        assertTrue(TestSupport.idleUntil(() -> "图片上传失败，请稍后重试！".equals(ShadowToast.getTextOfLatestToast())));
        // Cleared so the wait below sees a fresh toast, not the one already shown.
        ShadowToast.reset();
        // The positive button retries the same photo, which fails again.
        Screens.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(TestSupport.idleUntil(() -> "图片上传失败，请稍后重试！".equals(ShadowToast.getTextOfLatestToast())));
        // Two requests so far: the first attempt and the retry of the same empty file.
        assertEquals(before + 2, uploads());
        // The negative button skips to the next photo, whose upload lets the submit go ahead.
        Screens.dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(TestSupport.idleUntil(form::isFinishing));
        JSONObject report = Screens.lastReport();
        assertEquals("噪声扰民", report.getString("jbqkms"));
        assertEquals("[\"1_b.png\"]", StubServer.data("ssp").getJSONObject("uploads").getString(report.getString("fjid")));
        // b.png is the only stored upload, numbered 1, and its request is the third logged.
        assertEquals(before + 3, uploads());
    }

    /** Job 29: skip after a failed upload goes on to the next photo; the report carries the label picked. */
    @Test
    public void shareSkipsToNextPhotoAndSendsLabel() throws Exception {
        Screens.prefs().edit().putString("USER_NAME", "wangwu").commit();
        Screens.picture("a_empty.png", new byte[0]);
        Screens.picture("b.png", null);
        AddSspActivity share = Screens.fromReportTab(R.id.rl_wyst, AddSspActivity.class);
        GridView labels = share.findViewById(R.id.grid_lable);
        assertTrue(TestSupport.idleUntil(() -> labels.getAdapter() != null && labels.getAdapter().getCount() == 4));
        // The second label is chosen; the report later carries its name as jbfl.
        labels.getAdapter().getView(1, null, labels).findViewById(R.id.txt_name).performClick();
        ((EditText) share.findViewById(R.id.ed_content)).setText("江水清澈");
        pick(share, "a_empty.png", "b.png");
        click(share.findViewById(R.id.btn_pl));
        assertTrue(TestSupport.idleUntil(() -> "图片上传失败，请稍后重试！".equals(ShadowToast.getTextOfLatestToast())));
        // Skipping right after the first failure moves on to b.png without a retry.
        Screens.dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(TestSupport.idleUntil(share::isFinishing));
        JSONObject report = Screens.lastReport();
        assertEquals("碧水", report.getString("jbfl"));
        assertEquals("[\"1_b.png\"]", StubServer.data("ssp").getJSONObject("uploads").getString(report.getString("fjid")));
    }

    /** The old report screen's add cell opens the picker though no view holds focus. */
    @Test
    public void oldReportScreenAddsPhotos() throws Exception {
        Screens.picture("a.png", null);
        // The old report screen is built directly rather than from the tab.
        JuBaoActivty form = Robolectric.buildActivity(JuBaoActivty.class).setup().get();
        pick(form, "a.png");
        // One photo plus the add cell make two cells.
        assertEquals(2, ((GridView) form.findViewById(R.id.img_file)).getAdapter().getCount());
    }

    private static long uploads() throws Exception {
        // Counts logged request lines containing /uploadImage; tests compare counts before and
        // after, so only the difference matters.
        return StubServer.start().log.stream().filter(line -> line.contains("/uploadImage")).count();
    }

    /** Job 27: my reports from the mine tab, load more, a report's page and its "more" page. */
    @Test
    public void myReportsPageAndOpenDetails() throws Exception {
        // The user name and logged-in flag are set before MainActivity is built.
        Screens.prefs().edit().putString("USER_NAME", "zhangsan").putBoolean("IS_LOGINED", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.rg_tab)).check(R.id.rb_mine);
        // Idling lets the tab switch run, so the mine tab's rl_wdst row exists when clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(main.findViewById(R.id.rl_wdst));
        MyJuBaoListActivity list = Screens.next(main, MyJuBaoListActivity.class);
        ListView rows = list.findViewById(R.id.swipe_refresh);
        // Twelve rows on the first page: row 0 measures zero height, and the last row has a height
        // and loads more.
        assertTrue(TestSupport.idleUntil(() -> rows.getAdapter().getCount() == 12));
        assertEquals(0, TestSupport.rowHeight(rows, 0));
        assertTrue(TestSupport.rowHeight(rows, -1) > 0);
        // Clicking the last row, index 11, asks for the next page.
        rows.getAdapter().getView(11, null, rows).performClick();
        // The second page adds a single row; the list then reports the last page and its last row
        // collapses to zero height.
        assertTrue(TestSupport.idleUntil(() -> rows.getAdapter().getCount() == 13));
        assertEquals("当前已是最后一页！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TestSupport.rowHeight(rows, -1));
        // Index 11, the load-more row before, now holds the newly loaded report.
        assertEquals("铜陵某化工厂夜间排放异味", ((MyBusiness12369) rows.getAdapter().getItem(11)).getJBQKMS());

        // Clicking position 1 starts that report's page, which next() builds from the started
        // intent.
        rows.performItemClick(null, 1, 0);
        My12306DetailsActivity details = Screens.next(list, My12306DetailsActivity.class);
        assertTrue(TestSupport.idleUntil(() -> "枞阳县某石料厂".equals(text(details, R.id.ed_bjb_name))));
        assertEquals("已受理", text(details, R.id.ed_status_name));
        // The page's photo grid holds the report's two pictures.
        assertEquals(2, ((GridView) details.findViewById(R.id.img_file)).getAdapter().getCount());
        // The "more" button starts a page with the report's remaining fields.
        click(details.findViewById(R.id.btn_look_more));
        MoreJB_InfoActivity more = Screens.next(details, MoreJB_InfoActivity.class);
        assertEquals("大气污染", text(more, R.id.txt_jbfl));
        assertEquals("13800000000", text(more, R.id.ed_jbr_phone));
    }

    /** An errorMessage reply is shown: my reports asked without a user name. */
    @Test
    public void errorMessageReplyIsShown() throws Exception {
        // No user name is stored in this test, so the request goes out without one and the stub's
        // errorMessage text is toasted.
        Robolectric.buildActivity(MyJuBaoListActivity.class).setup();
        assertTrue(TestSupport.idleUntil(() -> "用户名不能为空".equals(ShadowToast.getTextOfLatestToast())));
    }
}
