/*
 * Robolectric tests of the photo wall, a photo's page, the share-a-photo form and the device's own
 * posts, each screen opened from MainActivity's report tab through Screens.fromReportTab. Each
 * test writes preferences or secure settings first, opens the screen, then idles the main looper
 * with TestSupport.idleUntil until the stub server's replies are handled. It then checks the views
 * or the "ssp" data the stub server holds. The registered RealAbsSpinner shadow gives AbsSpinner
 * only the plain adapter-view shadow behaviour while these tests run.
 */
package com.hm.op.HB_TL.ssp;

import static com.hm.op.HB_TL.ssp.Screens.click;
import static com.hm.op.HB_TL.ssp.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsSpinner;
import android.widget.EditText;
import android.widget.SpinnerAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.Activity_UI.SSP.AddSspActivity;
import com.hm.op.HB_TL.Activity_UI.SSP.PhoneImgDetailsActivity;
import com.hm.op.HB_TL.Activity_UI.SSP.PhoneImgListActivity;
import com.hm.op.HB_TL.Activity_UI.SettingUI.MySSP_Activity;
import com.hm.op.HB_TL.Bean.LableInfo;
import com.hm.op.HB_TL.testutil.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jobs 28-30: the photo wall and a photo's page, sharing a photo, my photos. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoTest.RealAbsSpinner.class)
public class PhotoTest {

    /** Robolectric's AbsSpinner shadow calls the selection listener inside setSelection, which the photo page's
     *  listener calls back: the real spinner reports a selection only once it changes. */
    @Implements(AbsSpinner.class)
    public static class RealAbsSpinner extends ShadowAdapterView<SpinnerAdapter> {
    }

    @Before
    public void setUp() throws Exception {
        // Starts the stub server and lets replies still pending from an earlier test land before
        // this test opens any screen.
        TestSupport.setUp();
    }

    @After
    public void tearDown() throws Exception {
        // Waits until xUtils' request pools and the main looper are idle, so this test's replies
        // land while its app still exists.
        TestSupport.tearDown();
    }

    /** Row i of a photo grid (RecyclerView recylerview), bound by its adapter. */
    private static View cell(android.app.Activity screen, int i) {
        RecyclerView list = screen.findViewById(R.id.recylerview);
        // A fresh holder of view type 0 is bound at position i on each call, so the returned view
        // shows the adapter's current data; it is not attached to the list, but clicks on it run
        // whatever listeners binding set.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static JSONObject post(String uid) {
        // Reads the stub server's live "ssp" data on every call, so votes the app sends show up in
        // later reads; with no matching UID it returns null, and a caller's getIntValue would then
        // throw.
        JSONArray posts = StubServer.data("ssp").getJSONArray("posts");
        for (int i = 0; i < posts.size(); i++) {
            if (uid.equals(posts.getJSONObject(i).getString("UID"))) {
                return posts.getJSONObject(i);
            }
        }
        return null;
    }

