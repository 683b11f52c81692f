/*
 * Robolectric tests of ShowVideoDetialActivity against StandInServer. They cover search and type
 * listings filling the RecyclerView page by page, load-more stopping and retrying, playback
 * requiring login, the pause reporting counts, and the admin long-press popup collecting and
 * deleting titles. Each test starts the activity with a single extra, searchContent or typeBean.
 * Helpers read titles from the BaseQuickAdapter's data, and scroll to the end with a 1.1 s idle so
 * that the load-more request, posted one second later, runs.
 */
package com.solnodex.video.v2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.solnodex.video.v2.AppTestBase;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.activity.mine.LoginActivity;
import com.solnodex.video.v2.activity.play.X5PlayActivity;
import com.solnodex.video.v2.bean.TypeBean;
import com.solnodex.video.v2.bean.VideoBean;
import com.solnodex.video.v2.utils.MacUtils;
import com.solnodex.video.v2.utils.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.Catalog;
import standin.StandInServer;

public class ShowVideoDetialActivityTest extends AppTestBase {

    @After
    public void resetServer() {
        // Resetting after each test stops added films and FAILING rules from carrying into the
        // next one.
        StandInServer.reset();
    }

    @Test
    public void searchListsTheMatches() {
        ShowVideoDetialActivity activity = start("searchContent", "星").get();
        RecyclerView list = activity.findViewById(R.id.rv_home_list);
        // The list fills from a worker thread, so the test polls until all three hits are in the
        // adapter.
        waitUntil(() -> titles(list).size() == 3);
        assertEquals(Arrays.asList("星河彼岸", "星际驿站", "星星童话"), titles(list));
        // The titles must also be on screen, not only in the adapter data.
        assertTrue(texts(list).contains("星河彼岸"));
        // The search term becomes the action bar title.
        assertEquals("星", activity.getSupportActionBar().getTitle().toString());
        // The first request asks for page 1 with limit 18 and sends the term as a four-digit hex
        // code with a "!" prefix.
        assertTrue(StandInServer.requests().contains("video.example/video/query?title=!u661f&page=1&limit=18"));

        // a page that comes after the list said it had no more leaves taps on the shown titles
        addFilms("80", "星加", 17);
        // With the 17 added films, a later page would now have titles, yet the first page of 3,
        // fewer than 18, already ended the list.
        scrollToEnd(list);
        // mLoadMoreEnable is a private adapter field, read by reflection; false means the adapter
        // has stopped asking for pages.
        waitUntil(() -> !ReflectionHelpers.<Boolean>getField(list.getAdapter(), "mLoadMoreEnable"));
        // With login_state true, a click starts playback instead of sending the user to log in.
        SpUtil.putBoolean("login_state", true);
        // Position 2 still opens the third search hit, so the shown items and their data stayed in
        // step.
        item(list, 2).performClick();
        assertEquals("http://download.example/video/35.mp4", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void typeListPagesToTheEnd() {
        // The 5 added films bring the move type to 19 titles: page 1 holds 18 and page 2 holds
        // only 加片5.
        addFilms("90", "加片", 5);
        // Gson builds the TypeBean.ListBean from JSON that holds just typeName and type.
        TypeBean.ListBean type = new Gson().fromJson("{\"typeName\":\"电影\",\"type\":\"move\"}", TypeBean.ListBean.class);
        ShowVideoDetialActivity activity = start("typeBean", type).get();
        RecyclerView list = activity.findViewById(R.id.rv_home_list);
        waitUntil(() -> titles(list).size() == 18);
        assertTrue(StandInServer.requests().contains("video.example/api/getHomeMove?type=move&page=1&limit=18"));

        // a page that failed to arrive is asked for again; an earlier 400 reply does not hold it back
        StandInServer.FAILING.add("type=move&page=2");
        // The FAILING rule makes the page-2 request fail, so this scroll ends in the failure
        // toast.
        scrollToEnd(list);
        // String.valueOf turns a null latest-toast text into "null", so the check is safe before
        // any toast is shown.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("失败,请联系QQ群主:"));
        StandInServer.FAILING.clear();
        // This sets the activity's private isError flag and then calls onLoadMoreRequested itself,
        // as the adapter would on a retry.
        ReflectionHelpers.setField(activity, "isError", true);
        activity.onLoadMoreRequested();
        // The retried request is also posted with a delay, so the looper is advanced past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitUntil(() -> titles(list).size() == 19);
        assertEquals("加片5", titles(list).get(18));
        assertTrue(StandInServer.requests().contains("video.example/api/getHomeMove?type=move&page=2&limit=18"));

        // Page 3 of 19 titles at 18 per page is empty, which brings up the no-more-data toast and
        // leaves the list at 19.
        scrollToEnd(list);
        waitUntil(() -> "没有数据了，换一个分类。".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StandInServer.requests().contains("video.example/api/getHomeMove?type=move&page=3&limit=18"));
        assertEquals(19, titles(list).size());
    }

    @Test
    public void playNeedsLoginAndLeavingReportsCounts() {
        // The device's MAC string is the user id, so the user is registered under the same key
        // that the activity sends.
        String id = MacUtils.getMacAddr();
        StandInServer.users().register(id, "小明", "pw1");
        // Of the catalogue titles, only one matches "星河".
        ActivityController<ShowVideoDetialActivity> controller = start("searchContent", "星河");
        ShowVideoDetialActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_home_list);
        waitUntil(() -> titles(list).size() == 1);

        // Without login_state, the click shows a toast and starts LoginActivity instead of
        // playing.
        item(list, 0).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        SpUtil.putBoolean("login_state", true);
        // These counters live only in SpUtil until leaving the activity sends them to the server.
        SpUtil.putInt("U_PLAY_COUNT", 3);
        SpUtil.putInt("U_OPEN_NUMBER", 5);
        item(list, 0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(X5PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://download.example/video/1.m3u8", play.getStringExtra("url"));

        // Pausing sends the counts from a worker thread, so the test polls the server's user
        // record.
        controller.pause();
        waitUntil(() -> StandInServer.users().get(id).playCount == 3);
        assertEquals(5, StandInServer.users().get(id).openNumber);
    }

    @Test
    public void adminLongPressCollectsAndDeletes() {
        // Logging in as admin is what makes the long press offer the delete button.
        SpUtil.putBoolean("login_state", true);
        SpUtil.putString("user_name", "admin");
        // The 17 added films make 20 hits for "星": page 1 holds 18, page 2 holds 2, and page 3 is
        // empty.
        addFilms("80", "星加", 17);
        ShowVideoDetialActivity activity = start("searchContent", "星").get();
        RecyclerView list = activity.findViewById(R.id.rv_home_list);
        waitUntil(() -> titles(list).size() == 18);
        scrollToEnd(list);
        waitUntil(() -> titles(list).size() == 20);
        scrollToEnd(list);
        waitUntil(() -> "没有数据了，换一个分类。".equals(ShadowToast.getTextOfLatestToast()));
        // Scrolling back and idling lays out position 0 again, so item() finds its view holder.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();

        // A long press opens a PopupWindow, which is fetched from the application's shadow as the
        // latest one shown.
        item(list, 0).performLongClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // For the admin, the button with id btn_share carries the delete label.
        Button delete = popup.findViewById(R.id.btn_share);
        assertEquals("删除", delete.getText().toString());
        // Collecting records catalogue id "1" under the MAC-based user id.
        popup.findViewById(R.id.btn_coll).performClick();
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singleton("1"), StandInServer.catalog().collected(MacUtils.getMacAddr()));

        // Deleting title "1" reloads the list from page 1: 18 of the 19 remaining hits, now
        // starting with 星际驿站.
        delete.performClick();
        waitUntil(() -> titles(list).size() == 18 && !"星河彼岸".equals(titles(list).get(0)));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("星际驿站", "星星童话"), titles(list).subList(0, 2));
        assertNull(StandInServer.catalog().find("1"));

        // the reload after a delete pages on past the list's end reached before it
        scrollToEnd(list);
        // The 19 remaining hits leave one for page 2, 星加17, at index 18.
        waitUntil(() -> titles(list).size() == 19);
        assertEquals("星加17", titles(list).get(18));
    }

    /**
     * setup() runs the whole start-up of the activity, so the first page request is already under
     * way when this returns.
     */
    private static ActivityController<ShowVideoDetialActivity> start(String name, java.io.Serializable value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowVideoDetialActivity.class).putExtra(name, value);
        return Robolectric.buildActivity(ShowVideoDetialActivity.class, intent).setup();
    }

    /** Adds films numbered 1..count to the stand-in catalogue, after its own titles. */
    private static void addFilms(String idPrefix, String namePrefix, int count) {
        // The ids are idPrefix followed by the number, e.g. "801" to "8017". Their kind "move"
        // puts them into the move type listing too.
        for (int i = 1; i <= count; i++) {
            Catalog.Title title = new Catalog.Title();
            title.id = idPrefix + i;
            title.kind = "move";
            title.name = namePrefix + i;
            StandInServer.catalog().add(title);
        }
    }

    /**
     * Titles are read from the adapter data, so off-screen items count too; the list is empty
     * while no adapter is set.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        if (list.getAdapter() != null) {
            for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                titles.add(((VideoBean.VideoDatasBean) item).getTitle());
            }
        }
        return titles;
    }

    /** Scrolls to the last item and lets the adapter's load-more request (posted 1 s later) run. */
    private static void scrollToEnd(RecyclerView list) {
        // The last adapter position includes the adapter's own rows, so the load-more footer comes
        // into view.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position without a laid-out holder, so
        // callers must scroll that item into view first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