    /** Job 28: photos near the user, nearest first; a photo's page; like and dislike counted, a second same vote refused. */
    @Test
    public void photoWallNearestFirstAndVotesCounted() throws Exception {
        // The device position the wall measures distance from; with it the park post sorts first
        // and the road post third.
        Screens.prefs().edit().putString("LONGITUDE", "117.81").putString("LATITUDE", "30.93").commit();
        PhoneImgListActivity wall = Screens.fromReportTab(R.id.rl_st, PhoneImgListActivity.class);
        RecyclerView list = wall.findViewById(R.id.recylerview);
        // The list fills only after the stub server's reply is handled on the main looper, so the
        // count is polled rather than read once.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 3));
        View first = cell(wall, 0);
        assertEquals("天井湖公园", ((TextView) first.findViewById(R.id.txt_time)).getText().toString());
        assertEquals("长江路", ((TextView) cell(wall, 2).findViewById(R.id.txt_time)).getText().toString());
        // Clicking the first cell's image starts the photo page for that post, which next() builds
        // from the started intent.
        first.findViewById(R.id.ivImage).performClick();
        PhoneImgDetailsActivity photo = Screens.next(wall, PhoneImgDetailsActivity.class);
        assertTrue(TestSupport.idleUntil(() -> "湖边的清晨".equals(text(photo, R.id.txt_sm))));
        assertEquals("铜陵市天井湖公园", text(photo, R.id.txt_address));

        // Counts are read before voting so the checks stay relative to whatever the stub data
        // starts with.
        int likes = post("p1").getIntValue("DZS"), dislikes = post("p1").getIntValue("BXZS");
        click(photo.findViewById(R.id.brn_rl_xf));
        assertTrue(TestSupport.idleUntil(() -> post("p1").getIntValue("DZS") == likes + 1));
        click(photo.findViewById(R.id.brn_rl_bxf));
        assertTrue(TestSupport.idleUntil(() -> post("p1").getIntValue("BXZS") == dislikes + 1));
        // The dislike left the like count as it was, so the two votes are counted apart.
        assertEquals(likes, post("p1").getIntValue("DZS"));
        // A second dislike on the same photo is refused with a toast instead of being counted
        // again.
        click(photo.findViewById(R.id.brn_rl_bxf));
        assertTrue(TestSupport.idleUntil(() -> "您已评价过该晒图".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Job 29: labels, two photos, the checks, upload and submit with the description under the user's name; the screen closes. */
    @Test
    public void sharePhotoWithLabel() throws Exception {
        // The user name is expected back as the stored report's creater field.
        Screens.prefs().edit().putString("USER_NAME", "wangwu").commit();
        // Null bytes copy the seed PNG, so both files are real images the picker lists by name.
        Screens.picture("p.png", null);
        Screens.picture("q.png", null);
        AddSspActivity share = Screens.fromReportTab(R.id.rl_wyst, AddSspActivity.class);
        GridView labels = share.findViewById(R.id.grid_lable);
        // The label grid gets its adapter only after labels load, hence the null check before
        // counting four.
        assertTrue(TestSupport.idleUntil(() -> labels.getAdapter() != null && labels.getAdapter().getCount() == 4));
        // Tapping the second label's name sets status 1 on its LableInfo item.
        labels.getAdapter().getView(1, null, labels).findViewById(R.id.txt_name).performClick();
        assertEquals(1, ((LableInfo) labels.getAdapter().getItem(1)).status);
        // With neither description nor photos, the description check answers first.
        click(share.findViewById(R.id.btn_pl));
        assertEquals("请输入举报描述！", ShadowToast.getTextOfLatestToast());
        ((EditText) share.findViewById(R.id.ed_content)).setText("江边晴天，水很清");
        click(share.findViewById(R.id.btn_pl));
        assertEquals("请选择举报图片！", ShadowToast.getTextOfLatestToast());
        // Photos are picked only after both checks have fired, so the next submit passes them.
        Screens.pick(share, "p.png", "q.png");
        click(share.findViewById(R.id.btn_pl));
        assertTrue(TestSupport.idleUntil(() -> "wangwu".equals(Screens.lastReport().getString("creater"))));
        JSONObject report = Screens.lastReport();
        assertEquals("江边晴天，水很清", report.getString("jbqkms"));
        // Uploads are stored under the report's fjid, each file name prefixed with its upload
        // order starting at 1.
        assertEquals("[\"1_p.png\",\"2_q.png\"]", StubServer.data("ssp").getJSONObject("uploads").getString(report.getString("fjid")));
        assertTrue(TestSupport.idleUntil(share::isFinishing));
    }

    /** Job 30: the posts made from this device; a post opens its page, also one with no pictures. */
    @Test
    public void myPhotosAreThisDevicesPosts() throws Exception {
        // The device id the app sends to ask for this device's posts; the stub data gives three
        // posts for it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-0001");
        MySSP_Activity mine = Screens.fromReportTab(R.id.rl_myst, MySSP_Activity.class);
        RecyclerView list = mine.findViewById(R.id.recylerview);
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 3));
        cell(mine, 1).findViewById(R.id.ivImage).performClick();
        PhoneImgDetailsActivity photo = Screens.next(mine, PhoneImgDetailsActivity.class);
        assertTrue(TestSupport.idleUntil(() -> "路边垃圾堆放".equals(text(photo, R.id.txt_sm))));
        // The third post has no pictures; its page still opens and shows the text the stub data
        // gives it.
        cell(mine, 2).findViewById(R.id.ivImage).performClick();
        PhoneImgDetailsActivity bare = Screens.next(mine, PhoneImgDetailsActivity.class);
        assertTrue(TestSupport.idleUntil(() -> "图片已删除".equals(text(bare, R.id.txt_sm))));
    }
}
